package com.lanbetra.sleep.player;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.text.TextUtils;

import com.lanbetra.sleep.bean.DownLoadInfo;
import com.lanbetra.sleep.db.dao.DownLoadInfoDao;
import com.lanbetra.sleep.download.DownLoadCenter;
import com.lanbetra.sleep.log.FormatLog;
import com.lanbetra.sleep.log.LogUtil;
import com.lanbetra.sleep.util.OggUtil;
import com.lidroid.xutils.http.HttpHandler;

/**
 * A MediaPlayer for the file of one finished download, found by its DownLoadInfo id: the preview
 * player of TrackPrewDialog, and the player of each track TusPlayService plays.
 */
public class MusicMediaPlayer {
	public static final String TAG = "MusicMediaPlayer";
	/** A file path under this prefix is one of the app's assets (the first preset track). */
	public static final String ASSETS_PREFIX = "/assets/";

	private String mId;
	private MediaPlayer mMediaPlayer = new MediaPlayer();

	public MusicMediaPlayer(String id) {
		mId = id;
	}

	/**
	 * The download center's record, else the stored one; null for a null or unknown id.
	 */
	public static DownLoadInfo findDownLoadInfo(String id) {
		if (id == null) {
			return null;
		}
		DownLoadInfo info = DownLoadCenter.getInstance().getDownLoadInfo(id);
		if (info == null) {
			info = new DownLoadInfoDao().queryById(id);
		}
		return info;
	}

	/**
	 * Prepares the file without starting it. False when the download is not done (state 5), or
	 * the file can't be deciphered or read.
	 */
	public boolean decryptPrepare(Context context) {
		DownLoadInfo info = findDownLoadInfo(mId);
		if (info == null || info.getState() != HttpHandler.State.SUCCESS.value() || TextUtils.isEmpty(info.getFilePath())) {
			LogUtil.w(TAG, "=== 没有可播放的文件: %s ===", mId);
			return false;
		}
		String path = info.getFilePath();
		try {
			if (path.startsWith(ASSETS_PREFIX)) {
				AssetFileDescriptor afd = context.getAssets().openFd(path.substring(ASSETS_PREFIX.length()));
				mMediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
				afd.close();
			} else {
				// Downloaded files are kept enciphered; TusPlayService enciphers them again when
				// it is released.
				if (!OggUtil.decryptAudioFile(path)) {
					return false;
				}
				mMediaPlayer.setDataSource(path);
			}
			mMediaPlayer.prepare();
			return true;
		} catch (Exception e) {
			FormatLog.logMethodException(e, TAG, "decryptPrepare");
			mMediaPlayer.reset();
			return false;
		}
	}

	/**
	 * Prepares and starts the file; false when decryptPrepare fails.
	 */
	public boolean decryptPlay(Context context) {
		if (!decryptPrepare(context)) {
			return false;
		}
		mMediaPlayer.start();
		return true;
	}

	public MediaPlayer getMediaPlayer() {
		return mMediaPlayer;
	}

	public void releasePlayer() {
		mMediaPlayer.release();
	}
}
