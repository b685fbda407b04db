/*
 * Robolectric tests that drive the home screen's play tab, the sleep timer screen and playlist
 * management, then check the results on TusPlayer.sService, PlayListMgr and the latest dialog.
 * Each test starts from setUp, which builds the home activity from the intent the welcome screen
 * started. Helpers find views inside the PlayFragment and hand later home intents to that same
 * activity through newIntent. Time-driven behaviour, such as the elapsed-time label and the
 * countdown, is reached by moving the main looper's clock forward.
 */
package com.lanbetra.sleep;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lanbetra.sleep.activity.MainActivity;
import com.lanbetra.sleep.activity.PlayCountDownSetActivity;
import com.lanbetra.sleep.activity.WelcomeActivity;
import com.lanbetra.sleep.adapter.PlayListAdapter;
import com.lanbetra.sleep.bean.DownLoadInfo;
import com.lanbetra.sleep.bean.PlayList;
import com.lanbetra.sleep.constans.ConsCommon;
import com.lanbetra.sleep.db.dao.TrackDao;
import com.lanbetra.sleep.model.PlayListMgr;
import com.lanbetra.sleep.player.TusPlayer;
import com.lanbetra.sleep.util.DialogUtil;
import com.lanbetra.sleep.util.OggUtil;
import com.lanbetra.sleep.view.fragment.PlayFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 6, 7 and 13: playing from the home screen, the sleep timer, and playlists. */
@RunWith(RobolectricTestRunner.class)
public class PlayJobsTest {
    /**
     * The first two preset track ids, so INIT_TRACK_ID needs at least two entries for this class
     * to load.
     */
    private static final String CALM = ConsCommon.INIT_TRACK_ID[0];
    private static final String QUICK = ConsCommon.INIT_TRACK_ID[1];

    /**
     * The controller is kept, not just the activity, so deliverHome can pass new intents to this
     * same instance.
     */
    private ActivityController<MainActivity> home;

    @Before
    public void setUp() {
        Host.start(Host.server());
        // The welcome screen is built only so it starts the next activity; home is then built from
        // that exact intent, with whatever extras the welcome screen put on it.
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        Host.settle();
        Intent next = shadowOf(MyApp.getInstance()).getNextStartedActivity();
        home = Robolectric.buildActivity(MainActivity.class, next).setup();
        Host.settle();
    }

    /**
     * Looks up the id inside the first PlayFragment the manager holds, failing with a plain
     * AssertionError when the tab is absent.
     */
    private View playView(int id) {
        for (Fragment f : home.get().getSupportFragmentManager().getFragments()) {
            if (f instanceof PlayFragment) {
                return f.getView().findViewById(id);
            }
        }
        throw new AssertionError("no play tab");
    }

    /** Delivers the home screen the app asked for (singleTop: onNewIntent). */
    private void deliverHome() {
        // getNextStartedActivity takes the intent off the queue, so each call sees a newer one;
        // with none queued, intent is null and getComponent throws.
        Intent intent = shadowOf(MyApp.getInstance()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        home.newIntent(intent);
        Host.settle();
    }

    private void advance(Duration d) {
        // Runs every main-looper task due within d and moves the clock by d, so per-second updates
        // and countdown ticks fire.
        shadowOf(Looper.getMainLooper()).idleFor(d);
    }

    private String text(int id) {
        return ((TextView) playView(id)).getText().toString();
    }

    @Test
    public void thePresetTrackAndADoneRowOfTheDownloadsTabPlay() throws Exception {
        // The first preset track is the current one at first, played from the assets.
        CheckBox playPause = (CheckBox) playView(R.id.play_cb);
        // Before anything is chosen, the label shows the TrackDao name of the first preset track.
        assertEquals(new TrackDao().queryById(CALM).getName(), text(R.id.play_track_name));
        playPause.performClick();
        assertTrue(TusPlayer.sService.isPlaying());

        // The purchase_layout tap switches the library pager to its right tab, the downloads list.
        home.get().findViewById(R.id.purchase_layout).performClick();
        ViewPager pager = (ViewPager) home.get().findViewById(R.id.my_lib_pager);
        assertEquals(MainActivity.TAB_RIGHT, pager.getCurrentItem());
        ListView list = null;
        // Keeps the last fragment whose root view is a ListView; if there is none, list stays null
        // and the scan below throws.
        for (Fragment f : home.get().getSupportFragmentManager().getFragments()) {
            if (f.getView() instanceof ListView) {
                list = (ListView) f.getView();
            }
        }
        // A linear scan for QUICK's row; if it is absent, getItem runs past the end and throws.
        int row = 0;
        while (!QUICK.equals(((DownLoadInfo) list.getAdapter().getItem(row)).get_id())) {
            row++;
        }
        // A finished download: its file as the download leaves it, enciphered.
        DownLoadInfo done = (DownLoadInfo) list.getAdapter().getItem(row);
        // Writes 300 zero bytes at the row's path, creating parent folders, then enciphers the
        // file in place so playback meets it in the form a download leaves.
        File file = new File(done.getFilePath());
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        out.write(new byte[300]);
        out.close();
        assertTrue(OggUtil.encryptAudioFile(file.getPath()));
        // State 5 is the value the purchase tests wait for once a download has finished.
        done.setState(5);

        // getView builds a fresh row for that position; its start button makes the app start
        // MainActivity, which deliverHome hands over.
        list.getAdapter().getView(row, null, list).findViewById(R.id.download_start_btn).performClick();
        deliverHome();
        assertEquals(MainActivity.TAB_LEFT, pager.getCurrentItem());
        assertTrue(TusPlayer.sService.isPlaying());
        assertEquals(done.getName(), text(R.id.play_track_name));
        assertTrue(playPause.isChecked());
        // 5500 ms covers five whole seconds with margin, so the elapsed label reads 0:05 rather
        // than 0:04.
        advance(Duration.ofMillis(5500));
        assertEquals("0:05", text(R.id.play_now_time));

        playPause.performClick();
        assertFalse(TusPlayer.sService.isPlaying());
        // One second after pausing, the elapsed-time label is hidden.
        advance(Duration.ofSeconds(1));
        assertEquals(View.INVISIBLE, playView(R.id.play_now_time).getVisibility());
    }

    /**
     * The timer button starts PlayCountDownSetActivity; Host.launchStarted builds the activity
     * from that started intent.
     */
    private PlayCountDownSetActivity openTimer() {
        playView(R.id.play_timer).performClick();
        PlayCountDownSetActivity timer = Host.launchStarted(PlayCountDownSetActivity.class);
        assertNotNull(timer);
        return timer;
    }

    @Test
    public void aTimerPresetStopsPlaybackWhenItRunsOut() throws Exception {
        // Playback is started first so the countdown has something to stop.
        playView(R.id.play_cb).performClick();
        openTimer().findViewById(R.id.m_10_btn).performClick();
        deliverHome();
        assertTrue(TusPlayer.sService.countDownIsOn());
        advance(Duration.ofSeconds(1));
        // Ten minutes less the one second just advanced is 9:59.
        assertEquals("Timer: 9:59", text(R.id.main_tracktime_tv));

        // A further ten minutes passes the end of the countdown, which stops playback and unchecks
        // the play button.
        advance(Duration.ofMinutes(10));
        assertFalse(TusPlayer.sService.isPlaying());
        assertFalse(((CheckBox) playView(R.id.play_cb)).isChecked());
    }

    /** A dialog's button; the dialog hands the click on through the main looper. */
    private static void click(Dialog dialog, int which) {
        ((AlertDialog) dialog).getButton(which).performClick();
        // Without idling, the click's handler would still be queued when the caller checks the
        // result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void pickCustomTime(PlayCountDownSetActivity timer, int hours, int minutes) {
        timer.findViewById(R.id.c_btn).performClick();
        // Assumes the c_btn tap left a TimePickerDialog as the latest dialog.
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(hours, minutes);
        click(picker, DialogInterface.BUTTON_POSITIVE);
    }

    @Test
    public void aCustomTimeOverThreeHoursAsksFirst() throws Exception {
        PlayCountDownSetActivity timer = openTimer();
        // 0:00 is no time: the picker just closes.
        pickCustomTime(timer, 0, 0);
        // With 0:00 no newer dialog appears, so the latest is still the picker, and no countdown
        // starts.
        assertTrue(ShadowDialog.getLatestDialog() instanceof TimePickerDialog);
        assertFalse(TusPlayer.sService.countDownIsOn());

        // 4:00 is over the three-hour limit, so an alert with timer_outofbounds asks first;
        // declining it leaves the timer off.
        pickCustomTime(timer, 4, 0);
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(timer.getString(R.string.timer_outofbounds), shadowOf(ask).getMessage().toString());
        click(ask, DialogInterface.BUTTON_NEGATIVE);
        assertFalse(TusPlayer.sService.countDownIsOn());

        pickCustomTime(timer, 4, 0);
        click(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        // Accepting sets four hours, compared with a tolerance of 1000 ms.
        assertEquals(4 * PlayCountDownSetActivity.H1, TusPlayer.sService.getCountDownPosition(), 1000);

        // Three hours exactly is in range: set at once, with no question.
        pickCustomTime(timer, 3, 0);
        assertTrue(ShadowDialog.getLatestDialog() instanceof TimePickerDialog);
        assertEquals(PlayCountDownSetActivity.H3, TusPlayer.sService.getCountDownPosition(), 1000);
    }

    @Test
    public void theOnOffButtonTurnsTheLastTimeOffAndOnAgain() throws Exception {
        PlayCountDownSetActivity timer = openTimer();
        // Before any time has been set, the on/off button is invisible.
        assertEquals(View.INVISIBLE, timer.findViewById(R.id.timer_onoff_btn).getVisibility());
        timer.findViewById(R.id.m_20_btn).performClick();
        deliverHome();

        timer = openTimer();
        TextView onOff = (TextView) timer.findViewById(R.id.timer_onoff_btn);
        // Reopening marks the last preset, 20 minutes, as selected, and the button offers to turn
        // it off.
        assertTrue(timer.findViewById(R.id.m_20_btn).isSelected());
        assertEquals(timer.getString(R.string.time_off), onOff.getText().toString());
        onOff.performClick();
        deliverHome();
        assertFalse(TusPlayer.sService.countDownIsOn());

        timer = openTimer();
        onOff = (TextView) timer.findViewById(R.id.timer_onoff_btn);
        assertEquals(timer.getString(R.string.time_on), onOff.getText().toString());
        // Turning it on again restores the remembered 20 minutes.
        onOff.performClick();
        assertEquals(PlayCountDownSetActivity.M20, TusPlayer.sService.getCountDownPosition(), 1000);
    }

    /**
     * Both the add and the rename dialog use create_playlist_name_et, so this helper serves both.
     */
    private void typeInDialog(String text) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.create_playlist_name_et)).setText(text);
        click(dialog, DialogInterface.BUTTON_POSITIVE);
    }

    @SuppressWarnings("unchecked")
    private List<PlayList> playLists() {
        // The cast is unchecked; the result can be null when no playlist exists, which is why
        // tests accept null or empty.
        return (List<PlayList>) PlayListMgr.getInstance().getPlayLists().getResult();
    }

    @Test
    public void aPlaylistIsCreatedRenamedLosesATrackAndIsDeleted() throws Exception {
        DialogUtil.showAddPlayListDialog(home.get());
        // Surrounding spaces are trimmed: " Night " is stored as "Night".
        typeInDialog(" Night ");
        assertEquals(1, playLists().size());
        PlayList list = playLists().get(0);
        assertEquals("Night", list.getName());
        PlayListMgr.getInstance().addTrack(list.get_id(), CALM, QUICK);

        // EDIT mode gives each row edit and delete icons; the row is inflated into a throwaway
        // FrameLayout parent.
        PlayListAdapter adapter = new PlayListAdapter(home.get(), true, PlayListAdapter.Show_mode.EDIT);
        adapter.updateData(playLists());
        View row = adapter.getView(0, null, new FrameLayout(home.get()));
        row.findViewById(R.id.lib_main_play_list_item_edit_iv).performClick();
        typeInDialog("Deep night");
        assertEquals("Deep night", PlayListMgr.getInstance().getPlayListByid(list.get_id()).getName());

        assertTrue(PlayListMgr.getInstance().removeTrack(list.get_id(), CALM).isSuccess());
        assertEquals(Arrays.asList(QUICK), PlayListMgr.getInstance().getPlayListByid(list.get_id()).getTrackIds());

        // Playing the list from index 0 makes QUICK, its only track, current; deleting the list
        // makes the player fall back to CALM.
        TusPlayer.requestPlayList(home.get(), PlayListMgr.getInstance().getPlayListByid(list.get_id()), 0);
        assertEquals(QUICK, TusPlayer.sService.getTrackId());
        row.findViewById(R.id.lib_main_play_list_item_del_iv).performClick();
        assertTrue(playLists() == null || playLists().isEmpty());
        assertEquals(CALM, TusPlayer.sService.getTrackId());
    }

    @Test
    public void blankNamesAndAbsentTracksLeaveAPlaylistAsItIs() throws Exception {
        DialogUtil.showAddPlayListDialog(home.get());
        // A name of only spaces creates nothing.
        typeInDialog("  ");
        assertTrue(playLists() == null || playLists().isEmpty());
        DialogUtil.showAddPlayListDialog(home.get());
        typeInDialog("Night");
        int id = playLists().get(0).get_id();
        DialogUtil.showRenamePlayListDialog(home.get(), id);
        // A blank rename leaves the old name in place.
        typeInDialog(" ");
        assertEquals("Night", PlayListMgr.getInstance().getPlayListByid(id).getName());

        PlayListMgr.getInstance().addTrack(id, QUICK);
        // Removing a track the list does not hold fails and leaves the list unchanged.
        assertFalse(PlayListMgr.getInstance().removeTrack(id, CALM).isSuccess());
        assertEquals(Arrays.asList(QUICK), PlayListMgr.getInstance().getPlayListByid(id).getTrackIds());
        // The last track goes too, and then there is nothing left to remove.
        assertTrue(PlayListMgr.getInstance().removeTrack(id, QUICK).isSuccess());
        // Removing the last track leaves the playlist in place with an empty track list.
        assertTrue(PlayListMgr.getInstance().getPlayListByid(id).getTrackIds().isEmpty());
        assertFalse(PlayListMgr.getInstance().removeTrack(id, QUICK).isSuccess());
    }

    @Test
    public void aPlaylistCreatedWithTracksKeepsThem() {
        // Tracks given at creation are kept in the order given.
        assertTrue(PlayListMgr.getInstance().createPlayList("Night", Arrays.asList(CALM, QUICK)).isSuccess());
        assertEquals(Arrays.asList(CALM, QUICK), playLists().get(0).getTrackIds());
    }
}
