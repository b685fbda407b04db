/*
 * Runs the slower startup work on the IntentService worker thread, one step after another: server
 * track data, packages, orders, subscriptions and the logged-in user's subscription orders, the
 * base URL and promotions. The app version check runs last, and only when checkInnerDebugVersion
 * returns false.
 */
package com.lanbetra.sleep.service;

import android.app.IntentService;
import android.content.Intent;

import com.lanbetra.sleep.http.TusHttpClient;
import com.lanbetra.sleep.model.OrderMgr;
import com.lanbetra.sleep.model.ProductAndTrackMgr;
import com.lanbetra.sleep.model.PromotionMgr;
import com.lanbetra.sleep.model.SubscribeMgr;
import com.lanbetra.sleep.model.TusPackageMgr;
import com.lanbetra.sleep.model.UserMgr;

public class LazyInitService extends IntentService {

	private static final String TAG = "LazyInitService";

	public LazyInitService(String name) {
		super(name);
	}

	public LazyInitService() {
		this("LazyInitService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		ProductAndTrackMgr.getInstance().loadServerData();
		TusPackageMgr.getInstance().getPackageService();
		OrderMgr.getInstance().refreshOrder();
		SubscribeMgr.getInstance().getSubscribeFromService();
		SubscribeMgr.getInstance().getSubscribeOrderFromService(
				UserMgr.getInstance().getLoginedUserAccount());
		TusHttpClient.getInstance().getBaseUrl();
		PromotionMgr.getInstance().loadPromotionProduct();
		//灌装版本中不进行检查
		boolean result = UserMgr.getInstance().checkInnerDebugVersion();
		if (!result) {
			UserMgr.getInstance().checkAppVersion();
		}

	}
}
