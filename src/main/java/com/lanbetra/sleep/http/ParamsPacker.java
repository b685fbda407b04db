/*
 * Builds request parameters for the server API in two shapes. GET helpers return a URL tail made
 * by query, which joins names to percent-encoded values, and the caller appends it to an address.
 * POST helpers return xUtils RequestParams: most start from getAuthParams so they carry the bearer
 * header, while the refresh-token and gift-add ones go without it. Account, device token, saved
 * refresh token and language are read at call time, so the same call gives different parameters
 * after login, logout or a language change.
 */
package com.lanbetra.sleep.http;

import com.lanbetra.sleep.bean.Order;
import com.lanbetra.sleep.constans.ConsCommon;
import com.lanbetra.sleep.constans.ConsOrder;
import com.lanbetra.sleep.constans.ConsSp;
import com.lanbetra.sleep.db.TusSp;
import com.lanbetra.sleep.log.FormatLog;
import com.lanbetra.sleep.model.UserMgr;
import com.lanbetra.sleep.util.CommonUtil;
import com.lanbetra.sleep.util.LanguageUtil;
import com.lidroid.xutils.http.RequestParams;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 请求参数的打包：GET 请求的URL尾部（以 '?' 或 '/' 开头，值已URL编码）和 POST/PUT 的 RequestParams
 */
public class ParamsPacker {

	public static final String TAG = ParamsPacker.class.getSimpleName();
	private static final String APP_NAME = "sleep";
	private static final String PLATFORM = "android";
	private static ParamsPacker mInstance = null;

	private ParamsPacker() {
	}

	/**
	 * Synchronized so that two first calls on different threads cannot create two instances. The
	 * instance has no fields of its own.
	 */
	public synchronized static ParamsPacker getInstance() {
		if (mInstance == null) {
			mInstance = new ParamsPacker();
		}
		return mInstance;
	}

	/**
	 * Builds "?k1=v1&k2=v2" from name/value pairs, each value URL-encoded, since sendSync only
	 * escapes spaces.
	 */
	private String query(String... pairs) {
		StringBuilder sb = new StringBuilder();
		// Walks the arguments in name/value pairs; an odd trailing name has no value and is
		// dropped. For example, query("a", "x y", "b", "1") gives ?a=x+y&b=1.
		for (int i = 0; i + 1 < pairs.length; i += 2) {
			// Only values are encoded; names are appended as they are, so they must already be
			// URL-safe.
			sb.append(i == 0 ? "?" : "&").append(pairs[i]).append("=").append(encode(pairs[i + 1]));
		}
		return sb.toString();
	}

	private String encode(String value) {
		try {
			// null is encoded as an empty value, so a missing account gives username= rather than
			// the text null.
			return URLEncoder.encode(value == null ? "" : value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			FormatLog.logMethodException(e, TAG, "encode");
			return "";
		}
	}

	public String getBaseUrl() {
		// Gives ?appname=sleep&platform=android.
		return query("appname", APP_NAME, "platform", PLATFORM);
	}

	/**
	 * Url.getOrderApi() is also the track catalogue's address, so the user's orders live under
	 * "/orders" beneath it.
	 */
	public String getUserOrder() {
		// The path segment comes before the query, and the account is read from UserMgr each time
		// this is called.
		return "/orders" + query("username", UserMgr.getInstance().getLoginedUserAccount(), "platform", PLATFORM);
	}

	public String getSubscribeAPI(String language) {
		return query("language", language, "platform", PLATFORM);
	}

	public String getMySubscribeAPI() {
		return query("username", UserMgr.getInstance().getLoginedUserAccount(), "platform", PLATFORM);
	}

	/**
	 * Gives the same tail as getSubscribeAPI for the same language.
	 */
	public String getPackageList(String language) {
		return query("language", language, "platform", PLATFORM);
	}

	/**
	 * The catalogue requests (categories, products, tracks) share one form: the server answers
	 * only what changed after timestamp (seconds).
	 */
	private String getCatalogue(String appName, String language, long timestamp) {
		return query("appname", appName, "language", language, "platform", PLATFORM, "timestamp", String.valueOf(timestamp));
	}

	/**
	 * getProductCategory, getProduct and getTrack give the same tail, so only the address the
	 * caller sends it to tells categories, products and tracks apart.
	 */
	public String getProductCategory(String appName, String language, long timestamp) {
		return getCatalogue(appName, language, timestamp);
	}

	public String getProduct(String appName, String language, long timestamp) {
		return getCatalogue(appName, language, timestamp);
	}

	public String getTrack(String appName, String language, long timestamp) {
		return getCatalogue(appName, language, timestamp);
	}

	public String getPromotions() {
		// Unlike the methods that take language as an argument, this one reads the current
		// language from LanguageUtil each time.
		return query("language", LanguageUtil.getHttpPostLanguage(), "platform", PLATFORM);
	}

	public String getBannerParams() {
		return query("language", LanguageUtil.getHttpPostLanguage(), "platform", PLATFORM);
	}

	public String getAppVersionParams() {
		return query("appname", APP_NAME, "platform", PLATFORM);
	}

	public String getLoadGiftParams() {
		return query("device_id", CommonUtil.getDeviceToken(), "platform", PLATFORM);
	}

	/**
	 * 刷新token 的参数：保存的 refresh_token
	 */
	public RequestParams getRefreshTokenParams() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("grant_type", "refresh_token");
		// Reads the token saved under ConsSp.REFRESH_TOKEN when called, so it must be built after
		// the latest token is stored. It is sent without the bearer header.
		params.addBodyParameter("refresh_token", TusSp.getInstance().getStringValue(ConsSp.REFRESH_TOKEN, ""));
		return params;
	}

	/**
	 * 只带认证头的参数
	 */
	public RequestParams getAuthParams() {
		RequestParams params = new RequestParams();
		// ConsCommon.getAuth is read when the params are built, so params made before a token
		// change still carry the old header.
		params.addHeader("Authorization", ConsCommon.getAuth());
		return params;
	}

	public RequestParams getTrackTransfer() {
		RequestParams params = getAuthParams();
		params.addBodyParameter("device_id", CommonUtil.getDeviceToken());
		params.addBodyParameter("username", UserMgr.getInstance().getLoginedUserAccount());
		params.addBodyParameter("platform", PLATFORM);
		return params;
	}

	public RequestParams getCreateSubscribeOrder(String dollarId) {
		RequestParams params = getAuthParams();
		params.addBodyParameter("dollar_id", dollarId);
		params.addBodyParameter("username", UserMgr.getInstance().getLoginedUserAccount());
		params.addBodyParameter("platform", PLATFORM);
		return params;
	}

	public RequestParams getUploadSubscribeOrder(Order order) {
		RequestParams params = getOrderParams(order);
		// For a subscription the order's name is sent as dollar_id. getUploadTrackOrder sends the
		// same name as name, together with a type.
		params.addBodyParameter("dollar_id", order.getOrder_name());
		return params;
	}

	/**
	 * @param payId 曲目、产品或套餐的id
	 * @param type 服务器端的订单类型 (ConsOrder.getServerTypeByOrderType)
	 */
	public RequestParams getCreateOrderId(String payId, String type) {
		RequestParams params = getAuthParams();
		params.addBodyParameter("product_id", payId);
		params.addBodyParameter("type", type);
		params.addBodyParameter("username", UserMgr.getInstance().getLoginedUserAccount());
		params.addBodyParameter("platform", PLATFORM);
		return params;
	}

	public RequestParams getUploadTrackOrder(Order order) {
		RequestParams params = getOrderParams(order);
		// The server string for the order's buy type. ServerReturnPaser.getBuyType maps such a
		// string back to a buy type.
		params.addBodyParameter("type", ConsOrder.getServerTypeByOrderType(order.getBuy_type()));
		params.addBodyParameter("name", order.getOrder_name());
		return params;
	}

	/**
	 * The fields both order uploads send.
	 */
	private RequestParams getOrderParams(Order order) {
		RequestParams params = getAuthParams();
		// Numeric fields go out as decimal text, and channel and pay_time are sent the same way.
		params.addBodyParameter("order_id", String.valueOf(order.getOrder_id()));
		params.addBodyParameter("google_play_id", order.getGoogle_play_id());
		// The account is taken from the order, not from UserMgr, so an order is uploaded under the
		// account stored on it even if another account is now logged in.
		params.addBodyParameter("username", order.getMyAccount());
		params.addBodyParameter("token", order.getToken());
		params.addBodyParameter("channel", String.valueOf(order.getChannel()));
		params.addBodyParameter("pay_time", String.valueOf(order.getLocalPayTime()));
		params.addBodyParameter("platform", PLATFORM);
		return params;
	}

	public RequestParams getAddGiftParams() {
		// Built without getAuthParams, so it has no Authorization header: only the device token
		// and platform go with it.
		RequestParams params = new RequestParams();
		params.addBodyParameter("device_id", CommonUtil.getDeviceToken());
		params.addBodyParameter("platform", PLATFORM);
		return params;
	}
}
