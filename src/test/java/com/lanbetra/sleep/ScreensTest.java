/*
 * Drives the app's screens under Robolectric: the home screen's two-tab pager and side drawer, the
 * downloads list and its lock buttons, the welcome screen's routing of a notification intent, the
 * sectioned product adapter and the first-run guide pager. Before each test, setUp gives
 * Host.start the port that Host.server returns, so every screen is built with a server running.
 * Each test then builds or opens a screen, clicks views, advances the main looper, and checks the
 * views, the intents the screen started and DownLoadCenter's shared state. The click helper draws
 * frames after each click, so drawer state checked afterwards is the finished slide.
 */
package com.lanbetra.sleep;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lanbetra.sleep.activity.MainActivity;
import com.lanbetra.sleep.activity.PlayCountDownSetActivity;
import com.lanbetra.sleep.activity.TrackPurchaseActivity;
import com.lanbetra.sleep.activity.WelcomeActivity;
import com.lanbetra.sleep.activity.WizardActivity;
import com.lanbetra.sleep.adapter.ManualAdapter;
import com.lanbetra.sleep.bean.Product;
import com.lanbetra.sleep.bean.Section;
import com.lanbetra.sleep.bean.DownLoadInfo;
import com.lanbetra.sleep.constans.ConsCommon;
import com.lanbetra.sleep.download.DownLoadCenter;
import com.lanbetra.sleep.view.viewpager.CirclePageIndicator;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 4: home (its tabs, drawer and downloads tab), job 2: a screen opened from a notification,
 * job 15: the first-run guide, and the timer screen opened from home (issue 8).
 */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    /**
     * The action the welcome screen is launched with in the notification tests; the extras
     * open_name, open_data_key and open_data name the screen to open and the value handed to it.
     */
    private static final String NOTIFICATION = "com.oubi.sleep.notifacation.launcher";

    @Before
    public void setUp() {
        // Runs before every test, so each screen finds a server already started; the no-argument
        // server is used here, while ServerJobsTest passes data directories of its own.
        Host.start(Host.server());
    }

    /** A click, then a second of the screen's frames drawn (the drawer slides as it is drawn). */
    private static void click(MainActivity home, int id) {
        // The click only queues the drawer's slide; nothing moves until the looper runs and the
        // view is drawn.
        home.findViewById(id).performClick();
        View screen = home.getWindow().getDecorView();
        // The bitmap matches the decor view's size so each frame has a full target; a decor view
        // of zero width or height would make createBitmap throw.
        Canvas canvas = new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888));
        // Sixty steps of 16 ms advance the clock by 960 ms, about one second at sixty frames a
        // second, with a draw after each step.
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            screen.draw(canvas);
        }
    }

    /** The downloads tab's list, as the drawer's purchase item shows it. */
    private static ListView downloadsTab(MainActivity home) {
        // The drawer's purchase item switches the pager to the right-hand tab, as
        // homeTabsDrawerAndLeaving checks, so the downloads list is among the pager's children.
        click(home, R.id.purchase_layout);
        ViewPager pager = home.findViewById(R.id.my_lib_pager);
        // The list is known only by being a ListView, so the children are scanned and the first
        // match is returned.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i) instanceof ListView) {
                return (ListView) pager.getChildAt(i);
            }
        }
        // Reached when no child is a ListView, which fails the calling test.
        throw new AssertionError("no downloads list");
    }

    @Test
    public void homeTabsDrawerAndLeaving() {
        MainActivity home = Host.startHome();
        ViewPager pager = home.findViewById(R.id.my_lib_pager);
        DrawerLayout drawer = home.findViewById(R.id.drawer_layout);
        View menu = home.findViewById(R.id.menu);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(MainActivity.TAB_LEFT, pager.getCurrentItem());

        // The title's left icon opens the drawer; the frames drawn by click let isDrawerOpen
        // report the finished state.
        click(home, R.id.title_left_iv);
        assertTrue(drawer.isDrawerOpen(menu));
        // One drawer click both switches the tab and closes the drawer, so both are checked after
        // it.
        click(home, R.id.purchase_layout);
        assertEquals(MainActivity.TAB_RIGHT, pager.getCurrentItem());
        assertFalse(drawer.isDrawerOpen(menu));
        click(home, R.id.play_layout);
        assertEquals(MainActivity.TAB_LEFT, pager.getCurrentItem());

        click(home, R.id.contact_layout);
        // getNextStartedActivity takes the oldest intent the screen started, here the chooser that
        // wraps the mail intent.
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("message/rfc822", mail.getType());

        // The play tab's timer button opens the timer screen with its title and buttons.
        click(home, R.id.play_timer);
        PlayCountDownSetActivity timer = Host.launchStarted(PlayCountDownSetActivity.class);
        assertEquals(home.getString(R.string.set_timer_title),
                ((TextView) timer.findViewById(R.id.title_left_tv)).getText().toString());
        // Five preset buttons, c_btn and the on/off button are checked by type only; a missing id
        // gives null, and null fails instanceof.
        for (int id : new int[]{R.id.m_10_btn, R.id.m_15_btn, R.id.m_20_btn, R.id.m_30_btn, R.id.m_60_btn,
                R.id.c_btn, R.id.timer_onoff_btn}) {
            assertTrue(timer.findViewById(id) instanceof Button);
        }

        // A new intent that names the downloads tab selects it.
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(home,
                new Intent(home, MainActivity.class).putExtra("select_tab", MainActivity.TAB_RIGHT));
        assertEquals(MainActivity.TAB_RIGHT, pager.getCurrentItem());

        // Back from the downloads tab returns to the play tab.
        click(home, R.id.purchase_layout);
        // The drawer item put the pager on the downloads tab first, so this back press tests the
        // step back to the play tab rather than leaving.
        home.onBackPressed();
        assertEquals(MainActivity.TAB_LEFT, pager.getCurrentItem());
        assertFalse(home.isFinishing());

        // The preset tracks are queued for download, so leaving asks first.
        assertTrue(DownLoadCenter.getInstance().isDownLoading());
        // This second press comes from the play tab, where leaving is weighed; with downloads
        // running, the exit_download_hint dialog shows instead of the screen finishing.
        home.onBackPressed();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(home.getString(R.string.exit_download_hint), shadowOf(ask).getMessage());
        assertFalse(home.isFinishing());
        // Only the positive answer finishes the screen, and the looper must idle after the click
        // before isFinishing turns true.
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.isFinishing());
    }

    /** A null section is an empty one: its header shows no name, and the rows after it keep theirs. */
    @Test
    public void sectionedListShowsANullSectionAsEmpty() {
        // setData gets [null, named], so positions run null header, "Sleep" header, then the
        // product row.
        Section named = new Section();
        named.setCategoryName("Sleep");
        named.setCount(1);
        Product product = new Product();
        product.setName("Quick Sleep");
        ManualAdapter adapter = new ManualAdapter();
        adapter.setData(Arrays.asList(product), Arrays.asList(null, named));
        ListView parent = new ListView(MyApp.getInstance());
        // getCount counts headers and product rows together: two headers and one product give 3.
        String[] shown = new String[adapter.getCount()];
        for (int i = 0; i < shown.length; i++) {
            // Headers and rows use different layouts, so isSectionHeader picks which text view id
            // to read.
            TextView text = adapter.getView(i, null, parent).findViewById(
                    adapter.isSectionHeader(i) ? R.id.category_name : R.id.product_name);
            shown[i] = text.getText().toString();
        }
        assertArrayEquals(new String[]{"", "Sleep", "Quick Sleep"}, shown);
    }

    @Test
    public void downloadsTabShowsEachLockAndALockOpensTheTrack() {
        MainActivity home = Host.startHome();
        ListView list = downloadsTab(home);
        ListAdapter rows = list.getAdapter();
        // Row i is matched against tracks.get(i), so the adapter must hold one row per
        // DownLoadCenter entry in the same order.
        List<DownLoadInfo> tracks = DownLoadCenter.getInstance().getDownLoadInfoAll();
        assertEquals(tracks.size(), rows.getCount());
        // Ids from the fourth preset onward count as paid; of the first three, only the second has
        // its lock checked.
        List<String> paid = Arrays.asList(ConsCommon.INIT_TRACK_ID).subList(3, ConsCommon.INIT_TRACK_ID.length);
        View lock = null;
        for (int i = 0; i < rows.getCount(); i++) {
            View row = rows.getView(i, null, list);
            String id = ((TextView) row.findViewById(R.id.download_track_tv)).getText().toString();
            assertEquals(tracks.get(i).get_id(), id);
            View rowLock = row.findViewById(R.id.download_lock_btn);
            // The second preset must show no lock and every paid track must show one; the fourth
            // preset's lock is kept for the click below.
            if (id.equals(ConsCommon.INIT_TRACK_ID[1])) {
                assertEquals(View.GONE, rowLock.getVisibility());
            } else if (paid.contains(id)) {
                assertEquals(View.VISIBLE, rowLock.getVisibility());
                if (id.equals(ConsCommon.INIT_TRACK_ID[3])) {
                    lock = rowLock;
                }
            }
        }
        // lock stays null if no row shows the fourth preset id, and then this line throws and
        // fails the test.
        lock.performClick();
        TrackPurchaseActivity detail = Host.launchStarted(TrackPurchaseActivity.class);
        // The track id travels as the track_id extra; Host.settle then lets the screen fill
        // track_name from it.
        assertEquals(ConsCommon.INIT_TRACK_ID[3], detail.getIntent().getStringExtra("track_id"));
        Host.settle();
        assertEquals(ConsCommon.INIT_TRACK_ID[3], ((TextView) detail.findViewById(R.id.track_name)).getText().toString());
    }

    @Test
    public void leavingWithEveryDownloadPausedFinishesAtOnce() {
        MainActivity home = Host.startHome();
        ListView list = downloadsTab(home);
        // Each row's start button is clicked on a newly inflated row view; Host.settle lets the
        // pauses take effect before isDownLoading is read.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            list.getAdapter().getView(i, null, list).findViewById(R.id.download_start_btn).performClick();
        }
        Host.settle();
        assertFalse(DownLoadCenter.getInstance().isDownLoading());
        // The first press only returns from the downloads tab to the play tab; the second, with
        // nothing downloading, finishes at once with no dialog.
        home.onBackPressed();
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void notificationOpensTheNamedScreenWithItsData() {
        // open_name is the short class name here; open_data_key names the extra under which
        // open_data is passed on to that screen.
        Intent tap = new Intent(NOTIFICATION).putExtra("open_name", "TrackPurchaseActivity")
                .putExtra("open_data_key", "track_id").putExtra("open_data", ConsCommon.INIT_TRACK_ID[3]);
        // setup runs the welcome screen through its lifecycle up to visible; Host.settle then lets
        // it route the intent and finish.
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, tap).setup().get();
        Host.settle();
        assertTrue(welcome.isFinishing());
        TrackPurchaseActivity detail = Host.launchStarted(TrackPurchaseActivity.class);
        assertNotNull(detail);
        Host.settle();
        assertEquals(ConsCommon.INIT_TRACK_ID[3], ((TextView) detail.findViewById(R.id.track_name)).getText().toString());
        // Home lies beneath it, so back returns there.
        assertNotNull(Host.launchStarted(MainActivity.class));
    }

    @Test
    public void notificationNamesAScreenByItsFullNameOrNone() {
        // The full class name works as well as the short one the test above uses.
        Intent tap = new Intent(NOTIFICATION).putExtra("open_name", PlayCountDownSetActivity.class.getName());
        Robolectric.buildActivity(WelcomeActivity.class, tap).setup();
        Host.settle();
        assertNotNull(Host.launchStarted(PlayCountDownSetActivity.class));

        // Without a screen's name the launcher goes home, as from the launcher itself.
        Robolectric.buildActivity(WelcomeActivity.class, new Intent(NOTIFICATION)).setup();
        Host.settle();
        assertNotNull(Host.launchStarted(MainActivity.class));
    }

    @Test
    public void guidePagesEndWithAButtonThatOpensHome() {
        WizardActivity guide = Robolectric.buildActivity(WizardActivity.class).setup().get();
        ViewPager pages = guide.findViewById(R.id.wizard_pager);
        assertTrue(guide.findViewById(R.id.indicator) instanceof CirclePageIndicator);
        // Five guide pages, so the last is index 4, where the go button is used.
        assertEquals(5, pages.getAdapter().getCount());
        // The looper idles so the page change settles before wizard_go is clicked.
        pages.setCurrentItem(4);
        shadowOf(Looper.getMainLooper()).idle();
        guide.findViewById(R.id.wizard_go).performClick();
        // The click finishes the guide and starts home, which launchStarted must find.
        assertTrue(guide.isFinishing());
        assertNotNull(Host.launchStarted(MainActivity.class));
    }
}
