/*
 * Runs the playback service under Robolectric against a small library of downloaded tracks and
 * checks it through the static TusPlayer front end and the service's own methods. setUp must run
 * first: it empties the kept queue, stores three fake downloads, registers the created service as
 * the target of bindService, binds through TusPlayer and records every player broadcast in
 * broadcasts. Because bound callbacks and broadcasts are delivered on the main looper, the tests
 * call idle() before asserting on sService or broadcasts. The tests cover play, pause and stop,
 * moving through a playlist queue, and the count-down timer.
 */
package com.lanbetra.sleep.player;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Looper;

import com.lanbetra.sleep.bean.DownLoadInfo;
import com.lanbetra.sleep.constans.ConsCommon;
import com.lanbetra.sleep.db.dao.DownLoadInfoDao;
import com.lanbetra.sleep.db.dao.LastPlayQueueDao;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PlayerTest {
	/**
	 * One hour, in milliseconds, reported by every fake media source, so the count-down test
	 * cannot run out of track first.
	 */
	private static final int TRACK_MS = 3600 * 1000;
	private Application app;
	private TusPlayService service;
	/**
	 * Actions of the player broadcasts, in the order they were delivered.
	 */
	private final List<String> broadcasts = new ArrayList<String>();
	/**
	 * Whether TusPlayer.sService was already set when the connection callback ran.
	 */
	private boolean serviceSetOnConnect;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		// Every data source gets a one-hour duration and a preparation delay of 0, so prepare
		// completes without advancing the clock.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(TRACK_MS, 0));
		// Leaves no kept queue, so a new service falls back to the first preset track.
		new LastPlayQueueDao().deleteAll();
		for (String id : new String[] { "t1", "t2", "t3" }) {
			addDownloadedTrack(id);
		}
		// The service instance built here is the same one that a bind from TusPlayer receives,
		// because its binder is registered on the next line.
		service = Robolectric.buildService(TusPlayService.class).create().get();
		shadowOf(app).setComponentNameAndServiceForBindService(
				new ComponentName(app, TusPlayService.class), service.onBind(null));
		// bindToService needs a real activity context, so an empty Activity is built and set up.
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		TusPlayer.bindToService(activity, new ServiceConnection() {
			@Override
			public void onServiceConnected(ComponentName name, IBinder binder) {
				serviceSetOnConnect = TusPlayer.sService != null;
			}

			@Override
			public void onServiceDisconnected(ComponentName name) {
			}
		});
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.lanbetra.sleep.metachanged");
		filter.addAction("com.lanbetra.sleep.playstatechanged");
		filter.addAction("com.lanbetra.sleep.queuechanged");
		// Registered as not exported, so only broadcasts sent within this app are recorded.
		app.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				broadcasts.add(intent.getAction());
			}
		}, filter, Context.RECEIVER_NOT_EXPORTED);
		// Delivers the pending connection callback and any broadcasts sent during startup.
		idle();
	}

	/** A finished download whose enciphered part is already deciphered (its tail is all 0xFF). */
	private void addDownloadedTrack(String id) throws Exception {
		File file = new File(app.getFilesDir(), id + ".music");
		byte[] data = new byte[300];
		// Sets the last 8 of the 300 bytes, indexes 292 to 299, to 0xFF.
		Arrays.fill(data, 292, 300, (byte) -1);
		FileOutputStream out = new FileOutputStream(file);
		out.write(data);
		out.close();
		DownLoadInfo info = new DownLoadInfo();
		info.set_id(id);
		info.setUrl("");
		info.setFileName(id);
		info.setFilePath(file.getPath());
		info.setName("Track " + id);
		info.setBs("Alpha");
		// Uses the same state value as the preset record in the first test.
		info.setState(5);
		new DownLoadInfoDao().insert(info);
	}

	private void idle() {
		// Runs every task already queued on the main looper without advancing the clock.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void presetOrDownloadedTrackPlaysPausesStopsAndBroadcasts() throws Exception {
		assertTrue(serviceSetOnConnect);
		// With no queue kept, the first preset track (an asset, recorded as InitInnerTrack does).
		assertEquals(ConsCommon.INIT_TRACK_ID[0], TusPlayer.sService.getTrackId());
		DownLoadInfo preset = new DownLoadInfo();
		preset.set_id(ConsCommon.INIT_TRACK_ID[0]);
		preset.setUrl("");
		preset.setFileName("");
		preset.setFilePath("/assets/calm_down.ogg");
		preset.setState(5);
		new DownLoadInfoDao().insert(preset);
		TusPlayer.sService.play();
		assertTrue(TusPlayer.sService.isPlaying());

		TusPlayer.requestPlayTrack(app, "t2");
		idle();
		assertTrue(TusPlayer.sService.isPlaying());
		assertEquals("t2", TusPlayer.sService.getTrackId());
		assertEquals("Track t2", TusPlayer.sService.getTrackName());
		// Equals TRACK_MS because the media info provider gives that duration to every source.
		assertEquals(TRACK_MS, TusPlayer.sService.duration());
		assertTrue(TusPlayer.playListtrackIsPlaying(Integer.MAX_VALUE, "t2"));
		assertTrue(broadcasts.containsAll(Arrays.asList("com.lanbetra.sleep.queuechanged",
				"com.lanbetra.sleep.metachanged", "com.lanbetra.sleep.playstatechanged")));

		// Cleared so that the assertion sees only the broadcasts caused by pause().
		broadcasts.clear();
		TusPlayer.sService.pause();
		idle();
		assertFalse(TusPlayer.sService.isPlaying());
		assertEquals(Arrays.asList("com.lanbetra.sleep.playstatechanged"), broadcasts);

		TusPlayer.sService.play();
		// Cleared so that getNextStartedService returns the intent started by stopAndRemoveStatus.
		shadowOf(app).clearStartedServices();
		TusPlayer.stopAndRemoveStatus(true);
		// Robolectric records started services but does not deliver the intent, so it is passed to
		// onStartCommand by hand with start id 2.
		service.onStartCommand(shadowOf(app).getNextStartedService(), 0, 2);
		assertFalse(TusPlayer.sService.isPlaying());
	}

	@Test
	public void nextAndPrevMoveThroughTheQueueWhichTheNextStartResumes() throws Exception {
		// Playlist 7 starts at index 1, which is t2; next() from t3 wraps to t1, and prev() from
		// t1 wraps back to t3.
		TusPlayer.playAll(7, new String[] { "t1", "t2", "t3" }, 1);
		assertEquals("t2", TusPlayer.sService.getTrackId());
		TusPlayer.sService.next();
		assertEquals("t3", TusPlayer.sService.getTrackId());
		TusPlayer.sService.next();
		assertEquals("t1", TusPlayer.sService.getTrackId());
		assertTrue(TusPlayer.sService.isPlaying());
		TusPlayer.sService.prev();
		assertEquals("t3", TusPlayer.sService.getTrackId());

		// Removing the current track moves on to the track now at its place, still playing.
		TusPlayer.removePlayListTrack(7, "t3");
		assertArrayEquals(new String[] { "t1", "t2" }, TusPlayer.sService.getQueue());
		assertEquals("t1", TusPlayer.sService.getTrackId());
		assertTrue(TusPlayer.sService.isPlaying());

		// A second service instance, built fresh, has to restore the kept queue and playlist id on
		// its own.
		TusMediaPlaybackService restarted = TusMediaPlaybackService.Stub.asInterface(
				Robolectric.buildService(TusPlayService.class).create().get().onBind(null));
		assertEquals("t1", restarted.getTrackId());
		assertEquals(7, restarted.getPlayListId());

		// With its playlist gone, the service falls back to the first preset track and is stopped.
		TusPlayer.deletePlayList(7);
		assertEquals(ConsCommon.INIT_TRACK_ID[0], TusPlayer.sService.getTrackId());
		assertFalse(TusPlayer.sService.isPlaying());
	}

	@Test
	public void countDownStopsPlaybackWhenItRunsOut() throws Exception {
		TusPlayer.requestPlayTrack(app, "t1");
		TusPlayer.setPlayTimer(10 * 60 * 1000L);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(4));
		assertTrue(TusPlayer.sService.isPlaying());
		// Of the 10 minutes set, 4 have passed: 10 − 4 = 6 minutes remain.
		assertEquals(6 * 60 * 1000L, TusPlayer.sService.getCountDownPosition());

		TusPlayer.sService.setCountDownOnOff(false);
		// Seven minutes is more than the 6 that were left, so playback would have stopped if the
		// timer had kept counting.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(7));
		assertTrue(TusPlayer.sService.isPlaying());

		// Switched on again, it counts the time last set from the start.
		TusPlayer.sService.setCountDownOnOff(true);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10));
		assertFalse(TusPlayer.sService.isPlaying());
		assertFalse(TusPlayer.sService.countDownIsOn());
	}
}
