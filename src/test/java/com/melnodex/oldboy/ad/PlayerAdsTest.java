package com.melnodex.oldboy.ad;

import static com.melnodex.oldboy.ad.AdJobsTest.findText;
import static com.melnodex.oldboy.ad.AdJobsTest.idle;
import static com.melnodex.oldboy.ad.AdJobsTest.mainWithInterstitialClosed;
import static com.melnodex.oldboy.ad.AdJobsTest.playFirstResult;
import static com.melnodex.oldboy.ad.AdJobsTest.thirtyMinuteVideos;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melnodex.oldboy.R;
import com.melnodex.oldboy.StandInRunner;
import com.melnodex.oldboy.ad.view.LoopStreamPicAdView;
import com.melnodex.oldboy.ui.view.VideoPlayActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.model.InitializationError;
import org.robolectric.Robolectric;

/**
 * The landscape player's ads (job 5): the pre-roll with its countdown, the left/right banner and
 * its close, the mid-roll timer's countdown and the insert panel with its skip.
 */
@RunWith(PlayerAdsTest.LandscapeRunner.class)
public class PlayerAdsTest {

    /**
     * The stand-in server with portrait_video_enable=false (videos open in VideoPlayActivity), the
     * insert ad as a looping picture panel with its own 3 s minimum watch time.
     */
    public static class LandscapeRunner extends StandInRunner {
        public LandscapeRunner(Class<?> testClass) throws InitializationError {
            super(testClass);
            server.StandInServer.setConfigValue("portrait_video_enable", "false");
            server.StandInServer.setConfigValue("video_insert_ad_type", "loop_stream_pic");
            server.StandInServer.setConfigValue("video_insert_ad_min_watch_time", "3");
        }
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void job5_landscapePreRollBannerAndMidRollPanel() throws Exception {
        Activity main = mainWithInterstitialClosed();
        Intent next = playFirstResult(main, "小苹果");
        assertEquals(VideoPlayActivity.class.getName(), next.getComponent().getClassName());
        thirtyMinuteVideos();
        Activity player = Robolectric.buildActivity(VideoPlayActivity.class, next).setup().get();
        idle(1000);
        findText(player.getWindow().getDecorView(), "继续播放").performClick();
        idle(3000);
        View adView = player.findViewById(R.id.video_ad_view);
        View banner = player.findViewById(R.id.video_banner_ad_view);
        // The pre-roll pool starts filling at the first ask: the first video plays without one.
        assertEquals(View.GONE, adView.getVisibility());

        // The next video: the pre-roll counts down and closes itself.
        player.findViewById(R.id.btn_next).performClick();
        idle(1000);
        assertEquals(View.VISIBLE, adView.getVisibility());
        assertEquals("TT ad 910228004", text(adView, R.id.tv_ad_title));
        assertEquals("广告倒计时4秒", text(adView, R.id.clock_tv));
        idle(2000);
        assertEquals("广告倒计时2秒", text(adView, R.id.clock_tv));
        idle(3000);
        assertEquals(View.GONE, adView.getVisibility());

        // Then the left/right banner shows, and its close button hides it.
        for (int i = 0; i < 20 && banner.getVisibility() != View.VISIBLE; i++) {
            idle(1000);
        }
        assertEquals(View.VISIBLE, banner.getVisibility());
        for (int i = 0; i < 12 && text(banner, R.id.tv_title_left).isEmpty(); i++) {
            idle(1000);
        }
        assertTrue(banner.findViewById(R.id.tv_title_left).isShown());
        assertEquals("Baidu ad 6817213", text(banner, R.id.tv_title_left));
        assertEquals("Baidu ad 6817214", text(banner, R.id.tv_title_right));
        banner.findViewById(R.id.ad_close).performClick();
        idle(300);
        assertEquals(View.GONE, banner.getVisibility());

        // When the mid-roll timer's interval is up, a countdown runs before the insert ad; the
        // insert pool fills at that first ask and the next interval shows the panel.
        TextView countdown = player.findViewById(R.id.tv_full_ad_count_down);
        for (int i = 0; i < 60 && countdown.getVisibility() != View.VISIBLE; i++) {
            idle(10 * 1000);
        }
        assertEquals(View.VISIBLE, countdown.getVisibility());
        assertTrue(countdown.getText().toString().matches("广告 \\d+ 秒"));
        ViewGroup panel = adView.findViewById(R.id.rl_loop_stream_pic);
        for (int i = 0; i < 720 && !(adView.getVisibility() == View.VISIBLE && panel.getChildCount() > 0); i++) {
            idle(1000);
        }
        assertEquals(View.VISIBLE, adView.getVisibility());
        View loop = panel.getChildAt(0);
        assertTrue(loop instanceof LoopStreamPicAdView);
        idle(1000);
        assertEquals("TT ad 910228462", text(loop, R.id.tv_loop_ad_title));
        assertEquals("10秒", text(loop, R.id.tv_count_down));
        // The insert ad's own minimum watch time (3 s here) before the skip.
        assertEquals("3秒跳过", text(loop, R.id.tv_skip));
        View skip = loop.findViewById(R.id.tv_skip);
        skip.performClick();
        idle(300);
        assertEquals(View.VISIBLE, adView.getVisibility());
        idle(3000);
        assertEquals("跳过", text(loop, R.id.tv_skip));
        skip.performClick();
        idle(500);
        assertEquals(View.GONE, adView.getVisibility());
    }

    /** A player closed before its mid-roll interval is up leaves no timer behind to count down. */
    @Test
    public void job5_aPlayerClosedBeforeItsMidRollIntervalShowsNoCountdownLater() throws Exception {
        Activity main = mainWithInterstitialClosed();
        Intent next = playFirstResult(main, "小苹果");
        thirtyMinuteVideos();
        org.robolectric.android.controller.ActivityController<VideoPlayActivity> player =
                Robolectric.buildActivity(VideoPlayActivity.class, next).setup();
        idle(1000);
        View go = findText(player.get().getWindow().getDecorView(), "继续播放"); // asked once a run
        if (go != null) {
            go.performClick();
        }
        idle(3000);
        View full = player.get().findViewById(R.id.tv_full_ad_count_down);
        View small = player.get().findViewById(R.id.tv_small_ad_count_down);
        player.pause().stop().destroy();
        // Two intervals of 5 min, with real time for the ad's requests.
        for (int i = 0; i < 700; i++) {
            idle(1000);
            Thread.sleep(10);
            assertTrue(full.getVisibility() != View.VISIBLE && small.getVisibility() != View.VISIBLE);
        }
    }
}
