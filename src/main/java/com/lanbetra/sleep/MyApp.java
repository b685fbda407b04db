/*
 * Application subclass that sets up shared services at startup and acts as a process-wide
 * singleton reached through getInstance. It keeps the live activities in a list guarded by the
 * MyApp class lock. It binds the download service when the first activity is added and unbinds it
 * when the last one is removed. It also holds a one-shot jump path and an intent extra:
 * setJumpPath and setOpenActivityData fill them, getJumpIntent walks the path one activity at a
 * time, and jumpPathFinish clears it. exit finishes every tracked activity and ends the process.
 */
package com.lanbetra.sleep;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Handler;

import com.appcoins.sdk.billing.helpers.WalletUtils;
import com.appsflyer.AppsFlyerLib;
import com.google.android.gms.analytics.ExceptionReporter;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.lanbetra.sleep.activity.MainActivity;
import com.lanbetra.sleep.download.DownLoadCenter;
import com.lanbetra.sleep.log.LogUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MyApp extends Application {
	/**
	 * Set in onCreate; getInstance returns null before that.
	 */
	private static MyApp mInstance = null;
	private Handler handler;
	/**
	 * Only touched under the MyApp.class lock, so adding, removing and finishing all see a
	 * consistent list.
	 */
	private List<Activity> activityList = new ArrayList<Activity>();
	private Tracker mTracker;

	public List<HashMap<String,Object>> userList = null;
	private ArrayList<Class<?>> jumpPath;
	//记录原始打开页面需要携带的数据，在最后跳转页面时使用
	private String openActivityData;
	private String openActivityDataKey;
	@Override
	public void onCreate() {
		// 这里不要调整代码顺序
		setApplicationContextSDK();
		super.onCreate();
		// Must come before initImageLoad, which builds its configuration from mInstance.
		mInstance = this;
		handler = new Handler();
		initImageLoad();
		initExceptionHandler();  //设置程序异常捕获
		AppsFlyerLib.setAppsFlyerKey("YOUR_APPSFLYER_KEY");
		AppsFlyerLib.setCurrencyCode("USD");
	}

	public void addActivity(Activity activity) {
		synchronized (MyApp.class) {
			activityList.add(activity);
			// Going from zero to one activity binds the download service; removeActivity unbinds
			// it when the count returns to zero.
			if (activityList.size() == 1) {
				DownLoadCenter.getInstance(getInstance()).bindService();
			}
		}
	}

	/**
	 * Wraps the previous default handler, so uncaught exceptions are reported to Analytics first
	 * and then passed on to that handler.
	 */
	private void initExceptionHandler() {
		Thread.UncaughtExceptionHandler myHandler = new ExceptionReporter(
				getDefaultTracker(),
				Thread.getDefaultUncaughtExceptionHandler(), this);
		// Make myHandler the new default uncaught exception handler.
		Thread.setDefaultUncaughtExceptionHandler(myHandler);
	}

	/**
	 * Creates the tracker lazily, only once; synchronized so two concurrent first calls cannot
	 * create two trackers.
	 */
	public synchronized Tracker getDefaultTracker() {
		if (mTracker == null) {
			mTracker = GoogleAnalytics.getInstance(this).newTracker(R.string.ga_trackingId);
		}
		return mTracker;
	}

	public void removeActivity(Activity activity) {
		synchronized (MyApp.class) {
			activityList.remove(activity);
			if (activityList.size() == 0) {
				DownLoadCenter.getInstance(getInstance()).unBindToService();
			}
		}
	}

	public Handler getHandler() {
		return handler;
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	public static synchronized MyApp getInstance() {
		return mInstance;
	}

	/*设置原始打开的Activity*/
	public void setJumpPath(String openActivityName) {
		// Replaces any earlier path. A name other than MainActivity's simple name leaves the path
		// empty, and a null name throws.
		jumpPath=new ArrayList<Class<?>>();
		if(openActivityName.equals(MainActivity.class.getSimpleName())){
			jumpPath.add(MainActivity.class);
		}
	}
	/*设置需要传递数据的Key和Value*/
	public void setOpenActivityData(String dataKey,String data){
		openActivityData=data;
		openActivityDataKey=dataKey;
	}
	/*路径遍历完成后清除数据*/
	public void jumpPathFinish(){
		jumpPath=null;
		openActivityData=null;
		openActivityDataKey=null;
	}
	/*获取下一个页面跳转的intent*/
	public Intent getJumpIntent(Activity context){
		Intent intent = null;
		if(context == null || jumpPath == null){
			return intent;
		}
		// indexOf gives -1 when the activity is not on the path, so with two or more entries the
		// first one is chosen. Example: with path [A, B] and context A, the index is 0 and 0 < 1,
		// so the intent targets B.
		int nowIndex=jumpPath.indexOf(context.getClass());
		if((jumpPath.size()>1) && (nowIndex < jumpPath.size()-1)){
			Class<?> nextActivityClass=jumpPath.get(nowIndex+1);
			if(nextActivityClass != null){
				intent=new Intent(context,nextActivityClass);
				//如果要跳转到数组中最后一个Activity，则要携带数据过去
				if(jumpPath.indexOf(nextActivityClass)==jumpPath.size()-1){
					if(openActivityDataKey!=null&&openActivityDataKey.length()>0){
						intent.putExtra(openActivityDataKey, openActivityData);
					}
				}
			}
		}else{
			// Clears path and data, so later calls return null until setJumpPath runs again.
			jumpPathFinish();
		}
		return intent;
	}

	//app 退出
	public void exit(){
		LogUtil.e("Myapp", "== exit == ");
		ImageLoader.getInstance().destroy();
		finishAllActivity();
		// Ends the process with status 0; the finish() calls above only request that the
		// activities close.
		System.exit(0);
	}
	//关闭所有页面
	private void finishAllActivity(){
		synchronized (MyApp.class) {
			for (Activity activity : activityList) {
				// Skips activities that are already finishing, so finish is not requested twice.
				if (activity != null&& !activity.isFinishing()) {
					activity.finish();
				}
			}
		}
	}

	// initial imageLoad
	private void initImageLoad() {
		ImageLoaderConfiguration ilc = ImageLoaderConfiguration.createDefault(mInstance);
		ImageLoader.getInstance().init(ilc);
	}
	public void setApplicationContextSDK(){
		WalletUtils.setContext(getApplicationContext());
	}
}
