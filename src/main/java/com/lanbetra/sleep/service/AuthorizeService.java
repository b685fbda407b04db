/*
 * Runs one authorization refresh through AuthorizeMgr on the IntentService worker thread each time
 * the service is started.
 */
package com.lanbetra.sleep.service;

import android.app.IntentService;
import android.content.Intent;

import com.lanbetra.sleep.log.LogUtil;
import com.lanbetra.sleep.model.AuthorizeMgr;

/***
 * 刷新授权
 */
public class AuthorizeService extends IntentService {

	public AuthorizeService(String name) {
		super(name);
	}

	/**
	 * Android creates the service through this no-argument constructor.
	 */
	public AuthorizeService() {
		this("AuthorizeService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		LogUtil.d("AuthorizeService", "=== 授权service已启动 ===");
		//进行授权更新
		AuthorizeMgr.getInstance().refreshAuthorize();
	}
}
