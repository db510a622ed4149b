/*
 * Drives the app's 我的 tab and the pages it opens under Robolectric, with the app's requests
 * answered by the server the runner starts, which the tests also query directly through ask and
 * server. Each test starts the main screen through StartApp, and newRun first clears the user,
 * history and download singletons that the test JVM keeps between tests. The watch helper plays
 * home videos in the player to fill the history, favourite and download strips. The list helpers
 * read RecyclerView strips and ListView pages without touching the screen. Assertions on toasts,
 * view texts and server replies are made only after waitFor or idle has let the background work
 * and the main looper catch up.
 */
package com.melnodex.oldboy.mine;

import static com.melnodex.oldboy.mine.MineScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.melnodex.base.utils.PrefUtils;
import com.melnodex.oldboy.R;
import com.melnodex.oldboy.StandInRunner;
import com.melnodex.oldboy.StartApp;
import com.melnodex.oldboy.data.CommonBean;
import com.melnodex.oldboy.data.mgr.AppPrefs;
import com.melnodex.oldboy.data.mgr.HistoryManager;
import com.melnodex.oldboy.data.mgr.UserManager;
import com.melnodex.oldboy.download.DownloadJobsTest;
import com.melnodex.oldboy.download.DownloadManager3;
import com.melnodex.oldboy.media.PlayerJobsTest;
import com.melnodex.oldboy.media.player.PlayerManager;
import com.melnodex.oldboy.ui.utils.NavigationUtils;
import com.melnodex.oldboy.ui.view.user.UserLoginFrg;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The 我的 tab and the pages it opens: home, login, history, favourites, settings, feedback. */
@RunWith(StandInRunner.class)
public class MineTest {

    /**
     * Returns 0 while the strip is hidden or has no adapter yet, so waitFor can poll it before
     * data arrives; a GONE strip therefore counts as empty even if its adapter still holds items.
     */
    static int count(View root, int id) {
        RecyclerView list = (RecyclerView) root.findViewById(id);
        return list.getVisibility() == View.VISIBLE && list.getAdapter() != null ? list.getAdapter().getItemCount() : 0;
    }

    /**
     * A new install starts logged out, with no history and no downloads (the test JVM keeps the
     * app's statics between tests).
     */
    @Before
    public void newRun() {
        // Logout comes first so that no page of the test begins logged in; history and download
        // tasks are cleared so strip counts start at zero.
        UserManager.getInstance().logout();
        HistoryManager.getInstance().clearAll();
        DownloadManager3.getInstance().clearAll();
    }

    /**
     * Plays the video at position of the home grid (whose third place is an ad) in the player,
     * taps the given buttons of the page below the video (收藏 ll_favorite, 下载 ll_down: storage
     * and mobile data allowed when asked) and leaves the player, which keeps the video in the
     * history; returns the video.
     */
    static CommonBean watch(Activity main, int position, int... buttons) throws Exception {
        ((android.support.v4.view.ViewPager) main.findViewById(R.id.main_pager)).setCurrentItem(0);
        // Lets the home page show before its videos are registered and its grid is read.
        idle(500);
        // Tests pass positions 0, 1 and 3 because place 2 of the grid is an ad, so position 3 is
        // the third video.
        PlayerJobsTest.registerHomeVideos(main);
        PlayerJobsTest.homeGrid(main.getWindow().getDecorView()).scrollToPosition(position);
        idle(300);
        // Empties the queue of started activities so that the only entry left afterwards is the
        // one the play tap starts.
        org.robolectric.Shadows.shadowOf(main).clearNextStartedActivities();
        ActivityController<? extends Activity> screen = PlayerJobsTest.playVideoFromHome(main, position);
        Activity player = screen.get();
        // The bean is read before any button is tapped; it is what the caller compares against the
        // strips and lists later.
        CommonBean video = PlayerManager.getInstance().getCurrentBean();
        PlayerJobsTest.confirmMobileData(player);
        for (int id : buttons) {
            tap(player.getWindow().getDecorView(), id);
            // The latest dialog may be an old one that is already closed, so the permission prompt
            // is only answered when it is still showing and has the permission button.
            android.app.Dialog asked = ShadowDialog.getLatestDialog();
            if (id == R.id.ll_down && asked != null && asked.isShowing() && asked.findViewById(R.id.tv_permission_btn) != null) {
                asked.findViewById(R.id.tv_permission_btn).performClick();
                PlayerJobsTest.grantAskedPermissions(player);
            }
            // Every download tap is followed by allowing mobile data, and only then is the button
            // label checked.
            if (id == R.id.ll_down) {
                DownloadJobsTest.allowMobileData(main);
                assertEquals("已添加", text(player.getWindow().getDecorView(), R.id.tv_down));
            } else {
                // Any id other than ll_down is taken to be the favourite button, so its label must
                // read 已收藏.
                assertEquals("已收藏", text(player.getWindow().getDecorView(), R.id.tv_favorite));
            }
        }
        // Leaving the player through the full pause, stop and destroy sequence is what puts the
        // video into the history.
        screen.pause().stop().destroy();
        idle(300);
        return video;
    }

    @Test
    public void mineHomeShowsLoginEntryStripsAndTestRowThenTheUser() throws Exception {
        Activity main = StartApp.startToMain();
        // Set before the tab is opened, so the test row is visible when the page is built.
        AppPrefs.setOpenTest(true);
        View mine = openMineTab(main);
        assertEquals("点击登录", text(mine, R.id.tv_user_name));
        assertEquals(View.VISIBLE, mine.findViewById(R.id.ry_test).getVisibility());
        // Logged out, the favourite strip is hidden.
        assertEquals(View.GONE, mine.findViewById(R.id.rv_favorite).getVisibility());

        // Favourites need a login: the login page opens; logged in, the header shows the user,
        // readable on its white row.
        tap(mine, R.id.ry_favorite);
        // Tapping 收藏 while logged out opens the login page instead of the favourites.
        assertTrue(top() instanceof UserLoginFrg);
        loginByPhone(main, "13800000001");
        assertEquals("舞友小王", text(mine, R.id.tv_user_name));
        assertEquals("悠悠号: 10001", text(mine, R.id.tv_login_status));
        // Both header texts must differ from white, since the header row behind them is white.
        for (int id : new int[]{R.id.tv_user_name, R.id.tv_login_status}) {
            assertTrue(((android.widget.TextView) mine.findViewById(id)).getCurrentTextColor() != android.graphics.Color.WHITE);
        }

        // Two videos played, the first of them 收藏 and 下载 in the player: the strips of the page
        // made before show them.
        CommonBean first = watch(main, 0, R.id.ll_favorite, R.id.ll_down);
        // Only the first video is favourited and downloaded, so history ends with two entries, and
        // favourites and downloads with one each.
        CommonBean second = watch(main, 1);
        ((android.support.v4.view.ViewPager) main.findViewById(R.id.main_pager)).setCurrentItem(4);
        idle(500);
        // The page was built before either video was played, so this waits for it to refresh
        // itself.
        waitFor("history strip", () -> count(mine, R.id.rv_history) == 2);
        // The history strip lists the newest first: the second video played sits at index 0.
        assertEquals(second.mRid, ((CommonBean) adapterData(mine, R.id.rv_history).get(0)).mRid);
        assertEquals(1, count(mine, R.id.rv_download));
        assertEquals(first.mRid, ((CommonBean) adapterData(mine, R.id.rv_download).get(0)).mRid);
        // Polled apart from the history strip, since the two strips are not asserted to fill at
        // the same moment.
        waitFor("favourite strip", () -> count(mine, R.id.rv_favorite) == 1);
        assertEquals(first.mRid, ((CommonBean) adapterData(mine, R.id.rv_favorite).get(0)).mRid);
    }

    /**
     * Reads the BaseQuickAdapter's backing list, whose index 0 is the strip's first item.
     */
    static java.util.List<?> adapterData(View root, int id) {
        return ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) ((RecyclerView) root.findViewById(id)).getAdapter()).getData();
    }

    @Test
    public void loginRefusesUntickedAndWrongNumberThenLogsInAndOut() throws Exception {
        Activity main = StartApp.startToMain();
        View mine = openMineTab(main);
        tap(mine, R.id.ry_author_content);
        View login = topView();
        type(login, R.id.et_phone_number, "13800000003");
        tap(login, R.id.tv_get_verify_code);
        // With a valid number but the box unticked, the agreement toast is shown and no code is
        // asked for.
        assertEquals("请点击方框同意用户协议", ShadowToast.getTextOfLatestToast());
        tap(login, R.id.rl_privacy);
        type(login, R.id.et_phone_number, "1380000");
        tap(login, R.id.tv_get_verify_code);
        // A seven-digit number is refused once the box is ticked.
        assertEquals("请输入正确手机号", ShadowToast.getTextOfLatestToast());

        type(login, R.id.et_phone_number, "13800000003");
        tap(login, R.id.tv_get_verify_code);
        // The code is read from the page's field straight after the tap, before the reply arrives.
        String code = (String) field(top(), "verifyCode");
        // The button leaving 获取验证码 shows the countdown has begun, so the request was accepted.
        waitFor("code sent", () -> !"获取验证码".equals(text(login, R.id.tv_get_verify_code)));
        type(login, R.id.et_verify_code, code);
        tap(login, R.id.btn_bind_login);
        waitFor("login", () -> UserManager.getInstance().isLogin());
        idle(300);
        assertEquals("金凤", text(mine, R.id.tv_user_name));
        // The suid the server gives for this phone number.
        assertEquals(10003, UserManager.USER_DATA.getSuid());

        tap(mine, R.id.ry_setting);
        tap(topView(), R.id.setting_logout_tv);
        // The logout takes effect within the tap and its idle, with no waitFor.
        assertFalse(UserManager.getInstance().isLogin());
        assertEquals("点击登录", text(mine, R.id.tv_user_name));
    }

    @Test
    public void aGetCodeTapDuringTheCountdownStillRefusesTheCodeForAChangedNumber() throws Exception {
        Activity main = StartApp.startToMain();
        tap(openMineTab(main), R.id.ry_author_content);
        View login = topView();
        tap(login, R.id.rl_privacy);
        type(login, R.id.et_phone_number, "13800000001");
        tap(login, R.id.tv_get_verify_code);
        String code = (String) field(top(), "verifyCode");
        waitFor("code sent", () -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast())
                && !"获取验证码".equals(text(login, R.id.tv_get_verify_code)));
        // A second get-code tap during the countdown, then the number is changed: the code from
        // the first request must still be tied to the first number.
        tap(login, R.id.tv_get_verify_code);
        type(login, R.id.et_phone_number, "13800000003");
        type(login, R.id.et_verify_code, code);
        tap(login, R.id.btn_bind_login);
        // The sleep gives the background request time to finish, and the idle then runs its
        // callbacks on the main looper before the toast is read.
        Thread.sleep(500);
        idle(500);
        assertEquals("手机号不一致，请重新获取验证码", ShadowToast.getTextOfLatestToast());
        assertFalse(UserManager.getInstance().isLogin());
        // After the refusal the login page stays on top.
        assertTrue(top() instanceof UserLoginFrg);
    }

    @Test
    public void weChatLoginThenKickedByALoginOnAnotherPhone() throws Exception {
        Activity main = StartApp.startToMain();
        View mine = openMineTab(main);
        tap(mine, R.id.ry_author_content);
        tap(topView(), R.id.rl_privacy);
        // Tapping the WeChat icon logs in without a phone number or code.
        tap(topView(), R.id.iv_login_weixin);
        waitFor("WeChat login", () -> UserManager.getInstance().isLogin());
        idle(300);
        String name = UserManager.USER_DATA.getName();
        assertTrue(name, name.startsWith("weixin_"));
        assertEquals(name, text(mine, R.id.tv_user_name));

        // The same WeChat account logs in on another phone: this phone's session ends at the next start.
        String openid = main.getSharedPreferences("umeng_socialize_standin", 0).getString("WEIXIN", "");
        // Logs the same openid in again straight at the server, as another phone would; a reply
        // with a suid means the server opened a new session.
        assertTrue(ask("type=login&ufrom=WEIXIN&uname=x&utoken=" + openid).contains("\"suid\""));
        // Only a fresh start of the main screen checks the session, so the old one ends here and
        // not before.
        Activity again = StartApp.startToMain();
        View mineAgain = openMineTab(again);
        waitFor("logged out", () -> !UserManager.getInstance().isLogin());
        idle(300);
        // The toast names the login on another phone as the reason for the logout.
        assertTrue(ShadowToast.getTextOfLatestToast().contains("其他手机登录"));
        assertEquals("点击登录", text(mineAgain, R.id.tv_user_name));
    }

    /**
     * The adapter's count includes header and footer views, so they are taken off: 3 rows with one
     * header and one footer give 5 - 1 - 1 = 3. With no adapter it gives 0.
     */
    static int listCount(View page) {
        android.widget.ListView list = (android.widget.ListView) page.findViewById(R.id.content_lv);
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount()
                - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /**
     * Row numbers skip the headers, so row 0 is the adapter item after them.
     */
    static int ridAt(View page, int row) {
        android.widget.ListView list = (android.widget.ListView) page.findViewById(R.id.content_lv);
        return ((CommonBean) list.getAdapter().getItem(row + list.getHeaderViewsCount())).mRid;
    }

    /**
     * Clicks a fresh row view built by the adapter, which needs no layout but only reaches click
     * listeners set on that view, not the ListView's item click.
     */
    static void tapRow(View page, int row) {
        android.widget.ListView list = (android.widget.ListView) page.findViewById(R.id.content_lv);
        android.widget.ListAdapter adapter = list.getAdapter();
        int at = row + list.getHeaderViewsCount();
        assertTrue(adapter.getView(at, null, list).performClick());
        idle(200);
    }

    @Test
    public void historyListSelectsAndDeletesAndFavouritesRemoveAndPlay() throws Exception {
        Activity main = StartApp.startToMain();
        View mine = logIn(main, "13800000001");
        CommonBean[] played = new CommonBean[3];
        for (int i = 0; i < 3; i++) {
            // Each of the three videos is favourited in the player, and each one played adds an
            // entry to the history.
            played[i] = watch(main, new int[]{0, 1, 3}[i], R.id.ll_favorite);
        }
        ((android.support.v4.view.ViewPager) main.findViewById(R.id.main_pager)).setCurrentItem(4);
        idle(500);
        waitFor("history strip", () -> count(mine, R.id.rv_history) == 3);

        tap(mine, R.id.ry_history);
        View history = topView();
        waitFor("history list", () -> listCount(history) == 3);
        // Checks that the delete button does nothing until edit mode is on.
        tap(history, R.id.delete_tv);                         // not editing: nothing happens
        assertEquals(3, listCount(history));
        tap(history, R.id.history_edit_tv);
        // The row's rid is read before it is deleted, to check afterwards that it is gone.
        int deleted = ridAt(history, 0);
        tapRow(history, 0);
        // The delete label counts the selected rows.
        assertEquals("删除(1)", text(history, R.id.delete_tv));
        tap(history, R.id.delete_tv);
        tapText(main.getWindow().getDecorView(), "确定");
        // The deletion must reach both the history page and the strip on the 我的 page.
        waitFor("deleted", () -> listCount(history) == 2 && count(mine, R.id.rv_history) == 2);
        assertTrue(ridAt(history, 0) != deleted && ridAt(history, 1) != deleted);
        int second = ridAt(history, 1);
        tapRow(history, 1);
        // Tapping a history row plays that entry.
        assertEquals(second, PlayerManager.getInstance().getCurrentBean().mRid);

        // 我的收藏 lists the three 收藏 in the player, newest first; one removed is no favourite.
        NavigationUtils.goBack(main);
        tap(mine, R.id.ry_favorite);
        View favourites = topView();
        waitFor("favourite list", () -> listCount(favourites) == 3);
        // Favourites are newest first, so row 0 is the last video played.
        assertEquals(played[2].mRid, ridAt(favourites, 0));
        tap(favourites, R.id.history_edit_tv);
        // Row 1 is the middle video, the one removed.
        tapRow(favourites, 1);
        tap(favourites, R.id.delete_tv);
        tapText(main.getWindow().getDecorView(), "确定");
        waitFor("removed", () -> listCount(favourites) == 2);
        // Favourite rids are kept in prefs newest first, each followed by a bar: with rids 7 and 5
        // left the string is "7|5|".
        assertEquals(played[2].mRid + "|" + played[0].mRid + "|", PrefUtils.getString("pref_video_like_ids", ""));
        tapRow(favourites, 1);
        // Row 1 is now the first video played.
        assertEquals(played[0].mRid, PlayerManager.getInstance().getCurrentBean().mRid);
    }

    @Test
    public void settingsAboutPrivacySwitchAndAccountDestroy() throws Exception {
        Activity main = StartApp.startToMain();
        View mine = logIn(main, "13900000009");
        int suid = UserManager.USER_DATA.getSuid();
        String token = UserManager.getInstance().getToken();
        tap(mine, R.id.ry_setting);
        View settings = topView();
        tap(settings, R.id.setting_about_tv);
        // The about page shows the privacy protocol text.
        assertTrue(text(topView(), R.id.policy_tv).contains(main.getString(R.string.protocol_privacy)));
        NavigationUtils.goBack(main);

        tap(settings, R.id.setting_privacy_tv);
        // The privacy settings open as an activity of their own, not as a page on the stack.
        Activity privacy = next(main);
        ((android.widget.CompoundButton) privacy.findViewById(R.id.personal_push_switch)).setChecked(false);
        // The server's view of this user, asked with the user's own token.
        String me = "type=userinfo&target_suid=" + suid + "&suid=" + suid + "&utoken=" + token;
        // Turning the switch off is sent to the server; failed requests count as not yet done and
        // the polling goes on.
        waitFor("personal_data off", () -> {
            try {
                return ask(me).contains("\"personal_data\":false");
            } catch (Exception e) {
                return false;
            }
        });
        // Finished by hand so that the pages under it are back on top.
        privacy.finish();

        tap(settings, R.id.setting_account_tv);
        tap(topView(), R.id.rl_destory_account);
        // The first 确定 only leads to the destroy page; the account still exists at this point.
        tapText(dialogView(), "确定");
        View destroy = topView();
        tap(destroy, R.id.confirm_tv);                        // box not ticked: refused
        // The account survives the refused confirm.
        assertTrue(ask(me).contains("\"suid\":" + suid));
        tap(destroy, R.id.check_iv);
        tap(destroy, R.id.confirm_tv);
        tapText(dialogView(), "确定");
        waitFor("logged out", () -> !UserManager.getInstance().isLogin());
        // After destruction the server no longer knows the suid.
        assertTrue(ask(me).contains("用户不存在"));
        idle(300);
        assertEquals("点击登录", text(mine, R.id.tv_user_name));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void feedbackRefusesAnEmptyMessageAndSendsMessageAndContact() throws Exception {
        Activity main = StartApp.startToMain();
        View mine = openMineTab(main);
        tap(mine, R.id.ry_feedback);
        View feedback = topView();
        // A message of spaces alone counts as empty.
        type(feedback, R.id.suggest_edt, "   ");
        tap(feedback, R.id.submit_btn);
        assertEquals("请输入您的反馈信息", ShadowToast.getTextOfLatestToast());
        // Counts the feedback the server already holds, since earlier tests may have sent some.
        int before = ((java.util.List<String>) server("getFeedback")).size();

        type(feedback, R.id.suggest_edt, "视频加载有点慢");
        type(feedback, R.id.contact_edt, "13800000005");
        tap(feedback, R.id.submit_btn);
        assertEquals("反馈成功", ShadowToast.getTextOfLatestToast());
        // After a successful send the feedback page closes, leaving no child page.
        assertNull(top());
        waitFor("feedback stored", () -> {
            try {
                return ((java.util.List<String>) server("getFeedback")).size() == before + 1;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        java.util.List<String> all = (java.util.List<String>) server("getFeedback");
        // The newest stored entry holds both the message and the contact as JSON fields.
        String last = all.get(all.size() - 1);
        assertTrue(last, last.contains("\"Msg\":\"视频加载有点慢\"") && last.contains("\"Contact\":\"13800000005\""));
    }

    /**
     * A finished download tapped in the strip plays itself, in a queue of the finished ones, also
     * when the user has refused the storage permission.
     */
    @Test
    public void finishedDownloadInTheStripPlaysItselfAmongTheFinishedOnes() throws Exception {
        Activity main = StartApp.startToMain();
        // Three videos 下载 in the player; the second is not on the files host: its download fails.
        CommonBean missing = PlayerJobsTest.registerHomeVideos(main).get(1);
        // The second video's file path on the files host.
        String path = new java.net.URL(missing.mDUrl).getPath();
        // Its bytes are kept so the file can be put back after its download has failed.
        byte[] served = DownloadJobsTest.read(new java.net.URL(missing.mDUrl).openStream());
        // Deleting the file makes this video's download fail while the other two complete.
        assertEquals(200, DownloadJobsTest.files("DELETE", path, null));
        int[] rids = new int[3];
        for (int i = 0; i < 3; i++) {
            rids[i] = watch(main, new int[]{0, 1, 3}[i], R.id.ll_down).mRid;
        }
        // A task still missing from the download manager gives null and keeps the polling going.
        waitFor("downloads settle", () -> state(rids[0]) == com.melnodex.oldboy.download.DownloadState.COMPELETED
                && state(rids[1]) == com.melnodex.oldboy.download.DownloadState.FAILED
                && state(rids[2]) == com.melnodex.oldboy.download.DownloadState.COMPELETED);
        // Restores the file for any later test that uses it.
        assertEquals(200, DownloadJobsTest.files("PUT", path, served));
        idle(1000);                                           // the download events reach the screens
        // Storage permission is refused before the strip is opened; playing a finished download
        // must still work.
        org.robolectric.Shadows.shadowOf(main.getApplication()).denyPermissions(
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        assertFalse(com.melnodex.oldboy.utils.PermissionUtils.hasStoragePermission());
        View mine = openMineTab(main);
        RecyclerView strip = (RecyclerView) mine.findViewById(R.id.rv_download);
        // All three downloads are shown, the failed one included.
        assertEquals(3, count(mine, R.id.rv_download));
        java.util.List<?> shown = ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) strip.getAdapter()).getData();
        int row = -1;
        int finishedBefore = 0;
        // Leaves row at the last finished item and finishedBefore at the count of finished items
        // up to it, here all of them.
        for (int i = 0; i < shown.size(); i++) {
            CommonBean bean = (CommonBean) shown.get(i);
            if (bean.mDownloadState == com.melnodex.oldboy.download.DownloadState.COMPELETED) {
                row = i;                                      // the last finished one in the strip
                finishedBefore++;
            }
        }
        int rid = ((CommonBean) shown.get(row)).mRid;
        // With row 2 and two finished items, the player's index is expected to be 2 - 1 = 1 and
        // its queue size 2, since the failed one is left out.
        assertEquals(2, row);                                 // after the unfinished one
        // The strip is measured and laid out by hand so that view holders exist; without a layout
        // findViewHolderForAdapterPosition finds none.
        strip.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        strip.layout(0, 0, 480, 200);
        assertTrue(strip.findViewHolderForAdapterPosition(row).itemView.performClick());
        idle(300);
        assertEquals(rid, PlayerManager.getInstance().getCurrentBean().mRid);
        assertEquals(finishedBefore - 1, PlayerManager.getInstance().getCurrentIndex());
        assertEquals(2, PlayerManager.getInstance().getPlaylist().size());
    }

    /**
     * Looks the rid up among all download tasks and returns null when it is missing.
     */
    static com.melnodex.oldboy.download.DownloadState state(int rid) {
        for (CommonBean task : DownloadManager3.getInstance().getAllTasks()) {
            if (task.mRid == rid) {
                return task.mDownloadState;
            }
        }
        return null;
    }

    /** From the privacy page the account is destroyed in its own screen, which closes after. */
    @Test
    public void privacyPageDestroysTheAccountInItsOwnScreen() throws Exception {
        Activity main = StartApp.startToMain();
        View mine = logIn(main, "13900000008");
        // The uid is kept to ask the server after logout, when the user data is gone.
        int suid = UserManager.getInstance().getUid();
        tap(mine, R.id.ry_setting);
        tap(topView(), R.id.setting_privacy_tv);
        Activity privacy = next(main);
        tap(privacy.getWindow().getDecorView(), R.id.privacy_destroy_tv);
        tapText(dialogView(), "确定");
        // The destroy screen is an activity started by the privacy activity, not by main.
        Activity destroy = next(privacy);
        View page = destroy.getWindow().getDecorView();
        tap(page, R.id.check_iv);
        tap(page, R.id.confirm_tv);
        tapText(dialogView(), "确定");
        // The destroy screen finishing shows it closed itself after the destruction.
        waitFor("destroyed", () -> destroy.isFinishing());
        assertFalse(UserManager.getInstance().isLogin());
        // Asked with no token; the server answers that the user does not exist.
        assertTrue(ask("type=userinfo&target_suid=" + suid).contains("用户不存在"));
    }

    /**
     * The main screen is made again (a rotation) after the 我的 tab was shown: an entry deleted
     * from the history then stays deleted.
     */
    @Test
    public void historyEntryDeletedAfterTheMainScreenWasRecreatedIsGone() throws Exception {
        Activity first = StartApp.startToMain();
        openMineTab(first);
        // The video is played after the 我的 tab was shown on the first screen.
        watch(first, 0);
        // Recreating builds a new main activity, as a rotation would.
        first.recreate();
        idle(500);
        Activity main = com.melnodex.oldboy.ui.view.MainActivity.getInstance();
        // getInstance must already point at the new screen.
        assertTrue(main != first);
        View mine = openMineTab(main);
        waitFor("history strip", () -> count(mine, R.id.rv_history) == 1);

        tap(mine, R.id.ry_history);
        View history = topView();
        waitFor("history list", () -> listCount(history) == 1);
        tap(history, R.id.history_edit_tv);
        tapRow(history, 0);
        tap(history, R.id.delete_tv);
        tapText(main.getWindow().getDecorView(), "确定");
        // The deletion must also reach the strip of the recreated screen, not just the history
        // page.
        waitFor("deleted", () -> listCount(history) == 0 && count(mine, R.id.rv_history) == 0);
    }
}
