/*
 * Drives the app's download jobs from the downloads tab and checks the outcome through the shared
 * DownLoadCenter rows, the stored rows, the files on disk and the requests the app sends. Track
 * files travel through SlowLink, a loopback relay between the app and the local server. It records
 * every request and can stall one response after its first bytes, so that a download can be caught
 * while running, paused, resumed or cut off by a network change. Each test starts from a fresh
 * app, a cleared request log, Wi-Fi only and the downloads tab shown. The helpers click a row's
 * button directly or touch its spot on screen, and they fake the host's network and task list.
 */
package com.lanbetra.sleep;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lanbetra.sleep.activity.MainActivity;
import com.lanbetra.sleep.activity.TrackPurchaseActivity;
import com.lanbetra.sleep.bean.DownLoadInfo;
import com.lanbetra.sleep.bean.Url;
import com.lanbetra.sleep.constans.ConsCommon;
import com.lanbetra.sleep.constans.ConsUrl;
import com.lanbetra.sleep.db.TusSp;
import com.lanbetra.sleep.db.dao.DownLoadInfoDao;
import com.lanbetra.sleep.db.dao.TrackDao;
import com.lanbetra.sleep.download.DownLoadCenter;
import com.lanbetra.sleep.download.DownLoadService;
import com.lanbetra.sleep.player.MusicMediaPlayer;
import com.lanbetra.sleep.player.TusPlayer;
import com.lanbetra.sleep.util.DeviceUtil;
import com.lanbetra.sleep.view.dialog.ChangePathDialog;
import com.lanbetra.sleep.view.dialog.TrackPrewDialog;
import com.lanbetra.sleep.view.fragment.MyLibDownloadingFragment;
import com.lidroid.xutils.http.HttpHandler;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Collections;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 5, 11 and 12: downloads from the downloads tab, mobile data, the preview and the folder. */
@RunWith(RobolectricTestRunner.class)
public class DownloadJobsTest {

    /**
     * The free track whose served file is quick_sleep.music, as the byte comparisons below rely
     * on.
     */
    private static final String FREE = ConsCommon.INIT_TRACK_ID[1];
    /**
     * Static so the relay and its port outlive each test; Host.server returns the same server port
     * for the whole JVM, so the relay's upstream stays valid.
     */
    private static SlowLink link;
    private Application app;
    private MainActivity home;
    /**
     * The latch of the current stall; tearDown releases it so that no relay thread stays blocked
     * into the next test.
     */
    private CountDownLatch held;

    @Before
    public void setUp() throws Exception {
        int port = Host.server();
        app = Host.start(port);
        // Only the first test creates the relay; later tests reuse it.
        if (link == null) {
            link = new SlowLink(port);
        }
        // Each test sees only its own requests in the log.
        link.requests.setLength(0);
        // the app's files come over the slow link
        Url.setRootUrl("http://127.0.0.1:" + link.port + "/");
        // Wi-Fi is up before the home screen opens, so downloads start on an allowed network.
        network(true, false);
        home = Host.startHome();
        ((ViewPager) home.findViewById(R.id.my_lib_pager)).setCurrentItem(MainActivity.TAB_RIGHT);
        Host.settle();
    }

    @After
    public void tearDown() {
        if (held != null) {
            held.countDown();
        }
    }

    @Test
    public void downloadsTabDownloadsPausesResumesChecksAndPlaysTheFreeTrack() throws Exception {
        File file = new File(info(FREE).getFilePath());
        held = link.hold();
        // Per start's rule, the first touch holds the new row and the second starts it. The relay
        // then stalls the response once over 600 bytes have passed, which leaves a partial file
        // and state 2.
        touch(FREE);
        touch(FREE);
        assertTrue(Host.settle(() -> file.length() > 0 && info(FREE).getState() == 2));
        // With the response stalled, a third touch stops the running download, and the row reaches
        // state 4.
        touch(FREE); // pause
        assertTrue(Host.settle(() -> info(FREE).getState() == 4));
        // The length kept on disk is the offset the resume must ask from.
        long stopped = file.length();
        // Letting the old stalled connection go only finishes that dead response; the next stall
        // is armed before the resume.
        held.countDown();

        held = link.hold();
        touch(FREE); // resume: the kept part is asked for no more
        assertTrue(Host.settle(() -> info(FREE).getState() == 2 && info(FREE).getBreakPoint() >= stopped));
        // The resume asks only for the bytes after the kept part, e.g. "Range: bytes=1024-" when
        // 1024 bytes were kept.
        assertTrue(link.requests.toString().contains("Range: bytes=" + stopped + "-"));
        // The breakpoint is still below the file size here, so the resume is shown stalled
        // mid-file, not already finished.
        assertTrue(info(FREE).getBreakPoint() < info(FREE).getFileSize());
        held.countDown();
        assertTrue(Host.settle(() -> info(FREE).getState() == 5));
        // The finished file must match the served one byte for byte, so the kept part and the
        // resumed part join without a gap or an overlap.
        assertArrayEquals(served("quick_sleep.music"), Files.readAllBytes(file.toPath()));
        // State 5 is also in the stored row, not only in the in-memory DownLoadInfo.
        assertEquals(5, new DownLoadInfoDao().queryById(FREE).getState());

        // Touching a row in state 5 plays the track instead of downloading it.
        touch(FREE); // a done row plays
        assertTrue(Host.settle(() -> TusPlayer.sService.isPlaying()));
        assertEquals(FREE, TusPlayer.sService.getTrackId());
    }

    /** A locked row's lock covers its download button: a tap there opens its purchase screen. */
    @Test
    public void tapOnALockedRowOpensItsPurchaseScreenAndDownloadsNothing() {
        String locked = ConsCommon.INIT_TRACK_ID[3];
        // The touch lands on whatever view sits over the button's centre, here the row's lock,
        // which is why touch is used and not tap.
        touch(locked);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(TrackPurchaseActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(locked, next.getStringExtra("track_id"));
        // State 0 and no music GET in the log show that the download never started.
        assertEquals(0, info(locked).getState());
        assertFalse(link.requests.toString().contains("GET /music/"));
    }

    /** A range past the end (416) means the file is whole: its md5 decides whether it is done. */
    @Test
    public void wholeFileGoesToTheMd5CheckAndABadOneIsFetchedAgain() throws Exception {
        String bad = ConsCommon.INIT_TRACK_ID[2];
        byte[] good = served("quick_sleep.music");
        // A full, correct copy of the free track is already on disk before its download starts.
        write(info(FREE).getFilePath(), good);
        // A zero-filled file of the right length stands where the served nap track should be, so
        // its size looks complete but its content is wrong.
        write(info(bad).getFilePath(), new byte[served("short_nap.music").length]);
        start(FREE);
        start(bad);
        assertTrue(Host.settle(() -> info(FREE).getState() == 5 && info(bad).getState() == 5));
        assertEquals(app.getString(R.string.download_done), ShadowToast.getTextOfLatestToast());
        assertArrayEquals(served("short_nap.music"), Files.readAllBytes(Paths.get(info(bad).getFilePath())));
        String asked = link.requests.toString();
        // split(x).length - 1 counts occurrences: "a X b X c" splits into 3 parts, which gives 2.
        // The good file is asked for once and the bad one twice, its second GET being the fresh
        // fetch after the md5 check fails.
        assertEquals(1, asked.split("GET /music/quick_sleep.music").length - 1);
        assertEquals(2, asked.split("GET /music/short_nap.music").length - 1);
    }

    @Test
    public void mobileDataStopsDownloadsAndYesResumesThem() throws Exception {
        held = link.hold();
        start(FREE);
        assertTrue(Host.settle(() -> info(FREE).getState() == 2));
        // The task list names home as the front activity when the network changes.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(
                Collections.singletonList(top(home)));
        // Only mobile data is connected now, and the downloads stop at state 4 while the app asks
        // whether to use mobile data.
        network(false, true);
        Host.settle();
        assertEquals(4, info(FREE).getState());
        assertTrue(asksForMobileData());
        // The stall is released before Yes is pressed, so the resumed download can run to the end.
        held.countDown();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(Host.settle(() -> info(FREE).getState() == 5));
        // Yes also clears the stored only_wifi setting, whose default in this read is true.
        assertFalse(TusSp.getInstance().getBoolenValue("only_wifi", true));
    }

    /** Mobile data is used once allowed; losing every network stops the downloads anyway. */
    @Test
    public void allowedMobileDataKeepsDownloadingAndNoNetworkStops() {
        // only_wifi set to false allows downloading on mobile data from the start.
        TusSp.getInstance().saveBoolenTosp("only_wifi", false);
        held = link.hold();
        start(FREE);
        assertTrue(Host.settle(() -> info(FREE).getState() == 2));
        network(false, true);
        Host.settle();
        // The switch to mobile data leaves the running download at state 2 and shows no question.
        assertEquals(2, info(FREE).getState());
        assertFalse(asksForMobileData());
        // With neither Wi-Fi nor mobile connected, the active network is null.
        network(false, false);
        assertTrue(Host.settle(() -> info(FREE).getState() == 4));
        assertEquals(app.getString(R.string.net_error_download), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void newFolderTakesThePreviewWhichPausesTheMainPlayerUntilClosed() throws Exception {
        // The second storage root reported for the device is the one the path dialog's item 1 is
        // expected to be.
        String root = DeviceUtil.getExterPath(home).get(1);
        new ChangePathDialog(home).showDialog();
        Dialog paths = ShadowDialog.getLatestDialog();
        ListView list = paths.findViewById(R.id.path_listview);
        // Item 1 of the path list is chosen and confirmed with OK, and the choice is then stored
        // under download_path.
        list.performItemClick(null, 1, 0);
        paths.findViewById(R.id.change_ok).performClick();
        assertEquals(root, TusSp.getInstance().getStringValue("download_path", ""));

        // The main player starts a track first so the test can see the preview pause it.
        TusPlayer.requestPlayTrack(home, ConsCommon.INIT_TRACK_ID[0]);
        assertTrue(Host.settle(() -> TusPlayer.sService.isPlaying()));
        new TrackPrewDialog(home).startPrew(new TrackDao().queryById(FREE));
        Dialog prew = ShadowDialog.getLatestDialog();
        assertTrue(Host.settle(() -> prew.findViewById(R.id.track_prew_dialog_play_view).getVisibility() == View.VISIBLE));
        // The preview file is written under the newly chosen folder, in Tus_sleep/prew, with the
        // .prew extension.
        assertTrue(new File(root + "/Tus_sleep/prew/quick_sleep.prew").isFile());
        assertFalse(TusPlayer.sService.isPlaying());
        prew.findViewById(R.id.track_prew_dialog_close_bt).performClick();
        Host.settle();
        assertTrue(TusPlayer.sService.isPlaying());
        // Closing the preview resumes the main player and shows the switch_main toast.
        assertEquals(app.getString(R.string.switch_main), ShadowToast.getTextOfLatestToast());
    }

    /** A preview that played to its end is released when the dialog closes. */
    @Test
    public void previewPlayedToItsEndIsReleasedOnClose() throws Exception {
        TrackPrewDialog dialog = new TrackPrewDialog(home);
        dialog.startPrew(new TrackDao().queryById(FREE));
        Dialog prew = ShadowDialog.getLatestDialog();
        assertTrue(Host.settle(() -> prew.findViewById(R.id.track_prew_dialog_play_view).getVisibility() == View.VISIBLE));
        // The preview's player is a private field, read by reflection to reach its MediaPlayer.
        Field player = TrackPrewDialog.class.getDeclaredField("mPlayer");
        player.setAccessible(true);
        MediaPlayer media = ((MusicMediaPlayer) player.get(dialog)).getMediaPlayer();
        // Host.start gives every media source a 60000 ms duration, so idling the main looper for
        // 61 s plays the preview past its end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertFalse(media.isPlaying());
        prew.findViewById(R.id.track_prew_dialog_close_bt).performClick();
        Host.settle();
        // END is the shadow's state after release, so the close frees the finished player.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(media).getState());
    }

    /** A finished media scan restarts stopped downloads only: a done one and a running one stay. */
    @Test
    public void mediaScanLeavesDoneAndRunningDownloadsAlone() {
        File file = new File(info(FREE).getFilePath());
        held = link.hold();
        start(FREE);
        assertTrue(Host.settle(() -> file.length() > 0 && info(FREE).getState() == 2));
        // The app receives the broadcast a media scan sends when it finishes.
        app.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_FINISHED));
        Host.settle();
        // Track 0 is in state 5 here without being downloaded by this test, and it stays in state
        // 5.
        assertEquals(5, info(ConsCommon.INIT_TRACK_ID[0]).getState());
        assertEquals(2, info(FREE).getState());
        // The running download keeps state 2, and its partial file is not deleted.
        assertTrue(file.exists());
    }

    /** With every download thread busy a new download waits; asked for again, it stays one. */
    @Test
    public void aWaitingDownloadAskedForAgainStaysOne() throws Exception {
        // This socket is never accepted from, so the connections wait in its backlog of 100 and
        // each busy download holds a download thread without getting a reply.
        try (ServerSocket silent = new ServerSocket(0, 100, InetAddress.getLoopbackAddress())) {
            // One busy item per download thread fills the service's MAX_DOWNLOAD_THREAD_COUNT
            // slots.
            for (int i = 0; i < DownLoadService.MAX_DOWNLOAD_THREAD_COUNT; i++) {
                DownLoadInfo busy = new DownLoadInfo();
                busy.set_id("busy" + i);
                busy.setUrl("http://127.0.0.1:" + silent.getLocalPort() + "/" + i);
                // The busy items write into the app's cache folder, away from the track files.
                busy.setFilePath(new File(app.getCacheDir(), "busy" + i).getPath());
                DownLoadCenter.getInstance().addDownLoadItem(busy);
            }
            DownLoadInfo waiting = info(FREE);
            DownLoadCenter.getInstance().addDownLoadItem(waiting);
            // The handler given to the waiting item on its first add is kept for the identity
            // check.
            HttpHandler<File> handler = waiting.getHandler();
            DownLoadCenter.getInstance().addDownLoadItem(waiting);
            // A second add of the waiting item keeps the same handler, so no second job is queued
            // for it.
            assertSame(handler, waiting.getHandler());
            // Stopping all downloads before the socket closes leaves no busy job running into the
            // next test.
            DownLoadCenter.getInstance().stopAll();
        }
    }

    /** A map refresh loads unfinished rows; a running download stays tracked through it, and stops when the last client unbinds. */
    @Test
    public void aRunningDownloadStaysTrackedAndStopsAtTheLastUnbind() {
        held = link.hold();
        start(FREE);
        assertTrue(Host.settle(() -> info(FREE).getState() == 2));
        DownLoadInfo running = info(FREE);
        DownLoadService service = Host.service(DownLoadService.class);
        // A row that exists only in the database, with no download in memory, is what the refresh
        // must load.
        DownLoadInfo stored = new DownLoadInfo();
        stored.set_id("stored");
        stored.setUrl("http://127.0.0.1/stored");
        stored.setFileName("stored");
        new DownLoadInfoDao().insert(stored);
        DownLoadCenter.getInstance().refreshDownloadMap();
        // The refresh keeps the same DownLoadInfo object for the running track, so its handler and
        // state stay tracked, and it also picks up the stored row.
        assertSame(running, info(FREE));
        assertTrue(DownLoadCenter.getInstance().getDownLoadInfoAll().stream().anyMatch(i -> "stored".equals(i.get_id())));
        // the host's part: the app's last screen is gone, and Android unbinds it
        service.onUnbind(new Intent(app, DownLoadService.class));
        assertTrue(running.getHandler().isCancelled());
    }

    /** A file the server does not have (404): the preview fails, shows why, and keeps nothing. */
    @Test
    public void missingPreviewFails() {
        // The root URL points straight at the server, not through the relay, under a path it does
        // not serve, so the preview request gets a 404.
        Url.setRootUrl(ConsUrl.API + "/gone/");
        new TrackPrewDialog(home).startPrew(new TrackDao().queryById(FREE));
        Dialog prew = ShadowDialog.getLatestDialog();
        // The preview is tracked as its own row with the id of the track plus ".prew", and a
        // failed preview reaches state 3.
        assertTrue(Host.settle(() -> new DownLoadInfoDao().queryById(FREE + ".prew").getState() == 3));
        assertEquals(app.getString(R.string.download_faile),
                ((TextView) prew.findViewById(R.id.track_prew_dialog_title_tv)).getText().toString());
        // The failed preview leaves no file behind at its path.
        assertFalse(new File(new DownLoadInfoDao().queryById(FREE + ".prew").getFilePath()).exists());
    }

    /**
     * The row object DownLoadCenter holds for the id. Its getState reflects the download's later
     * progress without a new lookup; Host.start's reset gives each test a fresh center.
     */
    private static DownLoadInfo info(String id) {
        return DownLoadCenter.getInstance().getDownLoadInfo(id);
    }

    /** A new row waits: the first tap holds it, the next one starts it. */
    private void start(String id) {
        // Neither tap settles, so the caller waits for the result itself.
        tap(id);
        tap(id);
    }

    private boolean asksForMobileData() {
        AlertDialog latest = ShadowAlertDialog.getLatestAlertDialog();
        // True only while the latest alert is showing and its message is net_download_hint; null
        // means no alert was shown since the reset.
        return latest != null && latest.isShowing()
                && app.getString(R.string.net_download_hint).equals(shadowOf(latest).getMessage().toString());
    }

    /** Clicks the download button of the track's row in the downloads tab. */
    private void tap(String id) {
        // The row is built fresh from the adapter and its button is clicked with no layout or hit
        // test, so views drawn over the button do not block it.
        ListView list = downloads();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (id.equals(((DownLoadInfo) list.getAdapter().getItem(i)).get_id())) {
                View row = list.getAdapter().getView(i, null, list);
                row.findViewById(R.id.download_start_btn).performClick();
                return;
            }
        }
        // A track id missing from the adapter fails the test at once.
        throw new AssertionError("no row for " + id);
    }

    /** A finger's tap on the spot of the download button in the track's row on the screen. */
    private void touch(String id) {
        ListView list = downloads();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Child i on screen shows adapter position getFirstVisiblePosition() + i, so only the
            // rows currently laid out can match.
            if (id.equals(((DownLoadInfo) list.getItemAtPosition(list.getFirstVisiblePosition() + i)).get_id())) {
                View button = list.getChildAt(i).findViewById(R.id.download_start_btn);
                Rect spot = new Rect();
                button.getDrawingRect(spot);
                // The button's rectangle is moved into the list's coordinates, so the touch events
                // below hit its centre as the list sees it.
                list.offsetDescendantRectToMyCoords(button, spot);
                // A DOWN then an UP at the same spot make a click on whichever view is topmost
                // there.
                for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
                    list.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, spot.exactCenterX(), spot.exactCenterY(), 0));
                }
                // Unlike tap, touch settles afterwards, so each touch's services and queued work
                // are done before it returns.
                Host.settle();
                return;
            }
        }
        throw new AssertionError("no row on the screen for " + id);
    }

    private ListView downloads() {
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof MyLibDownloadingFragment) {
                // The downloads fragment's root view is the list itself.
                return (ListView) f.getView();
            }
        }
        throw new AssertionError("no downloads tab");
    }

    private static byte[] served(String name) throws Exception {
        // These are the files the local server serves, from the music folder under the data folder
        // Host.server() uses.
        return Files.readAllBytes(Paths.get("stubs/server/data/music", name));
    }

    private static void write(String path, byte[] bytes) throws Exception {
        File f = new File(path);
        // The download folder may not exist yet on a fresh app, so the parent folders are made
        // first.
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), bytes);
    }

    /** The host's part: the task whose top is the given activity. */
    private static ActivityManager.RunningTaskInfo top(MainActivity activity) {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        // Names the given activity as the top of the single task the shadow ActivityManager
        // reports.
        task.topActivity = new ComponentName(activity, activity.getClass());
        return task;
    }

    /** The host's part: the device's networks change, and Android says so. */
    private void network(boolean wifi, boolean mobile) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo w = ShadowNetworkInfo.newInstance(wifi ? NetworkInfo.DetailedState.CONNECTED
                : NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, wifi);
        NetworkInfo m = ShadowNetworkInfo.newInstance(mobile ? NetworkInfo.DetailedState.CONNECTED
                : NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, mobile);
        // The active network is Wi-Fi when it is on, otherwise mobile when that is on, and
        // otherwise null, which means no connection.
        shadowOf(cm).setActiveNetworkInfo(wifi ? w : mobile ? m : null);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, w);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, m);
        // The broadcast lets the app's connectivity receivers react to the new state.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /**
     * The network between the app and the server stand-in: a loopback relay that records the
     * requests, and, when held, keeps back the rest of the next file after its first bytes until
     * let go (a slow link), so that a download can be seen running.
     */
    private static final class SlowLink {
        /**
         * The raw request text the app sends, appended by the relay threads of every connection.
         */
        final StringBuffer requests = new StringBuffer();
        /**
         * Holds a latch until one music response takes it; getAndSet makes each hold stall a
         * single response.
         */
        final AtomicReference<CountDownLatch> hold = new AtomicReference<>();
        final int port;

        SlowLink(int server) throws Exception {
            // Listens on a free loopback port, the one the app's root URL is pointed at.
            ServerSocket listen = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
            port = listen.getLocalPort();
            daemon(() -> {
                while (true) {
                    Socket app = listen.accept();
                    // Each app connection gets its own upstream connection to the server.
                    Socket up = new Socket(InetAddress.getLoopbackAddress(), server);
                    // Shared by the two relay threads of one connection: it counts the bytes of a
                    // music response, or is -1 when nothing is being counted.
                    long[] sent = {-1};
                    // One thread copies requests up to the server and one copies responses back to
                    // the app.
                    daemon(() -> relay(app, up, sent, true));
                    daemon(() -> relay(up, app, sent, false));
                }
            });
        }

        CountDownLatch hold() {
            CountDownLatch latch = new CountDownLatch(1);
            hold.set(latch);
            return latch;
        }

        private void relay(Socket from, Socket to, long[] sent, boolean asking) throws Exception {
            try {
                InputStream in = from.getInputStream();
                OutputStream out = to.getOutputStream();
                byte[] b = new byte[512];
                int n;
                while ((n = in.read(b)) != -1) {
                    if (asking) {
                        String text = new String(b, 0, n, StandardCharsets.ISO_8859_1);
                        requests.append(text);
                        // A request chunk that contains a music GET starts the count at 0; any
                        // other chunk sets it to -1.
                        sent[0] = text.contains("GET /music/") ? 0 : -1;
                    }
                    out.write(b, 0, n);
                    out.flush();
                    // Bytes are forwarded before the check, so the app already has what crossed
                    // the limit. With 512-byte reads, the count goes 512 and then 1024 > 600, so
                    // about 1024 bytes arrive before the stall.
                    if (!asking && sent[0] >= 0 && (sent[0] += n) > 600) {
                        // The count stops, so each music response is stalled at most once.
                        sent[0] = -1;
                        CountDownLatch latch = hold.getAndSet(null);
                        if (latch != null) {
                            latch.await();
                        }
                    }
                }
            } finally {
                // Closing both sockets also ends the read in the opposite relay thread.
                from.close();
                to.close();
            }
        }

        private static void daemon(Work work) {
            Thread t = new Thread(() -> {
                try {
                    work.run();
                } catch (Exception ignored) {
                    // the app or the server closed the connection
                }
            });
            // Daemon threads, including the endless accept loop, do not keep the JVM alive after
            // the tests.
            t.setDaemon(true);
            t.start();
        }

        /**
         * Like Runnable, but its work may throw checked exceptions, which daemon swallows.
         */
        private interface Work {
            void run() throws Exception;
        }
    }
}
