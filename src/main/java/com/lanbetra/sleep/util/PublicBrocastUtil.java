/*
 * Sends two app-wide broadcasts with fixed action strings, one for authorization changes and one
 * for a language switch, through the application context. The intents carry no extras, so
 * receivers only learn that the change happened.
 */
package com.lanbetra.sleep.util;

import android.content.Intent;

import com.lanbetra.sleep.MyApp;

public class PublicBrocastUtil {
	public static final String ACTION_AUTHORIZE_CHANGED  = "action_authorize_changed"  ;
	public static final String ACTION_LANGUAGE_CHANGED  = "action_language_changed"  ;	
	
	/**
	 * 发起广播 : 授权状态发生变更
	 */
	public static void sendAuthorizeChangedBrocast() {
		Intent intent = new Intent();
		intent.setAction(ACTION_AUTHORIZE_CHANGED);
		MyApp.getInstance().sendBroadcast(intent);
	}
	
	/**
	 * 发送广播 : 语言切换
	 */
	public static void sendLanguageChanged(){
		Intent intent = new Intent();
		intent.setAction(ACTION_LANGUAGE_CHANGED);		
		MyApp.getInstance().sendBroadcast(intent);
	}
	
	
}
