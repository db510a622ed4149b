package com.melnodex.oldboy.download;

/**
 * State of one download task. code() is what the download table stores; parse turns it back.
 */
public enum DownloadState {
    WAITING(0),
    PREPARING(1),
    DOWNLODING(2),
    PAUSE(3),
    FAILED(4),
    COMPELETED(5),
    DELET(6);

    private final int code;

    DownloadState(int code) {
        this.code = code;
    }

    public int code() {
        return code;
    }

    /**
     * The state stored as code; an unknown code reads as PAUSE, so the task can be started again.
     */
    public static DownloadState parse(int code) {
        for (DownloadState state : values()) {
            if (state.code == code) {
                return state;
            }
        }
        return PAUSE;
    }
}
