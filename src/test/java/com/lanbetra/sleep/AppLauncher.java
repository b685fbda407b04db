/*
 * Prints what the home screen shows after a fresh start rather than asserting anything. It starts
 * the local server from Host.server, resets the app with Host.start, and goes through
 * WelcomeActivity into MainActivity with Host.startHome. It then walks the pager's fragments. A
 * tab whose root view is a ListView has each of its rows printed with its id, its state and
 * whether it is locked. Any other tab that has a view is read as the player screen.
 */
package com.lanbetra.sleep;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lanbetra.sleep.activity.MainActivity;
import com.lanbetra.sleep.bean.DownLoadInfo;
import com.lanbetra.sleep.download.DownLoadViewHolder;
import com.lanbetra.sleep.player.TusPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start in its host (README): the server stand-in, then WelcomeActivity as the launcher
 * opens it, the app's own init and refresh, and what the home screen then shows.
 * Run: mvn -q -B test -Dtest=AppLauncher
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void start() throws Exception {
        int port = Host.server();
        System.out.println("Server stand-in on http://127.0.0.1:" + port + "/");
        Host.start(port);
        MainActivity home = Host.startHome();
        // startHome returns null when the last started activity is not MainActivity, so the report
        // stops there.
        if (home == null) {
            System.out.println("The app did not reach its home screen.");
            return;
        }
        ViewPager pager = (ViewPager) home.findViewById(R.id.my_lib_pager);
        // getCurrentItem is zero-based, hence the +1: page 0 of 2 prints as "tab 1 of 2".
        System.out.println("Home screen, tab " + (pager.getCurrentItem() + 1) + " of " + pager.getAdapter().getCount() + ":");
        for (Fragment tab : home.getSupportFragmentManager().getFragments()) {
            System.out.println("  tab " + tab.getClass().getSimpleName());
            if (tab.getView() instanceof ListView) {
                ListView list = (ListView) tab.getView();
                for (int i = 0; i < list.getAdapter().getCount(); i++) {
                    // With a null convertView the adapter builds a fresh row, and the row's tag is
                    // the DownLoadViewHolder that carries its DownLoadInfo and lock view.
                    View row = list.getAdapter().getView(i, null, list);
                    DownLoadViewHolder holder = (DownLoadViewHolder) row.getTag();
                    DownLoadInfo info = holder.downLoadInfo;
                    // %-16s left-aligns the id in 16 columns. Only state 5 prints as downloaded,
                    // and a visible downloadlock adds ", locked".
                    System.out.println(String.format("    %-16s state %d (%s)%s", info.get_id(), info.getState(),
                            info.getState() == 5 ? "downloaded" : "not downloaded",
                            holder.downloadlock.getVisibility() == View.VISIBLE ? ", locked" : ""));
                }
            } else if (tab.getView() != null) {
                // The track name comes from the tab's play_track_name view, and the track id and
                // play state come from TusPlayer.sService, the player service bound during
                // Host.start.
                TextView name = (TextView) tab.getView().findViewById(R.id.play_track_name);
                System.out.println("    now playing: " + name.getText() + " (" + TusPlayer.sService.getTrackId() + ")"
                        + (TusPlayer.sService.isPlaying() ? ", playing" : ", paused"));
            }
        }
    }
}
