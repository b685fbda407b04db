/*
 * Builds a two-intent back stack: MainActivity with CLEAR_TOP first, then the target activity with
 * an optional string extra, so starting the array shows the target with MainActivity beneath it. A
 * target name without the app's package name is prefixed with MainActivity's package.
 */
package com.lanbetra.sleep.util;

import android.content.Context;
import android.content.Intent;

import com.lanbetra.sleep.MyApp;
import com.lanbetra.sleep.activity.MainActivity;

public class OpenActivityUtil {

	/**
	 * 先打开 MainActivity, 再打开目标 activity .
	 * 
	 * @param toActivity
	 *            : 支持相对路劲和绝对路劲
	 */
	public static Intent[] getIntents(Context context, String toActivity, String extraKey, String extraValue) {
		Intent[] intents = new Intent[2];
		Intent goMain = new Intent(context, MainActivity.class);
		goMain.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

		toActivity = checkToActvityName(toActivity);
		Intent goActivity = new Intent();
		goActivity.setClassName(context, toActivity);
		// The extra is added only when both key and value are non-null.
		if (extraKey != null && extraValue != null) {
			goActivity.putExtra(extraKey, extraValue);
		}

		intents[0] = goMain;
		intents[1] = goActivity;

		return intents;
	}

	

	public static String checkToActvityName(String toActivity) {
		String packageName = MyApp.getInstance().getPackageName();

		// 相对路径: 补全为 MainActivity 所在包
		if (!toActivity.contains(packageName)) {
			String path = MainActivity.class.getName();
			// "com.lanbetra.sleep.activity.MainActivity" minus the simple name leaves
			// "com.lanbetra.sleep.activity.", trailing dot included, ready for concatenation.
			String tempPath = path.replaceAll(MainActivity.class.getSimpleName(), "");
			toActivity = tempPath + toActivity;
		}
		return toActivity;
	}

}
