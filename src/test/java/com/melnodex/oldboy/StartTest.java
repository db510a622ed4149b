package com.melnodex.oldboy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.ViewPager;

import com.melnodex.oldboy.utils.SharedPrefsUtil;

import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * The start job: from the launcher through the splash (privacy agreed on the first launch) to the
 * main screen with its five tabs; the agreement is stored.
 */
@RunWith(StandInRunner.class)
public class StartTest {

    @Test
    public void firstLaunchAgreesToPrivacyAndShowsTheFiveTabs() throws Exception {
        Activity activity = StartApp.startToMain();
        assertEquals(StartApp.MAIN, activity.getClass().getName());
        assertTrue(SharedPrefsUtil.getBoolean2("key_agree_privacy", false));
        ViewPager pager = (ViewPager) activity.findViewById(R.id.main_pager);
        assertEquals(5, pager.getAdapter().getCount());
        String[] names = {"广场舞", "动态", "发视频", "小视频", "我的"};
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], pager.getAdapter().getPageTitle(i).toString());
        }
    }
}
