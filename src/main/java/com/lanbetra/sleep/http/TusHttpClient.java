/*
 * Synchronous HTTP client for the app's server API, shared through a lazily created singleton that
 * owns one configured HttpUtils. Each request method builds its URL from Url plus a query string
 * from ParamsPacker and sends it through sendSync on the calling thread, so Android callers must
 * stay off the main thread. returnCode turns the status and body into an HttpReturnValue, and a
 * successful JSON result is then handed to ServerReturnPaser or a bean, whose output replaces it
 * in the same object. A 401 triggers refreshToken, which either stores new tokens or logs the user
 * out. Apart from TestHttp, the request methods close the response stream in finally and turn
 * caught exceptions into a status on the returned value.
 */
package com.lanbetra.sleep.http;

import android.util.Log;

import com.lanbetra.sleep.MyApp;
import com.lanbetra.sleep.bean.Banner;
import com.lanbetra.sleep.bean.Gift;
import com.lanbetra.sleep.bean.HttpReturnValue;
import com.lanbetra.sleep.bean.Msg;
import com.lanbetra.sleep.bean.Order;
import com.lanbetra.sleep.bean.Promotion;
import com.lanbetra.sleep.bean.ServerOrderInfo;
import com.lanbetra.sleep.bean.Subscribe;
import com.lanbetra.sleep.bean.SubscribeOrder;
import com.lanbetra.sleep.bean.TusPackage;
import com.lanbetra.sleep.bean.Url;
import com.lanbetra.sleep.constans.ConsCommon;
import com.lanbetra.sleep.constans.ConsUrl;
import com.lanbetra.sleep.db.TusSp;
import com.lanbetra.sleep.event.LogoutEvent;
import com.lanbetra.sleep.event.base.EventBus;
import com.lanbetra.sleep.log.FormatLog;
import com.lanbetra.sleep.log.LogUtil;
import com.lanbetra.sleep.model.UserMgr;
import com.lanbetra.sleep.util.CommonUtil;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseStream;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.util.IOUtils;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.apache.http.HttpStatus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * TUS 的Http 通信客户端 通过单例的方法为外部提供服务
 */
public class TusHttpClient {
	
	public static final String TAG = TusHttpClient.class.getSimpleName();
	/**
	 * Guards only the null check and creation in getInstance; the request methods take no lock.
	 */
	private static Lock mLock = new ReentrantLock();
	private static TusHttpClient mInstance = null;
	/**
	 * The one HttpUtils that every request goes through, so its timeouts and retry count are
	 * shared settings and any change to them reaches all later requests.
	 */
	private HttpUtils mHttpUtils;

	private TusHttpClient() {
		LogUtil.d(TAG,"=== 开始生成默认TusHttpClient对象 ===");
		// Sets a 12 s read timeout, a 5 s connect timeout, two retries and a zero-size HTTP cache,
		// so each call goes to the server.
		mHttpUtils = new HttpUtils();
		mHttpUtils.configSoTimeout(12 * 1000);
		mHttpUtils.configTimeout(5 * 1000);// 连接超时 
		mHttpUtils.configRequestRetryCount(2); // 网络重试次数
		mHttpUtils.configRequestThreadPoolSize(2);
		mHttpUtils.configHttpCacheSize(0); //不缓存数据
	}

	/**
	 * 多线程的懒汉单例模式
	 */
	public static TusHttpClient getInstance() {
		// The lock is taken on every call, not just the first, so the check and the creation
		// happen as one step and two threads can never build two clients; finally releases it even
		// if the constructor throws.
		try {
			mLock.lock();
			if (mInstance == null) {
				mInstance = new TusHttpClient();
			}
		} finally {
			mLock.unlock();
		}
		return mInstance;
	}

	/**
	 * 获取不重连的Http
	 */
	private HttpUtils getNoRetryHttpUtils(){
		// Changes the shared instance in place and returns it, so the zero-retry setting stays for
		// every later request, not only for the caller that asked for it.
		mHttpUtils.configTimeout(5*1000);
		mHttpUtils.configRequestRetryCount(0);
		mHttpUtils.configSoTimeout(12*1000);
		return mHttpUtils;
	}
	
	/**
	 * Hands out the shared instance, so outside code sends through the same HttpUtils and can
	 * reconfigure it.
	 */
	public HttpUtils getHttpUtils() {
		return mHttpUtils;
	}

	public ResponseStream sendSync(HttpMethod method, String url, RequestParams params) throws HttpException {
		LogUtil.d(TAG, "===========url :" + url);
		// Fails fast with a message-less HttpException when the device reports no network; every
		// caller in this class catches it and records a failure status.
		if (!CommonUtil.checkNetState(MyApp.getInstance())) {
            throw new HttpException();
        }
		// Only spaces are escaped, e.g. "a b" becomes "a%20b"; all other characters are sent as
		// given.
		url = url.replace(" ", "%20");
		// Blocks until the response arrives, and the caller owns the returned stream and must
		// close it.
		return mHttpUtils.sendSync(method, url, params);
	}

	/**
	 * Maps the status onto httpReturnValue and returns that same object: 200 parses the body, 401
	 * marks an auth error and refreshes the token, 400 stores the server's error_code, and any
	 * other status is a network error. It reads rs but never closes it.
	 */
	public HttpReturnValue returnCode(ResponseStream rs, HttpReturnValue httpReturnValue) throws JSONException, IOException {
		String returnString;
		int statusCode = rs.getStatusCode();
		if (statusCode == HttpStatus.SC_OK) {
			returnString = rs.readString();
			// 返回内容可能包含token，只记录长度
			LogUtil.d(TAG, "===========returnString length :" + returnString.length());
			// Only the first character picks the parser: "[..." becomes a JSONArray and anything
			// else a JSONObject, so an empty or non-JSON body throws JSONException to the caller.
			if (returnString.startsWith("[")) {
				httpReturnValue.setResult(new JSONArray(returnString));
			} else {
				httpReturnValue.setResult(new JSONObject(returnString));
			}
		} else if(statusCode == HttpStatus.SC_UNAUTHORIZED){
			LogUtil.d(TAG, "=====  TOKEN过期  重新刷新  ======");
			// The status is set before the refresh, so the caller still sees this request as
			// failed; the request itself is not sent again.
			httpReturnValue.setToAuthException();
			// Runs synchronously on this thread, so this call returns only after refreshToken has
			// stored new tokens or logged the user out.
			getInstance().refreshToken();
		}else if(statusCode == HttpStatus.SC_BAD_REQUEST){
			returnString = rs.readString();
			LogUtil.d(TAG, "===========returnString :" + returnString);
			// Expects an object with an integer error_code, e.g. {"error_code": 1003} stores 1003;
			// a body without that key throws JSONException.
			int error_code = new JSONObject(returnString).getInt("error_code");
			httpReturnValue.setErrorCode(error_code);
		}else {
			// Reached for every status other than 200, 400 and 401, e.g. 204 or 500.
			httpReturnValue.setToNetWorkException();
		}
		return httpReturnValue;
	}
	
	/**
	 * GETs a fixed address and logs either the body or "Error" at verbose level. It skips
	 * sendSync, so there is no network check and no space escaping, and it swallows every
	 * exception.
	 */
	public void TestHttp(){
		try {
			ResponseStream rs = mHttpUtils.sendSync(HttpMethod.GET, "https://api.example:2083/", null);
			if(rs.getStatusCode() == HttpStatus.SC_OK){
				Log.v(TAG,rs.readString());
			}else{
				Log.v(TAG,"Error");
			}
		} catch (Exception e) {
		}
		
	}
	
	
	
	
	
	/**
	 * 获取baseUrl
	 */
	public void getBaseUrl() {
		ResponseStream rs = null;
		HttpReturnValue httpReturnValue = new HttpReturnValue();
		FormatLog.methodStart(false, "getBaseUrl", TAG);
		try {
			// Sent without auth params.
			String url = Url.getBaseUrlApi() + ParamsPacker.getInstance().getBaseUrl();
			rs = sendSync(HttpMethod.GET, url, null);
			httpReturnValue = returnCode(rs, httpReturnValue);
			if (httpReturnValue.isSuccess()) {
				// The parser receives the raw JSON; because this method returns nothing, any
				// effect of a successful call comes from what the parser does with it.
				ServerReturnPaser.getInstance().BaseUrlParser(httpReturnValue.getResult());
			}else{
				// Nothing is changed on this path; the log line only names ConsUrl.ROOT.
				LogUtil.d(TAG, "=== 获取ROOT连接失败  使用%s链接 ===",ConsUrl.ROOT);
			}
		} catch (Exception e) {
			FormatLog.logMethodException(e, TAG, "getBaseUrl");
			// This status stays local because the method returns void, so callers get no signal
			// that the call failed.
			httpReturnValue.setToNoNetWork();
		}finally {
			if (rs != null) {
				IOUtils.closeQuietly(rs);
			}
		}
		FormatLog.methodEnd(false, "getBaseUrl", TAG);
	}

	/**
	 * 重新获刷新Token
	 */
	public void refreshToken() {
		JSONObject jsonObject;
		ResponseStream rs = null;
		HttpReturnValue httpReturnValue = new HttpReturnValue();
		FormatLog.methodStart(false, "refreshToken", TAG);
		try {
			String url = Url.getRefreshTokenApi();
			rs = sendSync(HttpMethod.POST, url, 
					ParamsPacker.getInstance().getRefreshTokenParams());
			// A refused refresh (401) is not refreshed again: it ends in the logout below.
			if (rs.getStatusCode() == HttpStatus.SC_UNAUTHORIZED) {
				httpReturnValue.setToAuthException();
			} else {
				// Every other status goes through returnCode, so a 400 records the server's
				// error_code and a 500 a network error; both reach the logout branch unless
				// isSuccess accepts them.
				httpReturnValue = returnCode(rs, httpReturnValue);
			}
			if (httpReturnValue.isSuccess()) {
				jsonObject = httpReturnValue.getResult();
				// Persists the refresh token and the access token (stored under the key
				// https_token), then updates the token held in ConsCommon.
				TusSp.getInstance().saveStringToSp("refresh_token" , jsonObject.getString("refresh_token"));
				TusSp.getInstance().saveStringToSp("https_token" , jsonObject.getString("access_token"));
				ConsCommon.setToken(jsonObject.getString("access_token"));
			}else{
				// Logout happens only for a logged-in user, and LogoutEvent is posted after
				// UserMgr.LogOut has returned.
				if(UserMgr.getInstance().isLogin()){// token 过期 清除登录数据
					UserMgr.getInstance().LogOut();
					EventBus.getDefault().post(new LogoutEvent());
				}else{
					LogUtil.w(TAG, "=== 用户没有登录，不处理token 过期 ===");
				}
			}
		} catch (HttpException e) {
			// A missing network reported by sendSync ends here, so the user stays logged in and
			// the tokens are left as they were. Unchecked exceptions are not caught and reach the
			// caller, which may be returnCode handling another request's 401.
			FormatLog.logMethodException(e, TAG, "refreshToken");
		} catch (JSONException e) {
			FormatLog.logMethodException(e, TAG, "refreshToken");
		} catch (IOException e) {
			FormatLog.logMethodException(e, TAG, "refreshToken");
		}finally {
			if (rs != null) {
				IOUtils.closeQuietly(rs);
			}
		}
		FormatLog.methodEnd(false, "refreshToken", TAG);
	}

	/**
	 * 获取用户购买信息
	 */
	public HttpReturnValue getUserOrder() {
		ResponseStream rs = null;
		HttpReturnValue httpReturnValue = new HttpReturnValue();
		FormatLog.methodStart(false, "UserOrder", TAG);
		try {
			String url = Url.getOrderApi() + ParamsPacker.getInstance().getUserOrder();
			// The GET carries auth params, unlike the catalogue requests further down.
			rs = sendSync(HttpMethod.GET, url, ParamsPacker.getInstance().getAuthParams());
			httpReturnValue = returnCode(rs, httpReturnValue);
			if (httpReturnValue.isSuccess()) {
				// The result must be a JSON array. An object body throws ClassCastException, which
				// the general catch below reports as no network.
				httpReturnValue.setResult(ServerReturnPaser.getInstance().UserOrderParser((JSONArray) httpReturnValue.getResult()));
			}
		} catch (Exception e) {
			// Every failure here, including JSON parse errors, ends in the no-network status.
			FormatLog.logMethodException(e, TAG, "UserOrder");
			httpReturnValue.setToNoNetWork();
		}finally {
			if (rs != null) {
				IOUtils.closeQuietly(rs);
			}
		}
		FormatLog.methodEnd(false, "UserOrder", TAG);
		return httpReturnValue;
	}
	
	/**
	 * 转移订单数据
	 */
	public HttpReturnValue trackTransfer(){
		ResponseStream rs = null;
		HttpReturnValue httpReturnValue = new HttpReturnValue();
		FormatLog.methodStart(false, "trackTransfer", TAG);
		try {
			String url = Url.getTrackTransferApi();
			rs = sendSync(HttpMethod.POST, url, ParamsPacker.getInstance().getTrackTransfer());
			// There is no parsing step, so on success the result stays the raw JSON from
			// returnCode.
			httpReturnValue = returnCode(rs, httpReturnValue);
		} catch (Exception e) {
			FormatLog.logMethodException(e, TAG, "trackTransfer");
			httpReturnValue.setToNoNetWork();
		}finally {
			if (rs != null) {
				IOUtils.closeQuietly(rs);
			}
		}
		FormatLog.methodEnd(false, "trackTransfer", TAG);
		return httpReturnValue;
	}
	
	/**
	 * 获取服务器端数据
	 */
	public HttpReturnValue getSubscribeFromService(String language){
		ResponseStream rs = null;
		HttpReturnValue httpReturnValue = new HttpReturnValue();
		FormatLog.methodStart(false, "getSubscribeFromService", TAG);
		try {
			String url = Url.getSubscribeListApi();
			url += ParamsPacker.getInstance().getSubscribeAPI(language);
			// Sent without auth params; language only shapes the query string built by
			// ParamsPacker.
			rs = sendSync(HttpMethod.GET, url, null);
			httpReturnValue = returnCode(rs, httpReturnValue);
			if (httpReturnValue.isSuccess()) {
				// An object body fails this cast and ends in the no-network status below.
				List<Subscribe> list = ServerReturnPaser.getInstance().SubscribesParser((JSONArray)httpReturnValue.getResult());
				httpReturnValue.setResult(list);
			}
		} catch (Exception e) {
			FormatLog.logMethodException(e, TAG, "getSubscribeFromService");
			httpReturnValue.setToNoNetWork();
		}finally {
			if (rs != null) {
				IOUtils.closeQuietly(rs);
			}
		}
		FormatLog.methodEnd(false, "getSubscribeFromService", TAG);
		return httpReturnValue;
	}
	
	/**
	 * 获取服务器端用户Order 
	 */
	public HttpReturnValue getMySubscribeOrderFromService(String userName){
		ResponseStream rs = null;
		HttpReturnValue httpReturnValue = new HttpReturnValue();
		FormatLog.methodStart(false, "getMySubscribeOrderFromService", TAG);
		// A failed check returns the fresh HttpReturnValue before any request, without the
		// parameter-error status that getProduct and its siblings set.
		if(!FormatLog.checkParam(TAG, "getMySubscribeOrderFromService", userName)){ return httpReturnValue;}
		try {
			String url = Url.getMySubscribeApi();
			url += ParamsPacker.getInstance().getMySubscribeAPI();
			rs = sendSync(HttpMethod.GET, url, ParamsPacker.getInstance().getAuthParams());
			httpReturnValue = returnCode(rs, httpReturnValue);
			if (httpReturnValue.isSuccess()) {
				// An array body, e.g. [], yields a null result while the status stays successful;
				// only an object is parsed into a SubscribeOrder.
				if(httpReturnValue.getResult() instanceof JSONArray){
					httpReturnValue.setResult(null);
				}else{
					// 服务器端实际返回的是JSONObject 所以特地创建
					SubscribeOrder subscribeOrder = ServerReturnPaser.getInstance().SubscribeOrderParser(
							(JSONObject) httpReturnValue.getResult(), userName);
					httpReturnValue.setResult(subscribeOrder);
				}
			}
		} catch (ClassCastException e) {
			// This catch has to come before the general one because ClassCastException is an
			// Exception; it sets the null-result error and logs nothing.
			httpReturnValue.setResultNullError();
		} catch (Exception e) {
			FormatLog.logMethodException(e, TAG, "getMySubscribeOrderFromService");
			httpReturnValue.setToNoNetWork();
		}finally {
			if (rs != null) {
				IOUtils.closeQuietly(rs);
			}
		}
		FormatLog.methodEnd(false, "getMySubscribeOrderFromService", TAG);
		return httpReturnValue;
	}

	/**
	 * 创建新的订单
	 */
	public HttpReturnValue createSubscribeOrder(String dollar_id){
		ResponseStream rs = null;
		HttpReturnValue httpReturnValue = new HttpReturnValue();
		FormatLog.methodStart(false, "createSubscribeOrder", TAG);
		// Same early return as above when dollar_id fails the check.
		if(!FormatLog.checkParam(TAG, "createSubscribeOrder", dollar_id)){ return httpReturnValue;}
		try {
			String url = Url.getCreateSubscribeOrderApi();
			rs = sendSync(HttpMethod.POST, url, ParamsPacker.getInstance().getCreateSubscribeOrder(dollar_id));
			httpReturnValue = returnCode(rs, httpReturnValue);
			if (httpReturnValue.isSuccess()) {
				// Parsed by the same parserRequestOrderId that requestOrderId uses, so both order
				// kinds produce a ServerOrderInfo.
				ServerOrderInfo mServerOrderInfo = ServerReturnPaser.getInstance().parserRequestOrderId((JSONObject) httpReturnValue.getResult());
				httpReturnValue.setResult(mServerOrderInfo);
			}
		} catch (Exception e) {
			FormatLog.logMethodException(e, TAG, "createSubscribeOrder");
			httpReturnValue.setToNoNetWork();
		}finally {
			if (rs != null) {
				IOUtils.closeQuietly(rs);
			}
		}

		FormatLog.methodEnd(false, "createSubscribeOrder", TAG);
		return httpReturnValue;
	}

	/**
	 * 返回Order 信息
	 */
	public HttpReturnValue uploadSubscribeOrder(Order order){
		ResponseStream rs = null;
		HttpReturnValue httpReturnValue = new HttpReturnValue();
		FormatLog.methodStart(false, "uploadSubscribeOrder", TAG);
		if(!FormatLog.checkParam(TAG, "uploadSubscribeOrder", order)){ return httpReturnValue;}
		try {
			String url = Url.getUploadSubscribeOrderApi();
			// Sent as a PUT, and the reply is returned unparsed.
			rs = sendSync(HttpMethod.PUT, url, ParamsPacker.getInstance().getUploadSubscribeOrder(order));
			httpReturnValue = returnCode(rs, httpReturnValue);
		} catch (Exception e) {
			FormatLog.logMethodException(e, TAG, "uploadSubscribeOrder");
			httpReturnValue.setToNoNetWork();
		}finally {
			if (rs != null) {
				IOUtils.closeQuietly(rs);
			}
		}
		FormatLog.methodEnd(false, "uploadSubscribeOrder", TAG);
		return httpReturnValue;
	}

	/**
	 * 获取PackageListList
	 */
	public HttpReturnValue getPackageList(String language) {
		ResponseStream rs = null;
		HttpReturnValue httpReturnValue = new HttpReturnValue();
		FormatLog.methodStart(true, "getPackageList", TAG);
		try {
			String url = Url.getPackageApi();
			url += ParamsPacker.getInstance().getPackageList(language);
			rs = sendSync(HttpMethod.GET, url, null);
			httpReturnValue = returnCode(rs, httpReturnValue);
			if (httpReturnValue.isSuccess()) {
				// PackageParser gets the raw result, whether array or object, and its output
				// replaces it.
				httpReturnValue.setResult(ServerReturnPaser.getInstance().PackageParser(httpReturnValue.getResult()));
			}
		} catch (Exception e) {
			FormatLog.logMethodException(e, TAG, "getPackageList");
			httpReturnValue.setToNoNetWork();
		}finally {
			if (rs != null) {
				IOUtils.closeQuietly(rs);
			}
		}
		FormatLog.methodEnd(true, "getPackageList", TAG);
		return httpReturnValue;
	}

	/**
	 * 获取ProductCategroy
	 */
	public HttpReturnValue getProductCategroy(String appName, String language, long timestamp) {
		ResponseStream rs = null;
		HttpReturnValue httpReturnValue = new HttpReturnValue();
		// Checked before methodStart, so a rejected call logs neither start nor end, never touches
		// the network and reports setToPramaError.
		if (!FormatLog.checkParam("getProductCategroy", TAG,appName,language)) {
			httpReturnValue.setToPramaError();
			return httpReturnValue;
		}
		FormatLog.methodStart(true, "getProductCategroy", TAG);
		try {
			String url = Url.getProductCategroyApi();
			// timestamp is passed to ParamsPacker as given; this method does not check it.
			url += ParamsPacker.getInstance().getProductCategory(appName, language, timestamp);
			rs = sendSync(HttpMethod.GET, url, null);
			httpReturnValue = returnCode(rs, httpReturnValue);
			if (httpReturnValue.isSuccess()) {
				httpReturnValue.setResult(ServerReturnPaser.getInstance().paserProductCategroy(httpReturnValue.getResult()));
			}
		} catch (Exception e) {
			// Unlike most methods here, failures are reported as a network exception rather than
			// as no network.
			httpReturnValue.setToNetWorkException();
			FormatLog.logMethodException(e, TAG, "getProductCategroy");
		}finally {
			if (rs != null) {
				IOUtils.closeQuietly(rs);
			}
		}
		FormatLog.methodEnd(true, "getProductCategroy", TAG);
		return httpReturnValue;
	}

	/**
	 * 获取Product
	 */
	public HttpReturnValue getProduct(String appName, String language, long timestamp) {
		ResponseStream rs = null;
		HttpReturnValue httpReturnValue = new HttpReturnValue();
		// Same flow as getProductCategroy, against the product endpoint and paserProduct.
		if (!FormatLog.checkParam("getProduct",TAG,appName,language)) {
			httpReturnValue.setToPramaError();
			return httpReturnValue;
		}
		FormatLog.methodStart(true, "getProduct", TAG);
		try {
			String url = Url.getProductApi();
			url += ParamsPacker.getInstance().getProduct(appName, language, timestamp);
			rs = sendSync(HttpMethod.GET, url, null);
			httpReturnValue = returnCode(rs, httpReturnValue);
			if (httpReturnValue.isSuccess()) {
				httpReturnValue.setResult(ServerReturnPaser.getInstance().paserProduct(httpReturnValue.getResult()));
			}
		} catch (Exception e) {
			httpReturnValue.setToNetWorkException();
			FormatLog.logMethodException(e, TAG, "getProduct");
		}finally {
			if (rs != null) {
				IOUtils.closeQuietly(rs);
			}
		}
		FormatLog.methodEnd(true, "getProduct", TAG);
		return httpReturnValue;
	}

	/**
	 * 获取Track
	 */
	public HttpReturnValue getTrack(String appName, String language, long timestamp) {
		ResponseStream rs = null;
		HttpReturnValue httpReturnValue = new HttpReturnValue();
		// Same flow as getProductCategroy, against the track endpoint and paserTrack.
		if (!FormatLog.checkParam("getTrack",TAG,appName,language)) {
			httpReturnValue.setToPramaError();
			return httpReturnValue;
		}
		FormatLog.methodStart(true, "getTrack", TAG);
		try {
			String url = Url.getTrackApi();
			url += ParamsPacker.getInstance().getTrack(appName, language, timestamp);
			rs = sendSync(HttpMethod.GET, url, null);
			httpReturnValue = returnCode(rs, httpReturnValue);
			if (httpReturnValue.isSuccess()) {
				httpReturnValue.setResult(ServerReturnPaser.getInstance().paserTrack(httpReturnValue.getResult()));
			}
		} catch (Exception e) {
			httpReturnValue.setToNetWorkException();
			FormatLog.logMethodException(e, TAG, "getTrack");
		}finally {
			if (rs != null) {
				IOUtils.closeQuietly(rs);
			}
		}
		FormatLog.methodEnd(true, "getTrack", TAG);
		return httpReturnValue;
	}

	/**
	 * 请求订单信息
	 */
	public HttpReturnValue requestOrderId(String payId, String type) {
		ResponseStream rs = null;
		HttpReturnValue httpReturnValue = new HttpReturnValue();
		FormatLog.methodStart(false, "requestOrderId", TAG);
		try {
			String url = Url.getCreateTrackOrderApi();
			// No parameter check: payId and type go to ParamsPacker as given, including null.
			rs = sendSync(HttpMethod.POST, url, ParamsPacker.getInstance().getCreateOrderId(payId, type));
			httpReturnValue = returnCode(rs, httpReturnValue);
			if (httpReturnValue.isSuccess()) {
				ServerOrderInfo mServerOrderInfo = ServerReturnPaser.getInstance().parserRequestOrderId((JSONObject) httpReturnValue.getResult());
				httpReturnValue.setResult(mServerOrderInfo);
			}
		} catch (Exception e) {
			FormatLog.logMethodException(e, TAG, "requestOrderId");
			httpReturnValue.setToNoNetWork();
		}finally {
			if (rs != null) {
				IOUtils.closeQuietly(rs);
			}
		}
		FormatLog.methodEnd(false, "createTrackOrder", TAG);
		return httpReturnValue;
	}

	/**
	 * 上传订单
	 */
	public HttpReturnValue uploadTrackOrder(Order order) {
		ResponseStream rs = null;
		HttpReturnValue httpReturnValue = new HttpReturnValue();
		FormatLog.methodStart(false, "uploadTrackOrder", TAG);
		try {
			String url = Url.getUploadTrackOrderApi();
			// A PUT with the order as given; unlike uploadSubscribeOrder, no null check runs
			// first.
			rs = sendSync(HttpMethod.PUT, url, ParamsPacker.getInstance().getUploadTrackOrder(order));
			httpReturnValue = returnCode(rs, httpReturnValue);
		} catch (Exception e) {
			FormatLog.logMethodException(e, TAG, "uploadTrackOrder");
			httpReturnValue.setToNoNetWork();
		}finally {
			if (rs != null) {
				IOUtils.closeQuietly(rs);
			}
		}
		FormatLog.methodEnd(false, "uploadTrackOrder", TAG);
		return httpReturnValue;

	}

	/**
	 * 获取Promotion
	 */
	public HttpReturnValue getPromotion() {
		ResponseStream rs = null;
		HttpReturnValue httpReturnValue = new HttpReturnValue();
		FormatLog.methodStart(true, "getPromotion", TAG);
		try {
			String url = Url.getPromotionApi() + ParamsPacker.getInstance().getPromotions();
			// An unauthenticated GET; paserPromotion's output replaces the raw JSON on success.
			rs = sendSync(HttpMethod.GET, url, null);
			httpReturnValue = returnCode(rs, httpReturnValue);
			if (httpReturnValue.isSuccess()) {
				httpReturnValue.setResult(ServerReturnPaser.getInstance().paserPromotion(httpReturnValue.getResult()));
			}
		} catch (Exception e) {
			FormatLog.logMethodException(e, TAG, "getPromotion");
			httpReturnValue.setToNoNetWork();
		}finally {
			if (rs != null) {
				IOUtils.closeQuietly(rs);
			}
		}
		FormatLog.methodEnd(true, "getPromotion", TAG);
		return httpReturnValue;
	}

	/**
	 * 获取Banner
	 */
	public HttpReturnValue getBanner() {
		ResponseStream rs = null;
		HttpReturnValue httpReturnValue = new HttpReturnValue();
		FormatLog.methodStart(true, "getBanner", TAG);
		try {
			String url = Url.getBannerApi() + ParamsPacker.getInstance().getBannerParams();
			// An unauthenticated GET; paserBanner's output replaces the raw JSON on success.
			rs = sendSync(HttpMethod.GET, url, null);
			httpReturnValue = returnCode(rs, httpReturnValue);
			if (httpReturnValue.isSuccess()) {
				httpReturnValue.setResult(ServerReturnPaser.getInstance().paserBanner(httpReturnValue.getResult()));
			}
		} catch (Exception e) {
			FormatLog.logMethodException(e, TAG, "getBanner");
			httpReturnValue.setToNoNetWork();
		}finally {
			if (rs != null) {
				IOUtils.closeQuietly(rs);
			}
		}
		FormatLog.methodEnd(true, "getBanner", TAG);
		return httpReturnValue;
	}

	/**
	 * 获取Version信息
	 */
	public HttpReturnValue getAppVersion() {
		ResponseStream rs = null;
		HttpReturnValue httpReturnValue = new HttpReturnValue();
		FormatLog.methodStart(true, "getServiceAppVersion", TAG);
		try {
			String url = Url.getAppVersionApi() + ParamsPacker.getInstance().getAppVersionParams();
			// An unauthenticated GET; paserVersion's output replaces the raw JSON on success.
			rs = sendSync(HttpMethod.GET, url, null);
			httpReturnValue = returnCode(rs, httpReturnValue);
			if (httpReturnValue.isSuccess()) {
				httpReturnValue.setResult(ServerReturnPaser.getInstance().paserVersion(httpReturnValue.getResult()));
			}
		} catch (Exception e) {
			FormatLog.logMethodException(e, TAG, "getServiceAppVersion");
			httpReturnValue.setToNoNetWork();
		}finally {
			if (rs != null) {
				IOUtils.closeQuietly(rs);
			}
		}
		FormatLog.methodEnd(true, "getServiceAppVersion", TAG);
		return httpReturnValue;
	}
	
	
	/**
	 * 添加Gift
	 */
	public HttpReturnValue addGift(){
		ResponseStream rs = null;
		HttpReturnValue httpReturnValue = new HttpReturnValue();
		FormatLog.methodStart(true, "addGift", TAG);
		try {
			String url = Url.getSubapplicationApi();
			rs = sendSync(HttpMethod.POST, url, ParamsPacker.getInstance().getAddGiftParams());
			httpReturnValue = returnCode(rs, httpReturnValue);
			// The success branch is empty, so the caller gets the raw JSON from returnCode.
			if (httpReturnValue.isSuccess()) {
				
			}
		} catch(ClassCastException e){
			// Nothing in the try casts directly, so this branch runs only if a call made there
			// throws ClassCastException.
			httpReturnValue.setResultNullError();
		}catch (Exception e) {
			FormatLog.logMethodException(e, TAG, "addGift");
			httpReturnValue.setToNoNetWork();
		}finally {
			if (rs != null) {
				IOUtils.closeQuietly(rs);
			}
		}
		FormatLog.methodEnd(true, "addGift", TAG);
		return httpReturnValue;
	}
	
	/**
	 * 获取Gift
	 */
	public HttpReturnValue loadGift(){
		ResponseStream rs = null;
		HttpReturnValue httpReturnValue = new HttpReturnValue();
		FormatLog.methodStart(true, "loadGift", TAG);
		try {
			String url = Url.getSubapplicationApi() + ParamsPacker.getInstance().getLoadGiftParams() ;
			rs = sendSync(HttpMethod.GET, url, null);
			httpReturnValue = returnCode(rs, httpReturnValue);
			if (httpReturnValue.isSuccess()) {
				Gift gift = new Gift();
				// Gift.Create reads the object; an array body fails the cast and is reported
				// through setResultNullError below.
				gift.Create((JSONObject) httpReturnValue.getResult());
				httpReturnValue.setResult(gift);
			}
		}  catch(ClassCastException e){
			httpReturnValue.setResultNullError();
		}catch (Exception e) {
			FormatLog.logMethodException(e, TAG, "loadGift");
			httpReturnValue.setToNoNetWork();
		}finally {
			if (rs != null) {
				IOUtils.closeQuietly(rs);
			}
		}
		FormatLog.methodEnd(true, "loadGift", TAG);
		return httpReturnValue;
	}

	/**
	 * 获取 首页是NewPackage状态的更新时间
	 */
	public HttpReturnValue loadConfig(){
		ResponseStream rs = null;
		HttpReturnValue httpReturnValue = new HttpReturnValue();
		FormatLog.methodStart(true, "loadConfig", TAG);
		try {
			String url = Url.getConfigApi() ;
			rs = sendSync(HttpMethod.GET, url, null);
			httpReturnValue = returnCode(rs, httpReturnValue);
			if (httpReturnValue.isSuccess()) {
				// getResult is assigned to a JSONObject, so an array body throws
				// ClassCastException, which is caught below as a null-result error.
				JSONObject jsonObject = httpReturnValue.getResult();
				// If the key is missing, getLong throws JSONException; the call then reports no
				// network and the stored value stays as it was.
				TusSp.getInstance().saveLongToSp("recommend_update_time", jsonObject.getLong("recommend_update_time"));
			}
		}catch  (ClassCastException e) {
			httpReturnValue.setResultNullError();
		} catch (Exception e) {
			FormatLog.logMethodException(e, TAG, "loadConfig");
			httpReturnValue.setToNoNetWork();
		}finally {
			if (rs != null) {
				IOUtils.closeQuietly(rs);
			}
		}
		FormatLog.methodEnd(true, "loadConfig", TAG);
		return httpReturnValue;
	}

}
