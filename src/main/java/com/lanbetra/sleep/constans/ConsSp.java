/*
 * Names the app's SharedPreferences file, its open mode and the keys stored in it; ConsUrl reads
 * the root, API and config addresses through TusSp with three of these keys. The key strings are
 * what gets persisted, so changing a value strands data saved under the old key, while renaming
 * the Java constant is harmless.
 */
package com.lanbetra.sleep.constans;

import android.content.Context;

public class ConsSp {

    /** DO NOT MODIFY Id*/
    public static final int SP_OPEN_MODE = Context.MODE_PRIVATE;

    /** SP File Name */
    public static final String OB_SP_NAME = "ob_sp";  // app的sp文件
    /**
     * Read during ConsUrl class initialisation; a value stored under this key replaces DEFAUT_ROOT
     * for ConsUrl.ROOT.
     */
    public static final String SP_KEY_ROOT_URL = "root_url";  // ip
    public static final String SP_KEY_API_URL = "api_url";  // 接口服务器
    public static final String SP_KEY_CONFIG_URL = "config_url";  // config json 地址
    public static final String SP_KEY_PLAY_COUNT_DOWN = "count_down";  // 定时关机
    public static final String SP_KEY_LANGUAGE = "language";  // 语言
    public static final String SP_KEY_DOWNLOAD_ONLY_WIFI = "only_wifi"; //只允许在wif下载
    public static final String SP_KEY_DOWNLOAD_PATH = "download_path"; //下载路径
    public static final String SP_KEY_LAST_VERSION = "last_version"; //上一次安装版本
    public static final String SP_KEY_WIZARD = "wizard"; // 引导
    public static final String SP_KEY_INNER_TRACK_INITED = "inner_track_inited"; // 初始化默认音频

    public static final String SP_KEY_DEVICE_BILLS_RESTORE = "device_bills_restore"; // 是否要去恢复数据
    public static final String SP_KEY_IS_RESUMED_TJ_BILL = "is_resumed_tj_bill"; // 是否已经恢复淘记账单
    public static final String SP_KEY_GIFT = "gift"; // 是否领取礼包
    public static final String SP_KEY_GIFT_HINT = "gift_hint"; // 礼包提示
    public static final String SP_KEY_NEWS_TITLE = "news_title";
    public static final String SP_KEY_NEWS_TIME = "news_time";
    public static final String SP_KEY_NEWS_URL = "news_url";
    public static final String SP_KEY_NEWS_DETAIL = "news_detail";

    public static final String SP_KEY_SHARE_IMAGE_URL = "share_image_url";

    public static final String SP_KEY_SHARE_TEXT = "share_text";

    public static final String SP_KEY_RECOM_TIME = "recommend_update_time";

    public static final String SP_KEY_RECOM_TIME_LOCAL = "recommend_update_time_local";

    public static final String SP_KEY_LOCAL_TIME = "local_time";

    public static final String SP_KEY_SIGNUP_DIALOG_SHOWED = "signup_dialog_showed";

    public static final String SP_KEY_DEBUG_NO_OFF = "debug_state";

    /**
     * The stored strings are shorter than the constant names ("last_update_pc_time",
     * "last_update_t_time"), so search by string when tracing stored data.
     */
    public static final String SP_KEY_LAST_UPDATE_PRODUCT_TIME = "last_update_data_time";
    public static final String SP_KEY_LAST_UPDATE_PRODUCT_CATEGORY_TIME = "last_update_pc_time";
    public static final String SP_KEY_LAST_UPDATE_TRACK_TIME = "last_update_t_time";
    /**
     * These token and user-name keys lack the SP_KEY_ prefix but live in the same key space, so
     * each string must stay distinct from every other key here.
     */
    public static final String REFRESH_TOKEN = "refresh_token";
    public static final String HTTPS_TOKEN = "https_token";
    public static final String VIP_UESR_NAME = "vip_user_name"; //vip账号的用户名
    public static final String SP_KEY_INIT_OLD_USER = "init_old_user"; //初始化老用户数据
    public static final String SP_KEY_Google_AID = "google_aid";
}
