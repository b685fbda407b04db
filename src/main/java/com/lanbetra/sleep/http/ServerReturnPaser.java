/*
 * Converts server JSON into the app's beans, one method for each kind of response. Array parsers
 * build a new list in server order, one bean per element. The get calls make a field required and
 * throw, while the opt calls fall back to defaults, so a single bad element discards the whole
 * list. Several kinds are handed to the bean's own factory method. BaseUrlParser stores the root
 * address in Url, and UserOrderParser stamps each order with the logged-in account.
 */
package com.lanbetra.sleep.http;

import com.lanbetra.sleep.bean.Banner;
import com.lanbetra.sleep.bean.Msg;
import com.lanbetra.sleep.bean.Order;
import com.lanbetra.sleep.bean.Product;
import com.lanbetra.sleep.bean.ProductCategory;
import com.lanbetra.sleep.bean.Promotion;
import com.lanbetra.sleep.bean.ServerOrderInfo;
import com.lanbetra.sleep.bean.Subscribe;
import com.lanbetra.sleep.bean.SubscribeOrder;
import com.lanbetra.sleep.bean.Track;
import com.lanbetra.sleep.bean.TusPackage;
import com.lanbetra.sleep.bean.Url;
import com.lanbetra.sleep.constans.ConsOrder;
import com.lanbetra.sleep.constans.ConsPush;
import com.lanbetra.sleep.log.LogUtil;
import com.lanbetra.sleep.model.UserMgr;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 服务器返回数据的解析 : JSON 转换为 bean。缺少必需的字段时抛出 JSONException，由 TusHttpClient 处理
 */
public class ServerReturnPaser {

	public static final String TAG = ServerReturnPaser.class.getSimpleName();
	private static ServerReturnPaser mInstance = null;

	private ServerReturnPaser() {
	}

	/**
	 * Synchronized lazy creation; the instance holds no fields, so sharing it between threads
	 * keeps no state.
	 */
	public synchronized static ServerReturnPaser getInstance() {
		if (mInstance == null) {
			mInstance = new ServerReturnPaser();
		}
		return mInstance;
	}

	/**
	 * 服务器资源的根地址 , 保存后音乐、试听和图片都从这里下载
	 */
	public void BaseUrlParser(JSONObject jsonObject) throws JSONException {
		// If base_url is missing, getString throws before setRootUrl runs, so Url keeps its
		// previous root.
		String rootUrl = jsonObject.getString("base_url");
		LogUtil.d(TAG, "=== 获取到ROOT连接 : %s ===", rootUrl);
		Url.setRootUrl(rootUrl);
	}

	/**
	 * The server's orders are all paid ones of the logged-in user, so each comes back complete.
	 */
	public List<Order> UserOrderParser(JSONArray jsonArray) throws JSONException {
		List<Order> orders = new ArrayList<Order>();
		// Read once before the loop, so every order from one response gets the same account.
		String account = UserMgr.getInstance().getLoginedUserAccount();
		for (int i = 0; i < jsonArray.length(); i++) {
			JSONObject jo = jsonArray.getJSONObject(i);
			Order order = new Order();
			order.setOrder_id(jo.getInt("order_id"));
			// The type is kept both as the server's string and as the app's buy type. A string
			// that matches no order type gives buy type 0.
			order.setOrder_type(jo.getString("type"));
			order.setBuy_type(getBuyType(jo.getString("type")));
			order.setOrder_name(jo.getString("name"));
			// google_play_id, token, channel and pay_time are optional. Missing strings become
			// empty, channel defaults to ConsOrder.GOOGLE and pay_time to 0.
			order.setGoogle_play_id(jo.optString("google_play_id"));
			order.setToken(jo.optString("token"));
			order.setChannel(jo.optInt("channel", ConsOrder.GOOGLE));
			order.setLocalPayTime(jo.optLong("pay_time"));
			order.setMyAccount(account);
			// Every order leaves this method already complete, so no pending order comes from
			// here.
			order.setToComplete();
			orders.add(order);
		}
		return orders;
	}

	/**
	 * The order type (2, 3 or 4) whose server type is serverType, 0 when none is.
	 */
	private int getBuyType(String serverType) {
		// Tries each order type from SINGLE_TRACK_ORDER to PACKAGE_ORDER in turn and compares its
		// server string. This relies on those types being consecutive integers.
		for (int type = ConsOrder.SINGLE_TRACK_ORDER; type <= ConsOrder.PACKAGE_ORDER; type++) {
			if (ConsOrder.getServerTypeByOrderType(type).equals(serverType)) {
				return type;
			}
		}
		return 0;
	}

	public List<Subscribe> SubscribesParser(JSONArray jsonArray) throws JSONException {
		List<Subscribe> list = new ArrayList<Subscribe>();
		for (int i = 0; i < jsonArray.length(); i++) {
			list.add(Subscribe.Create(jsonArray.getJSONObject(i)));
		}
		return list;
	}

	/**
	 * Times are in seconds; left_microtime is the time left of the subscription.
	 */
	public SubscribeOrder SubscribeOrderParser(JSONObject jsonObject, String userName) throws JSONException {
		SubscribeOrder subscribeOrder = new SubscribeOrder();
		subscribeOrder.setSubId(jsonObject.getString("subscription_id"));
		// The account comes from the caller, not from UserMgr as in UserOrderParser.
		subscribeOrder.setMyAccount(userName);
		// Only pay_id and renewal are optional. A missing pay_id becomes empty, and renewal
		// defaults to 0.
		subscribeOrder.setPayId(jsonObject.optString("pay_id"));
		// The three times are required and are stored as received, with no conversion here.
		subscribeOrder.setServerPayTime(jsonObject.getLong("pay_time"));
		subscribeOrder.setServerDeadLineTime(jsonObject.getLong("deadline_time"));
		subscribeOrder.setServerDeadLineMicTime(jsonObject.getLong("left_microtime"));
		subscribeOrder.setRenewal(jsonObject.optInt("renewal"));
		return subscribeOrder;
	}

	public ServerOrderInfo parserRequestOrderId(JSONObject jsonObject) {
		// Declares no JSONException: reading the fields, and handling any that are missing, is
		// left to ServerOrderInfo.createByJson.
		return ServerOrderInfo.createByJson(jsonObject);
	}

	public List<TusPackage> PackageParser(JSONArray jsonArray) throws JSONException {
		List<TusPackage> list = new ArrayList<TusPackage>();
		for (int i = 0; i < jsonArray.length(); i++) {
			JSONObject jo = jsonArray.getJSONObject(i);
			TusPackage tusPackage = new TusPackage();
			// All twelve package fields are required, so an element missing any one of them, end
			// for example, throws and the whole list is lost.
			tusPackage.setPackage_name(jo.getString("package_name"));
			tusPackage.setTitle(jo.getString("title"));
			tusPackage.setDescribe(jo.getString("des"));
			tusPackage.setImg_url(jo.getString("des_img_url"));
			// The price is read as a double and narrowed to float, so a price such as 0.99 is held
			// as the nearest float, while display_price keeps the server's text.
			tusPackage.setPrice((float) jo.getDouble("price"));
			tusPackage.setDisplay_price(jo.getString("display_price"));
			tusPackage.setDiscount((float) jo.getDouble("discount"));
			tusPackage.setGoogle_play_id(jo.getString("google_play_id"));
			tusPackage.setBrainwaves_ids(jo.getString("brainwaves_ids"));
			tusPackage.setWeight(jo.getInt("weight"));
			tusPackage.setStart(jo.getLong("start"));
			tusPackage.setEnd(jo.getLong("end"));
			list.add(tusPackage);
		}
		return list;
	}

	public List<ProductCategory> paserProductCategroy(JSONArray jsonArray) throws JSONException {
		List<ProductCategory> list = new ArrayList<ProductCategory>();
		for (int i = 0; i < jsonArray.length(); i++) {
			JSONObject jo = jsonArray.getJSONObject(i);
			ProductCategory productCategory = new ProductCategory();
			// The server's id becomes the local primary key _id unchanged.
			productCategory.set_id(jo.getInt("id"));
			productCategory.setName(jo.getString("name"));
			list.add(productCategory);
		}
		return list;
	}

	public List<Product> paserProduct(JSONArray jsonArray) throws JSONException {
		List<Product> list = new ArrayList<Product>();
		for (int i = 0; i < jsonArray.length(); i++) {
			list.add(Product.Create(jsonArray.getJSONObject(i)));
		}
		return list;
	}

	public List<Track> paserTrack(JSONArray jsonArray) throws JSONException {
		List<Track> list = new ArrayList<Track>();
		for (int i = 0; i < jsonArray.length(); i++) {
			list.add(Track.create(jsonArray.getJSONObject(i)));
		}
		return list;
	}

	public List<Promotion> paserPromotion(JSONArray jsonArray) throws JSONException {
		List<Promotion> list = new ArrayList<Promotion>();
		for (int i = 0; i < jsonArray.length(); i++) {
			JSONObject jo = jsonArray.getJSONObject(i);
			Promotion promotion = new Promotion();
			// Unlike a package's price, a promotion's price is kept as a string; type and sort are
			// required integers.
			promotion.setType(jo.getInt("type"));
			promotion.setTitle(jo.getString("title"));
			promotion.setUnit(jo.getString("unit"));
			promotion.setPrice(jo.getString("price"));
			promotion.setSubcat(jo.getString("subcat"));
			promotion.setBrainwave(jo.getString("brainwave"));
			promotion.setSort(jo.getInt("sort"));
			list.add(promotion);
		}
		return list;
	}

	public List<Banner> paserBanner(JSONArray jsonArray) throws JSONException {
		List<Banner> list = new ArrayList<Banner>();
		for (int i = 0; i < jsonArray.length(); i++) {
			JSONObject jo = jsonArray.getJSONObject(i);
			Banner banner = new Banner();
			// Every banner field is read as a required string, including updatetime and version.
			banner.setImagename(jo.getString("imagename"));
			banner.setImageurl(jo.getString("imageurl"));
			banner.setClick(jo.getString("click"));
			banner.setClicknext(jo.getString("clicknext"));
			banner.setUpdatetime(jo.getString("updatetime"));
			banner.setVersion(jo.getString("version"));
			list.add(banner);
		}
		return list;
	}

	/**
	 * 版本信息保存为一条未读的 app 更新消息 , 内容即 UpdateApkMsg 的 JSON
	 */
	public Msg paserVersion(JSONObject jsonObject) {
		// Reads no field, so it never throws: the whole version object is stored as the message
		// text, as received.
		Msg msg = new Msg();
		msg.setMsgType(ConsPush.Msg_Type.UPDATE_TUS_APK);
		msg.setMsgState(ConsPush.Msg_State.UNREAD);
		msg.setMsgContent(jsonObject.toString());
		// The arrival time is the device clock in milliseconds when the response is parsed, not a
		// time sent by the server.
		msg.setMsgArrivedTime(System.currentTimeMillis());
		return msg;
	}
}
