/*
 * Compares app version codes: against a server-supplied number to detect an available update, and
 * against the code saved under "last_version" to detect that the installed version differs from
 * the last check. isVersionChange has side effects: on a difference it resets "inner_track_inited"
 * and saves the current code, so only the first call after a change returns true.
 */
package com.lanbetra.sleep.util;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.lanbetra.sleep.MyApp;
import com.lanbetra.sleep.db.TusSp;
import com.lanbetra.sleep.log.FormatLog;
import com.lanbetra.sleep.log.LogUtil;

public class TusVersionUtil {
	public static final String TAG = "TusVersionUtil";

	
	
	
	/**
	 * @param version_app  最新版本号
	 * @return true:有新版本 false:无新版本
	 */
	public static boolean haveNewApkVersion( int version_app ){
		PackageManager packageManager = MyApp.getInstance().getPackageManager();
		boolean haveNewApkVersion = false;
		try {
			PackageInfo packageInfo = packageManager.getPackageInfo(MyApp.getInstance().getPackageName(), 0);
			// The comparison is strict, so an equal or lower number returns false, as does a
			// failed package lookup.
			if( version_app > packageInfo.versionCode){
				haveNewApkVersion = true;
			}else
				haveNewApkVersion = false;
			
			LogUtil.d( TAG, "=== 当前版本:%s , 最新版本:%s === " ,packageInfo.versionCode, version_app );
			return haveNewApkVersion;
		} catch (PackageManager.NameNotFoundException e) {
			FormatLog.logMethodException( e , TAG, "haveNewApkVersion");
		}		
		return haveNewApkVersion;		
	}
	
	/**
	 * 判断版本是否发生了升级 : 当前versionCode 与 上次升级后保存的 version 判断.
	 * 如果发生版本升级 , 下次start会继续重新统计埋点
	 * @return true 已发生了版本升级 , false 没有发生版本升级
	 */
	public static boolean isVersionChange(){
		boolean isChange = false;
		int curVersion = DeviceUtil.getClientVersionCode();
		// On a fresh install nothing is saved, so -1 is compared and the first call reports a
		// change.
		int saveVersion = TusSp.getInstance().getIntValue("last_version", -1);
		if( curVersion != saveVersion ){
			isChange = true;
		}else
			isChange = false;	

		if( isChange ){
			// 如果版本发生升级 : 清除标识 , 保存新版本
			TusSp.getInstance().saveBoolenTosp("inner_track_inited", false);
			TusSp.getInstance().saveIntToSp( "last_version", curVersion );
		}

		
		return isChange;
	}
	

}
