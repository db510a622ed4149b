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

import com.kwad.sdk.api.KsAdSDK;
import com.melnodex.oldboy.R;
import com.melnodex.oldboy.StandInRunner;
import com.melnodex.oldboy.StartApp;
import com.melnodex.oldboy.data.mgr.AppPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

/** The 小视频 tab: the content page in its container, watch count and time stored, failed and reload views. */
@RunWith(StandInRunner.class)
public class SmallVideoTest {

    @Test
    public void contentPageListsItemsAndStoresWatchCountAndTime() throws Exception {
        KsAdSDK.setContentItems(Arrays.asList("第一支", "第二支", "第三支"));
        Activity main = StartApp.startToMain();
        ViewPager pager = main.findViewById(R.id.main_pager);
        pager.setCurrentItem(3);
        idle(300);
        ViewGroup container = smallVideoPage(main).findViewById(R.id.container);
        ListView list = (ListView) container.getChildAt(0);
        assertEquals(3, list.getAdapter().getCount());
        list.performItemClick(null, 1, 1);
        list.performItemClick(null, 2, 2);
        idle(1500);
        pager.setCurrentItem(0);
        idle(300);
        assertEquals(3, AppPrefs.getWatchSmallVideoCount());
        assertTrue(AppPrefs.getWatchSmallVideoDuration() > 0);
    }

    @Test
    public void failedPageShowsReloadAndReloadLoadsAgain() throws Exception {
        KsAdSDK.setContentItems(Collections.<String>emptyList());
        Activity main = StartApp.startToMain();
        ViewPager pager = main.findViewById(R.id.main_pager);
        pager.setCurrentItem(3);
        idle(300);
        View page = smallVideoPage(main);
        View failed = page.findViewById(R.id.load_failed_layout);
        assertEquals(View.VISIBLE, failed.getVisibility());
        KsAdSDK.setContentItems(Arrays.asList("第一支", "第二支"));
        page.findViewById(R.id.btn_reload).performClick();
        idle(300);
        assertEquals(View.GONE, failed.getVisibility());
        ListView list = (ListView) ((ViewGroup) page.findViewById(R.id.container)).getChildAt(0);
        assertEquals(2, list.getAdapter().getCount());
    }

    private static View smallVideoPage(Activity main) {
        return ((FragmentActivity) main).getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.main_pager + ":3").getView();
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }
}
