package com.melnodex.oldboy.community;

import static com.melnodex.oldboy.StartApp.findText;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.melnodex.oldboy.R;
import com.melnodex.oldboy.StandInRunner;
import com.melnodex.oldboy.StartApp;
import com.melnodex.oldboy.data.bean.PostBean;
import com.melnodex.oldboy.data.mgr.UserManager;
import com.melnodex.oldboy.download.DownloadJobsTest;
import com.melnodex.oldboy.mine.MineScreens;
import com.melnodex.oldboy.network.ApiEndpoints;
import com.melnodex.oldboy.service.UploadManager;
import com.melnodex.oldboy.ui.base.BaseFeedFragment;
import com.melnodex.oldboy.ui.view.comment.PostDetailActivity;
import com.melnodex.oldboy.ui.view.community.PostAllFragment;
import com.melnodex.oldboy.ui.view.user.UserLoginActivity;
import com.melnodex.oldboy.upload.MediaStoreFixture;
import com.melnodex.oldboy.upload.UploadJobsTest;

import androidx.test.platform.app.InstrumentationRegistry;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.junit.FixMethodOrder;
import org.junit.runners.MethodSorters;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.Scanner;

/**
 * The 动态 tab, reached from the launcher: the feed tabs, post detail, comment detail, and the
 * events that keep every list's rows in step; all on the stand-in server's posts and comments.
 */
@RunWith(StandInRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class CommunityTest {

    @Test
    public void a_feedTabsShowLoginPromptThenHotPagesAndNewestFirst() throws Exception {
        Activity main = StartApp.startToMain();
        PostAllFragment community = openCommunity(main);
        // 我的关注 while logged out: the login prompt, whose button opens the login screen.
        findText(community.getView(), "立即登陆").performClick();
        assertEquals(UserLoginActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        BaseFeedFragment hot = tab(community, "最热");
        List<PostBean> hotPosts = hot.adapter.getData();
        assertEquals(20, hotPosts.size());
        assertEquals(5002, hotPosts.get(0).getId()); // most praised first
        assertEquals(5001, hotPosts.get(1).getId());
        assertNotNull(findText(hot.getView(), "水兵舞基本步要点：重心在前脚掌"));
        // Load more at the end of the list: the second page comes below the first.
        hot.recyclerView.scrollToPosition(hot.adapter.getItemCount() - 1);
        idle(2000);
        assertEquals(24, hotPosts.size());

        BaseFeedFragment newest = tab(community, "最新");
        List<PostBean> newPosts = newest.adapter.getData();
        assertEquals(20, newPosts.size());
        assertEquals(5026, newPosts.get(0).getId());
        newest.recyclerView.scrollToPosition(newest.adapter.getItemCount() - 1);
        idle(2000);
        assertEquals(26, newPosts.size());
        assertEquals(5001, newPosts.get(25).getId());
    }

    // ------------------------------------------------------------------ helpers

    /**
     * A new run of the app, logged out (the test JVM keeps the app's statics between tests); then
     * logged in as the seeded user of this phone number on the app's login page (我的 → 我的消息).
     */
    static Activity startLoggedIn(String phone) throws Exception {
        UserManager.getInstance().logout();
        Activity main = StartApp.startToMain();
        MineScreens.logIn(main, phone);
        return main;
    }

    /** Lets ms of app time pass, in steps, with real time between them for the server's replies. */
    static void idle(long ms) {
        for (long t = 0; t < ms; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(30);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Switches the main pager to 动态 and returns its fragment. */
    static PostAllFragment openCommunity(Activity main) {
        ViewPager pager = (ViewPager) main.findViewById(R.id.main_pager);
        pager.setCurrentItem(1);
        idle(2000);
        for (Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            if (f instanceof PostAllFragment) {
                return (PostAllFragment) f;
            }
        }
        throw new AssertionError("动态 tab not shown");
    }

    /** Taps the community tab title and returns the list it shows. */
    static BaseFeedFragment tab(PostAllFragment community, String title) {
        findText(community.getView(), title).performClick();
        idle(2000);
        return (BaseFeedFragment) community.getFragments().get(community.getViewPager().getCurrentItem());
    }

    /** Taps row i of a list; returns the activity it started, set up. */
    static Activity tapRow(Activity host, RecyclerView list, int i) {
        list.scrollToPosition(i);
        idle(500);
        list.findViewHolderForAdapterPosition(i).itemView.performClick();
        return started(host);
    }

    static Activity started(Activity host) {
        Intent next = shadowOf(host).getNextStartedActivity();
        assertNotNull("no activity started", next);
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            Activity a = Robolectric.buildActivity(cls, next).setup().get();
            idle(2000);
            return a;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The view showing text, waiting (up to 10 s) for it to show. */
    static View findSoon(View root, String text) {
        View v = findText(root, text);
        for (int i = 0; i < 50 && v == null; i++) {
            idle(200);
            v = findText(root, text);
        }
        return v;
    }

    @Test
    @Config(qualifiers = "h1600dp")
    public void b_postDetailShowsCommentsRefusesEmptySendsPraisesSharesAndReportsOnce() throws Exception {
        Activity main = startLoggedIn("13800000003");
        BaseFeedFragment hot = tab(openCommunity(main), "最热");
        Activity detail = tapRow(main, hot.recyclerView, 1); // post 5001, two comments
        View page = detail.getWindow().getDecorView();
        assertNotNull(findText(page, "跳得真好！"));
        assertNotNull(findText(page, "请问这是哪个公园？"));

        EditText input = (EditText) detail.findViewById(R.id.comment_et);
        detail.findViewById(R.id.comment_send_tv).performClick();
        assertEquals("您还没有输入评论哦", ShadowToast.getTextOfLatestToast());
        input.setText("我也想学");
        detail.findViewById(R.id.comment_send_tv).performClick();
        idle(3000);
        assertNotNull(findText(page, "我也想学"));
        assertEquals("3", ((TextView) detail.findViewById(R.id.comment_tv)).getText().toString());

        int praised = serverCount("praise");
        detail.findViewById(R.id.praise_ll).performClick();
        idle(1000);
        assertEquals("13", ((TextView) detail.findViewById(R.id.praise_tv)).getText().toString());
        assertEquals(praised + 1, serverCount("praise"));

        // Share goes through the share sheet and is logged.
        int shared = serverCount("logshare");
        detail.findViewById(R.id.share_tv).performClick();
        idle(1000);
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(detail).getNextStartedActivity().getAction());
        assertEquals(shared + 1, serverCount("logshare"));

        int reports = serverCount("report");
        for (String shown : new String[]{"举报完成", "您已经举报过这个帖子"}) {
            detail.findViewById(R.id.setting_iv).performClick();
            idle(300);
            findText(popup(), "举报").performClick();
            idle(300);
            findText(popup(), "提交").performClick();
            idle(1000);
            assertEquals(shown, ShadowToast.getTextOfLatestToast());
        }
        assertEquals(reports + 1, serverCount("report"));
        String report = lastReport();
        assertTrue(report, report.contains("\"type\":\"illegal_post\"") && report.contains("\"id\":5001")
                && report.contains("\"reason\":0"));
    }

    @Test
    @Config(qualifiers = "h1600dp")
    public void c_commentDetailShowsRepliesTakesAReplyAndReportsTheComment() throws Exception {
        Activity main = startLoggedIn("13800000003");
        Activity post = tapRow(main, tab(openCommunity(main), "最热").recyclerView, 1); // post 5001
        Activity detail = tapRowShowing(post, "跳得真好！");
        View page = detail.getWindow().getDecorView();
        assertNotNull(findText(page, "谢谢老师夸奖"));
        assertNotNull(findText(page, "老师也来跳一段吧"));

        ((EditText) detail.findViewById(R.id.comment_et)).setText("在人民公园跳的");
        detail.findViewById(R.id.comment_send_tv).performClick();
        idle(3000);
        assertNotNull(findText(page, "在人民公园跳的"));
        assertTrue(get("type=getcomment&commentid=6001&pc=20").contains("在人民公园跳的"));

        detail.findViewById(R.id.title_comment_setting_iv).performClick();
        idle(300);
        findText(popup(), "举报").performClick();
        idle(300);
        findText(popup(), "提交").performClick();
        idle(1000);
        assertEquals("举报完成", ShadowToast.getTextOfLatestToast());
    }

    @Test
    @Config(qualifiers = "h1600dp")
    public void d_postOpensFromAPushAndFromTheUserPageWhereTheOwnerDeletesIt() throws Exception {
        Activity main = startLoggedIn("13800000001");
        // A push names the post by id only: the detail page fetches the rest.
        Activity pushed = push(main, "open_post", "{\"rid\":5002}");
        assertNotNull(findText(pushed.getWindow().getDecorView(), "水兵舞基本步要点：重心在前脚掌"));
        assertNotNull(findText(pushed.getWindow().getDecorView(), "学到了，谢谢老师"));

        // The own user page (我的 → the user's header) lists the user's posts, newest first.
        ((ViewPager) main.findViewById(R.id.main_pager)).setCurrentItem(4);
        idle(1000);
        main.findViewById(R.id.ry_author_content).performClick();
        Activity userPage = started(main);
        assertNotNull(findText(userPage.getWindow().getDecorView(), "曳步舞练习第22天"));
        assertNotNull(findText(userPage.getWindow().getDecorView(), "太极扇练习第19天"));

        View row = row(findText(userPage.getWindow().getDecorView(), "曳步舞练习第22天"));
        row.findViewById(R.id.setting_iv).performClick();
        idle(300);
        findText(popup(), "删除").performClick();
        idle(2000);
        assertTrue(get("type=res_detail&postid=5026").contains("原帖子已删除"));
        assertNull(findText(userPage.getWindow().getDecorView(), "曳步舞练习第22天"));
        Activity opened = tapRowShowing(userPage, "太极扇练习第19天");
        assertEquals(PostDetailActivity.class, opened.getClass());
    }

    @Test
    @Config(qualifiers = "h1600dp")
    public void e_followedPostsShowAndPraiseAndFollowUpdateTheRowsOfEveryList() throws Exception {
        UserManager.getInstance().logout();
        Activity main = StartApp.startToMain();
        PostAllFragment community = openCommunity(main);
        assertNotNull(findText(community.getView(), "立即登陆"));
        // Logged in from 我的, 我的关注 lists the posts of the followed user (10002), newest first.
        MineScreens.logIn(main, "13800000001");
        community = openCommunity(main);
        findText(community.getView(), "我的关注").performClick();
        idle(2000);
        assertNotNull(findText(community.getView(), "秧歌练习第20天"));
        assertNotNull(findText(community.getView(), "恰恰练习第17天"));
        BaseFeedFragment newest = tab(community, "最新");
        newest.recyclerView.scrollToPosition(newest.adapter.getItemCount() - 1); // and the older page
        idle(2000);
        BaseFeedFragment hot = tab(community, "最热");

        // Praise in the detail page of post 5002 (hot row 0): both lists count it.
        Activity detail = tapRow(main, hot.recyclerView, 0);
        detail.findViewById(R.id.praise_ll).performClick();
        idle(1000);
        assertEquals("31", ((TextView) row(findText(hot.getView(), "水兵舞基本步要点：重心在前脚掌"))
                .findViewById(R.id.praise_tv)).getText().toString());
        assertEquals(31, post(newest, 5002).getPrascnt());

        // Follow the author of a hot row: every row of that author, in both lists, shows 已关注.
        TextView follow = (TextView) rowOf(hot, 5025, "民族舞练习第21天").findViewById(R.id.attention_tv); // by 10003
        assertEquals("+关注", follow.getText().toString());
        follow.performClick();
        idle(2000);
        assertTrue(read(requestUrl(ApiEndpoints.getFolloweeListRequest(0, 20))).contains("\"suid\":10003"));
        for (BaseFeedFragment list : new BaseFeedFragment[]{hot, newest}) {
            View row = rowOf(list, 5022, "佳木斯练习第18天"); // also by 10003
            assertEquals("已关注", ((TextView) row.findViewById(R.id.attention_tv)).getText().toString());
        }
        // 我的关注 now lists the followed author's posts too.
        findText(community.getView(), "我的关注").performClick();
        assertNotNull(findSoon(community.getView(), "民族舞练习第21天"));
    }

    @Test
    @Config(qualifiers = "h1600dp")
    public void f_ownCommentsOpenTheirSourcePostAndOneIsDeleted() throws Exception {
        Activity main = startLoggedIn("13800000001");
        ((ViewPager) main.findViewById(R.id.main_pager)).setCurrentItem(4);
        idle(1000);
        main.findViewById(R.id.ry_my_comment).performClick();
        Activity mine = started(main);
        assertNotNull(findText(mine.getWindow().getDecorView(), "谢谢老师夸奖"));

        // A comment on a post opens that post.
        Activity post = tapRowShowing(mine, "学到了，谢谢老师");
        assertNotNull(findText(post.getWindow().getDecorView(), "水兵舞基本步要点：重心在前脚掌"));
        // A reply opens the comment it answers, whose 查看原帖 opens the post.
        Activity comment = tapRowShowing(mine, "谢谢老师夸奖");
        assertNotNull(findText(comment.getWindow().getDecorView(), "跳得真好！"));
        comment.findViewById(R.id.look_at_source_tv).performClick();
        idle(2000);
        assertNotNull(findText(started(comment).getWindow().getDecorView(), "今天在公园跳了小苹果，大家来看看"));

        row(findText(mine.getWindow().getDecorView(), "谢谢老师夸奖")).findViewById(R.id.delete_iv).performClick();
        idle(300);
        findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "删除").performClick();
        idle(2000);
        assertNull(findText(mine.getWindow().getDecorView(), "谢谢老师夸奖"));
        assertTrue(get("type=res_detail&commentid=6004").contains("该评论已删除"));
    }

    @Test
    @Config(qualifiers = "h1600dp")
    public void g_anAdminLongPressRecommendsAPostToEveryHotList() throws Exception {
        Activity main = startLoggedIn("13800000002"); // an admin
        PostAllFragment community = openCommunity(main);
        BaseFeedFragment hot = tab(community, "最热");
        rowOf(hot, 5024, "秧歌练习第20天").performLongClick();
        idle(300);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0); // 推荐
        idle(1000);
        assertEquals("已推荐", ShadowToast.getTextOfLatestToast());
        // An ad row now stands in the list too: the post comes below the screen, scrolled into view.
        assertNotNull(rowOf(tab(community, "戏曲"), 5024, "秧歌练习第20天"));
    }

    @Test
    @Config(qualifiers = "h1600dp")
    public void h_aMessageAboutAPostOpensThePost() throws Exception {
        Activity messages = push(startLoggedIn("13800000001"), "open_message", "{}");
        idle(2000);
        // Two comments on post 5001: each message row shows that post and opens it.
        Activity post = tapRowShowing(messages, "今天在公园跳了小苹果，大家来看看");
        assertEquals(PostDetailActivity.class, post.getClass());
        assertNotNull(findText(post.getWindow().getDecorView(), "请问这是哪个公园？"));
        // 金凤's comment on that post (test b) came as a message too: the post with who said what.
        assertNotNull(findSoon(messages.getWindow().getDecorView(), "金凤：我也想学"));
    }

    @Test
    @Config(qualifiers = "h1600dp")
    public void i_aCommentWithNoPraisesShowsOnePraiseOnceItIsPraised() throws Exception {
        Activity main = startLoggedIn("13800000003");
        Activity detail = tapRow(main, tab(openCommunity(main), "最热").recyclerView, 1); // post 5001
        View row = row(findText(detail.getWindow().getDecorView(), "请问这是哪个公园？"));
        TextView count = (TextView) row.findViewById(R.id.praise_tv);
        assertEquals("0", count.getText().toString());
        row.findViewById(R.id.praise_ll).performClick();
        idle(1000);
        assertTrue(row.findViewById(R.id.praise_ll).isSelected());
        assertEquals("1", count.getText().toString());
    }

    @Test
    @Config(qualifiers = "h1600dp")
    public void i_aFingerOnAReplyPreviewsTextBesideTheNameOpensTheComment() throws Exception {
        Activity main = startLoggedIn("13800000003");
        Activity detail = tapRow(main, tab(openCommunity(main), "最热").recyclerView, 1); // post 5001
        android.view.ViewGroup previews = row(findText(detail.getWindow().getDecorView(), "跳得真好！")).findViewById(R.id.comment_ll);
        TextView reply = (TextView) previews.getChildAt(0).findViewById(R.id.content_tv);
        assertTrue(reply.getText().toString(), reply.getText().toString().endsWith("谢谢老师夸奖"));
        // A finger on the last word of the text, away from the names.
        int[] at = new int[2];
        reply.getLocationInWindow(at);
        android.text.Layout layout = reply.getLayout();
        int end = reply.getText().length() - 1;
        int line = layout.getLineForOffset(end);
        float x = at[0] + reply.getTotalPaddingLeft() + layout.getPrimaryHorizontal(end) + 2;
        float y = at[1] + reply.getTotalPaddingTop() + (layout.getLineTop(line) + layout.getLineBottom(line)) / 2f;
        long t = android.os.SystemClock.uptimeMillis();
        for (int action : new int[]{android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP}) {
            detail.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, action, x, y, 0));
        }
        idle(500);
        assertEquals("com.melnodex.oldboy.ui.view.comment.CommentDetailActivity",
                shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void j_aFailedUploadInARecycledRowOfTheOwnPostPagePraisesNoOtherPost() throws Exception {
        MediaStoreFixture.ROWS.clear();
        for (String name : new String[]{"park.jpg", "river.jpg"}) { // a picture for each upload
            File picture = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "DCIM/" + name);
            picture.getParentFile().mkdirs();
            Files.write(picture.toPath(), new byte[64 * 1024]);
            MediaStoreFixture.ROWS.add(new Object[]{(long) MediaStoreFixture.ROWS.size() + 1, picture.getPath(), name,
                    MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE, 64 * 1024L, 600, 600, 0L});
        }
        Robolectric.setupContentProvider(MediaStoreFixture.class, "media");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        Activity main = startLoggedIn("13800000001");
        // A first post goes up (the compression module is fetched for it); the next one, with the
        // network gone, fails.
        upload(main, "公园的早晨");
        DownloadJobsTest.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "下载");
        DownloadJobsTest.await("the first post is up", () -> UploadManager.getInstance().getUploads() == null);
        server.StandInServer.setReachable(false);
        try {
            upload(main, "河边的晨练");
            DownloadJobsTest.await("the upload fails", () -> UploadManager.getInstance().getUploads().get(0).uploadState == 8);
        } finally {
            server.StandInServer.setReachable(true);
        }
        // The own post page: the failed upload on top. Scrolled to the end and back, its row is
        // one that showed an older post on the way.
        ((ViewPager) main.findViewById(R.id.main_pager)).setCurrentItem(4);
        idle(1000);
        main.findViewById(R.id.ry_author_content).performClick();
        RecyclerView list = started(main).findViewById(R.id.recycler_view);
        for (int dy : new int[]{200, -200}) {
            for (int i = 0; i < 40; i++) {
                list.scrollBy(0, dy);
                idle(50);
            }
        }
        View failed = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("上传失败", ((TextView) failed.findViewById(R.id.censor_tv)).getText().toString());
        int praised = serverCount("praise");
        failed.findViewById(R.id.praise_ll).performClick();
        idle(1000);
        assertEquals(praised, serverCount("praise"));

        failed.findViewById(R.id.tv_cancel).performClick(); // and the upload is dropped
        DownloadJobsTest.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        assertNull(UploadManager.getInstance().getUploads());
    }

    /** 发视频 on the main screen: the first picture offered, topic 广场舞 and this text, then 发布. */
    private static void upload(Activity main, String text) throws Exception {
        main.findViewById(R.id.btn_music_album).performClick();
        idle(500);
        Activity upload = started(main);
        Activity picker = started(upload);
        GridView grid = (GridView) picker.findViewById(R.id.local_grid);
        DownloadJobsTest.await("the device's pictures", () -> grid.getAdapter().getCount() > 0); // not yet uploaded
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        findText(picker.getWindow().getDecorView(), "完成(1/9)").performClick();
        idle(1000);
        UploadJobsTest.post(upload, text);
    }

    @Test
    @Config(qualifiers = "h1600dp")
    public void z_commentsWithAPictureOrAVideoGoToTheFilesHostAndShowWithTheirMedia() throws Exception {
        File dir = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "DCIM");
        dir.mkdirs();
        File[] files = {new File(dir, "garden.jpg"), new File(dir, "steps.mp4")};
        Files.write(files[0].toPath(), new byte[]{1, 2, 3, 4, 5, 6, 7, 8});
        Files.write(files[1].toPath(), new byte[]{9, 8, 7, 6, 5, 4, 3, 2, 1});
        MediaStoreFixture.ROWS.clear();
        MediaStoreFixture.ROWS.add(new Object[]{1L, files[0].getPath(), "garden.jpg", MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE, 8L, 600, 600, 0L});
        MediaStoreFixture.ROWS.add(new Object[]{2L, files[1].getPath(), "steps.mp4", MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO, 9L, 320, 180, 5000L});
        Robolectric.setupContentProvider(MediaStoreFixture.class, "media");
        // What the device's decoder reads from the video for its thumbnail.
        ShadowMediaMetadataRetriever.addMetadata(files[1].getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "320");
        ShadowMediaMetadataRetriever.addMetadata(files[1].getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "180");
        ShadowMediaMetadataRetriever.addMetadata(files[1].getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "5000");
        ShadowMediaMetadataRetriever.addFrame(files[1].getPath(), 2500000, // mid-video, in us
                Bitmap.createBitmap(64, 36, Bitmap.Config.ARGB_8888));
        Activity main = startLoggedIn("13800000003");
        BaseFeedFragment hot = tab(openCommunity(main), "最热");
        String[] texts = {"公园的花开了", "我跳的一段"};
        int[] posts = {5002, 5001}; // hot rows 0 and 1: a picture on one, a video on the other
        for (int i = 0; i < 2; i++) {
            Activity detail = tapRow(main, hot.recyclerView, i);
            detail.findViewById(R.id.select_pic_iv).performClick();
            Activity picker = started(detail);
            GridView grid = (GridView) picker.findViewById(R.id.local_grid);
            grid.performItemClick(grid.getChildAt(i), i, i);
            findText(picker.getWindow().getDecorView(), "完成(1/1)").performClick();
            idle(1000);
            assertEquals(1, ((RecyclerView) detail.findViewById(R.id.comment_send_media_rv)).getChildCount());
            ((EditText) detail.findViewById(R.id.comment_et)).setText(texts[i]);
            detail.findViewById(R.id.comment_send_tv).performClick();
            idle(3000);
            View row = row(findText(detail.findViewById(R.id.list_rv), texts[i]));
            assertEquals(View.VISIBLE, row.findViewById(R.id.media1_fl).getVisibility());

            // The server lists it with its uploaded media; the files host holds the same bytes.
            JSONObject listed = new JSONObject(get("type=getcomment&postid=" + posts[i] + "&pc=20"))
                    .getJSONArray("comment").getJSONObject(0);
            assertEquals(texts[i], listed.getString("text"));
            JSONObject media = listed.getJSONArray("media").getJSONObject(0);
            assertEquals(i, media.getInt("video"));
            assertArrayEquals(Files.readAllBytes(files[i].toPath()), DownloadJobsTest.read(new URL(media.getString("url")).openStream()));
        }
        // Opened again, the post shows the video comment as the server lists it, with its badge.
        Activity again = tapRow(main, hot.recyclerView, 1);
        View row = row(findText(again.findViewById(R.id.list_rv), texts[1]));
        assertEquals(View.VISIBLE, row.findViewById(R.id.media1_video_iv).getVisibility());

        // 舞友小王's follow of this user (test e) came as a message: its row shows who did what.
        Activity messages = push(main, "open_message", "{}");
        View followed = row(findSoon(messages.getWindow().getDecorView(), "关注了你"));
        assertEquals("舞友小王", ((TextView) followed.findViewById(R.id.username_tv)).getText().toString());
    }

    /** A push of this type and data tapped while the app is in the background; returns what it opened. */
    static Activity push(Activity main, String type, String data) {
        while (shadowOf(main).getNextStartedActivity() != null) {
            // what the main screen started before (not the push's page)
        }
        Intent push = new Intent(main, main.getClass()).putExtra("type", type).putExtra("data", data);
        Instrumentation app = InstrumentationRegistry.getInstrumentation();
        app.callActivityOnPause(main);
        app.callActivityOnStop(main);
        app.callActivityOnNewIntent(main, push);
        app.callActivityOnRestart(main);
        app.callActivityOnStart(main);
        app.callActivityOnResume(main);
        idle(500);
        return started(main);
    }

    /** The row of post id (showing text), scrolled into view. */
    static View rowOf(BaseFeedFragment list, int id, String text) {
        // Ad rows may stand above it.
        int at = list.adapter.getData().indexOf(post(list, id));
        at += list.adapter.getAdViewCount(at + 1);
        list.recyclerView.scrollToPosition(Math.min(at, list.adapter.getItemCount() - 1));
        idle(500);
        return row(findText(list.getView(), text));
    }

    static PostBean post(BaseFeedFragment list, int id) {
        for (Object o : list.adapter.getData()) {
            if (((PostBean) o).getId() == id) {
                return (PostBean) o;
            }
        }
        throw new AssertionError("post " + id + " not in the list");
    }

    /** The list row (a RecyclerView's child) holding view v. */
    static View row(View v) {
        while (!(v.getParent() instanceof RecyclerView)) {
            v = (View) v.getParent();
        }
        return v;
    }

    /** Taps the list row showing text; returns the activity it started, set up. */
    static Activity tapRowShowing(Activity host, String text) {
        row(findSoon(host.getWindow().getDecorView(), text)).performClick();
        idle(1500);
        return started(host);
    }

    /** The stand-in server's reply to a request with these parameters. */
    static String get(String query) throws Exception {
        return read(System.getProperty("oldboy.host") + "/bama/service/s.php?" + query);
    }

    /** The full address of one of the app's requests. */
    static String requestUrl(com.melnodex.oldboy.network.UploadConfig config) {
        return config.getUrl() != null ? config.getUrl() : config.getPrefix();
    }

    static String read(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next();
        }
    }

    /** How many requests of this type the stand-in server has logged (its instance outside the sandbox). */
    static int serverCount(String type) throws Exception {
        Class<?> cls = ClassLoader.getSystemClassLoader().loadClass("server.StandInServer");
        java.lang.reflect.Field shared = cls.getDeclaredField("shared");
        shared.setAccessible(true);
        return (Integer) cls.getMethod("getLogCount", String.class).invoke(shared.get(null), type);
    }

    /** The last report (举报) the stand-in server received: {type, id, reason, suid}. */
    @SuppressWarnings("unchecked")
    static String lastReport() throws Exception {
        Class<?> cls = ClassLoader.getSystemClassLoader().loadClass("server.StandInServer");
        java.lang.reflect.Field shared = cls.getDeclaredField("shared");
        shared.setAccessible(true);
        List<String> all = (List<String>) cls.getMethod("getReports").invoke(shared.get(null));
        return all.get(all.size() - 1);
    }

    /** The view of the window shown last (a popup window's content). */
    @SuppressWarnings("unchecked")
    static View popup() throws Exception {
        Class<?> global = Class.forName("android.view.WindowManagerGlobal");
        Object wm = global.getMethod("getInstance").invoke(null);
        java.lang.reflect.Field views = global.getDeclaredField("mViews");
        views.setAccessible(true);
        List<View> all = (List<View>) views.get(wm);
        return all.get(all.size() - 1);
    }

}
