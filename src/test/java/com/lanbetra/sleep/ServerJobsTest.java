/*
 * Exercises the app's managers, DAOs, HTTP client and services against a local HTTP server started
 * through Host, checking what reaches the database, preferences and the app's event bus. Tests
 * that need changed server data copy stubs/server/data to a temporary directory, edit
 * catalogue.json or the music files there, and pass that directory to Host.server, whose port
 * Host.start takes. Notices is registered on EventBus to record update and logout events in
 * arrival order. Some tests overwrite the static ConsUrl.ROOT or ConsUrl.API, and others rely on
 * what Host.start leaves there.
 */
package com.lanbetra.sleep;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.os.Looper;

import com.lanbetra.sleep.activity.MainActivity;
import com.lanbetra.sleep.activity.WelcomeActivity;
import com.lanbetra.sleep.activity.base.TusBackgroundTask;
import com.lanbetra.sleep.bean.DownLoadInfo;
import com.lanbetra.sleep.bean.HttpReturnValue;
import com.lanbetra.sleep.bean.LastUpdateTime;
import com.lanbetra.sleep.bean.ModelReturn;
import com.lanbetra.sleep.bean.Order;
import com.lanbetra.sleep.bean.ServerOrderInfo;
import com.lanbetra.sleep.bean.Track;
import com.lanbetra.sleep.constans.ConsCommon;
import com.lanbetra.sleep.constans.ConsUrl;
import com.lanbetra.sleep.db.TusSp;
import com.lanbetra.sleep.db.dao.DownLoadInfoDao;
import com.lanbetra.sleep.db.dao.OrderDao;
import com.lanbetra.sleep.db.dao.ProductCategoryDao;
import com.lanbetra.sleep.db.dao.PromotionDao;
import com.lanbetra.sleep.db.dao.TrackDao;
import com.lanbetra.sleep.event.LogoutEvent;
import com.lanbetra.sleep.event.NewApkEvent;
import com.lanbetra.sleep.event.base.EventBus;
import com.lanbetra.sleep.http.TusHttpClient;
import com.lanbetra.sleep.model.AuthorizeMgr;
import com.lanbetra.sleep.model.GiftMgr;
import com.lanbetra.sleep.model.OrderMgr;
import com.lanbetra.sleep.model.ProductAndTrackMgr;
import com.lanbetra.sleep.model.SubscribeMgr;
import com.lanbetra.sleep.model.TusPackageMgr;
import com.lanbetra.sleep.model.UserMgr;
import com.lanbetra.sleep.bean.TusPackage;
import com.lanbetra.sleep.bean.UpdateApkMsg;
import com.lanbetra.sleep.service.ServiceLauncher;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 3, 10 and 16 and issue 6: the app's work with its server, through its own managers and services. */
@RunWith(RobolectricTestRunner.class)
public class ServerJobsTest {

    /** What the app's event bus hands to a screen. */
    public static class Notices {
        /**
         * Events are appended in delivery order, so seen.get(0) is the first one received.
         */
        final List<Object> seen = new ArrayList<>();

        /**
         * There is one overload per event type, and both append to the same list, so it mixes
         * update and logout notices.
         */
        public void onEvent(NewApkEvent event) {
            seen.add(event);
        }

        public void onEvent(LogoutEvent event) {
            seen.add(event);
        }
    }

    /** Job 3 with issue 6's order: the refresh at start brings what changed on the server. */
    @Test
    public void refreshAtStartBringsTheServersChangesAndTheUpdateNotice() throws Exception {
        // The copy is edited, so the shared stubs/server/data tree stays unchanged for other
        // tests.
        Path data = copyOfServerData();
        JSONObject catalogue = catalogue(data);
        // updated_at is given in seconds here, so the clock is divided by 1000; the new track is
        // dated one minute ago.
        long now = System.currentTimeMillis() / 1000;
        // The tenth track is cloned by parsing its JSON text, so renaming the copy leaves the
        // original entry as it was; the new id gets its own music file, copied from ocean_waves.
        JSONObject track = new JSONObject(catalogue.getJSONArray("tracks").getJSONObject(9).toString())
                .put("englishname", "Sea Breeze").put("name", "Sea Breeze")
                .put("product_identifier", "sea_breeze").put("updated_at", now - 60);
        catalogue.getJSONArray("tracks").put(track);
        Files.copy(data.resolve("music/ocean_waves.music"), data.resolve("music/sea_breeze.music"));
        catalogue.getJSONArray("packages").getJSONObject(0).put("title", "Night Pack Plus");
        catalogue.getJSONArray("subscriptions").getJSONObject(0).put("title", "Monthly Plus");
        // Raising upgrade_version to 2 is what the test expects to produce the single update
        // notice and the "New version" dialog checked below.
        catalogue.getJSONObject("version").put("upgrade_version", 2);
        Files.write(data.resolve("catalogue.json"), catalogue.toString().getBytes(StandardCharsets.UTF_8));
        int port = Host.server(data.toString());
        Host.start(port);
        // ROOT points at port 1 and is saved under root_url; the refresh must replace it with the
        // live server's address, which is checked below.
        ConsUrl.ROOT = "http://127.0.0.1:1/";
        TusSp.getInstance().saveStringToSp("root_url", ConsUrl.ROOT);
        Notices notices = new Notices();
        EventBus.getDefault().register(notices);

        Robolectric.buildActivity(WelcomeActivity.class).setup();
        Host.settle();
        // bought before this start, as the purchase screen does it
        Track bought = new TrackDao().queryById("White Noise");
        // The order id comes back as a string and is parsed to an int; a non-numeric id would
        // throw NumberFormatException and fail the test.
        ServerOrderInfo info = OrderMgr.getInstance().requestOrderId(bought).getResult();
        Order order = new Order();
        order.setOrder_id(Integer.parseInt(info.orderId));
        order.setOrder_name(bought.get_id());
        order.setGoogle_play_id(bought.getGoogle_pay_id());
        order.setBuy_type(2);
        order.setMyAccount(UserMgr.getInstance().getLoginedUserAccount());
        // The order is marked paid before confrimOrder sends it, and a non-null result is all the
        // test asks of the confirmation.
        order.setToPaySuccess();
        assertTrue(OrderMgr.getInstance().confrimOrder(order).getResult() != null);

        assertNotNull(Host.launchStarted(MainActivity.class));
        Host.settle();
        // The second settle waits until the bus has delivered at least one notice, since that can
        // come after the first settle returns.
        Host.settle(() -> !notices.seen.isEmpty());

        assertNotNull(new TrackDao().queryById("Sea Breeze"));
        assertEquals("Night Pack Plus", ((TusPackage) TusPackageMgr.getInstance().getPackageByName("night_pack").getResult()).getTitle());
        assertEquals("Monthly Plus", SubscribeMgr.getInstance().getSubscribeById("monthly").getTitle());
        assertEquals(2, new PromotionDao().queryList().size());
        // The refresh has swapped the port-1 root for the live server's address.
        assertEquals("http://127.0.0.1:" + port + "/", ConsUrl.ROOT);
        Order back = new OrderDao().queryList().get(0);
        assertEquals("White Noise", back.getOrder_name());
        assertEquals("tus", back.getMyAccount());
        assertTrue((Boolean) AuthorizeMgr.getInstance().trackIsAutorized("White Noise", false).getResult());
        // Exactly one event arrived, so no logout came alongside the update notice.
        assertEquals(1, notices.seen.size());
        // the home screen shows it as the update dialog
        assertTrue(Host.settle(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "New version".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()))));
        // A second loadTrack straight after the refresh returns no tracks once they have been
        // stored.
        List<Track> again = ProductAndTrackMgr.getInstance().loadTrack().getResult();
        assertTrue(again.isEmpty());
    }

    /** Job 10: restoring purchases and the first-launch gift at start unlock nothing. */
    @Test
    public void restoreAndGiftAtStartUnlockNothing() {
        Host.start(Host.server());
        MainActivity home = Host.startHome();
        // A one-element array, because the anonymous task may only write through an effectively
        // final variable.
        final boolean[] done = {false};
        // the gift check runs on the screen's single background thread: this task runs after it
        home.postInSingleThread(new TusBackgroundTask<Object>() {
            public Object call() {
                return null;
            }

            public void onResult(Object o) {
                done[0] = true;
            }
        });
        // settle returns whether the condition came true, so the test fails if the task never
        // reports its result.
        assertTrue(Host.settle(() -> done[0]));

        // A gift exists locally, yet no download row may be marked as a gift, and none may be
        // marked bought unless its track is one of the three free presets.
        assertNotNull(GiftMgr.getInstance().localGift());
        for (DownLoadInfo info : new DownLoadInfoDao().queryList()) {
            assertFalse(info.get_id(), info.isGift());
            assertTrue(info.get_id(), !info.isPurchase() || isFree(info.get_id()));
        }
        for (Track track : new TrackDao().queryList()) {
            // Each stored track is unlocked exactly when it is free: free tracks must be
            // authorized and paid ones must not.
            boolean unlocked = AuthorizeMgr.getInstance().trackIsAutorized(track.get_id(), false).getResult();
            assertEquals(track.get_id(), isFree(track.get_id()), unlocked);
        }
    }

    /** Job 16: the server's catalogue written as a bundled-catalogue database per language. */
    @Test
    public void debugLoadWritesTheCatalogueDatabases() {
        Host.start(Host.server());
        ServiceLauncher.startDebugInitDataService(MyApp.getInstance());
        Host.settle();
        // The service writes under tus_debug_data in external storage, one database per language
        // file name.
        File dir = new File(Environment.getExternalStorageDirectory(), "tus_debug_data");
        for (String name : new String[]{"EN.db", "JP.db", "KO.db", "TW.db"}) {
            SQLiteDatabase db = SQLiteDatabase.openDatabase(new File(dir, name).getPath(), null,
                    SQLiteDatabase.OPEN_READONLY);
            try {
                // Every language file must hold the same counts: 12 tracks, 7 products, 2
                // subscriptions and 3 lutt rows; the file name is the failure message.
                assertEquals(name, 12, count(db, "track"));
                assertEquals(name, 7, count(db, "product"));
                assertEquals(name, 2, count(db, "subscribe"));
                assertEquals(name, 3, count(db, "lutt"));
            } finally {
                // Closed in finally so a failed count does not leave the database open while the
                // test ends.
                db.close();
            }
        }
    }

    /** Issue 6: a server error's error_code reaches the caller as its hint text. */
    @Test
    public void serverErrorCodeReachesTheCallerAsItsHint() {
        Host.start(Host.server());
        // An id the server does not know; the order request must fail with the invalid_product
        // string as its message.
        Track unknown = new Track();
        unknown.set_id("No Such Track");
        ModelReturn mr = OrderMgr.getInstance().requestOrderId(unknown);
        assertFalse(mr.isSuccess());
        assertEquals(MyApp.getInstance().getString(R.string.invalid_product), mr.getErrorMsg());
    }

    /** A refresh whose last step (the tracks) fails writes nothing, categories included. */
    @Test
    public void aRefreshWithAFailedStepWritesNothing() throws Exception {
        Path data = copyOfServerData();
        // Removing one music file is enough to make the refresh fail; the category timestamp
        // staying 0 and the category table staying empty show nothing was kept.
        Files.delete(data.resolve("music/lucid_dream.music"));
        Host.start(Host.server(data.toString()));
        assertFalse(ProductAndTrackMgr.getInstance().loadServerData().isSuccess());
        assertEquals(0, LastUpdateTime.getLastUpdateTime("category"));
        // queryList may return null on an empty table, so both null and empty pass.
        assertTrue(new ProductCategoryDao().queryList() == null || new ProductCategoryDao().queryList().isEmpty());
    }

    /** The update message's flag given as a number, as for the app's other flags. */
    @Test
    public void updateMessageTakesItsFlagAsANumber() {
        // isUpdateNow given as 1 must read as true.
        assertTrue(UpdateApkMsg.fromJson("{\"upgrade_version\": 2, \"isUpdateNow\": 1}").isUpdateNow());
    }

    @Test
    public void clearingTheSubscriptionCacheOfAnAccountNeverCachedSaysFalse() {
        // removeCache reports false when the account had nothing cached.
        assertFalse(SubscribeMgr.getInstance().removeCache("nobody"));
    }

    /** A 401 whose token refresh gets 401 too (the refresh token expired) ends in the logout. */
    @Test
    public void aRefusedTokenRefreshLogsOut() throws Exception {
        Host.start(Host.server());
        // Port 0 lets the system choose a free loopback port, read back below through
        // getAddress().getPort().
        HttpServer refusing = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // Every path answers 401 with no body (length -1), so the orders call and the token
        // refresh are both refused.
        refusing.createContext("/", ex -> {
            ex.sendResponseHeaders(401, -1);
            ex.close();
        });
        refusing.start();
        try {
            ConsUrl.API = "http://127.0.0.1:" + refusing.getAddress().getPort();
            Notices notices = new Notices();
            EventBus.getDefault().register(notices);
            HttpReturnValue orders = TusHttpClient.getInstance().getUserOrder();
            // The main looper is idled so any logout posted to the main thread is delivered before
            // seen is read.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(HttpReturnValue.RETURN_ERROR_AUTH_EXCEPTION, orders.getErrorCode());
            assertTrue(notices.seen.get(0) instanceof LogoutEvent);
        } finally {
            // Stopped in finally with no delay, so the port is freed even when an assertion fails.
            refusing.stop(0);
        }
    }

    /**
     * The first three preset ids count as free, matching the downloads tab test, where paid ids
     * start at index 3.
     */
    private static boolean isFree(String id) {
        return id.equals(ConsCommon.INIT_TRACK_ID[0]) || id.equals(ConsCommon.INIT_TRACK_ID[1])
                || id.equals(ConsCommon.INIT_TRACK_ID[2]);
    }

    private static int count(SQLiteDatabase db, String table) {
        // count(*) always yields one row, so moveToFirst succeeds even on an empty table; the
        // cursor is closed by try-with-resources.
        try (Cursor c = db.rawQuery("select count(*) from " + table, null)) {
            c.moveToFirst();
            return c.getInt(0);
        }
    }

    private static JSONObject catalogue(Path data) throws Exception {
        return new JSONObject(new String(Files.readAllBytes(data.resolve("catalogue.json")), StandardCharsets.UTF_8));
    }

    private static Path copyOfServerData() throws Exception {
        Path from = Paths.get("stubs/server/data");
        Path to = Files.createTempDirectory("sleep-server");
        to.toFile().deleteOnExit();
        try (Stream<Path> files = Files.walk(from)) {
            // Files.walk yields the root first and each directory before its contents, so
            // directories exist before files are copied into them.
            for (Path p : (Iterable<Path>) files::iterator) {
                // Each path keeps its place relative to the source:
                // stubs/server/data/music/ocean_waves.music becomes music/ocean_waves.music under
                // the temporary directory.
                Path target = to.resolve(from.relativize(p).toString());
                if (Files.isDirectory(p)) {
                    Files.createDirectories(target);
                } else {
                    Files.copy(p, target, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
        return to;
    }
}
