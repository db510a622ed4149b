package com.melnodex.oldboy.event.model;

/**
 * The item rid was added to the downloads.
 */
public class DownloadAddEvent extends BaseEvent {
    public final int rid;

    public DownloadAddEvent(int rid) {
        this.rid = rid;
    }
}
