/*
 * Static helpers that build every server, asset and share URL. Endpoint getters append a path to
 * ConsUrl.API, while image, icon and download URLs prefix ConsUrl.ROOT, which setRootUrl replaces
 * at runtime and persists. Several getters choose a result from the current language reported by
 * LanguageUtil. Many endpoint getters return identical paths, so a path alone does not tell
 * requests apart.
 */
package com.lanbetra.sleep.bean;

import android.text.TextUtils;

import com.lanbetra.sleep.constans.ConsUrl;
import com.lanbetra.sleep.db.TusSp;
import com.lanbetra.sleep.log.LogUtil;
import com.lanbetra.sleep.util.LanguageUtil;

public class Url {

    //用户注册
    public static String getUserRegApi(){
        // Each endpoint getter reads ConsUrl.API at call time and concatenates a fixed path with
        // no trailing slash.
        return  ConsUrl.API + "/user";
    }
    //用户登录
    public static String getUserLoginApi(){
        return  ConsUrl.API + "/oauth/access_token";
    }
    //获取access token
    public static String getRefreshTokenApi(){
        // The same path as getUserLoginApi.
        return  ConsUrl.API + "/oauth/access_token";
    }
    //用户登出
    public static String getUserLogOutApi(){
        return  ConsUrl.API + "/user/session";
    }
    //获取订阅清单（所有可以订阅的内容）
    public static String getSubscribeListApi(){
        return  ConsUrl.API + "/subscription/availables";
    }
    //获取我的有效订阅（获取单个）
    public static String getMySubscribeApi(){
        return  ConsUrl.API + "/subscription/user/main";
    }
    //根据用户信息和订阅信息(订单)生成订阅单
    public static String getCreateSubscribeOrderApi(){
        return  ConsUrl.API + "/subscription";
    }
    //根据用户信息和曲目信息(订单) 生成曲目订单
    public static String getCreateTrackOrderApi(){
        return  ConsUrl.API + "/brainwaves/orders";
    }
    //上传订阅单的谷歌id和购物小票
    public static String getUploadSubscribeOrderApi(){
        // The same path as getCreateSubscribeOrderApi; likewise, the track order upload shares its
        // path with order creation.
        return  ConsUrl.API + "/subscription";
    }
    //上传曲目单的谷歌id和购物小票
    public static String getUploadTrackOrderApi(){
        return  ConsUrl.API + "/brainwaves/orders";
    }
    //获取用户已经支付的所有订阅历史记录
    public static String getMySubscribesApi(){
        return  ConsUrl.API + "/subscription/user/logs";
    }
    //更改密码
    public static String getUserChangePasswordApi(){
        return  ConsUrl.API + "/user/password";
    }
    //忘记密码
    public static String getUserForgotPasswordApi(){
        return  ConsUrl.API + "/user/password";
    }
    //恢复曲目
    public static String getResumeBillsApi(){
        return  ConsUrl.API + "/device_brainwaves";
    }
    //曲目迁移
    public static String getTrackTransferApi(){
        return  ConsUrl.API + "/brainwaves/migration";
    }
    //新增评论
    public static String getCommentCreateApi(){
        return  ConsUrl.API + "/comment";
    }
    //获取曲目下所有的评论
    public static String getTrackCommentListApi(){
        return  ConsUrl.API + "/comment/brainwave";
    }
    //获取产品下所有的评论
    public static String getProductCommentListApi(){
        return  ConsUrl.API + "/comment/subcat";
    }
    //喜欢的曲目和产品
    public static String getLikeApi(){
        return  ConsUrl.API + "/liked";
    }
    //点赞
    public static String getLikedApi(){
        // getLikeApi, getLikedApi, getLikeListApi and getTrackFavoriteCountApi all resolve to
        // "/liked".
        return  ConsUrl.API + "/liked";
    }
    //获取某用户喜欢的产品或曲目
    public static String getLikeListApi(){
        return  ConsUrl.API + "/liked";
    }
    //订单号获取其他信息
    public static String getOrderApi(){
        return  ConsUrl.API + "/brainwaves";
    }
    //获取用户信息
    public static String getMetaApi(){
        return  ConsUrl.API + "/user/userinfo";
    }
    //登录后的用户信息
    public static String getUserInfoApi(){
        return  ConsUrl.API + "/user";
    }
    //获取base url
    public static String getBaseUrlApi(){
        return  ConsUrl.API + "/baseurl";
    }
    //获取产品在整个类型中的位置，用以排序显示产品的api
    public static String getProductCategroyApi() {
        return ConsUrl.API + "/brainwaves/category";
    }
    //套餐的 api
    public static String getPackageApi() {
        return ConsUrl.API + "/brainwaves/custompackage";
    }
    //产品显示api
    public static String getProductApi() {
        return ConsUrl.API + "/brainwaves/subcat";
    }
    //曲目显示api
    public static String getTrackApi() {
        return ConsUrl.API + "/brainwaves";
    }
    //top 10
    public static String getTop10Api() {
        return ConsUrl.API + "/brainwaves/top10";
    }
    //获取促销活动api
    public static String getPromotionApi() {
        return ConsUrl.API + "/promotions";
    }
    //banner图片集合
    public static String getBannerApi() {
        return ConsUrl.API + "/banner";
    }
    //获取App版本情况 最新版本号和版本下载地址
    public static String getAppVersionApi() {
        return ConsUrl.API + "/version";
    }
    //获取推荐应用
    public static String getRecomAppApi() {
        return ConsUrl.API + "/recomapp";
    }
    //获取Newsletter应用
    public static String getNewsLetterApi() {
        return ConsUrl.API + "/newsletter";
    }
    //获取Track喜欢数量
    public static String getTrackFavoriteCountApi() {
        return ConsUrl.API + "/liked";
    }
    //获取Product喜欢数量
    public static String getProductFavoriteCountApi() {
        return ConsUrl.API + "/liked_subcat";
    }

    //获取Subapplication应用
    public static String getSubapplicationApi() {
        return ConsUrl.API + "/subapplication/subscription";
    }


    //获取完整config的json信息
    public static String getConfigApi() {
        // Returns the CONFIG constant directly rather than a path under API.
        return ConsUrl.CONFIG;
    }

    public static String getBannerImageUrl() {
        String imgeUrl = "";
        boolean isYt = false;
        // Chooses a bundled banner image by language: ja_JP and ja_US give ad3, zh_TW gives ad1,
        // ko_KR and ko_US give ad4, and every other language gives ad2. The local isYt set here
        // differs from the one in isYt().
        String lang = LanguageUtil.getCurrentLanguage(false);
        if (lang.equals("ja_US") || lang.equals("ja_JP") || lang.equals("zh_TW")) {
            isYt = true;
        }

        if (isYt) {
            if (lang.equals("ja_JP") || lang.equals("ja_US")) {
                imgeUrl = "assets://banner/ad3.jpg";
            } else {
                imgeUrl = "assets://banner/ad1.jpg";
            }
        } else {
            if (lang.equals("ko_KR") || lang.equals("ko_US")) {
                imgeUrl = "assets://banner/ad4.jpg";
            } else {
                imgeUrl = "assets://banner/ad2.jpg";
            }
        }
        return imgeUrl;
    }

    public static String getAssetsUrl() {
        // A path relative to the assets folder, not a network URL.
        return "DB/EN.db";
    }

    public static String getRootUrl() {
        return ConsUrl.ROOT;
    }

    public static void setRootUrl(String rootUrl) {
        // The in-memory root is updated before the saved copy under "root_url", so later
        // ROOT-based getters see it at once. Those getters append "images/..." without a
        // separator, so the root must end with "/".
        ConsUrl.ROOT = rootUrl;
        TusSp.getInstance().saveStringToSp("root_url", rootUrl);
    }

    public static String getFaqUrl() {
        // Only ja_JP and zh_TW get their own FAQ pages; every other language gets the default
        // page.
        String lang = LanguageUtil.getCurrentLanguage(false);
        String url = "";
        if (lang.equals("ja_JP")) {
            url = "http://www.sample-maker.example/brainwaves-faq-jp/";
        } else if (lang.equals("zh_TW")) {
            url = "http://www.sample-maker.example/faq-tuscn/";
        } else {
            url = "http://www.sample-maker.example/faq-brainwaves/";
        }
        return url;
    }

    public static String  getTusUrl() {
        return ConsUrl.API + "/recomapp_html/tus/android/en_US";
    }

    public static String getShareAppUrl() {
        String urlString = "http://api.brainwave-service.example/share/app/sleep/";
        urlString += LanguageUtil.getHttpPostLanguage();
        return urlString;
    }

    public static String getShareTrackUrl(String trackId) {
        String urlString = "http://api.brainwave-service.example/share/brainwaves/sleep/";
        // The track share URL is the app share base plus the language, then "/" and the trackId,
        // which is appended as given.
        urlString += LanguageUtil.getHttpPostLanguage();
        urlString += "/";
        urlString += trackId;
        return urlString;
    }

    public static String getShareTrackImageUrl(String brainState) {
        String urlString;
        // Matches in order with a case-sensitive contains, so "Alpha Beta" yields alpha.jpg. A
        // null, empty or unmatched state falls back to Theta.jpg.
        if (!TextUtils.isEmpty(brainState)) {
            if (brainState.contains("Alpha")) {
                urlString = ConsUrl.ROOT + "images/sharing/alpha.jpg";
            } else if (brainState.contains("Beta")) {
                urlString = ConsUrl.ROOT + "images/sharing/beta.jpg";
            } else if (brainState.contains("Delta")) {
                urlString = ConsUrl.ROOT + "images/sharing/Delta.jpg";
            } else {
                urlString = ConsUrl.ROOT + "images/sharing/Theta.jpg";
            }
        } else {
            urlString = ConsUrl.ROOT + "images/sharing/Theta.jpg";
        }

        return urlString;
    }


    public static String getShareAppImageUrl() {
        return ConsUrl.ROOT + "images/sharing/share.jpg";
    }

    public static String getIconUrl() {
        return ConsUrl.ROOT + "images/icon/";
    }

    public static String getImageUrl() {
        return ConsUrl.ROOT + "images/";
    }

    public static String getBannerIconUrl() {
        return ConsUrl.ROOT + "images/banner/";
    }

    public static String getRecommendAPPIconUrl() {
        return ConsUrl.ROOT + "images/recom_app/";
    }

    public static String getDownLoadUrl(String _id, int type) {
        String urlString = "";
        // Type 1 is the full track and type 2 the preview; with _id "x" and type 2 the result is
        // ROOT + "music/prew/x.prew". Any other type yields "", which is still logged.
        switch (type) {
            case 1: //曲目
                urlString = ConsUrl.ROOT + "music/" + _id + ".music";
                break;
            case 2: //试听
                urlString = ConsUrl.ROOT + "music/prew/" + _id + ".prew";
                break;
            default:
                break;

        }
        LogUtil.d("URL", "=== get Url : " + urlString + " ===");
        return urlString;
    }

    public static boolean isYt() {
        boolean isYt = false;
        // Passes true to getCurrentLanguage, unlike the banner and FAQ lookups, and checks the set
        // ja_JP, zh_TW, ko_KR and zh_HK.
        String lang = LanguageUtil.getCurrentLanguage(true);
        if (lang.equals("ja_JP") ||
                lang.equals("zh_TW") ||
                lang.equals("ko_KR")||
                lang.equals("zh_HK")) {  //Hong Kong
            isYt = true;
        }
        return isYt;
    }


}
