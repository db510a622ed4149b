package com.melnodex.oldboy.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.TextView;

import com.melnodex.oldboy.R;
import com.melnodex.oldboy.StandInRunner;
import com.melnodex.oldboy.StartApp;
import com.melnodex.oldboy.data.CommonBean;
import com.melnodex.oldboy.ad.utils.AdPermissionListActivity;
import com.melnodex.oldboy.data.bean.UserBean;
import com.melnodex.oldboy.data.mgr.AppPrefs;
import com.melnodex.oldboy.data.mgr.UserManager;
import com.melnodex.oldboy.media.player.PlayerManager;
import com.melnodex.oldboy.utils.JsonUtils;
import com.melnodex.oldboy.utils.MediaCacheManager;
import com.melnodex.oldboy.ui.view.MainActivity;
import com.melnodex.oldboy.ui.view.PortraitVideoPlayActivity;
import com.melnodex.oldboy.ui.view.SplashActivity;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The ad jobs, each from the launcher: SDK init after the privacy agreement, the cold and hot
 * splash, the launch interstitial, the feed ads, analytics and the new/old-user split.
 */
@RunWith(StandInRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class AdJobsTest {

    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * The launcher up to the privacy dialog (not yet agreed). The app keeps the agreement in a
     * static cache, so only the first test of this class (job1) sees the dialog.
     */
    static ActivityController<SplashActivity> splashUntilPrivacyDialog() {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
        idle(500);
        return splash;
    }

    static View privacyAgree() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog.findViewById(R.id.tv_agree) : null;
    }

    /** Analytics events (Umeng stand-in log) whose line contains the text. */
    static List<String> events(String text) {
        List<String> found = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MobclickAgent")) {
            if (item.msg.contains(text)) {
                found.add(item.msg);
            }
        }
        return found;
    }

    static boolean logged(String tag, String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }

    static TextView findText(View view, String prefix) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().startsWith(prefix)) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), prefix);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static void visibleById(View view, int id, List<View> out) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view.getId() == id) {
            out.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                visibleById(((ViewGroup) view).getChildAt(i), id, out);
            }
        }
    }

    /** MainActivity from the launcher, its launch interstitial closed. */
    static Activity mainWithInterstitialClosed() throws Exception {
        Activity main = StartApp.startToMain();
        idle(2000);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            findText(dialog.getWindow().getDecorView(), "关闭").performClick();
            idle(500);
        }
        return main;
    }

    /** A finger's tap on the screen at the middle of the view. */
    static void tap(Activity activity, View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    static List<View> adCards(Activity activity) {
        List<View> cards = new ArrayList<>();
        visibleById(activity.getWindow().getDecorView(), R.id.rl_content, cards);
        return cards;
    }

    @Test
    public void job1_sdksStartOnlyAfterThePrivacyAgreement() throws Exception {
        splashUntilPrivacyDialog();
        assertFalse(logged("GDTAdSdk", "init"));
        privacyAgree().performClick();
        idle(1000);
        assertTrue(logged("GDTAdSdk", "init YOUR_GDT_APP_ID"));
        // TT init success fills the list-ad pool at once.
        assertTrue(logged("TtInitCallback", "tt sdk init success"));
        assertFalse(events("stream_ad_request_log {tt_").isEmpty());
    }

    @Test
    // App measures the time away with System.currentTimeMillis: instrumented, it follows the looper clock.
    @Config(instrumentedPackages = "com.melnodex.oldboy.App")
    public void job2_coldSplashCountsDownTakesAClickThenMain_hotSplashAfterBackground() throws Exception {
        ActivityController<SplashActivity> launcher = splashUntilPrivacyDialog();
        Activity splash = launcher.get();
        if (privacyAgree() != null) {
            privacyAgree().performClick();
        }
        idle(1000);
        View container = splash.findViewById(R.id.ad_container_root);
        TextView ad = findText(container, "GDT ad ");
        assertNotNull("the first source of splash_ad_provider (tx) shows", ad);
        TextView skip = (TextView) splash.findViewById(R.id.skip_view);
        assertEquals(View.VISIBLE, skip.getVisibility());
        String first = skip.getText().toString();
        idle(1000);
        assertTrue(first.startsWith("跳过 | "));
        assertFalse(first.equals(skip.getText().toString()));
        ((View) ad.getParent()).performClick();
        assertFalse(events("splash_ad_log_event_v2 {tx_2090563606145804=点击}").isEmpty());
        // The download dialog cancelled, a tap on 跳过 reaches the SDK's skip area under it: the
        // ad ends with no second click and MainActivity starts at once.
        ShadowDialog.getLatestDialog().findViewById(R.id.download_confirm_close).performClick();
        tap(splash, skip);
        idle(100);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(1, events("splash_ad_log_event_v2 {tx_2090563606145804=点击}").size());
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        launcher.pause().stop().destroy();

        // Hot start: away longer than splash_ad_hot_time (30 s), the splash shows its ad and finishes.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, next).setup();
        idle(2000);
        main.pause().stop();
        idle(31_000);
        main.restart().start().resume();
        Intent hot = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(hot);
        assertEquals(SplashActivity.class.getName(), hot.getComponent().getClassName());
        assertFalse(hot.getBooleanExtra("isEnterMain", true));
        Activity hotSplash = Robolectric.buildActivity(SplashActivity.class, hot).setup().get();
        idle(1500);
        assertNotNull(findText(hotSplash.findViewById(R.id.ad_container_root), "GDT ad "));
        idle(6000);
        assertTrue(hotSplash.isFinishing());
        assertNull(shadowOf(hotSplash).getNextStartedActivity());
    }

    @Test
    public void job3_launchInterstitialShowsTheBestBidOnceAndReportsItsClick() throws Exception {
        Activity main = StartApp.startToMain();
        idle(2000);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Bidding: the bid slot (949673956) answered first with the higher price and shows.
        TextView ad = findText(dialog.getWindow().getDecorView(), "TT ad ");
        assertEquals("TT ad 949673956", ad.getText().toString());
        assertEquals(1, events("launch_interstitial_ad_show_log").size());
        ((View) ad.getParent()).performClick();
        assertFalse(events("launch_interstitial_ad_log2 {tt_949673956=点击}").isEmpty());
        findText(dialog.getWindow().getDecorView(), "关闭").performClick();
        idle(5000);
        assertFalse(dialog.isShowing());
        assertEquals(dialog, ShadowDialog.getLatestDialog());
        assertEquals(1, events("launch_interstitial_ad_show_log").size());
    }

    @Test
    public void job7_analyticsAndNewUserClassificationFromTheStart() throws Exception {
        StartApp.startToMain();
        assertFalse(events("event_new_old_percent new").isEmpty());
        assertFalse(events("splash_ad_log_event_v2 {tx_2090563606145804=展示}").isEmpty());
        // Once the player has counted more than watch_video_total_duration (120 min) the next
        // start classifies the user as old, and says by which measure.
        AppPrefs.setWatchVideoTotalDuration(121 * 60 * 1000L);
        StartApp.startToMain();
        assertFalse(events("event_new_old_percent old").isEmpty());
        assertFalse(events("event_old_user_detail total_video_duration").isEmpty());
    }

    @Test
    public void job4_feedAdsInHomeListsTakeClickAndClose() throws Exception {
        Activity main = mainWithInterstitialClosed();
        // The first page bound while the pool was still empty; the next one shows an ad.
        ((ViewPager) main.findViewById(R.id.home_view_pager)).setCurrentItem(1);
        idle(3000);
        List<View> cards = adCards(main);
        assertFalse("the home list shows a feed ad", cards.isEmpty());
        View card = cards.get(0);
        assertEquals("Plain TT stand-in ad for slot 910228010",
                ((TextView) card.findViewById(R.id.item_title)).getText().toString());
        card.findViewById(R.id.gdt_ad_detail_tv).performClick();
        assertEquals("即将跳转详情页或者第三方应用", ShadowToast.getTextOfLatestToast());
        assertFalse(events("stream_ad_log_event_v2 {tt_910228010=点击}").isEmpty());
        card.findViewById(R.id.iv_close_ad).performClick();
        assertEquals(View.GONE, card.getVisibility());
    }

    /** Opens the search screen from the main screen's search box and submits the key. */
    /** Each video of the playlist is 30 minutes long for Robolectric's MediaPlayer. */
    static void thirtyMinuteVideos() {
        for (CommonBean bean : PlayerManager.getInstance().getPlaylist()) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(MediaCacheManager.getProxyUrl(bean.mDUrl, true)),
                    new ShadowMediaPlayer.MediaInfo(30 * 60 * 1000, 0));
        }
    }

    /** Searches the key, taps the first result and returns the player intent the app starts. */
    static Intent playFirstResult(Activity main, String key) throws InterruptedException {
        submitSearch(main, key);
        TextView item = null;
        for (int i = 0; i < 50 && item == null; i++) {
            Thread.sleep(200);
            idle(200);
            item = findText(main.findViewById(R.id.app_child_layout), "1. " + key);
        }
        View row = item;
        while (!(row.getParent() instanceof AbsListView)) {
            row = (View) row.getParent();
        }
        row.performClick();
        idle(1000);
        return shadowOf(main).getNextStartedActivity();
    }

    static void submitSearch(Activity main, String key) {
        EditText input = (EditText) main.findViewById(R.id.search_input_edit);
        // The search box takes one tap a second (ClickUtils keeps the last tap across tests).
        for (int i = 0; i < 120 && input == null; i++) {
            main.findViewById(R.id.search_input_btn).performClick();
            idle(1000);
            input = (EditText) main.findViewById(R.id.search_input_edit);
        }
        input.setText(key);
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /**
     * Searches from the search screen and lets the app run until the promo header shows a name
     * (the reply comes on a network thread in real time, at most 10 s).
     */
    static String searchPromo(Activity main, String key) throws InterruptedException {
        submitSearch(main, key);
        String shown = null;
        for (int i = 0; i < 50; i++) {
            Thread.sleep(200);
            idle(200);
            List<View> names = new ArrayList<>();
            visibleById(main.findViewById(R.id.app_child_layout), R.id.tv_app_name, names);
            if (names.size() == 1) {
                shown = ((TextView) names.get(0)).getText().toString();
                if (!shown.isEmpty()) {
                    break;
                }
            }
        }
        return shown;
    }

    @Test
    public void job6_searchHeaderPromoFollowsTheKeyword() throws Exception {
        Activity main = mainWithInterstitialClosed();
        assertEquals("儿歌多多", searchPromo(main, "儿歌"));
        assertEquals("DJ多多", searchPromo(main, "DJ"));
    }

    @Test
    public void job6_gdtDownloadAdAsksFirstThenListsTheAppsPermissions() throws Exception {
        ActivityController<SplashActivity> launcher = splashUntilPrivacyDialog();
        if (privacyAgree() != null) {
            privacyAgree().performClick();
        }
        idle(1000);
        Activity splash = launcher.get();
        TextView ad = findText(splash.findViewById(R.id.ad_container_root), "GDT ad ");
        ((View) ad.getParent()).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertNotNull(confirm.findViewById(R.id.download_confirm_root));
        TextView name = (TextView) confirm.findViewById(R.id.tv_app_name);
        // The app's details come from the ad's info url on a network thread.
        for (int i = 0; i < 50 && name.getText().length() == 0; i++) {
            Thread.sleep(100);
            idle(50);
        }
        assertEquals("舞曲多多", name.getText().toString());
        assertEquals("开发者：舞曲多多工作室", ((TextView) confirm.findViewById(R.id.tv_app_developer)).getText().toString());
        confirm.findViewById(R.id.tv_permission).performClick();
        Intent next = shadowOf(splash).getNextStartedActivity();
        Activity permissions = Robolectric.buildActivity(AdPermissionListActivity.class, next).setup().get();
        idle(500);
        View list = permissions.findViewById(R.id.ry_permission_list);
        assertNotNull(findText(list, "读取手机状态"));
        assertNotNull(findText(list, "读写存储"));
    }

    @Test
    public void job7_closeAdSwitchTurnsAdsOffOnlyForAnAdmin() throws Exception {
        Activity main = mainWithInterstitialClosed();
        submitSearch(main, "*#06#closead");
        assertEquals("关闭广告模式开启", ShadowToast.getTextOfLatestToast());
        // Not signed in as an admin: the switch is ignored, the next launch shows its splash ad.
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        idle(1500);
        assertNotNull(findText(splash.findViewById(R.id.ad_container_root), "GDT ad "));
        // An admin (the seed's user 10002, as its login stores it): the next launch has no ad.
        UserManager.getInstance().saveUser(JsonUtils.jsonToBean(
                "{\"suid\":10002,\"utoken\":\"seedtoken10002\",\"name\":\"花儿老师\",\"admin\":1}",
                UserBean.class));
        splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        idle(1500);
        assertNull(findText(splash.findViewById(R.id.ad_container_root), "GDT ad "));
        assertFalse(AdManager.getInstance().isAdEnabled());
    }

    @Test
    public void job5_portraitPreRollShowsWithSkipFromTheSecondVideo() throws Exception {
        Activity main = mainWithInterstitialClosed();
        Intent next = playFirstResult(main, "小苹果");
        thirtyMinuteVideos();
        Activity player = Robolectric.buildActivity(PortraitVideoPlayActivity.class, next).setup().get();
        idle(1000);
        // On mobile data the player asks first.
        findText(player.getWindow().getDecorView(), "继续播放").performClick();
        idle(3000);
        View adView = player.findViewById(R.id.pro_video_ad_view);
        // The pre-roll pool starts filling at the first ask, so the first video plays without one.
        assertEquals(View.GONE, adView.getVisibility());
        // The mid-roll timer runs from the start: its first interval (video_insert_ad_interval,
        // 5 min) of the 30-minute video brings the countdown before the insert ad.
        TextView countdown = player.findViewById(R.id.tv_full_ad_count_down);
        for (int i = 0; i < 48 && countdown.getVisibility() != View.VISIBLE; i++) {
            idle(10 * 1000);
        }
        assertEquals(View.VISIBLE, countdown.getVisibility());
        assertTrue(countdown.getText().toString().matches("广告 \\d+ 秒"));
        // The tick asked for the insert ad, so at the countdown's end it shows in the player.
        idle(10 * 1000);
        assertEquals(View.GONE, countdown.getVisibility());
        assertEquals(View.VISIBLE, adView.getVisibility());
        assertTrue(((TextView) adView.findViewById(R.id.tv_ad_title)).getText().toString().startsWith("TT ad "));
        player.findViewById(R.id.iv_next).performClick();
        idle(1000);
        assertEquals(View.VISIBLE, adView.getVisibility());
        assertEquals("TT ad 910228462", ((TextView) adView.findViewById(R.id.tv_ad_title)).getText().toString());
        View skip = adView.findViewById(R.id.tv_skip);
        assertEquals(View.VISIBLE, skip.getVisibility());
        assertEquals(View.GONE, adView.findViewById(R.id.ry_close_ad).getVisibility());
        skip.performClick();
        idle(500);
        assertEquals(View.GONE, adView.getVisibility());
    }
}
