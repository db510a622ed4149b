/*
 * Wraps the SurfaceTexture that a TextureView hands over in a new Surface, stores it on the
 * DuoMvPlayer, and then calls playVideo, in that order. Size changes and frame updates are
 * ignored.
 */
package com.melnodex.oldboy.video;

import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.TextureView;

import com.melnodex.base.log.AppLog;
import com.melnodex.oldboy.base.log.Logger;

/**
 * Starts DuoMvPlayer playback once its TextureView supplies a surface.
 */
class PortraitMvSurfaceListener implements TextureView.SurfaceTextureListener {

    final DuoMvPlayer player;

    PortraitMvSurfaceListener(DuoMvPlayer player) {
        this.player = player;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        AppLog.i(DuoMvPlayer.TAG, "onSurfaceTextureAvailable");
        player.surface = new Surface(surface);
        Logger.d(DuoMvPlayer.TAG, "playvideo");
        player.playVideo();
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }
}
