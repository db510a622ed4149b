/*
 * When the vertical video ad is dismissed, it prepares the controller's player if one exists and
 * is not playing, then tells the controller that the ad has closed.
 */
package com.melnodex.oldboy.video.controller;

import com.melnodex.oldboy.ad.view.VerticalVideoAdView;
import com.melnodex.oldboy.video.player.VideoPlayer;

//纵向视频控制器广告监听
class VerticalAdListener implements VerticalVideoAdView.DismissCallback {

    final VerticalVideoController videoController;

    VerticalAdListener(VerticalVideoController controller) {
        videoController = controller;
    }

    @Override
    public void onDismiss() {
        VideoPlayer player = videoController.getVideoPlayer();
        // A null player only skips prepare; onAdClosed still runs.
        if (player != null && !player.isPlaying())
            player.prepare();
        videoController.onAdClosed();
    }
}
