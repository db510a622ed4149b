/*
 * Robolectric tests drive the app from its main screen into the user pages of the mine tab. Each
 * test logs in as a seeded account and moves through screens by tapping views. It takes each newly
 * opened activity with the statically imported MineScreens helpers, then checks both what the
 * screen shows and what the server reports through `ask` and `mine`. The helpers here count and
 * fetch list rows. They work for both adapter kinds the app uses, and they force a fixed layout so
 * row holders exist before they are read.
 */
package com.melnodex.oldboy.mine;

import static com.melnodex.oldboy.mine.MineScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.melnodex.oldboy.R;
import com.melnodex.oldboy.StandInRunner;
import com.melnodex.oldboy.StartApp;
import com.melnodex.oldboy.data.mgr.UserManager;
import com.melnodex.oldboy.upload.MediaStoreFixture;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

/** The user pages reached from the 我的 tab: user detail and follow lists, profile, comments, messages, phone. */
@RunWith(StandInRunner.class)
public class UserTest {

    /** A new run of the app starts logged out (the test JVM keeps the app's statics between tests). */
    @Before
    public void newRun() {
        // Without this, a test would start with the account that an earlier test in the same JVM
        // logged in.
        UserManager.getInstance().logout();
    }

    /**
     * Every list screen tested here shares the `recycler_view` id; this returns whatever
     * `findViewById` gives, so null when the screen has no such view.
     */
    static RecyclerView recycler(Activity activity) {
        return (RecyclerView) activity.findViewById(R.id.recycler_view);
    }

    static int rows(Activity activity) {
        return rows(recycler(activity));
    }

    /** Data rows of a list (the app's adapters add load-more and header rows). */
    static int rows(RecyclerView list) {
        // Answering -1 instead of throwing keeps `waitFor` conditions such as `rows(x) == 2`
        // simply false while the list or its adapter is not yet attached.
        if (list == null || list.getAdapter() == null) {
            return -1;
        }
        // `BaseQuickAdapter` keeps its data apart from header and load-more items, so the size of
        // `getData()` counts data rows only.
        if (list.getAdapter() instanceof com.chad.library.adapter.base.BaseQuickAdapter) {
            return ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size();
        }
        try {
            // The other adapter is taken as a `CommonAdapter`, whose `getDataCount` is called
            // reflectively with access forced. Any reflective failure becomes an `AssertionError`
            // carrying the cause, so the test fails instead of reading a wrong count.
            java.lang.reflect.Method count = com.melnodex.oldboy.ui.view.comment.CommonAdapter.class
                    .getDeclaredMethod("getDataCount");
            count.setAccessible(true);
            return (Integer) count.invoke(list.getAdapter());
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    static View row(Activity activity, int position) {
        return row(recycler(activity), position);
    }

    static View row(RecyclerView list, int position) {
        // RecyclerView binds no holders until it has been measured and laid out; a fixed 480x800
        // pass makes the visible rows exist. A row lying past 800 px gets no holder, so the
        // assertion below fails.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        // Positions given to `row` count from the first data row, so the adapter's header count is
        // added. For example, one header and position 0 look up adapter position 1.
        int header = list.getAdapter() instanceof com.chad.library.adapter.base.BaseQuickAdapter
                ? ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) list.getAdapter()).getHeaderLayoutCount()
                : ((com.melnodex.oldboy.ui.view.comment.CommonAdapter<?>) list.getAdapter()).getHeaderCount();
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(header + position);
        assertNotNull("row " + position + " not shown", holder);
        return holder.itemView;
    }

    /** The list of the i-th page of a pager screen (its child fragments). */
    static RecyclerView pageList(Activity activity, int page) {
        // The screen's fragment in `content_fl` hosts the pager pages as child fragments.
        android.support.v4.app.Fragment host = ((android.support.v4.app.FragmentActivity) activity)
                .getSupportFragmentManager().findFragmentById(R.id.content_fl);
        for (android.support.v4.app.Fragment f : host.getChildFragmentManager().getFragments()) {
            // Page 0 is matched by the class simple name `UserAttentionPostListSubFrg`, and any
            // other page number by `SystemMessageFrg`. A page fragment whose view is not created
            // yet is skipped.
            String want = page == 0 ? "UserAttentionPostListSubFrg" : "SystemMessageFrg";
            if (f.getClass().getSimpleName().equals(want) && f.getView() != null) {
                return (RecyclerView) f.getView().findViewById(R.id.recycler_view);
            }
        }
        // A null result makes `rows` answer -1, so a `waitFor` keeps polling until the page is
        // built.
        return null;
    }

    /**
     * The id must be followed by a comma or a closing brace so a shorter id does not match a
     * longer one. For example, suid 1000 looks for `"suid":1000,`, which `"suid":10001,` does not
     * contain.
     */
    static boolean has(String reply, int suid) {
        return reply.contains("\"suid\":" + suid + ",") || reply.contains("\"suid\":" + suid + "}");
    }

    /** A list of the logged-in user, as the server holds it. */
    static String mine(String type) throws Exception {
        // The logged-in uid is sent as both the target and the caller, together with the current
        // token, so the reply is this account's own list of the given type.
        int suid = UserManager.getInstance().getUid();
        return ask("type=" + type + "&target_suid=" + suid + "&suid=" + suid + "&utoken=" + UserManager.getInstance().getToken());
    }

    @Test
    public void userDetailFansFollowAndFolloweesUnfollow() throws Exception {
        Activity main = StartApp.startToMain();
        View mine = logIn(main, "13800000002");                 // 花儿老师: fans 舞友小王 and 金凤
        tap(mine, R.id.ry_author_content);
        Activity detail = next(main);
        assertEquals("花儿老师", text(detail.getWindow().getDecorView(), R.id.title_name_tv));
        assertEquals("2", text(detail.getWindow().getDecorView(), R.id.fans_num_tv));
        waitFor("her posts", () -> rows(detail) == 8);                 // 水兵舞基本步要点 and 7 practice days

        tap(detail.findViewById(R.id.fans_num_tv), R.id.fans_num_tv);
        Activity fans = next(detail);
        waitFor("fans", () -> rows(fans) == 2);
        // The fans list shows no cancel-follow button on its rows, unlike the followees list
        // below.
        assertFalse(row(fans, 0).findViewById(R.id.btn_cancel_follow).isShown());
        String first = text(row(fans, 0), R.id.tv_user_name);
        // The order of the two fans is not fixed, so the suid to check is chosen from the name
        // shown in the first row: one seeded id or the other.
        int firstSuid = "舞友小王".equals(first) ? 10001 : 10003;
        row(fans, 0).performClick();
        // Gives the click time to start the other user's page before `next` takes it.
        idle(300);
        Activity other = next(fans);
        waitFor("other user", () -> first.equals(text(other.getWindow().getDecorView(), R.id.title_name_tv)));
        tap(other.getWindow().getDecorView(), R.id.attention_top_tv);
        // The client's follow state is checked first, then the server's followee list, so both
        // sides of the follow are proven.
        waitFor("followed", () -> UserManager.getInstance().isFollowing(firstSuid));
        assertTrue(has(mine("followee_list"), firstSuid));
        // Closing both pages puts the detail page back on top for the followees tap.
        other.finish();
        fans.finish();

        tap(detail.getWindow().getDecorView(), R.id.attention_num_tv);
        Activity followees = next(detail);
        // After the follow above, only that user is listed.
        waitFor("followees", () -> rows(followees) == 1);
        View cancel = row(followees, 0).findViewById(R.id.btn_cancel_follow);
        assertEquals(View.VISIBLE, cancel.getVisibility());
        cancel.performClick();
        idle(200);
        tapText(dialogView(), "确定");
        waitFor("unfollowed", () -> rows(followees) == 0);
        assertFalse(has(mine("followee_list"), firstSuid));
        // With the last row gone, the list's load view is shown as the empty state.
        assertTrue(followees.findViewById(R.id.load_view).isShown());          // the empty state
    }

    @Test
    public void myCommentsListDeleteAndOpenThePost() throws Exception {
        Activity main = StartApp.startToMain();
        View mine = logIn(main, "13800000001");                 // 舞友小王: two comments and a reply
        tap(mine, R.id.ry_my_comment);
        Activity comments = next(main);
        RecyclerView list = (RecyclerView) comments.findViewById(R.id.list_rv);
        // Waiting for at least three rows and then asserting exactly three makes a late extra row
        // fail the test.
        waitFor("my comments", () -> rows(list) >= 3);
        assertEquals(3, rows(list));
        assertEquals("练了一个月，腰真的不疼了", text(row(list, 0), R.id.text_tv));   // newest first
        assertEquals("谢谢老师夸奖", text(row(list, 1), R.id.text_tv));            // the reply
        assertEquals("学到了，谢谢老师", text(row(list, 2), R.id.text_tv));

        row(list, 0).findViewById(R.id.delete_iv).performClick();
        idle(200);
        tapText(dialogView(), "删除");
        waitFor("deleted", () -> rows(list) == 2);
        // The server is asked directly, so the deletion is proven to have reached it, not just the
        // list.
        assertFalse(ask("type=usercomment&commentor_suid=10001").contains("腰真的不疼了"));

        // After the deletion, row 1 is the former third row.
        row(list, 1).performClick();                            // the comment on a post (a reply opens its comment)
        // `peekNextStartedActivity` does not consume the intent, so `getNextStartedActivity` below
        // still finds it.
        waitFor("post opened", () -> org.robolectric.Shadows.shadowOf(comments).peekNextStartedActivity() != null);
        android.content.Intent open = org.robolectric.Shadows.shadowOf(comments).getNextStartedActivity();
        assertTrue(open.getComponent().getClassName().endsWith("PostDetailActivity"));
    }

    @Test
    public void myCommentOnAVideoTappedShowsNoLoadingDialog() throws Exception {
        Activity main = StartApp.startToMain();
        View mine = logIn(main, "13800000003");                 // 金凤: a comment on a video, no post to open
        tap(mine, R.id.ry_my_comment);
        Activity comments = next(main);
        RecyclerView list = (RecyclerView) comments.findViewById(R.id.list_rv);
        waitFor("my comments", () -> rows(list) >= 2);
        assertEquals("分解得很清楚", text(row(list, 0), R.id.text_tv));     // newest first
        // Checked before the tap, so the assertion after the tap is about the tap alone.
        assertFalse(com.melnodex.oldboy.ui.widget.LoadingDialog.isShowing());

        row(list, 0).performClick();
        idle(300);
        assertFalse("no request is sent, so no loading dialog", com.melnodex.oldboy.ui.widget.LoadingDialog.isShowing());
    }

    @Test
    public void messagesAndSystemMessagesAndAMessageOpensItsPost() throws Exception {
        Activity main = StartApp.startToMain();
        View mine = logIn(main, "13800000001");
        assertEquals(View.VISIBLE, mine.findViewById(R.id.message_dock_tv).getVisibility());   // unread
        tap(mine, R.id.ry_message);
        Activity messages = next(main);
        // `pageList` returns null until the page's view exists, and `rows` then gives -1, so the
        // wait polls through page creation.
        waitFor("messages", () -> rows(pageList(messages, 0)) == 2);     // the two comments (the praise is a notice)
        ((android.support.v4.view.ViewPager) messages.findViewById(R.id.message_pager)).setCurrentItem(1);
        idle(300);
        waitFor("system messages", () -> rows(pageList(messages, 1)) == 2);

        row(pageList(messages, 0), 0).performClick();
        idle(300);
        android.content.Intent open = org.robolectric.Shadows.shadowOf(messages).getNextStartedActivity();
        assertNotNull(open);
        assertTrue(open.getComponent().getClassName(), open.getComponent().getClassName().endsWith("PostDetailActivity"));
    }

    @Test
    public void phoneBindingWithCodeAndCountdownUpdatesAccountSettings() throws Exception {
        Activity main = StartApp.startToMain();
        // No login here: the mine tab is opened with no account.
        View mine = openMineTab(main);
        // While logged out, the message entry leads to a screen holding the privacy row and the
        // WeChat login button, which are tapped in this order.
        tap(mine, R.id.ry_message);
        tap(topView(), R.id.rl_privacy);
        tap(topView(), R.id.iv_login_weixin);                   // a WeChat account has no phone yet
        waitFor("WeChat login", () -> UserManager.getInstance().isLogin());
        // Clears the activities started while logging in, so that `next(main)` below finds the
        // page opened by the bind-phone tap.
        org.robolectric.Shadows.shadowOf(main).clearNextStartedActivities();
        tap(mine, R.id.ry_setting);
        tap(topView(), R.id.setting_account_tv);
        View account = topView();
        tap(account, R.id.ll_bind_phone);
        Activity verify = next(main);
        View page = verify.getWindow().getDecorView();
        // A seven-digit number is refused with a toast before any code is requested.
        type(page, R.id.et_phone_number, "1370000");
        tap(page, R.id.tv_get_verify_code);
        assertEquals("请输入正确手机号", ShadowToast.getTextOfLatestToast());

        type(page, R.id.et_phone_number, "13700000007");
        tap(page, R.id.tv_get_verify_code);
        waitFor("countdown", () -> text(page, R.id.tv_get_verify_code).endsWith("秒"));
        String first = text(page, R.id.tv_get_verify_code);
        // A second, different reading proves the countdown ticks rather than showing one fixed
        // label.
        waitFor("countdown goes on", () -> !first.equals(text(page, R.id.tv_get_verify_code)));
        android.support.v4.app.Fragment fragment = ((android.support.v4.app.FragmentActivity) verify)
                .getSupportFragmentManager().getFragments().get(0);
        // The expected code is read from the fragment's `sentCode` field with the `field` helper,
        // since no message is delivered in the test.
        type(page, R.id.et_verify_code, (String) field(fragment, "sentCode"));
        tap(page, R.id.btn_bind_login);
        waitFor("bound", () -> verify.isFinishing());
        assertEquals("13700000007", UserManager.getInstance().getPhoneNumber());
        assertTrue(mine("userinfo").contains("\"phone\":\"13700000007\""));
        // Gives the account settings page time to show the new number.
        idle(200);
        // The page masks the number, keeping its first three and last four digits and hiding the
        // middle four.
        assertEquals("137****0007", text(account, R.id.tv_phone_number));
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)   // the avatar is decoded
    public void editUserInfoSavesAvatarNameAndDescription() throws Exception {
        Activity main = StartApp.startToMain();
        View mine = logIn(main, "13800000003");                 // 金凤
        tap(mine, R.id.ry_author_content);
        Activity detail = next(main);
        tap(detail.getWindow().getDecorView(), R.id.edit_top_tv);
        Activity edit = next(detail);
        View page = edit.getWindow().getDecorView();
        assertEquals("金凤", text(page, R.id.edit_name_et));
        tap(page, R.id.edit_save_tv);
        // Saving with nothing changed only shows a toast and keeps the page open.
        assertEquals("你还未修改资料", ShadowToast.getTextOfLatestToast());

        // The avatar: a picture of the device, picked in the app's picker.
        java.io.File photo = new java.io.File(edit.getExternalFilesDir(null), "DCIM/me.jpg");
        photo.getParentFile().mkdirs();
        // A real 300x300 JPEG is written so the picker can list it and its bytes can be uploaded
        // and compared later.
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(300, 300, java.awt.image.BufferedImage.TYPE_INT_RGB), "jpg", photo);
        // `ROWS` is static and would keep rows from earlier tests, so it is emptied before this
        // test's single picture is added.
        MediaStoreFixture.ROWS.clear();
        // The row gives the id, path, name, media type, size in bytes, and the 300x300 size,
        // followed by a final 0L value.
        MediaStoreFixture.ROWS.add(new Object[]{1L, photo.getPath(), "me.jpg",
                android.provider.MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE, photo.length(), 300, 300, 0L});
        // Registers the fixture as the content provider for the `media` authority, so the picker's
        // media queries read `ROWS`.
        org.robolectric.Robolectric.setupContentProvider(MediaStoreFixture.class, "media");
        tap(page, R.id.edit_head_iv);
        Activity picker = next(edit);
        android.widget.GridView grid = (android.widget.GridView) picker.findViewById(R.id.local_grid);
        // The grid is expected to show exactly the one row added above.
        waitFor("the device's pictures", () -> grid.getAdapter().getCount() == 1);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        waitFor("picked", () -> picker.isFinishing());

        type(page, R.id.edit_name_et, "金凤姐");
        type(page, R.id.edit_desp_et, "每天晚上公园见");
        tap(page, R.id.edit_save_tv);
        // The edit page finishing is taken as the sign that the save completed.
        waitFor("saved", () -> edit.isFinishing());
        String me = mine("userinfo");
        assertTrue(me, me.contains("\"name\":\"金凤姐\"") && me.contains("\"desp\":\"每天晚上公园见\""));
        assertEquals("金凤姐", UserManager.USER_DATA.getName());
        String icon = UserManager.USER_DATA.getIcon();
        // The new avatar is an http URL, and the server's user record holds the same URL.
        assertTrue(me, icon.startsWith("http") && me.contains("\"icon\":\"" + icon + "\""));
        // Fetching the URL and comparing lengths shows that the whole file went up.
        assertEquals(photo.length(), new java.net.URL(icon).openStream().readAllBytes().length);   // the picture went up
        idle(300);
        // The mine tab picks up the new name once the main looper has run.
        assertEquals("金凤姐", text(mine, R.id.tv_user_name));
    }
}
