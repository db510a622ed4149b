/*
 * Robolectric tests open page 3 of the main pager, the small-video tab, and read the `ListView`
 * its content page puts into its container once the feed arrives from the local server. One test
 * taps items and checks the watch count and time kept in `AppPrefs`. The other makes the server
 * unreachable, waits for the failed view, then restores the server and reloads. Waiting always
 * combines real sleep with advancing the main looper, since the feed is fetched off the main
 * thread.
 */
package com.melnodex.oldboy.rest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.melnodex.oldboy.R;
import com.melnodex.oldboy.StandInRunner;
import com.melnodex.oldboy.StartApp;
import com.melnodex.oldboy.data.mgr.AppPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.time.Duration;

/**
 * The 小视频 tab from a plain start: the content page in its container lists the feed it fetches
 * from the stand-in server, watch count and time stored; failed and reload views.
 */
@RunWith(StandInRunner.class)
public class SmallVideoTest {

    @Test
    public void contentPageListsItemsAndStoresWatchCountAndTime() throws Exception {
        Activity main = StartApp.startToMain();
        ViewPager pager = main.findViewById(R.id.main_pager);
        pager.setCurrentItem(3);
        ListView list = loadedList(smallVideoPage(main));
        // The first page of the server's videos, most played first.
        assertEquals(10, list.getAdapter().getCount());
        assertEquals("最炫民族风 完整版", list.getAdapter().getItem(0));
        // Items are clicked by position with a null view.
        list.performItemClick(null, 1, 1);
        list.performItemClick(null, 2, 2);
        idle(1500);
        // The count and time are asserted only after the pager has moved away from the tab and the
        // looper has run.
        pager.setCurrentItem(0);
        idle(300);
        assertEquals(3, AppPrefs.getWatchSmallVideoCount());
        assertTrue(AppPrefs.getWatchSmallVideoDuration() > 0);
    }

    @Test
    public void failedPageShowsReloadAndReloadLoadsAgain() throws Exception {
        Activity main = StartApp.startToMain();
        ViewPager pager = main.findViewById(R.id.main_pager);
        View failed;
        // The server is unreachable only inside this try; `finally` restores it even when the
        // assertion fails, so later tests reach the server again.
        server.StandInServer.setReachable(false);
        try {
            pager.setCurrentItem(3);
            failed = smallVideoPage(main).findViewById(R.id.load_failed_layout);
            // Up to 50 rounds of 100 ms sleep and 100 ms looper time for the failed layout to
            // show.
            for (int i = 0; i < 50 && failed.getVisibility() != View.VISIBLE; i++) {
                Thread.sleep(100);
                idle(100);
            }
            assertEquals(View.VISIBLE, failed.getVisibility());
        } finally {
            server.StandInServer.setReachable(true);
        }
        // The page is looked up again, after a 300 ms idle, before its reload button is tapped.
        View page = smallVideoPage(main);
        page.findViewById(R.id.btn_reload).performClick();
        ListView list = loadedList(page);
        // The same failed view, kept from before, must now be hidden.
        assertEquals(View.GONE, failed.getVisibility());
        assertEquals(10, list.getAdapter().getCount());
    }

    /** The content page's list once its feed is in (fetched on a network thread, at most 5 s). */
    private static ListView loadedList(View page) throws InterruptedException {
        ListView list = null;
        // The container's first child is read again on each round rather than once. After about 5
        // s the loop ends, returning whatever it found, which may be null or an empty list.
        for (int i = 0; i < 50 && (list == null || list.getAdapter().getCount() == 0); i++) {
            Thread.sleep(100);
            idle(100);
            list = (ListView) ((ViewGroup) page.findViewById(R.id.container)).getChildAt(0);
        }
        return list;
    }

    private static View smallVideoPage(Activity main) {
        // Running the looper first lets the pager create the page fragment before it is looked up
        // by its switcher tag.
        idle(300);
        return ((FragmentActivity) main).getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.main_pager + ":3").getView();
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }
}
