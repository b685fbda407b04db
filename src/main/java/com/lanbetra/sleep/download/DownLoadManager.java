/*
 * Static entry points that turn a Track into a DownLoadInfo and hand it to DownLoadCenter.
 * AddDownLoad first checks the network and shows a toast when offline. When online, it either asks
 * the center to re-download, queues the track's existing DownLoadInfo, or builds a new one, queues
 * it and can stop it at once. AddDownLoad2DB instead inserts a new DownLoadInfo through
 * DownLoadInfoDao and registers it in the center's map without queuing it.
 */
package com.lanbetra.sleep.download;

import android.content.Context;
import android.widget.Toast;

import com.lanbetra.sleep.MyApp;
import com.lanbetra.sleep.R;
import com.lanbetra.sleep.bean.DownLoadInfo;
import com.lanbetra.sleep.bean.Track;
import com.lanbetra.sleep.db.dao.DownLoadInfoDao;
import com.lanbetra.sleep.db.dao.TrackDao;
import com.lanbetra.sleep.log.LogUtil;
import com.lanbetra.sleep.util.CommonUtil;

public class DownLoadManager {
	private static final String TAG = "DownLoadManager";

	/**
	 * Filled on first use from DownLoadCenter.getInstance().
	 */
	private static DownLoadCenter mDownLoadCenter;

	/**
	 * 
	 * @param context
	 *            context
	 * @param isExceptionReDownLoad
	 *            isExceptionReDownLoad 是否需要重新下载
	 * @param track
	 *            waveinfo
	 * 
	 */
	public static void AddDownLoad(Context context,
			boolean isExceptionReDownLoad, Track track, int level) {
		// Delegates with isStart true, so the task starts right away.
		AddDownLoad(context, isExceptionReDownLoad, track, level, true);
	}

	/**
	 * 
	 * @param context
	 *            context
	 * @param isExceptionReDownLoad
	 *            isExceptionReDownLoad 是否需要重新下载
	 * @param track
	 *            waveinfo
	 * @param isStart
	 *            isStart 是否开始下载
	 */
	public static void AddDownLoad(Context context,
			boolean isExceptionReDownLoad, Track track, int level,
			boolean isStart) {
		// track is dereferenced before any check, so a null track throws here.
		LogUtil.v(TAG, "==========start DownLoad :" + track.getId());

		DownLoadInfo downLoadInfo = track.getDownLoadInfo();

		// When offline, only a toast is shown. Nothing is queued or recorded.
		if (!CommonUtil.isNetworkAvailable(MyApp.getInstance())) {
			Toast.makeText(MyApp.getInstance(), R.string.net_error_download,
					Toast.LENGTH_LONG).show();
		} else {

			if (mDownLoadCenter == null) {
				mDownLoadCenter = DownLoadCenter.getInstance();
			}
			// Re-download needs an existing DownLoadInfo. Without one, the flag has no effect and
			// a new task is built below.
			if (isExceptionReDownLoad && downLoadInfo != null) {
				LogUtil.v(TAG, "==========ReDownLoad :" + track.getId());
				mDownLoadCenter.exceptionRedownLoad(track, level);
				return;
			}
			if (downLoadInfo != null) {

				// An existing info is queued as it is, and isStart is not applied on this path.
				mDownLoadCenter.addDownLoadItem(downLoadInfo);

			} else {

				if (downLoadInfo == null) {
					downLoadInfo = new DownLoadInfo();

					downLoadInfo.set_id(track.get_id());
					downLoadInfo.setFileName(track.getGoogle_pay_id());
					downLoadInfo.setName(track.getName());
					downLoadInfo.setImagePath(track.getImagePath());

					// A new task starts at breakpoint 0, error code 0, level 0 and state 0.
					// DownLoadViewHolder draws state 0 with the download icon.
					downLoadInfo.setBreakPoint(0l);
					downLoadInfo.setErrorCode(0);
					downLoadInfo.setLevel(0);
					downLoadInfo.setState(0);

					// -- 设置文件路径
					downLoadInfo.createDownLoadPathFromId();
					downLoadInfo.createFilePathFormId();

				}

				mDownLoadCenter.addDownLoadItem(downLoadInfo);

				// With isStart false, the task is added and then stopped, so it stays registered
				// but does not run.
				if (!isStart) {
					mDownLoadCenter.stopDownLoadItem(downLoadInfo);
				}
			}

		}
	}

	public static void AddDownLoad2DB(Context context,
			String id, boolean Purchase, int level) {
		// id must be non-null. An empty id returns before any database work.
		if (id.isEmpty()) {
			return;
		}
		Track track=new TrackDao().queryById(id);
		DownLoadInfoDao mDownLoadInfoDao=new DownLoadInfoDao();
		// An id with no matching track row writes nothing.
		if(track!=null){
			DownLoadInfo downLoadInfo=new DownLoadInfo();
			downLoadInfo.set_id(track.get_id());
			downLoadInfo.setFileName(track.getGoogle_pay_id());
			downLoadInfo.setName(track.getName());
			downLoadInfo.setImagePath(track.getImagePath());

			downLoadInfo.setBreakPoint(0l);
			downLoadInfo.setErrorCode(0);
			// Unlike AddDownLoad, this keeps the caller's level and purchase flag and copies the
			// track's bs.
			downLoadInfo.setLevel(level);
			downLoadInfo.setPurchase(Purchase);
			downLoadInfo.setBs(track.getBs());
			downLoadInfo.setState(0);

			// -- 设置文件路径
			downLoadInfo.createDownLoadPathFromId();
			downLoadInfo.createFilePathFormId();
			// The record is inserted into the database first and then put in the center's map. It
			// is not queued, so no download starts here.
			mDownLoadInfoDao.insert(downLoadInfo);
			DownLoadCenter.getInstance().addDownloadInfoMap(downLoadInfo);
		}
		
	}

	/**
	 * @param track
	 * @return
	 */
	public static DownLoadInfo createPrewDownloadInfo(Track track) {
		// Uses the track's preview id as _id and the preview path helpers. The result is only
		// returned, not queued or stored.
		DownLoadInfo downLoadInfo = new DownLoadInfo();
		downLoadInfo.set_id(track.getPrewID());
		downLoadInfo.setBreakPoint(0l);
		downLoadInfo.setErrorCode(0);

		downLoadInfo.setFileName(track.getGoogle_pay_id());
		downLoadInfo.setName(track.getName());
		downLoadInfo.setImagePath(track.getImagePath());

		downLoadInfo.createDownLoadPathFromPrewId();
		downLoadInfo.createFilePathFormPrewId();

		downLoadInfo.setLevel(0);
		downLoadInfo.setState(0);
		return downLoadInfo;
	}

	/**
	 * 
	 * <p>
	 * 功能:取消所有下载任务
	 * </p>
	 * 
	 */
	public static void cancelAllDownLoad() {

		// Fetches the center here, so this works even before any AddDownLoad call. Stopping does
		// nothing while the service is unbound.
		if (mDownLoadCenter == null) {
			mDownLoadCenter = DownLoadCenter.getInstance();
		}
		mDownLoadCenter.stopAll();
	}

}
