/*
 * Manages purchase orders for the logged-in user: it asks the server for order ids, uploads paid
 * orders, and keeps a local order table in step with the server through OrderDao. One shared
 * instance holds the DAO, and every public method that reports a status wraps it in a ModelReturn.
 * refreshOrder runs the steps in order: a one-time restore of device bills, a download that
 * replaces local orders, a restart of the authorize service, and then a retry upload of each
 * pending order. Display and ownership checks read only the local table, so they show whatever the
 * last refresh or confirm wrote.
 */
package com.lanbetra.sleep.model;

import android.text.TextUtils;

import com.lanbetra.sleep.MyApp;
import com.lanbetra.sleep.bean.HttpReturnValue;
import com.lanbetra.sleep.bean.ModelReturn;
import com.lanbetra.sleep.bean.Order;
import com.lanbetra.sleep.bean.Product;
import com.lanbetra.sleep.bean.Track;
import com.lanbetra.sleep.bean.TusPackage;
import com.lanbetra.sleep.constans.ConsOrder;
import com.lanbetra.sleep.db.TusSp;
import com.lanbetra.sleep.db.dao.OrderDao;
import com.lanbetra.sleep.http.TusHttpClient;
import com.lanbetra.sleep.log.FormatLog;
import com.lanbetra.sleep.log.LogUtil;
import com.lanbetra.sleep.service.ServiceLauncher;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class OrderMgr {

	private OrderDao mOrderDao;
	
	/**
	 * Created lazily by getInstance, which is synchronized on the class, so concurrent first calls
	 * build only one instance and one OrderDao.
	 */
	private static OrderMgr mInstance;

	public synchronized static OrderMgr getInstance() {
		if (mInstance == null) {
			mInstance = new OrderMgr();
		} 
		return mInstance;
	}
	
	private OrderMgr(){
		mOrderDao = new OrderDao();
	}
	
	
	/**
	 * FormatLog.checkParam returning false makes this a parameter error. Otherwise the server is
	 * asked for an order id, using the item's id and the server type mapped from its order type.
	 * On success the server result becomes the result; on failure its hint text becomes the error
	 * message.
	 */
	public ModelReturn requestOrderId(Orderble orderble){
		ModelReturn modelReturn = new ModelReturn();
		boolean paramIsNull = FormatLog.checkParam("requestOrderId", TAG,orderble);
		if(paramIsNull == false){
			modelReturn.setToPramaError();
		}else{
			HttpReturnValue httpReturnValue = TusHttpClient.getInstance().requestOrderId(orderble.getId(),ConsOrder.getServerTypeByOrderType(orderble.getType()));
			if(httpReturnValue.isSuccess()){
				modelReturn.setResult(httpReturnValue.getResult());
			}else{
				modelReturn.setErrorMsg(httpReturnValue.getHintText());
				modelReturn.setToDefaultError();
			}
			
		}
		return modelReturn;
		
	}

	/**
	 * Follows the same flow as requestOrderId, but for a subscription order keyed by dollar_id
	 * alone, with no type mapping.
	 */
	public ModelReturn requestSubscribeOrderId(String dollar_id) {
		ModelReturn modelReturn = new ModelReturn();
		boolean paramIsNull = FormatLog.checkParam("requestSubscribeOrderId", TAG, dollar_id);
		if (paramIsNull == false) {
			modelReturn.setToPramaError();
		} else {
			HttpReturnValue httpReturnValue = TusHttpClient.getInstance().createSubscribeOrder(dollar_id);
			if (httpReturnValue.isSuccess()) {
				modelReturn.setResult(httpReturnValue.getResult());
			} else {
				modelReturn.setErrorMsg(httpReturnValue.getHintText());
				modelReturn.setToDefaultError();
			}

		}
		return modelReturn;
	}
	
	
	/**
	 * Buy type 1 uploads as a subscription and every other type uploads as a track order. The paid
	 * order is saved first, so that uploadOrderAll retries it when the upload fails; only a
	 * successful upload marks it complete and sets the result. The grants are refreshed after.
	 */
	public ModelReturn confrimOrder(Order order){
		ModelReturn modelReturn = new ModelReturn();
		boolean paramIsNull = FormatLog.checkParam("confrimOrder", TAG,order);
		if(paramIsNull == false){
			modelReturn.setToPramaError();
		}else{
			saveOrderToDB(order);
			HttpReturnValue httpReturnValue;
			if (order.getBuy_type() == 1) {
				httpReturnValue = TusHttpClient.getInstance().uploadSubscribeOrder(order);
			} else {
				httpReturnValue = TusHttpClient.getInstance().uploadTrackOrder(order);
			}
			
			if(httpReturnValue.isSuccess()){
				order.setToComplete();
				mOrderDao.update(order);
				modelReturn.setResult(order);
			}
			AuthorizeMgr.getInstance().refreshAuthorize();
		}
		
		return modelReturn;
	}
	
	
	
	/**
	 * Uploads each order that queryRetryOrders returns, choosing the subscription or track upload
	 * by buy type as confrimOrder does. Each success is marked complete and updated in the DAO,
	 * and failures are left as stored. The returned ModelReturn is new and carries no per-order
	 * outcome.
	 */
	public ModelReturn uploadOrderAll(){
		ModelReturn mr = new ModelReturn();
		List<Order> list = mOrderDao.queryRetryOrders();
		for (Order order : list) {
			HttpReturnValue hr;
			if (order.getBuy_type() == 1) {
				hr = TusHttpClient.getInstance().uploadSubscribeOrder(order);
			} else {
				hr = TusHttpClient.getInstance().uploadTrackOrder(order);
			}
			
			if(hr.isSuccess()){
				order.setToComplete();
				mOrderDao.update(order);
			}
		}
		return mr;
	}
	
	
	
	/**
	 * A failed bulk insert is reported as a parameter error, while the single-order overload below
	 * reports a default error.
	 */
	public ModelReturn saveOrderToDB(List<Order> orders){
		ModelReturn mr = new ModelReturn();
		if(mOrderDao.insert(orders) == false){
			mr.setToPramaError();
		}
		return mr;
	}
	
	public ModelReturn saveOrderToDB(Order order){
		ModelReturn mr = new ModelReturn();
		if(mOrderDao.insert(order) == false){
			mr.setToDefaultError();
		}
		return mr;
	}
	
	
	/**
	 * Downloads the user's orders from the server. Only a non-null, non-empty list replaces the
	 * local table (deleteAll, then insert), so an empty answer leaves local orders as they are.
	 * The list is returned either way.
	 */
	public ModelReturn getAllOrder(String currentAccount){
		ModelReturn mr = new ModelReturn();
		HttpReturnValue hr = TusHttpClient.getInstance().getUserOrder();
		if(hr.isSuccess()){
			List<Order> orders = (List<Order>) hr.getResult();
			if(orders !=null && orders.size() > 0){
				mOrderDao.deleteAll();
				mOrderDao.insert(orders);
			}
			mr.setResult(orders);
		}else{
			mr.setErrorMsg(hr.getHintText());
		}
		return mr;
	}
	
	/**
	 * Reads the local table through queryList and wraps the list in the result.
	 */
	public ModelReturn getLocalAllOrder(String currentAccount){
		ModelReturn mr = new ModelReturn();
		List<Order> orders = mOrderDao.queryList();
		mr.setResult(orders);
		return mr;
	}
	
	
	/**
	 * Runs the server track transfer only until it has succeeded once. The TusSp flag is stored as
	 * true on success and false on failure, so a failed attempt is tried again on the next call.
	 * After a success, later calls do nothing and return a default ModelReturn.
	 */
	public ModelReturn deviceBillsToOrder(){//把设备固件的订单都恢复出来
		ModelReturn mr = new ModelReturn();
		boolean flag = TusSp.getInstance().getBoolenValue("device_bills_restore", false);
		if(!flag){
			HttpReturnValue hr = TusHttpClient.getInstance().trackTransfer();
			if(!hr.isSuccess()){
				mr.setToDefaultError();
				mr.setErrorMsg(hr.getHintText());
				TusSp.getInstance().saveBoolenTosp("device_bills_restore", false);
			}else{
				TusSp.getInstance().saveBoolenTosp("device_bills_restore", true);
			}
		}
		return mr;
	}

    static final String TAG = OrderMgr.class.getSimpleName();

    /**
	 * 第一步检查用户是否登录 第二步, 向服务器获取订单信息 第三步 获取Tus的订单信息
	 */
	public ModelReturn refreshOrder() {

		ModelReturn modelReturn = new ModelReturn();
		// Nothing happens when no user is logged in, and the empty ModelReturn is returned as it
		// is.
		if (UserMgr.getInstance().isLogin() == false) {
			// 未登录
		} else {

			LogUtil.d(TAG, "=== 尝试获取device账单  ===");
			deviceBillsToOrder();

			String currentAccount = UserMgr.getInstance().getLoginedUserAccount();
			ModelReturn getAllOrderMR = getAllOrder(currentAccount);
			if (!getAllOrderMR.isSuccess()) {
				LogUtil.e(TAG, "=== 获取Tus账单信息失败 ===");
			} else {
				List<Order> orders = (List<Order>) getAllOrderMR.getResult();
				if (orders != null && orders.size() > 0) {
					LogUtil.d(TAG, "==== 当前登录用户有账单信息，即将跟新到本地 ===");
					for (Order order : orders) {
						LogUtil.i(TAG, "=== 从服务器端获取到订单 : " + order.toString() + " ===");
					}
					saveOrderToDB(orders);
				}
			}

			ServiceLauncher.startAuthorizeService(MyApp.getInstance());// 再次通知后台服务获取授权信息

			// Runs after the download, so pending local orders are uploaded once the server's list
			// has been stored.
			OrderMgr.getInstance().uploadOrderAll();
		}
		return modelReturn;
	}

	
	/**
	 * Builds display rows for the complete orders of the logged-in account. An empty account name
	 * is a parameter error, and an account with no complete orders leaves the result unset.
	 */
	public ModelReturn getLocalPurchaseOrder() {
		ModelReturn mr = new ModelReturn();
		String currentAccount = UserMgr.getInstance().getLoginedUserAccount();
		if(TextUtils.isEmpty(currentAccount) == false){
			List<Order> orders = mOrderDao.queryCompleteListByUsername(currentAccount);
			if (orders != null && orders.size() > 0) {
				List<HashMap<String, String>> orderMaps = orderListToDisplayMap(orders);
				mr.setResult(orderMaps);
			}
		}else{
			mr.setToPramaError();
		}
		
		return mr;
	}

	/**
	 * 
	 * @param orders
	 * @return 返回一个键值对列表，每一个Map在购买回显列表可生成一个键值对
	 */
	public List<HashMap<String, String>> orderListToDisplayMap(List<Order> orders) {
		List<HashMap<String, String>> orderMaps = new ArrayList<HashMap<String, String>>();
		if (orders != null && orders.size() > 0) {
			for (Order order : orders) {
				HashMap<String, String> orderMap = null;
				ModelReturn mr;
				// Buy type picks the lookup: 2 finds a track and 3 a product by order_name, and 4
				// finds a package by name and uses a fixed asset icon. Any other type, or a lookup
				// with no result, adds no row, so the output can be shorter than orders.
				switch (order.getBuy_type()) {
				case 2:
					mr = ProductAndTrackMgr.getInstance().getTrackById(order.getOrder_name());
					Track track = (Track) mr.getResult();
					if (track != null) {
						orderMap = new HashMap<String, String>();
						orderMap.put("icon", track.getImagePath());
						orderMap.put("name", track.getName());
					}
					break;
				case 3:
					mr = ProductAndTrackMgr.getInstance().getProductById(order.getOrder_name());
					Product product = (Product) mr.getResult();
					if (product != null) {
						orderMap = new HashMap<String, String>();
						orderMap.put("icon", product.getIconPath());
						orderMap.put("name", product.getName());
					}
					break;
				case 4:
					mr = TusPackageMgr.getInstance().getPackageByName(order.getOrder_name());
					TusPackage tuspackage = (TusPackage) mr.getResult();
					if (tuspackage != null) {
						orderMap = new HashMap<String, String>();
						orderMap.put("icon", "assets://product_superpackage.png");
						orderMap.put("name", tuspackage.getTitle());
					}
					break;
				default:
					break;
				}
				if(orderMap != null){
					orderMaps.add(orderMap);
				}
			}
		}
		return orderMaps;
	}
	
	
	/**
	 * 检测用户账号是否有此订单，包含赠与订单
	 * @param orderName 产品Id
	 * @param username 用户名
	 * @return
	 */
	public boolean isPurchase(String orderName,String username){
		boolean flag = false;
		// Any of the states 5, 6, 7 and 256 counts as owned; any other value the DAO returns means
		// not purchased.
		int state = mOrderDao.queryOrderStateByOrderName(orderName,username);
		if(state == 5){
			flag = true;
		}else if(state == 7) {
			flag = true;
		}else if(state == 256) {
			flag = true;
		}else if(state == 6){
			flag = true;
		}
		return flag;
	}

	/**
	 * Removes the user's complete orders from the local table only, without contacting the server.
	 */
	public void clearCompleteOrder(String username) {
		mOrderDao.deleteCompleteByUser(username);
	}

	/**
	 * 
	 * 获取订单id的请求，都应该持有orderble，用来分类订单
	 *
	 */
	public interface Orderble {
		/**
		 * Id of the item being ordered, passed unchanged to the server's order-id request.
		 */
		public String getId();

		/**
		 * Order type, mapped through ConsOrder.getServerTypeByOrderType before the request is
		 * sent.
		 */
		public int getType();
	}
	
}
