/*
 * Main screen: a ViewPager with a play tab and a downloads tab, a side drawer menu, and a live
 * connection to the playback service. onCreate binds to the service and registers a receiver for
 * meta, play-state and queue broadcasts; both refresh PlayFragment's track name and controls, and
 * onDestroy undoes them. A TusPlayHandler message loop keeps the play timer current: onStart
 * queues a REFRESH, each REFRESH requeues itself with the delay PlayFragment returns, and onStop
 * removes it. A background task loads gift data at startup and updates the downloads fragment, as
 * do page changes and download events.
 */
package com.lanbetra.sleep.activity;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.ImageView;

import com.lanbetra.sleep.R;
import com.lanbetra.sleep.activity.base.TusBackgroundTask;
import com.lanbetra.sleep.activity.base.TusBaseFragmentActivity;
import com.lanbetra.sleep.adapter.MyLibPagerAdapter;
import com.lanbetra.sleep.bean.ModelReturn;
import com.lanbetra.sleep.db.TusSp;
import com.lanbetra.sleep.download.DownLoadCenter;
import com.lanbetra.sleep.event.BaseEvent;
import com.lanbetra.sleep.event.DownloadChangeEvent;
import com.lanbetra.sleep.http.TusHttpClient;
import com.lanbetra.sleep.log.LogUtil;
import com.lanbetra.sleep.model.GiftMgr;
import com.lanbetra.sleep.model.UserMgr;
import com.lanbetra.sleep.pay.GooglePlayClient;
import com.lanbetra.sleep.player.ServiceToken;
import com.lanbetra.sleep.player.TusPlayService;
import com.lanbetra.sleep.player.TusPlayer;
import com.lanbetra.sleep.service.ServiceLauncher;
import com.lanbetra.sleep.util.DialogUtil;
import com.lanbetra.sleep.view.fragment.MyLibDownloadingFragment;
import com.lanbetra.sleep.view.fragment.PlayFragment;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class MainActivity extends TusBaseFragmentActivity implements ServiceConnection{
	public static final String TAG = "MainActivity";
	/**
	 * Message codes handled by TusPlayHandler.
	 */
	public static final int REFRESH 			= 1;
	public static final int QUIT 				= 3;
	private ViewPager mViewPager;
	private DrawerLayout mDrawerLayout;
	private View mDrawerView;
	private MyLibPagerAdapter mPagerAdapter;
	private PlayFragment playFragment;
	private MyLibDownloadingFragment myLibDownloadingFragment;
	/**
	 * The handler holds this activity only weakly, so delayed messages do not keep a destroyed
	 * activity alive.
	 */
	public final TusPlayHandler mHandler = new TusPlayHandler(this);


	/**
	 * Pager positions: left is PlayFragment and right is MyLibDownloadingFragment, in the order
	 * the fragments are added.
	 */
	public static final int TAB_LEFT = 0;
	public static final int TAB_RIGHT = 1;
	private ServiceToken mServiceToken;

	private boolean pause = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogUtil.d(TAG, "====== onCreate ===");
		loadIntent();
		onCreateMenu();
		// The token is kept for unbindFromService in onDestroy; onServiceConnected refreshes the
		// play UI once binding completes.
		mServiceToken = TusPlayer.bindToService(this, this);
		registerTusPlayReceiver();
		GooglePlayClient.getInstance().setUpGoogleInAppPurchaseHelper(this, true);
		postInSingleThread(loadServiceGift);
		ServiceLauncher.startLazyInitService(this);
		// Config loading runs on its own thread so the network call stays off the main thread.
		new Thread(new Runnable() {

			@Override
			public void run() {
				TusHttpClient.getInstance().loadConfig();		
			}
		}).start();		
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Without setIntent, getIntent would still return the launching intent, and loadIntent
		// would read the old tab extra.
		setIntent(intent);
		LogUtil.d(TAG, "====== onNewIntent ===");
		loadIntent();
	}

	public void loadIntent(){
		// Does nothing until the pager exists. Any select_tab value other than TAB_LEFT (0), for
		// example 5, picks the right tab; a missing extra defaults to the left tab.
		if(mViewPager != null){
			if(getIntent().getIntExtra("select_tab", TAB_LEFT)==TAB_LEFT){
				mViewPager.setCurrentItem(TAB_LEFT);
			} else {
				mViewPager.setCurrentItem(TAB_RIGHT);
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the playback, receiver, service binding and purchase helper set up in onCreate.
		TusPlayer.stopAndRemoveStatus(false);
		unRegisterTusPlayReceiver();
		TusPlayer.unbindFromService(mServiceToken);
		GooglePlayClient.getInstance().releseGoogleInAppPurchaseHelper();
	}

	@Override
	protected int setupContentView() {
		return R.layout.activity_home;
	}

	@Override
	protected void initTitleView() {
		ImageView im = (ImageView) findViewById(R.id.title_left_iv);
		im.setOnClickListener(listener);
		im.setBackgroundResource(R.drawable.play_menu);		
	}

	@Override
	protected void initViewAndLinstener() {
		mViewPager = (ViewPager) tusFindViewById(R.id.my_lib_pager);
		playFragment = new PlayFragment();
		myLibDownloadingFragment = new MyLibDownloadingFragment();
		List<Fragment> fragments = new ArrayList<Fragment>();
		fragments.add(playFragment);
		fragments.add(myLibDownloadingFragment);
		mPagerAdapter = new MyLibPagerAdapter(getSupportFragmentManager(), fragments);
		mViewPager.setAdapter(mPagerAdapter);
		// The left tab shows first; loadIntent can switch it afterwards.
		mViewPager.setCurrentItem(TAB_LEFT);
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// Every switch to the downloads tab shows the gift hint dialog, and every page
				// change refreshes the downloads list.
				if (position == TAB_RIGHT){
					DialogUtil.showGiftHintDialog(MainActivity.this);					
				}
				myLibDownloadingFragment.update();

			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
	}

	private void unRegisterTusPlayReceiver(){
		if(mPlayStatusReceiver != null){
			unregisterReceiver(mPlayStatusReceiver);
		}
	}	
	@Override
		public void onEvent(BaseEvent event) {
			super.onEvent(event);
			// Other event types are handled only by the base class.
			if (event instanceof DownloadChangeEvent){
				LogUtil.d(TAG, "=== 收到刷新下载请求 ===");
				if (myLibDownloadingFragment != null){
					myLibDownloadingFragment.update();				
				}

			}
		}
	private void registerTusPlayReceiver(){
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(TusPlayService.META_CHANGED);
		intentFilter.addAction(TusPlayService.PLAYSTATE_CHANGED);
		intentFilter.addAction(TusPlayService.QUEUE_CHANGED);
		// Paired with unRegisterTusPlayReceiver in onDestroy.
		registerReceiver(mPlayStatusReceiver, intentFilter);
	}

	@Override
	protected void onStart(){
		super.onStart();
		LogUtil.d(TAG, "===发起刷新 === ");
		// Starts the refresh loop each time the activity becomes visible; onStop stops it.
		queueNextRefresh();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
		LogUtil.d(TAG, "===消耗刷新 === ");        
		// Drops pending REFRESH messages, so the timer loop stops while the activity is hidden.
		mHandler.removeMessages(REFRESH);
	}

	TusBackgroundTask<ModelReturn> loadServiceGift = new TusBackgroundTask<ModelReturn>() {


		@Override
		public ModelReturn call() {		
			// On the first run the stored flag is false, so addGift is called once and the flag is
			// saved as true. Later runs only reload the gift list.
			boolean firstGift = TusSp.getInstance().getBoolenValue("gift", false);
			if (!firstGift){
				TusHttpClient.getInstance().addGift();
				TusSp.getInstance().saveBoolenTosp("gift", true);
			}

			return GiftMgr.getInstance().loadGift();
		}

		@Override
		public void onResult(ModelReturn t) {
			// The fragment may not exist yet, in which case the update is skipped.
			if (myLibDownloadingFragment != null){
				myLibDownloadingFragment.update();
			}
		}
	};


	private BroadcastReceiver mPlayStatusReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			LogUtil.d(TAG, "=== 主界面收到播放状态改变广播 %s===",intent.getAction());
			// Any of the three registered actions refreshes the track name and the play controls.
			playFragment.updatePlayTrackName();
			playFragment.updatePlayControlUi();
		}
	};

	public void openDrawer(){
		mDrawerLayout.openDrawer(mDrawerView);
	}

	public void selectTab(int index){
		mViewPager.setCurrentItem(index);
	}

	public void onCreateMenu(){
		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		mDrawerView = findViewById(R.id.menu);
		findViewById(R.id.play_layout).setOnClickListener(listener);
		findViewById(R.id.purchase_layout).setOnClickListener(listener);
		findViewById(R.id.contact_layout).setOnClickListener(listener);
		findViewById(R.id.more_layout).setOnClickListener(listener);
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		LogUtil.d(TAG, "=== 播放服务已绑定 ===");
		// Refreshes right after binding so the UI shows the service's current state.
		playFragment.updatePlayTrackName();
		playFragment.updatePlayControlUi();
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		LogUtil.d(TAG, "=== 播放服务已解除绑定  ===");		
	}

	View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.title_left_iv:
				openDrawer();
				break;
			case R.id.play_layout:
				mViewPager.setCurrentItem(TAB_LEFT);
				mDrawerLayout.closeDrawer(mDrawerView);
				break;
			case R.id.purchase_layout:
				mViewPager.setCurrentItem(TAB_RIGHT);
				mDrawerLayout.closeDrawer(mDrawerView);
				break;
			case R.id.contact_layout:
				UserMgr.getInstance().contactUs(MainActivity.this);
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onBackPressed() {
		// Pressing back on the downloads tab returns to the play tab instead of leaving.
		if (mViewPager != null && mViewPager.getCurrentItem() == TAB_RIGHT){
			mViewPager.setCurrentItem(TAB_LEFT);
		} else {
			// While a download is running, leaving needs confirmation through the dialog;
			// otherwise the activity finishes at once.
			if (DownLoadCenter.getInstance().isDownLoading()) {
				DialogUtil.showDownloadExitDialog(this, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				});

			} else {
				finish();
			}
		}
	}

	public static class TusPlayHandler extends Handler {

		private WeakReference<MainActivity> activityReference = null;

		public TusPlayHandler(MainActivity activity){
			activityReference = new WeakReference<MainActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Messages that arrive after the activity is collected or while it is finishing are
			// dropped.
			if (activityIsEmpty()){
				LogUtil.d(TAG, "===activity被回收 === ");
				return;
			}
			MainActivity activity = activityReference.get();
			switch (msg.what) {
			case REFRESH:
				if (activity.playFragment != null){
					// Requeues itself with the delay PlayFragment returns, which forms the refresh
					// loop.
					activity.queueNextRefresh(activity.playFragment.refreshTimerNow());
				} else {
					LogUtil.d(TAG, "===playFrament为空 === ");
				}
				break;
			case QUIT:
				DialogUtil.showPlayServiceErrorDialog(activity);
				break;
			}

		}
		private  boolean activityIsEmpty(){
			// True when there is no reference, when the activity has been collected, or when it is
			// finishing.
			return activityReference == null || activityReference.get() == null || activityReference.get().isFinishing();
		}
	}

	public void queueNextRefresh(long delay) {
		// The message is obtained before removeMessages, which clears only messages already
		// queued, so exactly one REFRESH is pending after this call. The delay is in milliseconds.
		Message msg = mHandler.obtainMessage(REFRESH);
		mHandler.removeMessages(REFRESH);
		mHandler.sendMessageDelayed(msg, delay);
	}

	public void queueNextRefresh() {
		if (playFragment == null){
			LogUtil.d(TAG, "===playFragment为空 === ");
			// Retries after 500 ms while the fragment has not been created yet.
			queueNextRefresh(500);
		} else {
			queueNextRefresh(playFragment.refreshTimerNow());
		}

	}
}
