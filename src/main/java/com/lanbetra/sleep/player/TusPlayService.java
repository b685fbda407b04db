package com.lanbetra.sleep.player;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.IBinder;
import android.os.SystemClock;
import android.text.TextUtils;

import com.lanbetra.sleep.bean.DownLoadInfo;
import com.lanbetra.sleep.bean.Track;
import com.lanbetra.sleep.constans.ConsCommon;
import com.lanbetra.sleep.db.dao.LastPlayQueueDao;
import com.lanbetra.sleep.db.dao.TrackDao;
import com.lanbetra.sleep.log.LogUtil;
import com.lanbetra.sleep.util.OggUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 播放服务: plays a queue of track ids, one MusicMediaPlayer for the current track, and runs the
 * sleep timer. It always has a current track: the queue last played (LastPlayQueue), else the
 * first preset track. Each change is broadcast to the screens (MainActivity listens).
 */
public class TusPlayService extends Service {
	public static final String TAG = "TusPlayService";
	public static final String SERVICECMD = "com.lanbetra.sleep.musicservicecommand";
	public static final String META_CHANGED = "com.lanbetra.sleep.metachanged";
	public static final String PLAYSTATE_CHANGED = "com.lanbetra.sleep.playstatechanged";
	public static final String QUEUE_CHANGED = "com.lanbetra.sleep.queuechanged";
	/** The playlist id of a queue that is no playlist: one track, or the default queue. */
	public static final int SINGLE_TRACK_LIST_ID = Integer.MAX_VALUE;

	private List<String> mQueue = new ArrayList<String>();
	private int mQueuePos;
	private int mPlayListId = SINGLE_TRACK_LIST_ID;
	/** The current track's player; null until the track is first played. */
	private MusicMediaPlayer mPlayer;
	private LastPlayQueueDao mLastPlayQueueDao = new LastPlayQueueDao();
	private Handler mHandler = new Handler();
	/** When the countdown runs out, in SystemClock.uptimeMillis(); 0 while it is off. */
	private long mCountDownEnd;

	@Override
	public void onCreate() {
		super.onCreate();
		LastPlayQueue last = mLastPlayQueueDao.queryById(LastPlayQueue.ID);
		if (last != null && !TextUtils.isEmpty(last.getIds())) {
			mQueue.addAll(Arrays.asList(last.getIds().split(",")));
			mQueuePos = last.getQueuePos() < mQueue.size() ? last.getQueuePos() : 0;
			mPlayListId = last.getPlayListId();
		} else {
			loadDefaultQueue();
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null && SERVICECMD.equals(intent.getAction())
				&& "stop".equals(intent.getStringExtra("command"))) {
			LogUtil.d(TAG, "=== 停止播放服务 ===");
			setCountDownOnOff(false);
			releasePlayer();
			notifyChange(PLAYSTATE_CHANGED);
			stopSelf();
		}
		return START_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return mBinder;
	}

	@Override
	public void onDestroy() {
		mHandler.removeCallbacksAndMessages(null);
		releasePlayer();
		// Deciphered files are enciphered again once nothing plays them.
		OggUtil.encryptAllAudioFile();
		super.onDestroy();
	}

	private void loadDefaultQueue() {
		mQueue.clear();
		mQueue.add(ConsCommon.INIT_TRACK_ID[0]);
		mQueuePos = 0;
		mPlayListId = SINGLE_TRACK_LIST_ID;
	}

	private String getTrackId() {
		return mQueuePos < mQueue.size() ? mQueue.get(mQueuePos) : null;
	}

	private void releasePlayer() {
		if (mPlayer != null) {
			mPlayer.releasePlayer();
			mPlayer = null;
		}
	}

	private boolean isPlaying() {
		return mPlayer != null && mPlayer.getMediaPlayer().isPlaying();
	}

	private void play() {
		if (mPlayer == null) {
			MusicMediaPlayer player = new MusicMediaPlayer(getTrackId());
			if (!player.decryptPrepare(this)) {
				player.releasePlayer();
				return;
			}
			// At the end of a track the queue plays on, from its start after the last one.
			player.getMediaPlayer().setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					move(1);
				}
			});
			mPlayer = player;
		}
		if (!isPlaying()) {
			mPlayer.getMediaPlayer().start();
			notifyChange(PLAYSTATE_CHANGED);
		}
	}

	private void pause() {
		if (isPlaying()) {
			mPlayer.getMediaPlayer().pause();
			notifyChange(PLAYSTATE_CHANGED);
		}
	}

	/** Moves by step through the queue, wrapping round at either end, and plays. */
	private void move(int step) {
		mQueuePos = (mQueuePos + step + mQueue.size()) % mQueue.size();
		releasePlayer();
		saveQueue();
		notifyChange(META_CHANGED);
		play();
	}

	/**
	 * Takes the new queue. The current track keeps playing where it is still in it; else the
	 * track now at its position takes its place (and plays, if it was playing).
	 */
	private void replaceQueue(List<String> ids) {
		String current = getTrackId();
		boolean wasPlaying = isPlaying();
		mQueue = new ArrayList<String>(ids);
		if (mQueue.isEmpty()) {
			loadDefaultQueue();
		}
		int pos = mQueue.indexOf(current);
		if (pos >= 0) {
			mQueuePos = pos;
		} else {
			if (mQueuePos >= mQueue.size()) {
				mQueuePos = 0;
			}
			releasePlayer();
			notifyChange(META_CHANGED);
			if (wasPlaying) {
				play();
			}
		}
		saveQueue();
		notifyChange(QUEUE_CHANGED);
	}

	private void removeTracks(List<String> ids) {
		List<String> rest = new ArrayList<String>(mQueue);
		if (rest.removeAll(ids)) {
			replaceQueue(rest);
		}
	}

	private void saveQueue() {
		LastPlayQueue last = new LastPlayQueue();
		last.setPlayListId(mPlayListId);
		last.setIds(TextUtils.join(",", mQueue));
		last.setQueuePos(mQueuePos);
		mLastPlayQueueDao.replace(last);
	}

	private void notifyChange(String what) {
		sendBroadcast(new Intent(what));
	}

	/** A countdown of ms or less switches it off. The time is kept in PlayTimer. */
	private void setCountDown(long ms) {
		PlayTimer.setTime(ms);
		mHandler.removeCallbacks(mCountDownOver);
		mCountDownEnd = 0;
		if (ms > 0) {
			mCountDownEnd = SystemClock.uptimeMillis() + ms;
			mHandler.postDelayed(mCountDownOver, ms);
		}
	}

	/** Off stops the countdown; on starts it again from the time last set. */
	private void setCountDownOnOff(boolean on) {
		if (on) {
			setCountDown(PlayTimer.getTime());
		} else {
			mHandler.removeCallbacks(mCountDownOver);
			mCountDownEnd = 0;
		}
	}

	private Runnable mCountDownOver = new Runnable() {
		@Override
		public void run() {
			LogUtil.d(TAG, "=== 定时结束，停止播放 ===");
			mCountDownEnd = 0;
			pause();
		}
	};

	private String getTrackName() {
		String id = getTrackId();
		DownLoadInfo info = MusicMediaPlayer.findDownLoadInfo(id);
		if (info != null && !TextUtils.isEmpty(info.getName())) {
			return info.getName();
		}
		Track track = id == null ? null : new TrackDao().queryById(id);
		return track == null ? null : track.getName();
	}

	private String getTrackBs() {
		DownLoadInfo info = MusicMediaPlayer.findDownLoadInfo(getTrackId());
		return info == null ? null : info.getBs();
	}

	private final TusMediaPlaybackService.Stub mBinder = new TusMediaPlaybackService.Stub() {
		@Override
		public String getTrackId() {
			return TusPlayService.this.getTrackId();
		}

		@Override
		public int getQueuePosition() {
			return mQueuePos;
		}

		@Override
		public String[] getQueue() {
			return mQueue.toArray(new String[0]);
		}

		@Override
		public void play() {
			TusPlayService.this.play();
		}

		@Override
		public void pause() {
			TusPlayService.this.pause();
		}

		@Override
		public void next() {
			move(1);
		}

		@Override
		public void prev() {
			move(-1);
		}

		/** Loads the queue without playing it; TusPlayer.playAll calls play() next. */
		@Override
		public void open(int playListId, String[] ids, int pos) {
			releasePlayer();
			mPlayListId = playListId;
			mQueue = new ArrayList<String>(Arrays.asList(ids));
			if (mQueue.isEmpty()) {
				loadDefaultQueue();
			}
			mQueuePos = pos >= 0 && pos < mQueue.size() ? pos : 0;
			saveQueue();
			notifyChange(QUEUE_CHANGED);
			notifyChange(META_CHANGED);
		}

		@Override
		public int getPlayListId() {
			return mPlayListId;
		}

		@Override
		public void removeTrack(String id) {
			removeTracks(Arrays.asList(id));
		}

		@Override
		public void removeTrackByIds(List<String> ids) {
			removeTracks(ids);
		}

		@Override
		public void removePlayListTrack(int playListId, String id) {
			if (playListId == mPlayListId) {
				removeTracks(Arrays.asList(id));
			}
		}

		@Override
		public void removePlayListTracks(int playListId, List<String> ids) {
			if (playListId == mPlayListId) {
				removeTracks(ids);
			}
		}

		@Override
		public void movePlayListItem(List<String> newQueue) {
			replaceQueue(newQueue);
		}

		@Override
		public void addTracks(String[] ids) {
			List<String> queue = new ArrayList<String>(mQueue);
			queue.addAll(Arrays.asList(ids));
			replaceQueue(queue);
		}

		@Override
		public void resumeToDefaultQueue() {
			releasePlayer();
			loadDefaultQueue();
			saveQueue();
			notifyChange(QUEUE_CHANGED);
			notifyChange(META_CHANGED);
		}

		@Override
		public void setCountDown(long ms) {
			TusPlayService.this.setCountDown(ms);
		}

		@Override
		public boolean countDownIsOn() {
			return mCountDownEnd > 0;
		}

		@Override
		public long getCountDownPosition() {
			return mCountDownEnd > 0 ? Math.max(0, mCountDownEnd - SystemClock.uptimeMillis()) : 0;
		}

		@Override
		public void setCountDownOnOff(boolean on) {
			TusPlayService.this.setCountDownOnOff(on);
		}

		@Override
		public boolean isPlaying() {
			return TusPlayService.this.isPlaying();
		}

		@Override
		public String getTrackName() {
			return TusPlayService.this.getTrackName();
		}

		@Override
		public String getTrackBs() {
			return TusPlayService.this.getTrackBs();
		}

		@Override
		public long position() {
			return mPlayer == null ? -1 : mPlayer.getMediaPlayer().getCurrentPosition();
		}

		@Override
		public long duration() {
			return mPlayer == null ? -1 : mPlayer.getMediaPlayer().getDuration();
		}
	};
}
