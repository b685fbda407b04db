/*
 * Push message constants: promotion subtypes, read states, message types and the JSON keys of a
 * message. Interface fields are implicitly public static final, so each nested interface serves as
 * a constant namespace.
 */
package com.lanbetra.sleep.constans;

public class ConsPush {
    public static final int PROMOTION_TYPE_PACKAGE = 3003;   //新专辑
    public static final int PROMOTION_TYPE_SUBSCRIBE = 3002;
    public static final int PROMOTION_TYPE_TRACK = 3001;     //新音频

    public interface Msg_State {
        int UNREAD = 1;  //未读
        int READED = 0;  //已读
    }

    public interface Msg_Type {
        int PROMOTION = 1001;     //促销信息
        int UPDATE_TUS_APK = 1004; //更新信息
        int OPEN_PAGE = 1005;     //打开对应的页面
    }

    public interface Msg_Json_Key{
        String MSG_CONTENT = "msg_content";
        String MSG_TYPE = "msg_type";
        /**
         * The key text is "service_apk_version", which differs from the constant's name.
         */
        String SERVER_APK_VERSION = "service_apk_version";
        String PROMOTION_TYPE = "promotion_type";
    }


}
