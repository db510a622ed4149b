package com.melnodex.oldboy.upload;

import static com.melnodex.oldboy.download.DownloadJobsTest.await;
import static com.melnodex.oldboy.download.DownloadJobsTest.find;
import static com.melnodex.oldboy.download.DownloadJobsTest.idle;
import static com.melnodex.oldboy.download.DownloadJobsTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;

import com.melnodex.oldboy.R;
import com.melnodex.oldboy.StandInRunner;
import com.melnodex.oldboy.StartApp;
import com.melnodex.oldboy.data.mgr.UserManager;
import com.melnodex.oldboy.ui.utils.NavigationUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Random;

/**
 * Upload from the start: 发视频 (signed in), a video and a picture picked from the device, a tag and a
 * description; the compression library comes from the files host, the video is compressed, both
 * go to the files host and the post is reported.
 */
@RunWith(StandInRunner.class)
public class UploadJobsTest {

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

    @Test
    public void uploadAVideoAndAPictureWithATag() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        File video = write("dance.mp4", 6 * 1024 * 1024);
        File picture = write("park.jpg", 64 * 1024);
        MediaStoreFixture.ROWS.clear();
        MediaStoreFixture.ROWS.add(new Object[]{1L, video.getPath(), "dance.mp4", MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO, video.length(), 1280, 720, 6000L});
        MediaStoreFixture.ROWS.add(new Object[]{2L, picture.getPath(), "park.jpg", MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE, picture.length(), 600, 600, 0L});
        Robolectric.setupContentProvider(MediaStoreFixture.class, "media");
        // What the device's decoder reads from the video, and from its compressed copy.
        String compressed = com.melnodex.oldboy.ui.view.user.UploadFrg.UPLOAD_CACHE_DIR + "/dance.mp4";
        for (String path : new String[]{video.getPath(), compressed}) {
            ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "1280");
            ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "720");
            ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, "6000");
            ShadowMediaMetadataRetriever.addFrame(path, -1, Bitmap.createBitmap(128, 72, Bitmap.Config.ARGB_8888));
        }

        Activity main = StartApp.startToMain();
        View root = main.getWindow().getDecorView();
        main.findViewById(R.id.btn_music_album).performClick();
        idle(500);
        View login = NavigationUtils.getTopFragment().getView();
        login.findViewById(R.id.rl_privacy).performClick();
        login.findViewById(R.id.iv_login_weixin).performClick();
        await("signed in", () -> UserManager.getInstance().isLogin());
        idle(1000);
        Intent next = shadowOf(main).getNextStartedActivity();
        Activity upload = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        idle(500);
        Intent pick = shadowOf(upload).getNextStartedActivity();
        Activity picker = Robolectric.buildActivity(Class.forName(pick.getComponent().getClassName()).asSubclass(Activity.class), pick).setup().get();
        GridView grid = (GridView) picker.findViewById(R.id.local_grid);
        await("the device's media", () -> grid.getAdapter().getCount() == 2);
        for (int i = 0; i < 2; i++) {
            grid.performItemClick(grid.getChildAt(i), i, i);
        }
        tap(picker.getWindow().getDecorView(), "完成(2/9)");
        await("the picker hands over", () -> picker.isFinishing());
        idle(500);
        View page = upload.getWindow().getDecorView();
        // Android starts the compression service for a bind (in Robolectric the test hands its binder over).
        android.app.Service compress = Robolectric.buildService(com.melnodex.oldboy.service.CompressService.class).create().get();
        Intent bind = new Intent(app, com.melnodex.oldboy.service.CompressService.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, bind.getComponent(), compress.onBind(bind));

        // Without a topic the post is not sent.
        tap(page, "发布");
        assertEquals("请先选择一个话题", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        tap(page, "广场舞");
        ((android.widget.EditText) upload.findViewById(R.id.desc_et)).setText("公园里的新舞步");
        tap(page, "发布");
        // The compression library is fetched first (on mobile data after asking).
        android.app.Dialog ask = ShadowDialog.getLatestDialog();
        tap(ask.getWindow().getDecorView(), "下载");
        await("the post is in the community feed", () -> feedPost("公园里的新舞步") != null);
        org.json.JSONObject post = feedPost("公园里的新舞步");
        assertEquals("[\"广场舞\"]", post.getJSONArray("labels").toString());
        org.json.JSONArray media = post.getJSONArray("media");
        assertEquals(2, media.length());
        assertTrue("the compressed copy", new File(compressed).isFile());
        // The video went up compressed (the stand-in encoder keeps the bytes), with its thumbnail.
        org.json.JSONObject clip = media.getJSONObject(0).getInt("video") == 1 ? media.getJSONObject(0) : media.getJSONObject(1);
        assertEquals(video.length(), read(clip.getString("url")).length);
        assertTrue(clip.getString("thumb").endsWith(".jpg") && read(clip.getString("thumb")).length > 0);
        org.json.JSONObject photo = media.getJSONObject(0) == clip ? media.getJSONObject(1) : media.getJSONObject(0);
        assertEquals(picture.length(), read(photo.getString("url")).length);
    }
}
