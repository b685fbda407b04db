/*
 * Posts and cancels status-bar notifications through the application context. The update
 * notification opens a VIEW intent on the URI carried in the message and always uses id
 * NEW_APK_NOTIFACATION_ID, so posting again replaces the earlier one and cancelNotificationById
 * with that id removes it.
 */
package com.lanbetra.sleep.util;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

import com.lanbetra.sleep.MyApp;
import com.lanbetra.sleep.R;
import com.lanbetra.sleep.bean.UpdateApkMsg;

public class NotificationUtil {

	private static final String TAG = "NotificationUtil";
	
	/** 广告推广Notification Id **/
	public static final int PROMOTION_NOTIFICATION_ID = 1;
	/** 打开activity Notification Id **/
	public static final int OPEN_ACTIVITY_NOTIFICATION_ID = 2;
	/** 更新 Notification Id  **/
	public static final	int NEW_APK_NOTIFACATION_ID = 3;
	


	/**
	 * 新版本下载完成、展示安装通知
	 *
	 * @param updateApkMsg
	 */
	public static void showNewApkNotification(UpdateApkMsg updateApkMsg) {
			Uri dataUri = Uri.parse( updateApkMsg.getUpdate_apk_action() );
			Intent viewIntent = new Intent(Intent.ACTION_VIEW, dataUri);
			PendingIntent mPendIntent = PendingIntent.getActivity(MyApp.getInstance(), 3, viewIntent, 0);
			NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(MyApp.getInstance());
			// Tapping the notification both launches the intent and removes the notification.
			mBuilder.setAutoCancel(true);
			// The title text doubles as the ticker shown when the notification arrives.
			mBuilder.setTicker(updateApkMsg.getHintTitleText());
			mBuilder.setContentText(updateApkMsg.getHintMessageText());
			mBuilder.setContentTitle(updateApkMsg.getHintTitleText());
			mBuilder.setContentIntent(mPendIntent);
			mBuilder.setSmallIcon(R.drawable.ic_launcher);
			NotificationManager mNotifiManager = (NotificationManager) MyApp.getInstance().getSystemService(android.content.Context.NOTIFICATION_SERVICE);
			mNotifiManager.notify(NEW_APK_NOTIFACATION_ID, mBuilder.build());

	}

	
	/**
	 * 取消Notification
	 * @param id Notification Id
	 */
	public final static void cancelNotificationById(int id){
		// Cancelling an id with no visible notification has no effect.
		NotificationManager mNotifiManager = (NotificationManager) MyApp.getInstance().getSystemService(android.content.Context.NOTIFICATION_SERVICE);
		mNotifiManager.cancel(id);
	}
}
