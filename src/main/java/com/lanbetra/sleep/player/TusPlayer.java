/*
 * Static facade between UI code and the playback service: bindToService starts and binds
 * TusPlayService, and the ServiceBinder it registers fills the shared sService field that the
 * playback calls go through. Bindings are counted per wrapped context in sConnectionMap, and
 * sService is cleared once unbindFromService empties that map. Playlist edits are forwarded only
 * when the edited playlist is the one loaded in the service, so edits to other playlists leave the
 * play queue alone. The rest turns seconds into display strings, maps a brainwave label to a
 * background drawable, and sends stop commands through an intent.
 */
package com.lanbetra.sleep.player;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.ServiceConnection;
import android.media.MediaPlayer;
import android.os.RemoteException;
import android.text.TextUtils;

import com.lanbetra.sleep.MyApp;
import com.lanbetra.sleep.R;
import com.lanbetra.sleep.activity.MainActivity;
import com.lanbetra.sleep.bean.PlayList;
import com.lanbetra.sleep.log.FormatLog;
import com.lanbetra.sleep.log.LogUtil;

import java.util.Arrays;
import java.util.Formatter;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class TusPlayer {
	public static final String TAG = "TusPlayer";
	/**
	 * Set by ServiceBinder on connect; back to null on disconnect, or once the last binding is
	 * released. Methods that test it return early; the others catch any exception, so a null
	 * service is logged rather than thrown.
	 */
	public static TusMediaPlaybackService sService = null;
	/**
	 * Maps each ContextWrapper handed out in a ServiceToken to its ServiceBinder; the wrapper is
	 * the key, so unbinding needs the exact token the bind call returned.
	 */
	private static HashMap<Context, ServiceBinder> sConnectionMap = new HashMap<Context, ServiceBinder>();
	/**
	 * Shared buffer and Formatter reused by makeTimeString, which clears the buffer on each call
	 * instead of allocating a new one.
	 */
	private static StringBuilder sFormatBuilder = new StringBuilder();
	private static Formatter sFormatter = new Formatter(sFormatBuilder,
			Locale.getDefault());
	private static final Object[] sTimeArgs = new Object[5];

	public static ServiceToken bindToService(Activity context) {
		// 回指定的ServiceToken
		return bindToService(context, null);
	}

	/**
	 * Returns a token to pass later to unbindFromService, or null when bindService fails; the
	 * optional callback is handed to the ServiceBinder.
	 */
	public static ServiceToken bindToService(Activity context,
			ServiceConnection callback) {
		// An activity embedded in a parent activity binds through the parent, so the binding
		// follows the outer activity's lifetime.
		Activity realActivity = context.getParent();
		if (realActivity == null) {
			realActivity = context;
		}

		ContextWrapper cw = new ContextWrapper(realActivity);
		// Starting the service here is what creates it, since the bind below passes flags 0 and
		// does not create it; the started service also keeps running after every binding is
		// released.
		cw.startService(new Intent(cw, TusPlayService.class)); // 开启服务
		ServiceBinder sb = new ServiceBinder(callback);

		if (cw.bindService((new Intent()).setClass(cw, TusPlayService.class), sb, 0)) {// 绑定服务
			sConnectionMap.put(cw, sb);
			return new ServiceToken(cw);
		}

		LogUtil.e(TAG, "Failed to bind to service");
		return null;
	}

	/** 取消绑定 */
	public static void unbindFromService(ServiceToken token) {
		if (token == null) {
			LogUtil.e(TAG, "Trying to unbind with null token");
			return;
		}

		ContextWrapper cw = token.mWrappedContext;
		// Removing before unbinding means a second unbind with the same token finds no entry and
		// only logs.
		ServiceBinder sb = sConnectionMap.remove(cw);
		if (sb == null) {
			LogUtil.e(TAG, "Trying to unbind for unknown Context");
			return;
		}

		cw.unbindService(sb);
		if (sConnectionMap.isEmpty()) {
			// 我们创建了完全独立的服务所以他将不会停止
			sService = null;
		}
	}

	public static void requestPlayTrack(Context context, String trackId) {
		if (FormatLog.checkParam("requestPlayTrack", TAG, context, trackId)) {
			String[] list = { trackId };
			// SINGLE_TRACK_LIST_ID is passed as the playlist id, so playListtrackIsPlaying matches
			// this track only when given that same id.
			TusPlayer.playAll(TusPlayService.SINGLE_TRACK_LIST_ID, list, 0);
			Intent intent = new Intent(context, MainActivity.class);
			intent.putExtra("select_tab", MainActivity.TAB_LEFT);
			// NEW_TASK lets this be called from a non-activity context; TAB_LEFT is passed to
			// MainActivity under select_tab.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}

	public static void requestPlayList(Context context, PlayList playList,
			int position) {
		if (FormatLog.checkParam("requestPlayTrack", TAG, context, playList)) {
			String[] list = playList.getTrackIds().toArray(new String[0]);

			TusPlayer.playAll(playList.get_id(), list, position);
			Intent intent = new Intent(context, MainActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			context.startActivity(intent);
		}
	}

	/**
	 * Returns at once for a null or empty list or while no service is bound; a RemoteException is
	 * printed, other exceptions are not caught here.
	 */
	public static void playAll(int playListId, String[] list, int position) {
		if (list == null || list.length == 0 || sService == null) {
			return;
		}
		try {
			String curid = sService.getTrackId();
			int curpos = sService.getQueuePosition();
			// 音频文件在播放中，查看播放的音频是否为指定的音频文件
			if (sService.getTrackId() != null) {
				// If the service already sits at this position on this track with an equal queue,
				// it only resumes instead of reopening: list {a,b}, position 1, service at
				// position 1 playing b with queue {a,b} calls play() alone. Position -1 skips this
				// check.
				if (position != -1 && curpos == position
						&& curid.equals(list[position])) {
					String[] playlist = sService.getQueue();
					if (Arrays.equals(list, playlist)) {
						sService.play();
						return;
					}
				}
				// A negative position such as -1 opens the list from its first track.
				if (position < 0) {
					position = 0;
				}
				sService.open(playListId, list, position);
				sService.play();
			}
		} catch (RemoteException ex) {
			ex.printStackTrace();
		}
	}

	public static void initEqualizer(MediaPlayer mediaPlayer, Context context) {
	}

	/**
	 * True only when both the loaded playlist id and the current track id match; any exception,
	 * such as a null current track id, is logged and gives false.
	 */
	public static boolean playListtrackIsPlaying(int playListId, String trackId) {
		boolean result = false;
		if (sService == null) {
			return result;
		}
		try {
			String currentTrackId = sService.getTrackId();
			int currentId = sService.getPlayListId();
			// 歌单ID和正在播放的歌单ID相同 并且音频文件id相同，则表示文件在播放中
			if (currentId == playListId && currentTrackId.equals(trackId)) {
				result = true;
			}
		} catch (Exception e) {
			FormatLog.logMethodException(e, TAG, "trackIsPlaying");
		}
		return result;
	}

	public static void removeTrackById(String id) {
		try {
			sService.removeTrack(id);
		} catch (Exception e) {
			FormatLog.logMethodException(e, TAG, "removeTrackById");
		}
	}

	public static void removeTrackByIds(List<String> ids) {
		try {
			sService.removeTrackByIds(ids);
		} catch (Exception e) {
			FormatLog.logMethodException(e, TAG, "removeTrackById");
		}
	}

	public static void removePlayListTrack(int playListId, String id) {
		try {
			int ssPlayListId = sService.getPlayListId();
			if (ssPlayListId == playListId) {
				sService.removePlayListTrack(playListId, id);
			}
		} catch (Exception e) {
			FormatLog.logMethodException(e, TAG, "removePlayListTrack");
		}
	}

	public static void removePlayListTracks(int playListId, List<String> ids) {
		try {
			int ssPlayListId = sService.getPlayListId();
			if (ssPlayListId == playListId) {
				sService.removePlayListTracks(playListId, ids);
			}
		} catch (Exception e) {
			FormatLog.logMethodException(e, TAG, "removePlayListTracks");
		}
	}

	/**
	 * Same body as refreshPlayListTracks: both hand the whole new order to movePlayListItem when
	 * this playlist is the loaded one.
	 */
	public static void movePlayListTracks(int playListId,
			List<String> newQueue) {
		try {
			int ssPlayListId = sService.getPlayListId();
			if (ssPlayListId == playListId) {
				sService.movePlayListItem(newQueue);
			}
		} catch (Exception e) {
			FormatLog.logMethodException(e, TAG, "movePlayListTracks");
		}
	}

	public static void refreshPlayListTracks(int playListId,
			List<String> newQueue) {
		try {
			int ssPlayListId = sService.getPlayListId();
			if (ssPlayListId == playListId) {
				sService.movePlayListItem(newQueue);
			}
		} catch (Exception e) {
			FormatLog.logMethodException(e, TAG, "refreshPlayListTracks");
		}
	}

	public static void addTracksToPlayList(int playListId,
			List<String> addQueue) {
		try {
			int ssPlayListId = sService.getPlayListId();
			if (ssPlayListId == playListId) {
				sService.addTracks(addQueue.toArray(new String[] {}));
			}
		} catch (Exception e) {
			FormatLog.logMethodException(e, TAG, "addTracksToPlayList");
		}
	}

	public static void deletePlayList(int playListId) {
		try {
			int ssPlayListId = sService.getPlayListId();
			if (ssPlayListId == playListId) {
				// Deleting the loaded playlist calls resumeToDefaultQueue; deleting any other
				// playlist does nothing here.
				sService.resumeToDefaultQueue();
			}
		} catch (Exception e) {
			FormatLog.logMethodException(e, TAG, "deletePlayList");
		}
	}

	/**
	 * For each selected playlist matching the loaded id, deletePlayList runs and checks the id
	 * again; an exception ends the loop and is logged.
	 */
	public static void deletePlayLists(List<PlayList> selectPlayLists) {
		try {
			for (PlayList playList : selectPlayLists) {
				int playListId = sService.getPlayListId();
				if (playListId == playList.get_id()) {
					deletePlayList(playListId);
				}
			}
		} catch (Exception e) {
			LogUtil.e(TAG, "=== deletePlayLists === ", e);
		}
	}

	public static void setPlayTimer(long delayMills) {
		try {
			sService.setCountDown(delayMills);
		} catch (Exception e) {
			FormatLog.logMethodException(e, TAG, "setPlayTimer");
		}
	}

	/**
	 * Uses the short format under one hour and the long one from 3600 seconds up, then fills five
	 * arguments the chosen string may use: 3725 gives hours 1, total minutes 62, minute of hour 2,
	 * total seconds 3725, second of minute 5.
	 */
	public static String makeTimeString(Context context, long secs) {
		String durationformat = context
				.getString(secs < 3600 ? R.string.durationformatshort
						: R.string.durationformatlong);

		/*
		 * Provide multiple arguments so the format can be changed easily by
		 * modifying the xml.
		 */
		sFormatBuilder.setLength(0);

		final Object[] timeArgs = sTimeArgs;
		timeArgs[0] = secs / 3600;
		timeArgs[1] = secs / 60;
		timeArgs[2] = (secs / 60) % 60;
		timeArgs[3] = secs;
		timeArgs[4] = secs % 60;

		return sFormatter.format(durationformat, timeArgs).toString();
	}

	public static final int FREQUENCY_BS = 1;
	public static final String KEY_ALPHA = "Alpha";
	public static final String KEY_BETA = "Beta";
	public static final String KEY_THETA = "Theta";
	public static final String KEY_DELTA = "Delta";

	public static final int ALPHA_BS = 1;
	public static final int BETA_BS = 1;
	public static final int THETA_BS = 1;
	public static final int DELTA_BS = 1;

	/**
	 * Checks Alpha, Beta, Delta, then Theta, case-sensitive; the first match wins. "Alpha Theta"
	 * gives the alpha background, and a null or empty value keeps the default.
	 */
	public static int getDrawableByBs(String bs) {
		int res = R.drawable.frequency_background;

		if (!TextUtils.isEmpty(bs)) {
			if (bs.contains(KEY_ALPHA)) {
				res = R.drawable.alpha_background;
			} else if (bs.contains(KEY_BETA)) {
				res = R.drawable.beta_background;
			} else if (bs.contains(KEY_DELTA)) {
				res = R.drawable.delta_background;
			} else if (bs.contains(KEY_THETA)) {
				res = R.drawable.theta_background;
			} else {
				LogUtil.d(TAG, "=== 当前曲目没有匹配到任何波形，设置默认背景 ===");
			}
		}

		return res;
	}

	/**
	 * Same matching order as getDrawableByBs, but the fallbacks differ: a null or empty value
	 * gives blur, while a value with no match gives blur_theta2.
	 */
	public static int getBlurDrawableByBs(String bs) {
		int res = R.drawable.blur;

		if (!TextUtils.isEmpty(bs)) {
			if (bs.contains(KEY_ALPHA)) {
				res = R.drawable.blur_alpha;
			} else if (bs.contains(KEY_BETA)) {
				res = R.drawable.blur_beta;
			} else if (bs.contains(KEY_DELTA)) {
				res = R.drawable.blur_delta;
			} else if (bs.contains(KEY_THETA)) {
				res = R.drawable.blur_theta;
			} else {
				res = R.drawable.blur_theta2;
				LogUtil.d(TAG, "=== 当前曲目没有匹配到任何波形，设置默认毛玻璃背景 ===");
			}
		}

		return res;
	}

	/** 强制停止播放，或在未播放时停止播放 */
	public static void stopAndRemoveStatus(boolean force) {
		try {
			if (sService != null) {
				// With force the stop is sent at once; without it, only when the service reports
				// it is not playing.
				if (force) {
					sendStop();
				} else {
					if (!sService.isPlaying()) {
						sendStop();
					}
				}
			} else {
				LogUtil.w(TAG, "=== 主界面请求停止播放，但TusPlayer.sService 为null ===");
			}
		} catch (Exception e) {
			FormatLog.logMethodException(e, TAG, "stopIfNotPlaying");
		}
	}

	/**
	 * Stops through a SERVICECMD intent on the application context rather than a direct call, so
	 * it works whatever context the caller holds; the intent carries command stop and buttonId 3.
	 */
	private static void sendStop() {
		Intent i = new Intent(MyApp.getInstance(), TusPlayService.class);
		i.setAction(TusPlayService.SERVICECMD);
		i.putExtra("buttonId", 3);
		i.putExtra("command", "stop");
		MyApp.getInstance().startService(i);
	}

}
