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

    void setList(CommonBeanList list);

    void setPlayState(PlayState playState);

    void setTitle(String title);

    void setLoading(boolean isLoading);

    void setAdVisibility(boolean isVisibility, int time);

    void setCurrentIndex(int index);

    int getCurrentIndex();

    void setSeekPosition(int pos);

    /**
     * The player type here is VideoPlayer2, not the VideoPlayer interface.
     */
    VideoPlayer2 getPlayer();

    void setPlayer(VideoPlayer2 player);

    void setAutoPlay(boolean autoPlay);

    void setVolume(int volume);

    void resetPlayer();

    void refresh();

    void show();

    void hide();

    void startPlayback();

    void stopPlayback();

    void releasePlayer();

    boolean isLoading();

    boolean isAdShowing();

    View getPlugin();

    void onBufferingUpdate(int position);

    void onDestroy();

    void setVisible(boolean visibility);

    /**
     * canCanceled controls whether the ad may be dismissed. The outcome is delivered through
     * adCallback.
     */
    void showAdWithCallback(boolean canCanceled, AdCallback<Object> adCallback, AdUnitName name);

}
