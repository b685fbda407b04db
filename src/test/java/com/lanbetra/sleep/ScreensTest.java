package com.lanbetra.sleep;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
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
import com.lanbetra.sleep.bean.DownLoadInfo;
import com.lanbetra.sleep.constans.ConsCommon;
import com.lanbetra.sleep.db.TusSp;
import com.lanbetra.sleep.download.DownLoadCenter;
import com.lanbetra.sleep.view.viewpager.CirclePageIndicator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.List;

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

    private static final String NOTIFICATION = "com.oubi.sleep.notifacation.launcher";

    @Before
    public void setUp() {
        Host.start(Host.server());
    }

    /** The launcher, the app's init, then the home screen it opens. */
    private static MainActivity startHome() {
        long t0 = System.currentTimeMillis();
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        Host.settle();
        System.out.println("TIME welcome " + (System.currentTimeMillis() - t0));
        MainActivity home = Host.launchStarted(MainActivity.class);
        assertNotNull(home);
        Host.settle();
        System.out.println("TIME home " + (System.currentTimeMillis() - t0));
        return home;
    }

    private static void click(MainActivity home, int id) {
        home.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** The downloads tab's list, as the drawer's purchase item shows it. */
    private static ListView downloadsTab(MainActivity home) {
        click(home, R.id.purchase_layout);
        ViewPager pager = home.findViewById(R.id.my_lib_pager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i) instanceof ListView) {
                return (ListView) pager.getChildAt(i);
            }
        }
        throw new AssertionError("no downloads list");
    }

    @Test
    public void homeTabsDrawerAndLeaving() {
        MainActivity home = startHome();
        ViewPager pager = home.findViewById(R.id.my_lib_pager);
        DrawerLayout drawer = home.findViewById(R.id.drawer_layout);
        View menu = home.findViewById(R.id.menu);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(MainActivity.TAB_LEFT, pager.getCurrentItem());

        drawer.openDrawer(menu);
        for (int i = 0; i < 5; i++) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); System.out.println("DRAWER step " + menu.getLeft() + " " + drawer.isDrawerVisible(menu) + " " + android.os.SystemClock.uptimeMillis()); }
        click(home, R.id.title_left_iv);
        System.out.println("DRAWER " + drawer.getWidth() + "x" + drawer.getHeight() + " menu " + menu.getLeft() + "," + menu.getWidth() + " visible " + drawer.isDrawerVisible(menu) + " shown " + drawer.isShown() + " attached " + drawer.isAttachedToWindow());
        assertTrue(drawer.isDrawerOpen(menu));
        click(home, R.id.purchase_layout);
        assertEquals(MainActivity.TAB_RIGHT, pager.getCurrentItem());
        assertFalse(drawer.isDrawerOpen(menu));
        click(home, R.id.play_layout);
        assertEquals(MainActivity.TAB_LEFT, pager.getCurrentItem());

        click(home, R.id.contact_layout);
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("message/rfc822", mail.getType());

        // Back from the downloads tab returns to the play tab.
        click(home, R.id.purchase_layout);
        home.onBackPressed();
        assertEquals(MainActivity.TAB_LEFT, pager.getCurrentItem());
        assertFalse(home.isFinishing());

        // The preset tracks are queued for download, so leaving asks first.
        assertTrue(DownLoadCenter.getInstance().isDownLoading());
        home.onBackPressed();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(home.getString(R.string.exit_download_hint), shadowOf(ask).getMessage());
        assertFalse(home.isFinishing());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(home.isFinishing());
    }
}
