package com.lanbetra.sleep.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Base64;

import com.lanbetra.sleep.db.TusSp;
import com.lanbetra.sleep.log.LogUtil;

import java.util.List;
import java.util.UUID;

import javax.crypto.Cipher;

public class CommonUtil {

	public static final String TAG = "CommonUtil";

	/**
	 * True when a network is connected.
	 */
	public static boolean checkNetState(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static boolean isNetworkAvailable(Context context) {
		return checkNetState(context);
	}

	/**
	 * True when the activity is the top one of the front task.
	 */
	@SuppressWarnings("deprecation")
	public static boolean selfIsTopActivity(Activity activity) {
		ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
		if (tasks == null || tasks.isEmpty()) {
			return false;
		}
		ComponentName top = tasks.get(0).topActivity;
		return top != null && top.getClassName().equals(activity.getClass().getName());
	}

	/**
	 * A random id made on first use and kept in the app's preferences, so it stays the same for
	 * this install.
	 */
	public static synchronized String getDeviceToken() {
		String token = TusSp.getInstance().getStringValue("device_token", "");
		if (token.length() == 0) {
			token = UUID.randomUUID().toString();
			TusSp.getInstance().saveStringToSp("device_token", token);
		}
		return token;
	}

	/**
	 * Enciphers the text with the app's DES key (the one OggUtil uses) and gives it as Base64.
	 * Returns "" when the cipher can't be had.
	 */
	public static String encrypt(String text) {
		Cipher cipher = OggUtil.getCipher(Cipher.ENCRYPT_MODE);
		if (cipher == null || text == null) {
			return "";
		}
		try {
			return Base64.encodeToString(cipher.doFinal(text.getBytes("UTF-8")), Base64.NO_WRAP);
		} catch (Exception e) {
			LogUtil.e(TAG, "=== encrypt failed ===", e);
			return "";
		}
	}
}
