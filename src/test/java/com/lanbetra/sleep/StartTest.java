/*
 * Runs the app's start under Robolectric: the welcome screen and the init it starts, the
 * storage-permission answers, the failed-init dialog that mails the log, and the log service that
 * writes lines to a file. setUp starts a server through Host before each test, so init has one to
 * reach. Each test then builds the welcome screen or the log service, lets Host.settle run queued
 * work, and checks the database, DownLoadCenter, broadcasts, toasts, started intents or the log
 * directory.
 */
package com.lanbetra.sleep;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.util.Log;

import com.lanbetra.sleep.activity.MainActivity;
import com.lanbetra.sleep.activity.WelcomeActivity;
import com.lanbetra.sleep.constans.ConsCommon;
import com.lanbetra.sleep.constans.ConsPath;
import com.lanbetra.sleep.db.TusSp;
import com.lanbetra.sleep.db.dao.TrackDao;
import com.lanbetra.sleep.download.DownLoadCenter;
import com.lanbetra.sleep.event.InitResultEvent;
import com.lanbetra.sleep.event.base.EventBus;
import com.lanbetra.sleep.log.LogService;
import com.lanbetra.sleep.log.LogUtil;
import com.lanbetra.sleep.service.InitService;
import com.lanbetra.sleep.util.PublicBrocastUtil;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCloseGuard;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 1: the start, from the launcher through the app's init to the home screen; job 14: its log file. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() {
        // Runs before every test, the log-only ones included.
        Host.start(Host.server());
    }

    @Test
    public void startImportsTheCatalogueAndOpensHome() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // Settling lets init finish and the welcome screen hand over to home before it finishes.
        Host.settle();
        assertTrue(welcome.isFinishing());
        MainActivity home = Host.launchStarted(MainActivity.class);
        assertNotNull(home);
        for (String id : ConsCommon.INIT_TRACK_ID) {
            assertNotNull(id, new TrackDao().queryById(id));
        }
        // the downloads list holds them all, the first one done from the assets
        assertEquals(ConsCommon.INIT_TRACK_ID.length, DownLoadCenter.getInstance().getDownLoadInfoAll().size());
        assertEquals(5, DownLoadCenter.getInstance().getDownLoadInfo(ConsCommon.INIT_TRACK_ID[0]).getState());
        // the bundled catalogue's cursors are closed once read
        for (Throwable open : ShadowCloseGuard.getErrors()) {
            assertFalse(open.getMessage().contains("Cursor") && Log.getStackTraceString(open).contains("getAssetsDBTracks"));
        }
    }

    /** A start after the device's language changed (another one saved) broadcasts the change. */
    @Test
    public void aStartAfterTheLanguageChangedSaysSo() {
        // The saved ja_JP differs from Robolectric's default locale, so the start must send
        // ACTION_LANGUAGE_CHANGED; the loop ORs over every broadcast, so its place in the list
        // does not matter.
        TusSp.getInstance().saveStringToSp("language", "ja_JP");
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        Host.settle();
        boolean told = false;
        for (Intent sent : shadowOf(MyApp.getInstance()).getBroadcastIntents()) {
            told |= PublicBrocastUtil.ACTION_LANGUAGE_CHANGED.equals(sent.getAction());
        }
        assertTrue(told);
    }

    @Test
    public void deniedStorageClosesWithAToast() {
        shadowOf(MyApp.getInstance()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // An interrupted request answers with no result: the start goes on to init.
        welcome.onRequestPermissionsResult(110, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[0]);
        // InitService is matched by component class name among all services the app has started.
        assertTrue(shadowOf(MyApp.getInstance()).getAllStartedServices().stream()
                .anyMatch(i -> InitService.class.getName().equals(i.getComponent().getClassName())));
        // A real denial, unlike the empty answer above, must show the toast and finish the screen.
        welcome.onRequestPermissionsResult(110, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("The storage permissions are denied.", ShadowToast.getTextOfLatestToast());
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void failedInitOffersToSendTheLogAndCloses() throws Exception {
        // The log service must be running before LogUtil.d so the line has a file to go to; the
        // wait below ends once the directory holds exactly one file.
        LogUtil.startLogService(MyApp.getInstance());
        Host.settle();
        LogUtil.d("StartTest", "before the init");
        File dir = new File(ConsPath.getLogDirectoryPath());
        assertTrue(Host.settle(() -> dir.list() != null && dir.list().length == 1));
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // The event is posted straight to the bus, so no init has to fail for real; result 1 is
        // what this test sends as the failure.
        InitResultEvent failed = new InitResultEvent();
        failed.setResult(1);
        EventBus.getDefault().post(failed);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(welcome.getString(R.string.crash_note), shadowOf(dialog).getMessage().toString());
        // Accepting builds the mail, and the looper idles so the chooser is started before it is
        // read.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent chooser = shadowOf(welcome).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("message/rfc822", mail.getType());
        // EXTRA_TEXT holds JSON whose info object carries the versionName and the device MODEL.
        JSONObject info = new JSONObject(mail.getStringExtra(Intent.EXTRA_TEXT)).getJSONObject("info");
        assertEquals("1.0", info.getString("versionName"));
        assertEquals(Build.MODEL, info.getString("MODEL"));
        // The attachment is the one log file written above, as a file URI.
        assertEquals("file://" + dir.listFiles()[0].getPath(), mail.getParcelableExtra(Intent.EXTRA_STREAM).toString());
        assertTrue(welcome.isFinishing());
    }

    /** Without an SD card the log has no file: its lines end in logcat, and the main thread goes idle. */
    @Test
    public void withoutAnSdCardLogLinesEnd() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        Robolectric.buildService(LogService.class).get().onCreate(); // create() would idle the looper
        LogUtil.d("StartTest", "a line with no card");
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        // At most 100 tasks are run one at a time, so a logger that keeps posting to the main
        // thread fails the idle check instead of hanging the test.
        for (int i = 0; i < 100 && !main.isIdle(); i++) {
            main.runOneTask();
        }
        assertTrue(main.isIdle());
    }

    @Test
    public void logLinesReachTheLogFile() throws Exception {
        LogUtil.startLogService(MyApp.getInstance());
        Host.settle();
        for (int i = 0; i < 25; i++) {
            LogUtil.d("StartTest", "line %d of the test", i);
        }
        final File dir = new File(ConsPath.getLogDirectoryPath());
        assertTrue(Host.settle(() -> {
            File[] logs = dir.listFiles();
                return logs != null && logs.length == 1
                    && new String(Files.readAllBytes(logs[0].toPath()), StandardCharsets.UTF_8).contains("line 3 of the test");
        }));
    }
}
