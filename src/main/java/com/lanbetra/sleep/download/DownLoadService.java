/*
 * Runs track downloads inside a bound Android service. Each task's DownLoadInfo is kept in a map
 * keyed by id and is also stored in the database through xUtils. Clients reach the service through
 * ServiceBinder and then add, stop, restart or query tasks. addDownLoadItem starts an xUtils
 * download, and its ManagerCallBack writes the handler state, size and break point back into the
 * record and the database, then posts change events. On creation the service holds a partial wake
 * lock, listens for storage and connectivity broadcasts, and reloads stored tasks in a cancelled
 * state. A 416 reply leads to an MD5 check that either marks the task finished or deletes the file
 * and downloads it again.
 */
package com.lanbetra.sleep.download;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.widget.Toast;

import com.lanbetra.sleep.R;
import com.lanbetra.sleep.bean.DownLoadInfo;
import com.lanbetra.sleep.bean.ModelReturn;
import com.lanbetra.sleep.bean.Track;
import com.lanbetra.sleep.db.TusDb;
import com.lanbetra.sleep.db.TusSp;
import com.lanbetra.sleep.db.dao.DownLoadInfoDao;
import com.lanbetra.sleep.event.DownloadChangeEvent;
import com.lanbetra.sleep.event.NetWorkChangeTo2GEvent;
import com.lanbetra.sleep.event.base.EventBus;
import com.lanbetra.sleep.log.FormatLog;
import com.lanbetra.sleep.log.LogUtil;
import com.lanbetra.sleep.model.DownloadMgr;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.apache.http.HttpStatus;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class DownLoadService extends Service {
	public static final String TAG = DownLoadService.class.getSimpleName();
	
	/**
	 * Connection timeout handed to the HttpUtils constructor in onCreate.
	 */
	public static final int HTTP_CONN_TIME_OUT = 200000; //Http连接超时时间设置
	/**
	 * Used as the size of the xUtils request thread pool, so at most this many downloads run at
	 * once. On a four-core device, for example, four run and any further request waits for a free
	 * thread.
	 */
	public static final int MAX_DOWNLOAD_THREAD_COUNT = Runtime.getRuntime().availableProcessors();
	/**
	 * Passed as isStop to resumeAll in onCreate. Because it is true, stored unfinished tasks are
	 * rebuilt with handlers but cancelled at once instead of downloading.
	 */
	public static final boolean AUTO_RESUME = true; //是否重写初始化最后下载任务
    public static final String COMMAD_RESUME_ALL = "down_load_service_commad_resumre_all";
	private static final int RESUME = 0;

	private HttpUtils mHttpUtils;
	private ServiceBinder mServiceBinder;
	private SdcardMounteReceiver sdcardMounteReceiver;

	/**
	 * Holds every task the service tracks in memory, keyed by DownLoadInfo id. Ids ending in .prew
	 * are never added (see putMap), and onUnbind empties the map.
	 */
	private ConcurrentHashMap<String, DownLoadInfo> mDownLoadMap;
	private int downLoadSpeed ;
	@Override
	public void onCreate() {
		super.onCreate();
		// The order matters: the map and HttpUtils must exist before resumeAll, which calls
		// addDownLoadItem and putMap on them.
		antiSleep(this); //cpu防止睡眠
		bindReceiver(); // 绑定广播
		mDownLoadMap = new ConcurrentHashMap<String, DownLoadInfo>();
		mHttpUtils = new HttpUtils(HTTP_CONN_TIME_OUT);
		mHttpUtils.configRequestThreadPoolSize(MAX_DOWNLOAD_THREAD_COUNT);
		mServiceBinder = new ServiceBinder();
		LogUtil.i(TAG, "=== DownLoadService 创建完毕最大下载线程数: " + MAX_DOWNLOAD_THREAD_COUNT + " ===");
		LogUtil.d(TAG, "=== 恢复下载任务 ===");
		resumeAll(AUTO_RESUME);
	}

    /**绑定广播接收器*/
	private void bindReceiver() {
		// Keeps a single receiver instance, so onDestroy unregisters the same object that was
		// registered here.
		if(sdcardMounteReceiver == null){
			sdcardMounteReceiver = new SdcardMounteReceiver();
		}
		IntentFilter filter = new IntentFilter();
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		filter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
        filter.addAction(Intent.ACTION_MEDIA_REMOVED);
		filter.addAction(Intent.ACTION_MEDIA_SHARED);
        filter.addAction(Intent.ACTION_MEDIA_BAD_REMOVAL);
		filter.addAction(Intent.ACTION_MEDIA_SCANNER_FINISHED);
		registerReceiver(sdcardMounteReceiver, filter);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Undoes the two acquisitions made in onCreate: the wake lock and the receiver
		// registration.
		releaseAntiSleep(this);
        unregisterReceiver(sdcardMounteReceiver);
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		// Returns the same binder to every client, and clients call getService on it to use the
		// public methods directly.
		LogUtil.d(TAG, "=== DownLoadService On Binder ===");
		return mServiceBinder;
	}	
	
	/**添加下载任务*/
	public void addDownLoadItem(DownLoadInfo downLoadInfo) {
		LogUtil.i(TAG, "=== 下载服务接收到新下载任务: %s, Url: %s===", downLoadInfo.get_id(), downLoadInfo.getUrl());
		HttpHandler<File> handler = null;
		RequestCallBack<File> requestCallBack = null;
		// Reusing the earlier handler's callback keeps the progress bookkeeping that was already
		// attached to this task.
		if (downLoadInfo.getHandler() != null) {
			requestCallBack = downLoadInfo.getHandler().getRequestCallBack();
			int state = downLoadInfo.getHandler().getState().value();
			// A task that is already waiting, started or loading is only re-registered in the map,
			// so a second request never opens a second connection to the same file.
			if(state == HttpHandler.State.LOADING.value() || state == HttpHandler.State.STARTED.value()
					|| state == HttpHandler.State.WAITING.value()) {//等待、已开始或加载中  直接返回;
				Toast.makeText(getApplicationContext(), R.string.retry_error_download, Toast.LENGTH_LONG).show();
				putMap(downLoadInfo);
				return;
			}
		}
		if (requestCallBack != null) {
			LogUtil.v(TAG, "==========下载进度不为空,继续下载=========");
			// The two flags ask xUtils to continue from the bytes already in the target file and
			// not to rename it from the response. A server's 416 for a file that is already
			// complete is handled in ManagerCallBack.onFailure.
			handler = mHttpUtils.download(downLoadInfo.getUrl(), downLoadInfo.getFilePath(), true, false, requestCallBack);
		} else {
			LogUtil.v(TAG, "==========下载进度为空,新建下载=========");
			handler = mHttpUtils.download(downLoadInfo.getUrl(), downLoadInfo.getFilePath(), true, false, new ManagerCallBack(downLoadInfo, null));
		}
		// The state is copied from the new handler straight away, so the map and the database row
		// show it before any callback fires.
		downLoadInfo.setState(handler.getState().value());
		downLoadInfo.setHandler(handler);
		putMap(downLoadInfo);
		// replace acts as an insert-or-update on the record, so calling it again for the same id
		// updates the existing row.
		saveDownLoadInfoToDB(downLoadInfo);
	}
	
	/**加载数据库状态为未完成任务到下载队列中  并开始下载*/
	public void resumeAll(boolean isStop) {
		// The selector has no where clause, so every stored row is loaded, finished ones included.
		Selector selector = Selector.from(DownLoadInfo.class);
		List<DownLoadInfo> downLoadInfos;
		try {
			downLoadInfos = TusDb.getInstance().getXutilDbUtils().findAll(selector);
		} catch (DbException e) {
			LogUtil.e(TAG, "=== 获取全部下载任务失败 === ");
			return;
		}
		if (downLoadInfos == null || downLoadInfos.size() == 0) {
			LogUtil.w(TAG, "=== 没有需要恢复的下载任务 ===");
			return;
		}
		for (DownLoadInfo downLoadInfo : downLoadInfos) {
            // Every unfinished row is started and, when isStop is true, cancelled straight away.
            // This leaves it in the map with a handler whose callback a later add will reuse.
            // Finished rows only go into the map.
            if(downLoadInfo.getState() != HttpHandler.State.SUCCESS.value()) {//下载成功状态不改变
                // The stored state is overwritten here, and addDownLoadItem then replaces it again
                // with the state of the new handler.
                downLoadInfo.setState(HttpHandler.State.CANCELLED.value());
                addDownLoadItem(downLoadInfo);
                if(isStop) { //是否需要停止,设置为取消状态 不进行下载
                    // Cancelling the handler fires ManagerCallBack.onCancelled, which records the
                    // handler's cancelled state in the row.
                    stopDownload(downLoadInfo);
                }
            } else {
                putMap(downLoadInfo);
            }
		}
	}
		
	/**停止单个下载*/
	public void stopDownload(String id) {
		DownLoadInfo downloadInfo = mDownLoadMap.get(id);
        if(downloadInfo == null) {//map中没有该下载任务
            // The task is rebuilt the same way resumeAll does it, started and then cancelled at
            // once, so it ends up in the map with a handler. A later add can then reuse that
            // handler's callback.
            downloadInfo = getDownLoadInfo(id);
            downloadInfo.setState(HttpHandler.State.CANCELLED.value());//改变状态
            addDownLoadItem(downloadInfo);
            stopDownload(downloadInfo);
        } else {//map中存在该任务
            stopDownload(downloadInfo);
        }
	}
	
	/**停止单个下载*/
	public void stopDownload(DownLoadInfo downloadInfo) {
		HttpHandler<File> handler = downloadInfo.getHandler();
		// A live handler is cancelled, and its callback records the state. A handler that is
		// missing or already cancelled gets CANCELLED set directly. In both cases the row is saved
		// afterwards.
		if (handler != null && !handler.isCancelled()) {
			handler.cancel();
		} else {
            downloadInfo.setState(HttpHandler.State.CANCELLED.value());
		}
		saveDownLoadInfoToDB(downloadInfo);
	}
	
	/**停止所有下载*/
	public void stopAllDownload() {
		Set<Map.Entry<String, DownLoadInfo>> set = mDownLoadMap.entrySet();
		// Only unfinished entries are collected, so the batch save below rewrites just those rows
		// and leaves finished tasks untouched.
		ArrayList<DownLoadInfo> infos = new ArrayList<DownLoadInfo>(mDownLoadMap.size());
		for (Map.Entry<String, DownLoadInfo> entry : set) {
			DownLoadInfo downLoadInfo = entry.getValue();
			if(downLoadInfo.getState() != HttpHandler.State.SUCCESS.value()) {
				HttpHandler<File> handler = downLoadInfo.getHandler();
				if (handler != null && !handler.isCancelled()) {
					handler.cancel();
				} else {
					downLoadInfo.setState(HttpHandler.State.CANCELLED.value());
				}
				infos.add(downLoadInfo);
			}
			
		}
		saveAllDownLoadInfoToDB(infos);
	}
	
	/**获取下载任务 先从Map中找 再从DB中找*/
	public DownLoadInfo getDownLoadInfo(String id) {
		// A map hit is preferred because it is the live object that carries the handler. On a
		// miss, a database copy is returned without being put in the map. The result is null when
		// neither source has the id.
		DownLoadInfo downLoadInfo = mDownLoadMap.get(id);
        if(downLoadInfo == null) {
            downLoadInfo = new DownLoadInfoDao().queryById(id);
        }
		return downLoadInfo;
	}
	
	/**获取下载任务列表 */
	public List<DownLoadInfo> getDownLoadInfoAll() {
        // Returns null rather than an empty list when nothing is tracked. Otherwise it returns a
        // new list sorted by DownLoadInfo's own ordering, so changing the list does not change the
        // map.
        List<DownLoadInfo> downLoadInfos = null;
        if(mDownLoadMap.size() > 0){
            LogUtil.d(TAG, "=== DownloadMap Size : %s", mDownLoadMap.size());
            downLoadInfos = new ArrayList<DownLoadInfo>(mDownLoadMap.values());
            Collections.sort(downLoadInfos);
        }
		return downLoadInfos;
	}

    /**只加载未完成的下载列表到内存中,其他的到中需要时 从数据库中查询*/
	public void refreshDownloadMap() {
        // Only rows whose state is not SUCCESS are loaded. Entries already in the map stay, with
        // their handlers. An empty result leaves the map as it was.
        Selector selector = Selector.from(DownLoadInfo.class).where("state", "<>", HttpHandler.State.SUCCESS.value());
		List<DownLoadInfo> downLoadInfos;
		try {
			downLoadInfos = TusDb.getInstance().getXutilDbUtils().findAll(selector);
			if (downLoadInfos == null || downLoadInfos.size() == 0) {
				LogUtil.w(TAG, "=== 没有需要恢复的下载数据 ===");
				return;
			}
			for (DownLoadInfo downLoadInfo : downLoadInfos) {
                mDownLoadMap.putIfAbsent(downLoadInfo.get_id(), downLoadInfo);
			}
		} catch (DbException e) {
			LogUtil.e(TAG, "=== 刷新DownloadInfo到Map中失败 === ");
		}
	}

    /**保存单个下载信息到数据库中*/
	private void saveDownLoadInfoToDB(DownLoadInfo downLoadInfo) {
		// Any exception is logged and swallowed, so callers never learn that a save failed and go
		// on with only the in-memory state.
		try {
			TusDb.getInstance().getXutilDbUtils().replace(downLoadInfo);
		} catch (Exception e) {
			LogUtil.e(TAG, "=== 保存下载信息失败 :" + downLoadInfo.get_id() + " ===");
		}
	}

	/**判是否有下载任务 */
	public boolean isDownLoading(){
		// Checks the recorded state of each entry, not the handler. It returns true if at least
		// one entry is waiting, started or loading.
		Set<Map.Entry<String, DownLoadInfo>> set = mDownLoadMap.entrySet();
		boolean  isDownLoading =false;
		for (Map.Entry<String, DownLoadInfo> entry : set) {
            int downLoadState = entry.getValue().getState();
			if(downLoadState==HttpHandler.State.LOADING.value()||downLoadState ==HttpHandler.State.STARTED.value()
               ||downLoadState==HttpHandler.State.WAITING.value()){
				isDownLoading =true;
			}

		}
		return isDownLoading ;
	}

    /**单个任务异常处理,从新下载*/
    public void exceptionRedownLoad(Track track, int downLoadLevel) {
        // When neither the map nor the database knows the track, a new record is built from it,
        // with the file name taken from get_google_pay_id. Progress is then reset, the given level
        // applied, and both paths regenerated from the id before the shared restart path runs.
        DownLoadInfo downloadInfo = getDownLoadInfo(track.get_id());
        if(downloadInfo == null) {
            downloadInfo = new DownLoadInfo();
            downloadInfo.set_id(track.get_id());
            downloadInfo.setFileName(track.getGoogle_pay_id());
            downloadInfo.setName(track.getName());
            downloadInfo.setImagePath(track.getImagePath());
        }
        downloadInfo.setBreakPoint(0);
        downloadInfo.setErrorCode(0);
        downloadInfo.setFileSize(0);
        downloadInfo.setLevel(downLoadLevel);
        downloadInfo.setState(HttpHandler.State.WAITING.value());
        downloadInfo.createDownLoadPathFromId();
        downloadInfo.createFilePathFormId();
        exceptionRedownLoad(downloadInfo);
    }

	/**单个任务异常处理,从新下载*/
	public void exceptionRedownLoad(DownLoadInfo downloadInfo) {
		LogUtil.d(TAG, "=== 曲目删除重新下载  ===");
		if (downloadInfo != null) {
			// Requires a non-null file path, because the File constructor throws on null and this
			// call sits outside the try block.
			File file = new File(downloadInfo.getFilePath());
			try {
				// Removing the old file matters because addDownLoadItem downloads with resume on.
				// A leftover file would make the new request continue from that file's length
				// instead of from zero.
				if (file.isFile() && file.exists()) {
					file.delete();
				}
			} catch (Exception e) {
				LogUtil.e(TAG, "=== 处理文件失败 ===", e);
			}
			downloadInfo.setBreakPoint(0);
			downloadInfo.setErrorCode(0);
			downloadInfo.setLevel(downloadInfo.getLevel());
			downloadInfo.setState(HttpHandler.State.WAITING.value());
			downloadInfo.setFileSize(0);
			// If the task's handler is still waiting, started or loading, addDownLoadItem only
			// shows a toast and re-registers it, so nothing restarts.
			addDownLoadItem(downloadInfo);
		}
	}

    /**保存全部下载任务列表*/
	private void saveAllDownLoadInfoToDB(List<DownLoadInfo> infos) {
		try {
			TusDb.getInstance().getXutilDbUtils().replaceAll(infos);
		} catch (Exception e) {
			LogUtil.e(TAG, "=== 保存全部下载信息失败  ===");
		}
	}

	/**全部暂停下载任务*/
	public void ExceptionCancelDownloadAll() {
		// Called by the receiver when storage is unmounted, removed, shared or badly removed.
		// Unfinished tasks are cancelled and saved, and the user is told about the storage
		// problem.
		stopAllDownload();
		Toast.makeText(getApplicationContext(), R.string.sd_card_error, Toast.LENGTH_LONG).show();
		LogUtil.e(TAG, "=====暂停所有下载======");
	}

	/**重新下载map中的所有内容*/
	public void ReMountedResumeAllDownLoad() {
		LogUtil.d(TAG, "=====重新所有下载======");
		// Every stopped or failed entry in the map has its file deleted and is downloaded again
		// from the start. Finished and running ones are left as they are.
		Set<Map.Entry<String, DownLoadInfo>> set = mDownLoadMap.entrySet();
		for (Map.Entry<String, DownLoadInfo> entry : set) {
			int state = entry.getValue().getState();
			if (state != HttpHandler.State.CANCELLED.value() && state != HttpHandler.State.FAILURE.value()) {
				continue;
			}
			LogUtil.d(TAG, "=====重新下载任务%s======", entry.getValue());
			exceptionRedownLoad(entry.getValue());
		}
	}
	
	/**
	 * Held from onCreate until onDestroy.
	 */
	PowerManager.WakeLock mWakeLock;
	/**
	 * Guards against releasing twice. A reference-counted wake lock throws when it is released
	 * more often than it was acquired.
	 */
	boolean antiSleepReleased = false;
	
	//CPU防睡眠
	void antiSleep(Context context) {
		try {
			// A partial wake lock keeps the CPU running while the screen is off, so downloads
			// continue. A failure here is only logged, and the service then runs without the lock.
			mWakeLock = ((PowerManager) getSystemService(Context.POWER_SERVICE)).newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "lanbetra_down_load");
			mWakeLock.acquire();
			antiSleepReleased = false;
		} catch (Exception e) {
			LogUtil.e(TAG, "=== CPU 防睡眠失败 ===", e);
		}
	}
	//解除CPU防睡眠
	void releaseAntiSleep(Context context) {
		try {
			if (mWakeLock != null && !antiSleepReleased) {
				mWakeLock.release();
				antiSleepReleased = true;
			}
		} catch (Exception e) {
			LogUtil.e(TAG, "=== 解除CPU 防睡眠失败 ===", e);
		}
	}
	
	@Override
	public boolean onUnbind(Intent intent) {
		// Guards against an unbind arriving before onCreate has built the map.
		if (mDownLoadMap != null) {
			// After the last client unbinds (Android then ends the service), the service stops its
			// downloads and forgets all tasks in memory. The database rows stay, to be resumed.
			stopAllDownload();
			mDownLoadMap.clear();
		}
		return super.onUnbind(intent);
	}
	
	public void putMap(DownLoadInfo downLoadInfo) {
        // Ids ending in .prew are still downloaded and saved by addDownLoadItem, but they are
        // never tracked in the map. They are therefore absent from getDownLoadInfoAll,
        // isDownLoading and the stop-all and restart-all loops.
        if(!downLoadInfo.get_id().endsWith(".prew")) {//以ID来判断是否是预览文件
            mDownLoadMap.put(downLoadInfo.get_id(), downLoadInfo);
            LogUtil.d(TAG, "=== 下载任务%s添加完成===", downLoadInfo.get_id());
        }
	}

	/**
	 * MD5检测,通过则标记下载完成,失败则重新下载
	 */
	public void resume(DownLoadInfo downloadInfo) {
		if (downloadInfo == null) {
			LogUtil.d(TAG, "=== 严重错误   Download信息为空===");
		} else {
			// The MD5 check reads the file in doInBackground, off the main thread, and
			// onPostExecute acts on the result back on the main thread.
			AsyncTask<Void, Void, ModelReturn> task = new AsyncTask<Void, Void, ModelReturn>() {

				@Override
				protected ModelReturn doInBackground(Void... params) {
					ModelReturn mr = new ModelReturn();
					if (!DownloadMgr.getInstance().checkTrackMD5(downloadInfo.get_id(), downloadInfo.getFilePath())) {
						// The result starts as a fresh ModelReturn and is marked as an error only
						// when the checksum does not match. A null result is also treated as
						// failure below.
						mr.setToDefaultError();
					}
					return mr;
				}

				@Override
				protected void onPostExecute(ModelReturn result) {
					if (result == null || !result.isSuccess()) {
						// A bad checksum deletes the file and downloads the track again from zero
						// through exceptionRedownLoad.
						exceptionRedownLoad(downloadInfo);
					}else {
						// A good checksum marks the task finished, saves it, shows a toast and
						// posts DownloadChangeEvent so listeners refresh.
						downloadInfo.setStateSuccess();
						saveDownLoadInfoToDB(downloadInfo);
						Toast.makeText(getApplicationContext(), R.string.download_done, Toast.LENGTH_LONG).show();
						EventBus.getDefault().post(new DownloadChangeEvent());
					}
				}

			};

			task.execute();
		}
	}


	/**SD卡挂载 网络连接监听*/
    private class SdcardMounteReceiver extends BroadcastReceiver{
		/**
		 * Set to true whenever the receiver stops downloads because of the network. It is read
		 * only in the final branch, the one where wifi is connected.
		 */
		private boolean networkError = false ;
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
			try {
				// Losing the storage stops all downloads. A finished media scan restarts every
				// stopped task in the map.
				if (Intent.ACTION_MEDIA_UNMOUNTED.equals(action) ||
						Intent.ACTION_MEDIA_REMOVED.equals(action) ||
						Intent.ACTION_MEDIA_SHARED.equals(action) ||
						Intent.ACTION_MEDIA_BAD_REMOVAL.equals(action)) {
					ExceptionCancelDownloadAll();
				} else if (Intent.ACTION_MEDIA_SCANNER_FINISHED.equals(action)) {
					ReMountedResumeAllDownLoad();
				} else if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
					ConnectivityManager conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
					// The wifi NetworkInfo is used directly, but a missing mobile NetworkInfo is
					// treated as DISCONNECTED.
					NetworkInfo.State wifiState = conMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
					NetworkInfo mobNetInfo = conMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
					NetworkInfo.State mobileState = mobNetInfo != null ? mobNetInfo.getState() : NetworkInfo.State.DISCONNECTED;
					// Wifi is down and mobile is up. Downloads stop only if the only_wifi setting,
					// which defaults to true, is on and something is running, and then
					// NetWorkChangeTo2GEvent is posted.
					if (wifiState != null && mobileState != null && NetworkInfo.State.CONNECTED != wifiState && NetworkInfo.State.CONNECTED == mobileState) {
						if (TusSp.getInstance().getBoolenValue("only_wifi", true) && isDownLoading()) {
							stopAllDownload();
							networkError = true;
							 EventBus.getDefault().post(new NetWorkChangeTo2GEvent());
						}
					} else if (wifiState != null && mobileState != null && NetworkInfo.State.CONNECTED != wifiState && NetworkInfo.State.CONNECTED != mobileState) {
						stopAllDownload();
						networkError = true;
						Toast.makeText(getApplicationContext(), R.string.net_error_download, Toast.LENGTH_LONG).show();
					} else if (networkError && wifiState != null && NetworkInfo.State.CONNECTED == wifiState) {

					}
				}
			}catch (Exception e){
				// Any exception in handling is logged and swallowed, so one bad broadcast does not
				// end the receiver call with a crash.
				FormatLog.logMethodException(e,TAG,"SdcardMounteReceiver");
			}
        }

    }
	
	/** 下载进度跟新管理 回调 */
	public class ManagerCallBack extends RequestCallBack<File> {
        private GetSpeedTask getSpeedTask;
        /**
         * Computed by GetSpeedTask as (currentSize - lastSize) / 3 / 1024. For example, 3,145,728
         * bytes current against 0 last gives 1,048,576, and 1,048,576 / 1024 gives 1024.
         */
        private long downLoadSpeed;
        private AtomicLong currentSize;
        private Handler mHandler;
        private AtomicLong lastSize;
        private Timer speedTimer;

        /**
         * Makes sure the timer is cancelled only once across onCancelled, onSuccess and onFailure,
         * whichever comes first.
         */
        private boolean isCanceled;

        private RequestCallBack<File> baseCallBack;
		private DownLoadInfo downloadInfo;

		public RequestCallBack<File> getBaseCallBack() {
			return baseCallBack;
		}

		public void setBaseCallBack(RequestCallBack<File> baseCallBack) {
			this.baseCallBack = baseCallBack;
		}

		private ManagerCallBack(DownLoadInfo downloadInfo, RequestCallBack<File> baseCallBack) {
			this.baseCallBack = baseCallBack;
			this.downloadInfo = downloadInfo;
            this.lastSize  = new AtomicLong(0);
            this.currentSize = new AtomicLong(0);
            this.getSpeedTask = new GetSpeedTask();
            this.speedTimer = new Timer();
		}

		@Override
		public Object getUserTag() {
			// The user tag lives in baseCallBack. Without one, setUserTag does nothing and
			// getUserTag returns null.
			return baseCallBack == null ? null : baseCallBack.getUserTag();
		}

		@Override
		public void setUserTag(Object userTag) {
			if (baseCallBack != null)
				baseCallBack.setUserTag(userTag);
		}

		@Override
		public void onStart() {
			LogUtil.d(TAG, "=== call back : onStart %s ===", downloadInfo.get_id());
			HttpHandler<File> handler = downloadInfo.getHandler();
			if (handler != null) {
				// Copies the handler's state into the record, saves it, and posts
				// DownloadChangeEvent so listeners can refresh.
				downloadInfo.setState(handler.getState().value());
			}
			saveDownLoadInfoToDB(downloadInfo);
			if (baseCallBack != null)
				baseCallBack.onStart();
        	EventBus.getDefault().post(new DownloadChangeEvent());

		}

		@Override
		public void onCancelled() {
			LogUtil.d(TAG, "=== call back : onCancelled %s===", downloadInfo.get_id());
            if(speedTimer != null && !isCanceled){
                speedTimer.cancel();
                isCanceled = true;
            }
			HttpHandler<File> handler = downloadInfo.getHandler();
			if (handler != null) {
				downloadInfo.setState(handler.getState().value());
			}
			saveDownLoadInfoToDB(downloadInfo);
			if (baseCallBack != null)
				baseCallBack.onCancelled();

		}

		@Override
		public void onLoading(long total, long current, boolean isUploading) {
			HttpHandler<File> handler = downloadInfo.getHandler();
			if (handler != null) {
				downloadInfo.setState(handler.getState().value());
			}
			// Writes the total and the current byte count as fileSize and breakPoint, and saves
			// the row on every progress call. exceptionRedownLoad resets these values to 0.
			downloadInfo.setFileSize(total);
			downloadInfo.setBreakPoint(current);
			saveDownLoadInfoToDB(downloadInfo);
			if (baseCallBack != null)
				baseCallBack.onLoading(total, current, isUploading);

          	// Stores the latest byte count for GetSpeedTask, which reads it from the timer thread,
          	// hence the AtomicLong.
          	currentSize.set(current);
		}

		@Override
		public void onSuccess(ResponseInfo<File> responseInfo) {
            if(speedTimer != null && !isCanceled){
                speedTimer.cancel();
                isCanceled = true;
            }
			LogUtil.i(TAG, "=== call back : onSuccess %s===", downloadInfo.get_id());
			HttpHandler<File> handler = downloadInfo.getHandler();
			if (handler != null) {
				downloadInfo.setState(handler.getState().value());
			}
			saveDownLoadInfoToDB(downloadInfo);
			if (baseCallBack != null)
				baseCallBack.onSuccess(responseInfo);
		}

		@Override
		public void onFailure(HttpException error, String msgStr) {
            if(speedTimer != null && !isCanceled){
                speedTimer.cancel();
                isCanceled = true;
            }
			LogUtil.w(TAG, "=== call back : onFailure Code : " + error.getExceptionCode() + " Msg : " + msgStr);
			// With resume on, a 416 usually means the requested range starts at or past the end of
			// the file, that is, the local file is already complete. resume verifies the file with
			// MD5 instead of recording a failure, and baseCallBack is not told on this path.
			if ( error.getExceptionCode() == HttpStatus.SC_REQUESTED_RANGE_NOT_SATISFIABLE) {
				LogUtil.d(TAG, "=== 416 下载文件已存在,恢复文件 ===");
                resume(downloadInfo);
			} else {
				if( error.getExceptionCode() == HttpStatus.SC_NOT_FOUND) {
					LogUtil.d(TAG, "=== 404 URL错误  :%s ===", downloadInfo.getUrl());
				}
				// Every other error, 404 included, records the handler's state, saves it and
				// forwards the error to baseCallBack.
				HttpHandler<File> handler = downloadInfo.getHandler();
				if (handler != null) {
					downloadInfo.setState(handler.getState().value());
				}

				saveDownLoadInfoToDB(downloadInfo);
				if (baseCallBack != null)
					baseCallBack.onFailure(error, msgStr);
			}
		}

        private class GetSpeedTask extends TimerTask {
            @Override
            public void run() {
                    long size =  (currentSize.get() - lastSize.get()) / 3;
                LogUtil.e(TAG, size+" "+currentSize.get()+" "+lastSize.get());
                    downLoadSpeed = size / 1024;
                    // Moves the baseline forward so the next run measures only the bytes received
                    // since this one.
                    lastSize.set(currentSize.get());
                    mHandler.sendEmptyMessage(0);
                }
        }
	}

	/**
	 * Hands bound clients the service itself, so they call its public methods directly. This only
	 * works for clients in the same process.
	 */
	public class ServiceBinder extends Binder {
		public DownLoadService getService() {
			return DownLoadService.this;
		}
	}

}
