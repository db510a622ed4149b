package com.melnodex.oldboy.media;

import static com.melnodex.oldboy.media.PlayerJobsTest.click;
import static com.melnodex.oldboy.media.PlayerJobsTest.dialogButton;
import static com.melnodex.oldboy.media.PlayerJobsTest.idle;
import static com.melnodex.oldboy.media.PlayerJobsTest.playVideoFromHome;
import static com.melnodex.oldboy.media.PlayerJobsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import com.melnodex.oldboy.R;
import com.melnodex.oldboy.StartApp;
import com.melnodex.oldboy.data.CommonBean;
import com.melnodex.oldboy.download.DownloadManager3;
import com.melnodex.oldboy.ui.view.VideoPlayActivity;
import com.melnodex.oldboy.utils.MediaCacheManager;
import com.melnodex.oldboy.ui.view.user.UserLoginActivity;
import com.melnodex.oldboy.video.DuoMvPlayer;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadows.ShadowToast;
import org.junit.runner.RunWith;
import org.junit.runners.model.InitializationError;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.util.List;

/**
 * The landscape player (job 1 of the players), chosen when the server's config turns the portrait
 * player off.
 */
@RunWith(VideoPlayerTest.LandscapeRunner.class)
public class VideoPlayerTest {

    /** The stand-in server with portrait_video_enable=false (and no start ads) in its config. */
    public static class LandscapeRunner extends PlayerJobsTest.NoStartAdRunner {
        public LandscapeRunner(Class<?> testClass) throws InitializationError {
            super(testClass);
            server.StandInServer.setConfigValue("portrait_video_enable", "false");
        }
    }

    /** A finger put down on the screen at (x1, y1) and moved to (x2, y2) in steps (a tap where they are the same). */
    static void swipe(Activity activity, float x1, float y1, float x2, float y2) {
        long t = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x1, y1, 0));
        for (int i = 1; i <= 5 && (x1 != x2 || y1 != y2); i++) {
            activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE,
                    x1 + (x2 - x1) * i / 5, y1 + (y2 - y1) * i / 5, 0));
        }
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, x2, y2, 0));
        idle(600);
    }

    /** A real tap on the middle of the view through the window, while the controls and the playlist show. */
    static void tapBesidePlaylist(Activity activity, int id) {
        if (!activity.findViewById(R.id.mv_playlist).isShown()) {
            swipe(activity, 40, 150, 40, 150);
        }
        assertTrue(activity.findViewById(R.id.mv_playlist).isShown());
        View view = activity.findViewById(id);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        swipe(activity, x, y, x, y);
    }

    @Test
    public void playsTappedVideoPausesSeeksGoesOnAndSavesHistory() throws Exception {
        Activity main = StartApp.startToMain();
        List<CommonBean> items = PlayerJobsTest.registerHomeVideos(main);
        // 取消 on the mobile-data prompt leaves the player; the video is in the play history.
        ActivityController<? extends Activity> cancelled = playVideoFromHome(main, 0);
        dialogButton(cancelled.get(), "取消").performClick();
        assertTrue(cancelled.get().isFinishing());
        cancelled.pause().stop().destroy();
        assertEquals(items.get(0).mRid, com.melnodex.oldboy.data.HistoryTest.load(0, 20).get(0).mRid);

        ActivityController<? extends Activity> screen = playVideoFromHome(main, 0);
        Activity activity = screen.get();
        assertTrue(activity instanceof VideoPlayActivity);

        // On mobile data it asks first; "继续播放" plays.
        assertTrue(activity.findViewById(R.id.video_dialog).isShown());
        dialogButton(activity, "继续播放").performClick();
        idle(1000);
        DuoMvPlayer player = activity.findViewById(R.id.melnodex_player);
        assertEquals(items.get(0).mName, text(activity, R.id.tv_title));
        assertTrue(player.isPlaying());
        assertEquals("00:20", text(activity, R.id.tv_duration));

        click(activity, R.id.btn_play_pause);
        assertFalse(player.isPlaying());
        click(activity, R.id.btn_play_pause);
        assertTrue(player.isPlaying());

        // A tap on the video shows or hides the controls; a swipe to the right seeks forward; a
        // swipe up turns the volume up.
        View playlist = activity.findViewById(R.id.mv_playlist);
        swipe(activity, 40, 150, 40, 150);
        assertTrue(playlist.isShown() && activity.findViewById(R.id.mv_control_layout).isShown());
        swipe(activity, 40, 150, 40, 150);
        assertFalse(playlist.isShown() || activity.findViewById(R.id.mv_control_layout).isShown());
        int before = player.getPlayProgress();
        swipe(activity, 100, 150, 200, 150);
        assertTrue(player.getPlayProgress() > before + 1000);
        assertTrue(player.getPlayProgress() < 19000);
        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        int volume = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
        swipe(activity, 200, 250, 200, 60);
        assertTrue(audio.getStreamVolume(AudioManager.STREAM_MUSIC) > volume);

        // Locked, a swipe does nothing.
        click(activity, R.id.video_lock_op);
        assertEquals("屏幕已锁定", ShadowToast.getTextOfLatestToast());
        before = player.getPlayProgress();
        swipe(activity, 100, 150, 200, 150);
        assertTrue(player.getPlayProgress() < before + 1000);
        click(activity, R.id.video_lock_op);
        assertEquals("屏幕已解锁", ShadowToast.getTextOfLatestToast());

        // Praise asks a user who isn't logged in to log in first; the playlist beside the video
        // leaves the title bar's buttons free to tap.
        tapBesidePlaylist(activity, R.id.praise_iv);
        assertEquals(UserLoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // Share: the panel pauses the video, a closed panel plays it on.
        tapBesidePlaylist(activity, R.id.share_tv);
        assertTrue(activity.findViewById(R.id.layout_shares).isShown());
        assertFalse(player.isPlaying());
        // (The share stand-in hands the video to Android's share sheet.)
        click(activity, R.id.btn_share_wx);
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        Intent sent = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).contains(items.get(0).mName));
        click(activity, R.id.layout_shares);
        assertTrue(player.isPlaying());

        // Dragging the bar to the middle seeks to the middle of the video.
        SeekBar bar = activity.findViewById(R.id.mv_progress);
        SeekBar.OnSeekBarChangeListener drag = shadowOf(bar).getOnSeekBarChangeListener();
        drag.onStartTrackingTouch(bar);
        bar.setProgress(bar.getMax() / 2);
        drag.onProgressChanged(bar, bar.getMax() / 2, true);
        drag.onStopTrackingTouch(bar);
        idle(500);
        assertTrue(player.getPlayProgress() >= 10000);

        // At its end the next item plays; that one fails to open, so the player counts down and
        // goes on to the one after it.
        ShadowMediaPlayer.addException(DataSource.toDataSource(MediaCacheManager.getProxyUrl(items.get(1).mDUrl, true)),
                new IOException("unreachable"));
        String failing = items.get(1).mName;
        assertTrue(PlayerJobsTest.waitFor(() -> failing.equals(text(activity, R.id.tv_title)), 25000));
        idle(1500);
        assertTrue(text(activity, R.id.play_next_tip).endsWith("秒后自动播放下一首"));
        assertTrue(activity.findViewById(R.id.play_next_tip).isShown());
        String next = items.get(2).mName;
        assertTrue(PlayerJobsTest.waitFor(() -> next.equals(text(activity, R.id.tv_title)), 12000));
        assertTrue(PlayerJobsTest.waitFor(player::isPlaying, 2000));
        assertTrue(player.getPlayProgress() < 5000);

        // Download from the player: the task is created.
        click(activity, R.id.tv_download);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_permission_btn).performClick();
        PlayerJobsTest.grantAskedPermissions(activity);
        assertEquals("已添加", text(activity, R.id.tv_download));
        int rid = items.get(2).mRid;
        assertTrue(DownloadManager3.getInstance().getAllTasks().stream().anyMatch(task -> task.mRid == rid));

        // Leaving saves the item in the play history.
        click(activity, R.id.btn_back);
        assertTrue(activity.isFinishing());
        screen.pause().stop().destroy();
        assertEquals(items.get(2).mRid, com.melnodex.oldboy.data.HistoryTest.load(0, 20).get(0).mRid);

        // The first video, played to its end above, starts again from its beginning.
        DuoMvPlayer again = playVideoFromHome(main, 0).get().findViewById(R.id.melnodex_player);
        assertTrue(PlayerJobsTest.waitFor(again::isPlaying, 3000));
        assertTrue(again.getPlayProgress() < 5000);
    }
}
