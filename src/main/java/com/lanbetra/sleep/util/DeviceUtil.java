package com.lanbetra.sleep.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Environment;
import android.support.v4.content.ContextCompat;

import com.lanbetra.sleep.MyApp;
import com.lanbetra.sleep.db.TusSp;
import com.lanbetra.sleep.log.LogUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DeviceUtil {

	public static final String TAG = "DeviceUtil";

	public static boolean hasSDCard() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	private static PackageInfo getPackageInfo() {
		try {
			MyApp app = MyApp.getInstance();
			return app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			LogUtil.e(TAG, "=== package info not found ===", e);
			return null;
		}
	}

	/**
	 * Returns 0 when the package info can't be read.
	 */
	public static int getClientVersionCode() {
		PackageInfo info = getPackageInfo();
		return info == null ? 0 : info.versionCode;
	}

	public static String getClientVersionName() {
		PackageInfo info = getPackageInfo();
		return info == null ? "" : info.versionName;
	}

	/**
	 * The system's navigation bar height in px, 0 when the system names none.
	 */
	public static int getNavigationHeight(Context context) {
		Resources res = context.getResources();
		int id = res.getIdentifier("navigation_bar_height", "dimen", "android");
		return id > 0 ? res.getDimensionPixelSize(id) : 0;
	}

	/**
	 * The default external storage path.
	 */
	public static String getExternalStorage() {
		return Environment.getExternalStorageDirectory().getPath();
	}

	/**
	 * The roots of the mounted external storages, the default one first.
	 */
	public static List<String> getExterPath(Context context) {
		List<String> paths = new ArrayList<String>();
		if (hasSDCard()) {
			paths.add(getExternalStorage());
		}
		for (File dir : ContextCompat.getExternalFilesDirs(context, null)) {
			// An app's files folder is <root>/Android/data/<package>/files.
			int end = dir == null ? -1 : dir.getPath().indexOf("/Android/data/");
			if (end <= 0) {
				continue;
			}
			String root = dir.getPath().substring(0, end);
			if (!paths.contains(root)) {
				paths.add(root);
			}
		}
		return paths;
	}

	/**
	 * The advertising id needs Google's ad service, which this app does not reach; the value saved
	 * under "google_aid" is given, else "".
	 */
	public static String getGoogleAID() {
		return TusSp.getInstance().getStringValue("google_aid", "");
	}
}
