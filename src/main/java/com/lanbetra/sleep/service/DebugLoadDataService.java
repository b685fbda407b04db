/*
 * Calls AssetsDBUtil.createDbFile for four locale tags, one after another, on the IntentService
 * worker thread each time the service is started.
 */
package com.lanbetra.sleep.service;

import android.app.IntentService;
import android.content.Intent;

import com.lanbetra.sleep.util.AssetsDBUtil;

public class DebugLoadDataService extends IntentService {
	public static final String TAG = "DebugLoadDataService";

	public DebugLoadDataService() {
		super("DebugLoadDataService");
	}

	public DebugLoadDataService(String name) {
		super(name);
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		AssetsDBUtil.createDbFile("en_US");
		AssetsDBUtil.createDbFile("ja_JP");
		AssetsDBUtil.createDbFile("ko_KR");
		AssetsDBUtil.createDbFile("zh_TW");
	}
}
