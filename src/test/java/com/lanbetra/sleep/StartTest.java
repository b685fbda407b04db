package com.lanbetra.sleep;

import android.Manifest;
import android.content.pm.PackageManager;

import com.lanbetra.sleep.activity.MainActivity;
import com.lanbetra.sleep.activity.WelcomeActivity;
import com.lanbetra.sleep.constans.ConsCommon;
import com.lanbetra.sleep.db.dao.TrackDao;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 1: the start, from the launcher through the app's init to the home screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() {
        Host.start(Host.server());
    }

    @Test
    public void startImportsTheCatalogueAndOpensHome() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        Host.settle();
        assertTrue(welcome.isFinishing());
        MainActivity home = Host.launchStarted(MainActivity.class);
        assertNotNull(home);
        for (String id : ConsCommon.INIT_TRACK_ID) {
            assertNotNull(id, new TrackDao().queryById(id));
        }
    }

    @Test
    public void deniedStorageClosesWithAToast() {
        shadowOf(MyApp.getInstance()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        welcome.onRequestPermissionsResult(110, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("The storage permissions are denied.", ShadowToast.getTextOfLatestToast());
        assertTrue(welcome.isFinishing());
    }
}
