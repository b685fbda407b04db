/*
 * Singleton front end to the bound DownLoadService. Callers get the one instance and call
 * bindService, and from then on each task operation is forwarded to the service. The service
 * reference is set only in onServiceConnected. Until binding completes, each forwarding method
 * does nothing or returns null or false, with at most a log line. unBindToService releases only
 * the binding. shutDown also stops every download, stops the service and clears the singleton so
 * that the next getInstance builds a new center.
 */
package com.lanbetra.sleep.download;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.lanbetra.sleep.MyApp;
import com.lanbetra.sleep.bean.DownLoadInfo;
import com.lanbetra.sleep.bean.Track;
import com.lanbetra.sleep.log.LogUtil;

import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * <p>
 * Description: 下载管理类，主要处理关注于下载与播放状态的联系，
 * </p>
 */
public class DownLoadCenter {

	public static final String TAG = DownLoadCenter.class.getSimpleName();

	/**
	 * Created lazily under mLock and set back to null by shutDown.
	 */
	private static DownLoadCenter mInstance;

	/**
	 * Null until onServiceConnected stores the service taken from the binder.
	 */
	private DownLoadService mDownLoadService;

	private static Lock mLock = new ReentrantLock();

	private Context mContext;

	private ServiceConnection mServiceConnection;


	/**
	 * 
	 * @param context
	 *            上下文
	 * 
	 */
	private DownLoadCenter(Context context) {

		// The context given on first creation is kept for binding. Later getInstance calls with
		// another context reuse this one.
		mContext = context;

		mServiceConnection = new ServiceConnection() {
			@Override
			public void onServiceDisconnected(ComponentName name) {
			}

			@Override
			public void onServiceConnected(ComponentName name, IBinder service) {
				LogUtil.d(TAG, "=== 成功绑定下载服务 ===");
				// The binder must be a DownLoadService.ServiceBinder. Any other binder type throws
				// ClassCastException.
				mDownLoadService = ((DownLoadService.ServiceBinder) service).getService();
			}
		};

	}

	/**
	 * 
	 * 功能：获得单例
	 * 
	 * @return {@link DownLoadCenter}
	 *
	 */
	public static DownLoadCenter getInstance(Context context) {
		try {
			mLock.lock();
			// Holding the lock makes check-and-create one step, so concurrent first calls still
			// build a single instance.
			if (mInstance == null) {
				mInstance = new DownLoadCenter(context);
			}
		} finally {
			mLock.unlock();
		}
		return mInstance;
	}

	/**
	 * 
	 * 功能：获得单例
	 * 
	 * @return {@link DownLoadCenter}
	 *
	 */
	public static DownLoadCenter getInstance() {
		try {

			mLock.lock();
			if (mInstance == null) {
				// With no context given, this falls back to the application instance from MyApp.
				mInstance = new DownLoadCenter(MyApp.getInstance());
			}
		} finally {
			mLock.unlock();
		}
		return mInstance;
	}

	/**
	 * Records whether bindService succeeded, so unbinding is attempted only after a successful
	 * bind.
	 */
	boolean isBinded;

	/**
	 * 
	 * 功能：绑定下载服务
	 *
	 */
	public void bindService() {

		Intent intent = new Intent(mContext, DownLoadService.class);
		// BIND_AUTO_CREATE creates the service if needed. The service reference arrives later in
		// onServiceConnected, not when this call returns.
		isBinded = mContext.bindService(intent, mServiceConnection,
				Context.BIND_AUTO_CREATE);
	}

	/**
	 * 
	 * 功能：开始或暂停全部任务
	 * 
	 * @param isStop
	 *
	 */
	public void resumeAll(boolean isStop) {
		// isStop is passed straight to the service. This class does not interpret it.
		if (mDownLoadService != null) {
			mDownLoadService.resumeAll(isStop);
		}
	}

	/**
	 * 
	 * 功能：停止所有下载任务
	 * 
	 */
	public void stopAll() {
		if (mDownLoadService != null) {

			mDownLoadService.stopAllDownload();
		}
	}

	/**
	 * 
	 * 功能：销毁DownloadCenter
	 * 
	 */
	public void shutDown() {

		LogUtil.d(TAG, "=== 销毁下载中心 ===");
		try {
			if (isBinded) {
				// Unbinding comes first so that this context's binding no longer holds the service
				// when stopSelf is called.
				mContext.unbindService(mServiceConnection);
				isBinded = false;
			}

			if (mDownLoadService != null) {
				mDownLoadService.stopAllDownload();
				mDownLoadService.stopSelf();
			}
			// Clearing the singleton makes the next getInstance create a fresh center, which must
			// be bound again.
			mInstance = null;
		} catch (Exception e) {
			// If an earlier step throws, the rest is skipped and mInstance is not cleared.
			LogUtil.e(TAG, "=== 销毁下载服务出错 ===", e);
		}

	}
	
	
	/**
	 * Drops only the binding. Unlike shutDown, it keeps the singleton, the running downloads and
	 * the service reference.
	 */
	public void unBindToService() {
		try {
			if (isBinded) {
				LogUtil.d(TAG, "=== 解除与下载服务的绑定 ===");
				mContext.unbindService(mServiceConnection);
				isBinded = false;
			}
		} catch (Exception e) {
			LogUtil.e(TAG, "=== 解除与下载服务的绑定出错 ===", e);
		}
	}

	/**
	 * 
	 * 功能：停止某一任务
	 * 
	 * @param taskId
	 *            {@link DownLoadInfo}
	 *
	 */
	public void stopDownLoadItem(String taskId) {
		if (mDownLoadService != null) {
			mDownLoadService.stopDownload(taskId);
		}
	}

	/**
	 * 
	 * 功能：停止某一任务
	 * 
	 * @param downLoadInfo
	 *            {@link DownLoadInfo}
	 *
	 */
	public void stopDownLoadItem(DownLoadInfo downLoadInfo) {
		if (mDownLoadService != null) {
			mDownLoadService.stopDownload(downLoadInfo);
		}
	}

	/**
	 * 
	 * 功能：添加一个下载任务
	 * 
	 * @param downLoadInfo
	 * 
	 */
	public void addDownLoadItem(DownLoadInfo downLoadInfo) {
		if (mDownLoadService != null) {
			mDownLoadService.addDownLoadItem(downLoadInfo);
		} else {
			// When the service is not bound yet, the task is not queued anywhere and is lost.
			LogUtil.e(TAG, "=== 添加下载失败,下载信息为空 ===");
		}
	}

	/**
	 * 
	 * 功能：添加一个下载任务项
	 * 
	 * @param downLoadInfoList
	 *            {@link List<DownLoadInfo>}
	 *
	 */
	public void addDownLoadList(List<DownLoadInfo> downLoadInfoList) {
		// A null list is logged and ignored, and an empty list adds nothing. Each element goes
		// through addDownLoadItem, so all elements are lost while the service is unbound.
		if (downLoadInfoList == null) {
			LogUtil.e(TAG, "=== 添加下载List失败,下载List信息为空 ===");
			return;
		}
		for (DownLoadInfo info : downLoadInfoList) {
			addDownLoadItem(info);
		}

	}

	/**
	 * 
	 * 功能：根据ID获得下载信息
	 * 
	 * @param _id
	 * @return {@link DownLoadInfo}
	 * 
	 */
	public DownLoadInfo getDownLoadInfo(String _id) {
		if (mDownLoadService != null) {
			return mDownLoadService.getDownLoadInfo(_id);
		}
		// Null here means the service is not bound. With a bound service, the result is whatever
		// the service returns for the id.
		return null;
	}

	/**
	 * 
	 * 功能：获得所有下载信息
	 * 
	 * @return {@link List<DownLoadInfo>}
	 * 
	 */
	public List<DownLoadInfo> getDownLoadInfoAll() {
		if (mDownLoadService != null) {
			return mDownLoadService.getDownLoadInfoAll();
		} else {
			LogUtil.d(TAG, "=== DownLoadService 为空===");
		}
		return null;
	}

	public void refreshDownloadMap() {
		if (mDownLoadService != null) {
			mDownLoadService.refreshDownloadMap();
		} else {
			LogUtil.d(TAG, "=== DownLoadService 为空===");
		}
	}

	public void addDownloadInfoMap(DownLoadInfo downLoadInfo) {
		if (mDownLoadService != null) {
			mDownLoadService.putMap(downLoadInfo);
		} else {
			LogUtil.d(TAG, "=== DownLoadService 为空===");
		}
	}

	public void exceptionRedownLoad(Track track, int level) {
		if (mDownLoadService == null) {
			LogUtil.e(TAG, "=== 无法继续下载 ,DownLoadService为null ===");
		} else
			mDownLoadService.exceptionRedownLoad(track, level);
	}
	
	/**
	 * Returns false both when nothing is downloading and when the service is not bound yet.
	 */
	public boolean isDownLoading(){
		if (mDownLoadService == null) {
			return false;
		} else
			return mDownLoadService.isDownLoading();
	}
}
