package com.melnodex.oldboy.upload;

import static com.melnodex.oldboy.download.DownloadJobsTest.await;
import static com.melnodex.oldboy.download.DownloadJobsTest.idle;
import static com.melnodex.oldboy.download.DownloadJobsTest.reveal;
import static com.melnodex.oldboy.download.DownloadJobsTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.melnodex.oldboy.R;
import com.melnodex.oldboy.StandInRunner;
import com.melnodex.oldboy.StartApp;
import com.melnodex.oldboy.data.bean.PostBean;
import com.melnodex.oldboy.data.bean.UploadBean;
import com.melnodex.oldboy.data.mgr.UserManager;
import com.melnodex.oldboy.service.UploadManager;
import com.melnodex.oldboy.ui.utils.NavigationUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.Random;

/**
 * Upload from the start: 发视频 (signed in), a video and a picture picked from the device, a tag and a
 * description; the compression library comes from the files host, the video is compressed, both
 * go to the files host and the post is reported. Pending uploads show as rows of the own post page,
 * where a failed one is retried or cancelled.
 */
@RunWith(StandInRunner.class)
public class UploadJobsTest {

    /**
     * Each test is a fresh install (prefs, files, Application) in the same process: what the app
     * keeps for the process (the compression module's downloader) starts afresh, as in a new process.
     */
    @org.junit.Before
    public void newProcess() throws Exception {
        java.lang.reflect.Field util = Class.forName("com.melnodex.oldboy.download.downso.FFmpegSoDown").getDeclaredField("mDownloadSoUtil");
        util.setAccessible(true);
        util.set(util.getDeclaringClass().getEnumConstants()[0], null);
    }

    static File write(String name, int size) throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "DCIM/" + name);
        f.getParentFile().mkdirs();
        byte[] b = new byte[size];
        new Random(size).nextBytes(b);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(b);
        }
        return f;
    }

    static byte[] read(String url) throws Exception {
        return com.melnodex.oldboy.download.DownloadJobsTest.read(new java.net.URL(url).openStream());
    }

    /** The post with this text in the community feed of the server (get_post_list), or null. */
    static org.json.JSONObject feedPost(String text) {
        try {
            String feed = new String(read(System.getProperty("oldboy.host") + "/bama/service/s.php?type=get_post_list&listid=0&pc=100"), "UTF-8");
            org.json.JSONArray posts = new org.json.JSONObject(feed).getJSONObject("data").getJSONArray("post");
            for (int i = 0; i < posts.length(); i++) {
                if (text.equals(posts.getJSONObject(i).optString("text"))) {
                    return posts.getJSONObject(i);
                }
            }
            return null;
        } catch (Exception e) {
            return null;
        }
    }

    static File video;
    static File picture;
    /** Where the compressed copy of the video goes. */
    static final String COMPRESSED = com.melnodex.oldboy.ui.view.user.UploadFrg.UPLOAD_CACHE_DIR + "/dance.mp4";

    /**
     * The device holds a 6 MB video and a picture (the media store lists them, the decoder reads
     * the video and its compressed copy); the compression service is there to be bound.
     */
    static void deviceMedia() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        video = write("dance.mp4", 6 * 1024 * 1024);
        picture = write("park.jpg", 64 * 1024);
        MediaStoreFixture.ROWS.clear();
        MediaStoreFixture.ROWS.add(new Object[]{1L, video.getPath(), "dance.mp4", MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO, video.length(), 1280, 720, 6000L});
        MediaStoreFixture.ROWS.add(new Object[]{2L, picture.getPath(), "park.jpg", MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE, picture.length(), 600, 600, 0L});
        Robolectric.setupContentProvider(MediaStoreFixture.class, "media");
        for (String path : new String[]{video.getPath(), COMPRESSED}) {
            ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "1280");
            ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "720");
            ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, "6000");
            ShadowMediaMetadataRetriever.addFrame(path, -1, Bitmap.createBitmap(128, 72, Bitmap.Config.ARGB_8888));
        }
        // Android starts the compression service for a bind (in Robolectric the test hands its binder over).
        android.app.Service compress = Robolectric.buildService(com.melnodex.oldboy.service.CompressService.class).create().get();
        Intent bind = new Intent(app, com.melnodex.oldboy.service.CompressService.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, bind.getComponent(), compress.onBind(bind));
    }

    /**
     * 发视频 on the main screen (signing in with 微信 when signed out), then the items of the
     * device's media at these places of the picker; returns the upload page.
     */
    static Activity openUpload(Activity main, int... picks) throws Exception {
        main.findViewById(R.id.btn_music_album).performClick();
        idle(500);
        if (!UserManager.getInstance().isLogin()) {
            View login = NavigationUtils.getTopFragment().getView();
            login.findViewById(R.id.rl_privacy).performClick();
            login.findViewById(R.id.iv_login_weixin).performClick();
            await("signed in", () -> UserManager.getInstance().isLogin());
            idle(1000);
        }
        Intent next = shadowOf(main).getNextStartedActivity();
        Activity upload = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        idle(500);
        pick(upload, "完成(" + picks.length + "/9)", picks);
        return upload;
    }

    /** The picker that the upload page opened: these places of it (a ticked one is unticked), then done. */
    static void pick(Activity upload, String done, int... taps) throws Exception {
        Intent pick = shadowOf(upload).getNextStartedActivity();
        Activity picker = Robolectric.buildActivity(Class.forName(pick.getComponent().getClassName()).asSubclass(Activity.class), pick).setup().get();
        GridView grid = (GridView) picker.findViewById(R.id.local_grid);
        await("the device's media", () -> grid.getAdapter().getCount() == 2);
        for (int i : taps) {
            grid.performItemClick(grid.getChildAt(i), i, i);
        }
        tap(picker.getWindow().getDecorView(), done);
        await("the picker hands over", () -> picker.isFinishing());
        idle(500);
    }

    /** Topic 广场舞 and the text, then 发布. */
    public static void post(Activity upload, String text) {
        tap(upload.getWindow().getDecorView(), "广场舞");
        ((android.widget.EditText) upload.findViewById(R.id.desc_et)).setText(text);
        tap(upload.getWindow().getDecorView(), "发布");
    }

    @Test
    public void uploadAVideoAndAPictureWithATag() throws Exception {
        deviceMedia();
        Activity main = StartApp.startToMain();
        Activity upload = openUpload(main, 0, 1);

        // Without a topic the post is not sent.
        tap(upload.getWindow().getDecorView(), "发布");
        assertEquals("请先选择一个话题", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        post(upload, "公园里的新舞步");
        // The compression library is fetched first (on mobile data after asking).
        android.app.Dialog ask = ShadowDialog.getLatestDialog();
        tap(ask.getWindow().getDecorView(), "下载");
        await("the post is in the community feed", () -> feedPost("公园里的新舞步") != null);
        org.json.JSONObject post = feedPost("公园里的新舞步");
        assertEquals("[\"广场舞\"]", post.getJSONArray("labels").toString());
        org.json.JSONArray media = post.getJSONArray("media");
        assertEquals(2, media.length());
        assertTrue("the compressed copy", new File(COMPRESSED).isFile());
        // The video went up compressed (the stand-in encoder keeps the bytes), with its thumbnail.
        org.json.JSONObject clip = media.getJSONObject(0).getInt("video") == 1 ? media.getJSONObject(0) : media.getJSONObject(1);
        assertEquals(video.length(), read(clip.getString("url")).length);
        assertTrue(clip.getString("thumb").endsWith(".jpg") && read(clip.getString("thumb")).length > 0);
        org.json.JSONObject photo = media.getJSONObject(0) == clip ? media.getJSONObject(1) : media.getJSONObject(0);
        assertEquals(picture.length(), read(photo.getString("url")).length);
        await("the queue empties", () -> UploadManager.getInstance().getUploads() == null);
    }

    /**
     * The files host goes off once the compression module is in: the video's upload fails, and so
     * does a picture's after it. The own post page (我的 → the user's header) shows both pending
     * rows failed; retrying one (host back) sends it, with its progress, and it shows as a post;
     * cancelling the other through its dialog takes its row away.
     */
    @Test
    public void failedUploadsOnTheOwnPostPageAreRetriedOrCancelled() throws Exception {
        deviceMedia();
        Activity main = StartApp.startToMain();
        post(openUpload(main, 0, 1), "河边的晨练");
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "下载");
        await("queued", () -> UploadManager.getInstance().getUploads() != null);
        List<UploadBean> uploads = UploadManager.getInstance().getUploads();
        assertEquals("河边的晨练", uploads.get(0).desc);
        server.StandInServer.setReachable(false);
        try {
            await("the video's upload fails", () -> uploads.get(0).uploadState == 8);
            post(openUpload(main, 1), "广场上的合影");
            await("the picture's upload fails", () -> uploads.size() == 2 && uploads.get(1).uploadState == 8);
        } finally {
            server.StandInServer.setReachable(true);
        }
        ((ViewPager) main.findViewById(R.id.main_pager)).setCurrentItem(4);
        idle(1000);
        main.findViewById(R.id.ry_author_content).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        Activity own = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        RecyclerView list = own.findViewById(R.id.recycler_view);
        await("the own posts", () -> list.getAdapter() != null && list.getAdapter().getItemCount() > 2);
        // Newest upload on top; each pending row offers 点击重新上传 and 取消上传.
        for (int i = 0; i < 2; i++) {
            assertEquals("上传失败", text(list, i, R.id.censor_tv));
            assertEquals("点击重新上传", text(list, i, R.id.tv_upload_progress));
        }
        PostBean pending = (PostBean) ((BaseQuickAdapter) list.getAdapter()).getItem(0);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rl_upload_progress).performClick();
        await("the picture's post shows", () -> reveal(list, "广场上的合影") != null);
        assertNotNull(feedPost("广场上的合影"));
        assertEquals(100, pending.getUploadProgress());
        list.scrollToPosition(0);
        idle(300);
        assertEquals("上传失败", text(list, 0, R.id.censor_tv));
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_cancel).performClick();
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        await("the cancelled row goes", () -> UploadManager.getInstance().getUploads() == null && reveal(list, "取消上传") == null);
        assertNotNull(reveal(list, "广场上的合影"));
        assertNull(feedPost("河边的晨练"));
    }

    /**
     * The add button of the picked-media grid reopens the picker with the picks ticked: a second
     * pick with more, then fewer media leaves a row for each and the add button after them.
     */
    @Test
    public void pickingAgainWithMoreOrFewerMediaShowsARowForEachAndTheAddButton() throws Exception {
        deviceMedia();
        Activity upload = openUpload(StartApp.startToMain(), 1);
        RecyclerView grid = upload.findViewById(R.id.pic_rv);
        assertEquals("[picture, add]", rows(grid).toString());

        pickAgain(upload, "完成(2/9)", 0);
        assertEquals("[picture, video, add]", rows(grid).toString());
        pickAgain(upload, "完成(1/9)", 1);
        assertEquals("[video, add]", rows(grid).toString());
    }

    /**
     * The picker turned while its first page is still loading shows the device's media; turned
     * again after a tick, it keeps the tick, and done hands over both picks.
     */
    @Test
    public void pickerTurnedWhileLoadingAndAfterATickKeepsTheMediaAndTheTicks() throws Exception {
        deviceMedia();
        Activity upload = openUpload(StartApp.startToMain(), 1);
        RecyclerView grid = upload.findViewById(R.id.pic_rv);
        grid.findViewHolderForAdapterPosition(grid.getAdapter().getItemCount() - 1).itemView.findViewById(R.id.pic_add_iv).performClick();
        Intent pick = shadowOf(upload).getNextStartedActivity();
        MediaStoreFixture.slow = new java.util.concurrent.CountDownLatch(1);
        org.robolectric.android.controller.ActivityController<? extends Activity> picker;
        try {
            picker = Robolectric.buildActivity(Class.forName(pick.getComponent().getClassName()).asSubclass(Activity.class), pick).setup();
            picker.recreate();
        } finally {
            MediaStoreFixture.slow.countDown();
            MediaStoreFixture.slow = null;
        }
        await("the device's media", () -> ((GridView) picker.get().findViewById(R.id.local_grid)).getChildCount() == 2);
        GridView media = picker.get().findViewById(R.id.local_grid);
        media.performItemClick(media.getChildAt(0), 0, 0);
        picker.recreate();
        tap(picker.get().getWindow().getDecorView(), "完成(2/9)");
        await("the picker hands over", () -> picker.get().isFinishing());
        idle(500);
        assertEquals("[picture, video, add]", rows(grid).toString());
    }

    /** The add button of the grid, then these places of the picker (a ticked one is unticked), then done. */
    static void pickAgain(Activity upload, String done, int... taps) throws Exception {
        RecyclerView grid = upload.findViewById(R.id.pic_rv);
        grid.findViewHolderForAdapterPosition(grid.getAdapter().getItemCount() - 1).itemView.findViewById(R.id.pic_add_iv).performClick();
        pick(upload, done, taps);
    }

    /** What each row of the picked-media grid shows, top to bottom: picture, video or add. */
    static List<String> rows(RecyclerView grid) {
        List<String> rows = new java.util.ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            View row = grid.getChildAt(i);
            if (row.getVisibility() == View.VISIBLE) {
                rows.add(row.findViewById(R.id.pic_add_iv).getVisibility() == View.VISIBLE ? "add"
                        : row.findViewById(R.id.video_detail_tv).getVisibility() == View.VISIBLE ? "video" : "picture");
            }
        }
        return rows;
    }

    static String text(RecyclerView list, int row, int id) {
        return ((TextView) list.findViewHolderForAdapterPosition(row).itemView.findViewById(id)).getText().toString();
    }
}
