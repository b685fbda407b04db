/*
 * Maps the default Locale string to a small set of supported codes, folding ja_US into ja_JP and
 * ko_US into ko_KR. Any other locale collapses to "default" for display use or to "en_US" for HTTP
 * requests. The display code is saved in shared preferences under "language" so that a later
 * isLanguageChanged call can compare it with the current one, and isYt builds on the same mapping.
 */
package com.lanbetra.sleep.util;

import android.text.TextUtils;

import com.lanbetra.sleep.db.TusSp;
import com.lanbetra.sleep.log.LogUtil;

import java.util.Locale;

public class LanguageUtil {

	public static final String TAG = LanguageUtil.class.getSimpleName();
	
	
	/**
	 * 获得当前语言状态
	 * @param shouldHongkong 是否需要判断香港
	 * @return  当前语言 . 不支持的语言显示为 "default"
	 */
	public static String getCurrentLanguage( boolean shouldHongkong  ){		
		
		// Locale.toString gives language_COUNTRY, so "ko_US" becomes "ko_KR" and "en_US" falls to
		// the final else as "default"; zh_HK is kept only when shouldHongkong is true.
		String language = Locale.getDefault().toString();
		
		if( TextUtils.isEmpty(language))
			language = "default";
		
		else if( language.equals("ja_JP") || language.equals("ja_US") ){
			// 日语
			if( language.equals("ja_US"))
				language = "ja_JP";
		}
		
		else if( language.equals("zh_TW") ){
			// 台湾
		}
		
		else if( language.equals("ko_KR") || language.equals("ko_US") ){
			// 韩国
			if( language.equals("ko_US"))
				language = "ko_KR";
		}
		
		else if( shouldHongkong && language.equals("zh_HK")){
			// 香港
		}
		
		else
			language = "default";
		

		return language;
	}
	
	
	/**
	 * HttpPost 传递当前语言 : 写死
	 */
	public static String getHttpPostLanguage(){
			
		String language = Locale.getDefault().toString();
		
		if( TextUtils.isEmpty(language))
			language = "en_US";
		
		else if( language.equals("ja_JP") || language.equals("ja_US") ){
			// 日语
			if( language.equals("ja_US"))
				language = "ja_JP";
		}
		
		else if( language.equals("zh_TW") ){
			// 台湾
		}
		
		else if( language.equals("ko_KR") || language.equals("ko_US") ){
			// 韩国
			if( language.equals("ko_US"))
				language = "ko_KR";
		}
		
		else if( language.equals("zh_HK")){
			// 香港
		}
		
		else
			language = "en_US";		
		
		return language;
	}
	
	
	

	/**
	 * 当前语言环境写入 to sp 中， 用以后期判断语言切换
	 * 
	 */
	public static void saveCurrentLanguageTosp() {		
		
		// Passes false, so zh_HK is stored as "default"; isLanguageChanged also passes false, so
		// both sides compare under the same mapping.
		String language = getCurrentLanguage(false);
		LogUtil.d(TAG, "=== saveCurrentLanguageTosp() , 开始保存当前语言环境到sp ,当前语言环境为 :" + language + " ===");
		boolean result = TusSp.getInstance().saveStringToSp("language", language );
		LogUtil.d(TAG, "=== saveCurrentLanguageTosp() , 保存结果:" + result + " ===");		
	}
	
	/**
	 * 判断语言是否发生了切换
	 */
	public static boolean isLanguageChanged() {
		String language = getCurrentLanguage(false);
		String saveLanguage = TusSp.getInstance().getStringValue("language", "");
		boolean result = false;
		// With nothing saved yet the empty default keeps result false, so the first run never
		// reports a change.
		if (!TextUtils.isEmpty(saveLanguage)) {
			
			if( !language.equals(saveLanguage))
				result = true;
			else
				result = false;
			
			LogUtil.d(TAG, "=== isLanguageChanged() , 上次语言环境 : " + saveLanguage + " 本次语言环境: " + language + " === ");
			LogUtil.d(TAG, "=== isLanguageChanged() , 语言切换判断 : " + result + " ===");
		}

		return result;
	}
	
	/**
	 * 当前语言既不是 "default" 也不是韩语
	 */
	public static boolean isYt() {
		// True only when the mapping yields ja_JP, zh_TW or zh_HK.
		return "default".equals( getCurrentLanguage(true)) || "ko_KR".equals( getCurrentLanguage(true)) ? false : true;
	}


}
