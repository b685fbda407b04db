/*
 * Bridges xUtils download callbacks to a DownLoadViewHolder. Each event maps to a refresh type,
 * and refreshUI dispatches that type to the holder. The holder comes from the inherited userTag,
 * which must hold a WeakReference<DownLoadViewHolder> before the request reports events. With a
 * null tag only an error is logged, and with a collected holder the event is dropped. Start,
 * success, cancel and failure all redraw the state button, while loading redraws the progress
 * ring.
 */
package com.lanbetra.sleep.download;

import com.lanbetra.sleep.log.LogUtil;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.lang.ref.WeakReference;

public class DownLoadCallBack extends RequestCallBack<File> {

	private static final String TAG = "DownLoadCallBack";

	/**
	 * 
	 * 功能：刷新Ui
	 * 
	 * @param refreshType
	 * @param msg
	 * 
	 */
	private void refreshUI(int refreshType, String msg) {
		// Without a tag there is no holder to reach, so the event is only logged.
		if (userTag == null) {
			LogUtil.e(TAG, "=== 你没有设置 userTag ===");
		} else {
			// This cast is unchecked. A tag of any other type throws ClassCastException here.
			WeakReference<DownLoadViewHolder> weak = (WeakReference<DownLoadViewHolder>) userTag;
			DownLoadViewHolder holder = weak.get();
			// The weak reference lets a finished or recycled row be garbage-collected. A cleared
			// reference makes the event a no-op.
			if (holder != null) {
				switch (refreshType) {
				case 0:
					// @Params null
					holder.refreshDownLoadUi(null);
					break;
				case 1:
					// @Params null
					holder.refreshLoadProgress();
					break;
				case 3:
					// @Params msg
					holder.refreshDownLoadUi(msg);
					break;
				default:
					break;
				}
			}
		}
	}

	/**
	 * 
	 * @Title: onSpeedChanged
	 * @Description: 网速改变监听
	 * @param downLoadSpeed
	 */
	public void onSpeedChanged(long downLoadSpeed) {
		refreshUI(2, null);
	}

	/**
	 * @Title: onSuccess
	 * @Description: 下载成功监听，刷新下载成功View
	 * @see com.lidroid.xutils.http.callback.RequestCallBack#onSuccess(com.lidroid.xutils.http.ResponseInfo)
	 */
	@Override
	public void onSuccess(ResponseInfo<File> responseInfo) {
		refreshUI(0, null);
	}

	/**
	 * @Description: 下载失败监听，刷新下载失败View
	 * @see com.lidroid.xutils.http.callback.RequestCallBack#onFailure(com.lidroid.xutils.exception.HttpException,
	 *      java.lang.String)
	 */
	@Override
	public void onFailure(HttpException error, String msg) {
		// This uses the same redraw as success. In states 3 and 4 the holder reads its error text
		// from DownLoadInfo, not from msg.
		refreshUI(0, msg);
	}

	/**
	 * @Description: 下载进度变化监听，刷新进度View
	 * @see com.lidroid.xutils.http.callback.RequestCallBack#onLoading(long,
	 *      long, boolean)
	 */
	@Override
	public void onLoading(long total, long current, boolean isUploading) {
		// The holder computes progress from its own DownLoadInfo breakpoint and file size, not
		// from total and current.
		super.onLoading(total, current, isUploading);
		refreshUI(1, null);
	}

	/**
	 * 下载停止，刷新下载停止View
	 * 
	 * @see com.lidroid.xutils.http.callback.RequestCallBack#onCancelled()
	 */
	@Override
	public void onCancelled() {
		super.onCancelled();
		refreshUI(0, null);
	}

	@Override
	public void onStart() {
		super.onStart();
		// Redraws the state button as soon as the request begins.
		refreshUI(0, null);
	}

}
