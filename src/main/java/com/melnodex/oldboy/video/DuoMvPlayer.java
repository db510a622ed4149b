package com.melnodex.oldboy.video;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.melnodex.oldboy.base.log.Logger;
import com.melnodex.oldboy.base.messagemgr.MessageID;
import com.melnodex.oldboy.base.messagemgr.MessageManager;
import com.melnodex.oldboy.common.observer.MvCacheObserver;
import com.melnodex.oldboy.data.CommonBean;
import com.melnodex.oldboy.data.type.SourceType;
import com.melnodex.oldboy.download.DownloadManager3;
import com.melnodex.oldboy.media.MediaPlayerWrapper;
import com.melnodex.oldboy.media.data.PlayState;
import com.melnodex.oldboy.media.player.PlayerManager;
import com.melnodex.oldboy.utils.MediaCacheManager;
import com.melnodex.oldboy.video.player.PlayListController;
import com.melnodex.oldboy.video.player.VideoPlayer2;
import com.melnodex.oldboy.video.player.VideoPlayerView;

import java.io.File;

/**
 * The video player of the player screens (landscape and portrait): it draws into a TextureView,
 * plays the current PlayerManager item from its downloaded file, or through the media cache proxy,
 * and reports its state to the screen's VideoPlayerView.
 */
public class DuoMvPlayer extends VideoPlayer2 {

    public static final String TAG = "DuoMvPlayer";

    /** What the player reports to its controller. */
    public interface PlayListener {

        void onPlayStateChanged(PlayState state);

        void onBufferingUpdate(int percent);

        void onSeekComplete();
    }

    private final MediaPlayerWrapper mediaPlayer = new MediaPlayerWrapper();

    final TextureView videoView;

    Surface surface;

    VideoPlayerView controller;

    PlayListener playListener;

    private final MvCacheObserver urlCallback = new DuoMvPlayerUrlCallback(this);

    boolean isExited;
    boolean isLocalFile;
    boolean isCaching;
    boolean isPreparing;
    boolean playing;
    boolean resumeProgress;
    boolean waitingTimeUpdate;

    Uri mvUri;
    /** The item being played; its progress is saved when it stops. */
    private CommonBean playingBean;
    private Uri openedUri;
    String cacheKey;
    String requestingUrl = "";

    int retryCount;
    int retryState = -2;
    int seekPosition;
    int resumePosition;
    int startPosition;
    int currentPosition;
    int duration;
    int bufferPercent;
    int videoWidth;
    int videoHeight;

    long playStartTime;
    long totalPlayTime;

    private int oriTopMargin;
    private int oriLeftMargin;

    public DuoMvPlayer(Context context) {
        this(context, null);
    }

    public DuoMvPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        videoView = new TextureView(context);
        videoView.setSurfaceTextureListener(new PortraitMvSurfaceListener(this));
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        addView(videoView, lp);
        oriTopMargin = lp.topMargin;
        oriLeftMargin = lp.leftMargin;

        mediaPlayer.setListener(new DuoMvPlayerStateListener(this));
        mediaPlayer.setOnSeekCompleteListener(new DuoMvPlayerSeekListener(this));
        playListener = new ControllerListener();

        // The screen that holds the player gives it its controller.
        if (context instanceof PlayListController) {
            controller = ((PlayListController) context).createVideoView(this, SourceType.Melnodex);
        }
    }

    /** Hands the player's reports to the controller of the screen. */
    private class ControllerListener implements PlayListener {

        @Override
        public void onPlayStateChanged(PlayState state) {
            if (controller == null) {
                return;
            }
            controller.onPlayStateChanged(state);
            if (state == PlayState.PREPARED) {
                controller.setDuration(mediaPlayer.getDuration());
            }
            removeCallbacks(progressTicker);
            if (state == PlayState.PLAYING) {
                post(progressTicker);
            }
        }

        @Override
        public void onBufferingUpdate(int percent) {
            if (controller != null) {
                controller.onBufferingUpdate(percent);
            }
        }

        @Override
        public void onSeekComplete() {
            if (controller != null) {
                controller.resumeProgressUpdate();
            }
        }
    }

    /** Reports the play position to the controller twice a second while the video plays. */
    private final Runnable progressTicker = new Runnable() {
        @Override
        public void run() {
            if (controller != null && mediaPlayer.isPlaying()) {
                controller.onProgressUpdate(getPlayProgress());
                postDelayed(this, 500);
            }
        }
    };

    public void setController(VideoPlayerView controller) {
        this.controller = controller;
    }

    public void setPlayListener(PlayListener listener) {
        this.playListener = listener;
    }

    public MediaPlayerWrapper getPlayer() {
        return mediaPlayer;
    }

    /**
     * Plays the current PlayerManager item: its downloaded file when there is one, otherwise its
     * URL through the media cache. The result comes back through MvCacheObserver.
     */
    public void startPlay() {
        final CommonBean bean = PlayerManager.getInstance().getCurrentBean();
        if (bean == null) {
            return;
        }
        playingBean = bean;
        isExited = false;
        retryCount = 0;
        seekPosition = 0;
        resumePosition = 0;
        startPosition = 0;
        currentPosition = 0;
        bufferPercent = 0;
        resumeProgress = true;
        cacheKey = bean.mDUrl;
        requestingUrl = bean.mDUrl;
        MessageManager.getInstance().detach(MessageID.OBSERVER_MVCACHE, urlCallback);
        MessageManager.getInstance().attach(MessageID.OBSERVER_MVCACHE, urlCallback);
        if (playListener != null) {
            playListener.onPlayStateChanged(PlayState.PREPAREING);
        }

        File file = new File(DownloadManager3.getFilePath(bean));
        if (DownloadManager3.getInstance().isFinished(bean.mRid) && file.exists()) {
            final Uri uri = Uri.fromFile(file);
            MessageManager.getInstance().dispatch(MessageID.OBSERVER_MVCACHE, new MessageManager.Caller<MvCacheObserver>() {
                @Override
                public void call() {
                    ob.onGetMVPlayerDownedFile(uri);
                }
            });
            return;
        }
        final Uri uri = Uri.parse(MediaCacheManager.getProxyUrl(bean.mDUrl, true));
        MessageManager.getInstance().dispatch(MessageID.OBSERVER_MVCACHE, new MessageManager.Caller<MvCacheObserver>() {
            @Override
            public void call() {
                ob.onGetMVPlayerUrl(uri);
            }
        });
    }

    /** Opens mvUri; the video shows once the surface is there (playVideo). */
    void playMv() {
        openVideo();
    }

    /**
     * Called when the surface becomes available: the open video draws into it, or mvUri is
     * opened when nothing is open yet.
     */
    void playVideo() {
        if (openedUri != null && openedUri.equals(mvUri) && mediaPlayer.getState() != MediaPlayerWrapper.STATE_IDLE
                && mediaPlayer.getState() != MediaPlayerWrapper.STATE_ERROR) {
            mediaPlayer.setSurface(surface);
            return;
        }
        openVideo();
    }

    private void openVideo() {
        if (mvUri == null || isExited) {
            return;
        }
        try {
            isPreparing = true;
            openedUri = mvUri;
            mediaPlayer.open(getContext(), mvUri, surface != null && surface.isValid() ? surface : null);
            mediaPlayer.start();
        } catch (Exception e) {
            Logger.e(TAG, "open " + mvUri + " failed: " + e);
            isPreparing = false;
            if (playListener != null) {
                playListener.onPlayStateChanged(PlayState.ERROR);
            }
        }
    }

    static void handlePrepared(DuoMvPlayer player, MediaPlayerWrapper mp) {
        mp.start();
        if (player.seekPosition > 0) {
            mp.seekTo(player.seekPosition);
            player.seekPosition = 0;
            // The seek replaces the saved progress.
            player.resumeProgress = false;
        }
    }

    /** Reads the position of the player while it has one. */
    void refreshState() {
        if (mediaPlayer.isPrepared()) {
            currentPosition = mediaPlayer.getCurrentPosition();
        }
    }

    boolean hasResumePosition() {
        return resumePosition > 0;
    }

    /** Counts a failure and keeps the position to go on from. */
    void handleError() {
        retryCount++;
        refreshState();
        if (currentPosition > 0) {
            resumePosition = currentPosition;
        }
    }

    /** Opens the same source again and goes on from where it failed. */
    void resumePlay() {
        seekPosition = hasResumePosition() ? resumePosition : currentPosition;
        openVideo();
    }

    @Override
    public View getVideoView() {
        return videoView;
    }

    @Override
    public boolean supportsAnimation() {
        return true;
    }

    @Override
    public int getOriTopMargin() {
        return oriTopMargin;
    }

    @Override
    public int getOriLeftMargin() {
        return oriLeftMargin;
    }

    @Override
    public void prepare() {
        startPlay();
    }

    @Override
    public boolean isPrepared() {
        return mediaPlayer.isPrepared();
    }

    @Override
    public void start() {
        mediaPlayer.start();
    }

    @Override
    public void pause() {
        refreshState();
        mediaPlayer.pause();
        if (playListener != null) {
            playListener.onPlayStateChanged(PlayState.PAUSED);
        }
    }

    @Override
    public void resume() {
        if (mediaPlayer.isPrepared()) {
            mediaPlayer.start();
        }
    }

    @Override
    public void replay() {
        seekPosition = 0;
        resumePosition = 0;
        currentPosition = 0;
        resumeProgress = false;
        openVideo();
    }

    @Override
    public void reset() {
        mediaPlayer.reset();
        currentPosition = 0;
        duration = 0;
    }

    @Override
    public void stop() {
        refreshState();
        // The playlist may have moved on already (next, previous): the progress is the played item's.
        // A finished video keeps the 0 that its end stored.
        if (playingBean != null && currentPosition > 0 && !mediaPlayer.isCompleted()) {
            PlayProgressMgr.saveProgress(playingBean, currentPosition);
        }
        mediaPlayer.stop();
        playing = false;
    }

    @Override
    public void release() {
        isExited = true;
        removeCallbacks(progressTicker);
        MessageManager.getInstance().detach(MessageID.OBSERVER_MVCACHE, urlCallback);
        mediaPlayer.release();
        if (surface != null) {
            surface.release();
            surface = null;
        }
    }

    @Override
    public int getDuration() {
        return mediaPlayer.isPrepared() ? mediaPlayer.getDuration() : duration;
    }

    @Override
    public int getPlayProgress() {
        refreshState();
        return currentPosition;
    }

    @Override
    public boolean isPlaying() {
        return mediaPlayer.isPlaying();
    }

    /**
     * Seeks when the video is prepared and returns true; otherwise the position is kept for
     * when it is, and false is returned.
     */
    @Override
    public boolean seekTo(int progress) {
        if (mediaPlayer.isPrepared()) {
            mediaPlayer.seekTo(progress);
            currentPosition = progress;
            return true;
        }
        seekPosition = progress;
        return false;
    }

    @Override
    public void pauseForCast() {
        pause();
    }

    @Override
    public void resumeAfterCast() {
        resume();
    }

}
