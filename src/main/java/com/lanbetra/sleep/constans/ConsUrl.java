/*
 * Server addresses, resource paths and API endpoint paths. ROOT, API and CONFIG come from the
 * preference store via TusSp with built-in fallbacks, and APP_URL appends the running package
 * name. These four are evaluated once during class initialisation, which therefore needs the TusSp
 * and MyApp instances to be ready. The other entries are literal constants that Java inlines at
 * use sites, so reading them does not trigger that initialisation. Endpoint paths start with "/",
 * while resource directory paths have no leading slash and end with "/", matching the trailing
 * slash of DEFAUT_ROOT.
 */
package com.lanbetra.sleep.constans;

import com.lanbetra.sleep.MyApp;
import com.lanbetra.sleep.db.TusSp;

public class ConsUrl {
    //*************************************************基本服务器相关*************************************************

    /** Api */
    public static final String TUS_API_ROOT_URL = "https://api.store.example";


    /** Dir */
    public static final String DEFAUT_ROOT = "http://res.example/android/tus/";
    /**
     * ROOT is non-final and read only here, so a root address saved later reaches it only if the
     * field is reassigned. Without a stored value it equals DEFAUT_ROOT.
     */
    public static String ROOT = TusSp.getInstance().getStringValue(ConsSp.SP_KEY_ROOT_URL, DEFAUT_ROOT);
    /** Api of bean/Url, read once at class load like ROOT; the fallback has no trailing "/". */
    public static String API = TusSp.getInstance().getStringValue(ConsSp.SP_KEY_API_URL, "https://api.brainwave-service.example");
    /**
     * CONFIG_URL below is a separate literal rather than this fallback, so the two can differ.
     */
    public static String CONFIG = TusSp.getInstance().getStringValue(ConsSp.SP_KEY_CONFIG_URL,
            "http://rs.sample-resources.example/android/sleepwave/sleepwaveConfig.json");

    /**
     * Not a compile-time constant: it concatenates MyApp's package name at class initialisation,
     * so a package "a.b" gives an address ending "id=a.b".
     */
    public static final String APP_URL = "https://play.google.com/store/apps/details?id="
            + MyApp.getInstance().getPackageName();


    public static final String IMAGE = "images/";
    /**
     * Built from IMAGE, so renaming the image directory changes RECOM_APP, LOGO and BANNER
     * together; PREW likewise nests under MUSIC.
     */
    public static final String RECOM_APP = IMAGE + "recom_app/";
    public static final String SHARE_APP_URL = "http://api.store.example/share/app";

    public static final String LOGO = IMAGE + "icon/";
    public static final String BANNER = IMAGE + "banner/";
    public static final String MUSIC = "music/";
    public static final String PREW = MUSIC + "prew/";


    //文件存放路径
    public static final String DB_CN = "CN.db";
    /**
     * Per-language database file names; the ASSETS_ forms prefix "DB/", so ASSETS_DB_EN is
     * "DB/EN.db".
     */
    public static final String DB_EN = "EN.db";
    public static final String DB_TW = "TW.db";
    public static final String DB_KO = "KO.db";
    public static final String DB_JP = "JP.db";
    public static final String ASSETS_DB_CN = "DB/" + DB_CN;
    public static final String ASSETS_DB_EN = "DB/" + DB_EN;
    public static final String ASSETS_DB_JP = "DB/" + DB_JP;
    public static final String ASSETS_DB_TW = "DB/" + DB_TW;
    public static final String ASSETS_DB_KO = "DB/" + DB_KO;


    //platform分享的图片
    public static final String SHARE_IMAGE_BETA_URL = "images/sharing/beta.jpg";
    /**
     * Share images are relative paths without a leading slash, in the same form as IMAGE.
     */
    public static final String SHARE_IMAGE_THETA_URL = "images/sharing/Theta.jpg";
    public static final String SHARE_IMAGE_ALPHA_URL = "images/sharing/alpha.jpg";
    public static final String SHARE_IMAGE_DELTA_URL = "images/sharing/Delta.jpg";
    public static final String SHARE_IMAGE_APP_URL = "images/sharing/share.jpg";

    //帮助首页
    public static final String FAQ_URL_CN = "http://www.vendor.example/faq-tuscn/";
    public static final String FAQ_URL_EN = "http://www.vendor.example/faq-brainwaves-en/";
    public static final String FAQ_URL_JP = "http://www.vendor.example/brainwaves-faq-jp/";
    public static final String FAQ_URL_SP = "http://www.vendor.example/brainwaves-faq-spanish/";

    public static final String SHARE_TRACK_URL = "http://api.store.example/share/brainwaves";
    public static final String SHARE_NEWSLETTER_URL = "http://www.store.example";

    public static final String LIKE_FACEBOOK_URL = "https://www.facebook.com/ExampleStore";

    public static final String TUS_URL_CN = "http://www.store-cn.example";
    public static final String TUS_URL_EN = "http://www.store.example";

    public static final String CONFIG_URL = "http://res.example/android/sleepwave/sleepwaveConfig.json";

//******************** 客观数据//******************** 客观数据
    /** 客户端默认拉配置文件 */
    public static final String BASE_URL_API = "/baseurl";
    /** 联网更新app版本信息 */
    public static final String VERSION_API = "/version";
    /** 获取公告 */
    public static final String NEWSLETTER_API = "/newsletter";
    public static final String TOP10_API = "/brainwaves/top10";
    /** 友情链接 */
    public static final String RECOMAPP_API = "/recomapp";
    /**
     * This is a full address rather than a path, unlike the endpoint constants around it.
     */
    public static final String RECOMAPP_HTML_URL = "https://api.store.example/recomapp_html";
    /** 广告Banners */
    public static final String BANNER_API = "/banner";
    /**  推送痕迹*/
    public static final String PROMOTIONS_API = "/promotions";

//******************** 商业数据//******************** 商业数据
    /** 音频数据 */
    public static final String TRACK_API = "/brainwaves";
    /** 专题数据 */
    public static final String PRODUCT_CATEGORY_API = "/brainwaves/category";
    /** 商品列表数据 */
    public static final String PRODUCT_API = "/brainwaves/subcat";

//******************** 用户数据//******************** 用户数据
    /** 用户登录 */
    public static final String USER_LOGIN_API = "/oauth/access_token";
    /** 用户登出 */
    public static final String USER_LOGOUT_API = "/user/session";
    /** 设置/更改用户昵称、性别、生日、年龄、地区、语言,(没用用到) */
    public static final String USER_INFO_API = "/user";
    /**
     * Distinct from USER_INFO_API ("/user"), whose path USER_REG_API also holds. Constants sharing
     * a path are independent, so changing a path means editing each constant that holds it.
     */
    public static final String USER_META_API = "/user/userinfo";
    /** 用户注册账号 */
    public static final String USER_REG_API = "/user";
    /** 忘记密码 */
    public static final String FORGOT_PASSWORD_APR = "/user/password";
    /** 修改密码 */
    public static final String CHANGE_PASS_WORD_API = "/user/password";

    /** 获取喜欢集合 */
    public static final String USER_LIKE_API = "/liked";
    /**
     * USER_LIKE_API, USER_LIKED_API, USER_LIKED_LIST_API and FAVORITE_COUNT all hold "/liked".
     */
    public static final String USER_LIKED_API = "/liked";
    /** 获取喜欢集合 */
    public static final String USER_LIKED_LIST_API = "/liked";

    /** 商品数量统计 */
    public static final String PRODUCT_FAVORITE_COUNT = "/liked_subcat";
    /** 音频数量统计 */
    public static final String FAVORITE_COUNT = "/liked";
    /** 专辑列表评论 */
    public static final String PRODUCT_COMMENT_LIST_API = "/comment/subcat";
    /** 音频评论 */
    public static final String TRACK_COMMENT_LIST_API = "/comment/brainwave";
    /** 发送评论 */
    public static final String COMMENT_CREATE_API = "/comment";

    /** 我的订年 Subscribesize */
    public static final String GET_CREATE_SUBSCRIBE_ORDER_API = "/subscription";
    /**
     * These share the "/subscription" prefix, and the create and upload order constants are both
     * exactly "/subscription".
     */
    public static final String GET_MY_SUBSCRIBES_API = "/subscription/user/logs";
    public static final String GET_SUBSCRIBE_LIST_API = "/subscription/availables";
    public static final String GET_MY_SUBSCRIBE_API = "/subscription/user/main";
    public static final String GET_UPLOAD_SUBSCRIBE_ORDER_API = "/subscription";

    /** 商品数据 */
    public static final String USER_PACKAGE_API = "/brainwaves/custompackage";

    /** 音频的商品相关 */
    public static final String SUBAPPLICATION = "/subapplication/subscription";

    /** 账单 */
    public static final String USER_ORDERS_API = TRACK_API;
    /**
     * Create and upload share the path "/brainwaves/orders", while USER_ORDERS_API above is simply
     * TRACK_API, "/brainwaves".
     */
    public static final String GET_CREATE_TRACK_ORDER_API = "/brainwaves/orders";
    public static final String GET_UPLOAD_TRACK_ORDER_API = "/brainwaves/orders";

    /** 跨体传数据接口 */
    public static final String GET_TRANSFER_API = "/brainwaves/migration";

    /** 淘记账单转此数据 */
    public static final String GET_BILLS_API = "/device_brainwaves";


    //refresh Token相关
    public static final String REFRESH_TOKEN_API = "/oauth/access_token";


}
