package com.melnodex.oldboy.media;

/**
 * A player of one video source with a simple state machine. It reports its state changes,
 * preparation, size, buffering, info and errors to one Listener.
 */
public abstract class BasePlayer {

    public static final int STATE_ERROR = -1;
    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PREPARED = 2;
    public static final int STATE_PAUSED = 3;
    public static final int STATE_PLAYING = 4;
    public static final int STATE_COMPLETED = 5;

    public interface Listener {

        void onStateChanged(BasePlayer mp);

        /** The source stopped being cached before it was complete. */
        void onCacheStopped(BasePlayer mp);

        void onPrepared(BasePlayer mp);

        void onVideoSizeChanged(BasePlayer mp, int width, int height);

        boolean onError(BasePlayer mp, int what, int extra);

        void onBufferingUpdate(BasePlayer mp, int percent);

        void onInfo(BasePlayer mp, int what, int extra);
    }

    protected Listener listener;

    private int state = STATE_IDLE;

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public int getState() {
        return state;
    }

    public boolean isCompleted() {
        return state == STATE_COMPLETED;
    }

    protected void setState(int newState) {
        if (state == newState) {
            return;
        }
        state = newState;
        if (listener != null) {
            listener.onStateChanged(this);
        }
    }
}
