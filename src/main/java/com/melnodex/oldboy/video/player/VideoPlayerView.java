/*
 * View side of a player screen, created by PlayListController.createVideoView for a VideoPlayer2
 * that can later be swapped with setPlayer. It receives playlist pages, play state, title,
 * duration, progress and buffering updates, and switches between landscape and portrait. It also
 * starts and stops casting, shows or closes video ads, and follows the host's pause, resume and
 * destroy.
 */
package com.melnodex.oldboy.video.player;

import android.view.View;

import com.melnodex.oldboy.ad.AdUnitName;
import com.melnodex.oldboy.data.list.CommonBeanList;
import com.melnodex.oldboy.media.data.PlayState;

import com.melnodex.common.callback.AdCallback;

/**
 * 视频播放视图接口
 */
public interface VideoPlayerView {

    void appendPlaylist(CommonBeanList list);

    void onPlayStateChanged(PlayState playState);

    void setTitle(String title);

    void setLandscape(boolean landscape);

    void startCasting(boolean playing, int playTime);

    void setDuration(int duration);

    int getLoadingProgress();

    void onProgressUpdate(int curTime);

    VideoPlayer2 getPlayer();

    void setPlayer(VideoPlayer2 player);

    void stopCasting(boolean playCasted);

    void resumeProgressUpdate();

    void savePlayProgress();

    void closeVideoAd();

    void refreshDownloadButton();

    void onPause();

    void onTogglePlay();

    void onResume();

    boolean isCasting();

    boolean isAdShowing();

    View getPlugin();

    void onBufferingUpdate(int position);

    void onDestroy();

    void setVisible(boolean visibility);

    /**
     * Takes whether the ad may be cancelled, a callback for its result and the ad unit to use.
     */
    void showVideoAd(boolean canCanceled, AdCallback<Object> adCallback, AdUnitName name);

}
