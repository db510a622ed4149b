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
import android.widget.SeekBar;

import com.melnodex.oldboy.R;
import com.melnodex.oldboy.StandInRunner;
import com.melnodex.oldboy.StartApp;
import com.melnodex.oldboy.data.CommonBean;
import com.melnodex.oldboy.download.DownloadManager3;
import com.melnodex.oldboy.ui.view.VideoPlayActivity;
import com.melnodex.oldboy.video.DuoMvPlayer;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.junit.runner.RunWith;
import org.junit.runners.model.InitializationError;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

/**
 * The landscape player (job 1 of the players), chosen when the server's config turns the portrait
 * player off.
 */
@RunWith(VideoPlayerTest.LandscapeRunner.class)
public class VideoPlayerTest {

    /** The stand-in server with portrait_video_enable=false in its config. */
    public static class LandscapeRunner extends StandInRunner {
        public LandscapeRunner(Class<?> testClass) throws InitializationError {
            super(testClass);
            server.StandInServer.setConfigValue("portrait_video_enable", "false");
        }
    }

    @Test
    public void playsTappedVideoPausesSeeksGoesOnAndSavesHistory() throws Exception {
        Activity main = StartApp.startToMain();
        List<CommonBean> items = PlayerJobsTest.registerHomeVideos(main);
        ActivityController<? extends Activity> screen = playVideoFromHome(main, 1);
        Activity activity = screen.get();
        assertTrue(activity instanceof VideoPlayActivity);

        // On mobile data it asks first; "继续播放" plays.
        assertTrue(activity.findViewById(R.id.video_dialog).isShown());
        dialogButton(activity, "继续播放").performClick();
        idle(1000);
        DuoMvPlayer player = activity.findViewById(R.id.melnodex_player);
        assertEquals(items.get(1).mName, text(activity, R.id.tv_title));
        assertTrue(player.isPlaying());
        assertEquals("00:20", text(activity, R.id.tv_duration));

        click(activity, R.id.btn_play_pause);
        assertFalse(player.isPlaying());
        click(activity, R.id.btn_play_pause);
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

        // At its end the next item plays.
        String next = items.get(2).mName;
        assertTrue(PlayerJobsTest.waitFor(() -> next.equals(text(activity, R.id.tv_title)), 25000));
        assertTrue(player.isPlaying());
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
        assertEquals(items.get(2).mRid, PlayerJobsTest.loadHistory().get(0).mRid);
    }
}
