/*
 * Keeps the table of track authorizations that decides which tracks the logged-in account may
 * play. refreshAuthorize rebuilds rows from that user's local orders. Product and package orders
 * are expanded into one row per track through ProductAndTrackMgr and TusPackageMgr. All rows are
 * written in one replace call, followed by an AuthorizeChangeEvent. Each row's _id is a track id
 * (or order name) followed by its authorization type digit, so repeated replace calls for the same
 * track and type hit the same key. The other methods query, add or delete rows through the shared
 * AuthorizeDao, and trackIsAutorized answers the playback check.
 */
package com.lanbetra.sleep.model;

import android.text.TextUtils;

import com.lanbetra.sleep.bean.Authorize;
import com.lanbetra.sleep.bean.ModelReturn;
import com.lanbetra.sleep.bean.Order;
import com.lanbetra.sleep.bean.Subscribe;
import com.lanbetra.sleep.bean.Track;
import com.lanbetra.sleep.db.dao.AuthorizeDao;
import com.lanbetra.sleep.event.AuthorizeChangeEvent;
import com.lanbetra.sleep.event.LibTrackChangeEvent;
import com.lanbetra.sleep.event.base.EventBus;
import com.lanbetra.sleep.log.LogUtil;
import com.lanbetra.sleep.util.PublicBrocastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 授权管理类
 */
public class AuthorizeMgr {
	private static final String TAG = AuthorizeMgr.class.getSimpleName();
	/**
	 * Shared instance, created lazily by the synchronized getInstance.
	 */
	private static AuthorizeMgr mInstance = null;
	private AuthorizeDao mAuthorizeDao = null;

	/**
	 * The constructor is public, so callers can also build separate instances, each with its own
	 * AuthorizeDao.
	 */
	public AuthorizeMgr() {
		mAuthorizeDao = new AuthorizeDao();
	}

	/**
	 * 单例模式
	 * 
	 * @return
	 */
	public synchronized static AuthorizeMgr getInstance() {
		if (mInstance == null) {
			mInstance = new AuthorizeMgr();
		}
		return mInstance;
	}

	/**
	 * 刷新授权信息
	 */
	public void refreshAuthorize() {
		String loginedUser = UserMgr.getInstance().getLoginedUserAccount();

		// An empty account means nobody is logged in; the refresh only logs and writes nothing.
		if (TextUtils.isEmpty(loginedUser)) {
			// 判空处理
			LogUtil.e(TAG, "=== 刷新授权失败，当然没有登录的用户 ===");
		} else {
			// 得到本地所有的订单
			ModelReturn allOrderMr = OrderMgr.getInstance().getLocalAllOrder(loginedUser);
			if (allOrderMr.isSuccess()) {
				// 操作成功，下面是处理
				List<Order> list = (List<Order>) allOrderMr.getResult();
				
				// 定义一个需要新增的授权列表
				List<Authorize> needAdd2DBList = new ArrayList<Authorize>();
				if (list != null && list.size() > 0) {
					for (Order order : list) {
						
						// 判断订单号是是否属于当前用户
						String orderUser = order.getMyAccount();
						// Only orders in state 256, 5, 6 or 7 produce authorizations; any other
						// state is logged and skipped before the owner check.
						if(!(order.getState() == 256 || order.getState() == 5 || order.getState() == 7 || order.getState() == 6)){
							// 没有付款，跳过
							LogUtil.e(TAG, "=== 订单" + order + " , 处于未付款状态，无法授权 ===");
							continue;
						}
						// Orders whose account differs from the logged-in one are logged and
						// produce nothing.
						if (orderUser.equals(loginedUser)) {
							// 一致的话，才可以进外面的if方法体中进行处理
							switch (order.getBuy_type()) {
							// For buy type 2 the order name is both the track id and the
							// authorizer, and the row gets type 0. For example, order name "abc"
							// gives _id "abc0".
							case 2: {
								// 如果是获取单独购买的曲目信息
								// 执行新增授权数据循环体
								Authorize mAutorize = new Authorize();
								mAutorize.setAuthorizeAccount(loginedUser);
								mAutorize.setTrackId(order.getOrder_name());
								mAutorize.setAuthorizeType(0);
								mAutorize.setAuthorizer(order.getOrder_name());
								mAutorize.set_id(order.getOrder_name() + "0");
								// 把需要新增的授权加入到集合中
								needAdd2DBList.add(mAutorize);
								break; }
							// For buy type 3 the order name is a product id, and each of its
							// tracks gets a type 2 row with the product as authorizer. For
							// example, track "t7" gives _id "t72". A failed lookup adds nothing
							// for this order.
							case 3:
								// 根据套餐ID 获取该 套餐下的所有曲目
								ModelReturn productTracksMr = ProductAndTrackMgr.getInstance().getTracksByProductId(order.getOrder_name()); 
								if(productTracksMr.isSuccess()){
									List<Track> productTracks = (List<Track>) productTracksMr.getResult();
									for(Track track : productTracks){
										Authorize mAutorize = new Authorize();
										mAutorize.setAuthorizeAccount(loginedUser);
										mAutorize.setTrackId(track.get_id());
										mAutorize.setAuthorizeType(2);
										mAutorize.setAuthorizer(order.getOrder_name());
										mAutorize.set_id(track.get_id() + 2 + "");
										// 把需要新增的授权加入到集合中
										needAdd2DBList.add(mAutorize);
									}
								}
								break;
							// For buy type 4 the package yields plain track id strings, and each
							// gets a type 3 row. For example, "t7" gives _id "t73".
							case 4:
								// 获取套餐 下的所有曲目ID List
								ModelReturn trackIdsMr = TusPackageMgr.getInstance().getPackageToTrack(order.getOrder_name());
								if(trackIdsMr.isSuccess()){
									List<String> productTrackIds = (List<String>) trackIdsMr.getResult();
									for(String trackId : productTrackIds){
										Authorize mAutorize = new Authorize();
										mAutorize.setAuthorizeAccount(loginedUser);
										mAutorize.setTrackId(trackId);
										mAutorize.setAuthorizeType(3);
										mAutorize.setAuthorizer(order.getOrder_name());
										mAutorize.set_id(trackId + 3 + "");
										// 把需要新增的授权加入到集合中
										needAdd2DBList.add(mAutorize);
									}
								}
								break;
							// Any other buy type adds no authorization.
							default:
								break;
							}

						} else {
							// 是其他账号的订单
							LogUtil.w(TAG, "=== 当前订单属于登录用户，放弃处理 ===");
						}
					}
					
					// 判断集合中的授权记录是否为空
					if(!needAdd2DBList.isEmpty()){
						// 遍历输出所有的授权信息
						for(Authorize truthAuthorize : needAdd2DBList){
							// Rows are written and the change event is posted only when at least
							// one authorization was built in this pass.
							LogUtil.i(TAG, "=== 新增授权 : " + truthAuthorize.toString() + " ===");
						}
						// 执行插入或替换到数据库的操作
						mAuthorizeDao.replace(needAdd2DBList);
						// 通知授权信息变更
						EventBus.getDefault().post(new AuthorizeChangeEvent());
					}
					
				} else {
					// Reached when the order list is null or empty.
					LogUtil.e(TAG, "=== 刷新授权失败 , 本机没有任何订单信息 ===");
				}
			}else{
				LogUtil.e(TAG, "=== 刷新授权失败，获取全部订单信息出错 ===");
			}
		}
	}

	/**
	 * 根据参数曲目id 和 是否试听标记 验证当前登录用户是否有权去使用该曲目播放
	 * 
	 * @param trackId
	 * @param isPriview
	 * @return
	 */
	public ModelReturn trackIsAutorized(String trackId, boolean isPriview) {
		ModelReturn mr = new ModelReturn();
		
		boolean isAuthorized = false;
		String loginedUser = UserMgr.getInstance().getLoginedUserAccount();

		// With no logged-in user the result is false without touching the database.
		if (TextUtils.isEmpty(loginedUser)) {
			mr.setResult(isAuthorized);
		} else {
			// 从数据库找是否有权限
			isAuthorized = mAuthorizeDao.trackIsAutorized(trackId.trim(), loginedUser, isPriview);
			LogUtil.d(TAG, "=== 从数据库中验证曲目id : " + trackId + " , 其结果为 : " + isAuthorized);
			mr.setResult(isAuthorized);
		}
		return mr;
	}

	/**
	 * 获取订阅授权曲库的曲目条数
	 * @return
	 */
	public ModelReturn getSubcribeAuthorizeTrackSize() {
		ModelReturn mr = new ModelReturn();
		
		// Type 1 rows are the subscription authorizations written by addSubscribeTrackAuthorize;
		// the count is 0 when the query returns null or empty.
		List<Authorize> authorizeLst = mAuthorizeDao.queryListByType(1);
		int result = 0;
		if (authorizeLst != null && !authorizeLst.isEmpty()) {
			result = authorizeLst.size();
		}
		
		mr.setResult(result);
		
		return mr;
	}
	
	/**
	 * 获取某套餐下已经授权的曲目ID列表
	 * @param productId
	 * @return
	 */
	public ModelReturn getPackageAuthorizeTrackIds(String productId) {
		ModelReturn mr = new ModelReturn();
		
		// Type 2 rows are the per-track rows built from buy type 3 orders. The result is an empty
		// list, never null, when none match.
		List<Authorize> authorizeLst = mAuthorizeDao.queryListByProductId(2, productId);
		List<String> trackIdLst = new ArrayList<String>();
		if (authorizeLst != null && !authorizeLst.isEmpty()) {
			for(Authorize authorize : authorizeLst){
				trackIdLst.add(authorize.getTrackId());
			}
		}
		mr.setResult(trackIdLst);
		
		return mr;
	}
	
	/**
	 * 增加新的订阅曲目授权
	 * @param track
	 */
	public void addSubscribeTrackAuthorize(Track track){
		String subId = null;
		String loginedUserAccount = UserMgr.getInstance().getLoginedUserAccount();
		Subscribe sub = SubscribeMgr.getInstance().getUserSubscribe(loginedUserAccount);
		// The authorizer is the user's subscription id when a subscription exists, otherwise the
		// track's own id.
		if (sub != null) {
			subId = sub.getSubscribeId();
		} else {
			subId = track.get_id();
		}

		Authorize authorize = new Authorize();
		String currentAccount = UserMgr.getInstance().getLoginedUserAccount();
		authorize.setAuthorizeAccount(currentAccount);
		authorize.setTrackId(track.get_id());
		authorize.setAuthorizeType(1);
		authorize.setAuthorizer(subId);
		// The _id is the track id plus "1", e.g. "t7" gives "t71". It is written with a single
		// replace, and no change event is posted.
		authorize.set_id(track.get_id() + 1 + "");

		mAuthorizeDao.replace(authorize);
	}
	
	/**
	 * 获取当前账号所拥有的所有授权曲目ID
	 * @return
	 */
	public ModelReturn getAuthorizeIds() {
		ModelReturn mr = new ModelReturn();
		List<Authorize> data = null;
		data = mAuthorizeDao.queryList();
		// When there are no rows the result is null rather than an empty list;
		// DownloadMgr.FileResume() relies on this to return false.
		if (data != null && !data.isEmpty()) {
			List<String> resultIds = new ArrayList<String>();
			for (Authorize authorize : data) {
				String id = authorize.getTrackId();
				resultIds.add(id);
			}
			mr.setResult(resultIds);
		} else {
			mr.setResult(null);
		}
		return mr;
	}
	
	public ModelReturn deleteSubscribeAuthorizeTracks(String subId) {
		ModelReturn mr = new ModelReturn();
		// 删除所有订阅授权的曲目
		AuthorizeDao dao = new AuthorizeDao();
		// Removes the subscription rows for subId under the current account; listeners are
		// notified only when the delete reports success.
		boolean isSuccess = dao.deleteSubAuthorizeAll(subId, UserMgr.getInstance().getLoginedUserAccount());
		mr.setResult(isSuccess);
		if(isSuccess){
			notifyAuthorizeChanged();
		}
		return mr;
	}
	
	public ModelReturn delUserAuthorize(String username) {
		ModelReturn mr = new ModelReturn();
		AuthorizeDao dao = new AuthorizeDao();
		boolean isSuccess = dao.deleteUserAuthorize(username);
		// On success the result is left unset; only failure marks the return with the default
		// error.
		if(!isSuccess){
			mr.setToDefaultError();
		}
		return mr;
	}
	
	/**
	 * Posts LibTrackChangeEvent, then AuthorizeChangeEvent, then sends the authorization-changed
	 * broadcast.
	 */
	private void notifyAuthorizeChanged() {
		LibTrackChangeEvent libTrackChangeEvent = new LibTrackChangeEvent();
		AuthorizeChangeEvent authorizeChangeEvent = new AuthorizeChangeEvent();
		EventBus.getDefault().post(libTrackChangeEvent);
		EventBus.getDefault().post(authorizeChangeEvent);
		PublicBrocastUtil.sendAuthorizeChangedBrocast();
	}
	
	public ModelReturn deleteSubscribeAuthorizeByTrackIds(List<String> ids) {
		ModelReturn mr = new ModelReturn();
		
		// A null list is rejected with a parameter error before any DAO call.
		if(ids == null){
			mr.setToPramaError();
			return mr;
		}
		
		AuthorizeDao dao = new AuthorizeDao();
		boolean success = dao.deleteSubAuthorizeBytrackIds(ids);
		// Unlike deleteSubscribeAuthorizeTracks, this path posts no change events.
		mr.setResult(success);
		return mr;
	}

	
	public ModelReturn getAll(){
		ModelReturn mr = new ModelReturn();
		AuthorizeDao dao = new AuthorizeDao();
		List<Authorize> authorizes = dao.queryList();
		// The result is whatever queryList returns, so it may be null.
		mr.setResult(authorizes);
		return mr;
	}
}
