package com.melnodex.oldboy.event.model;

/**
 * The user's data was refreshed; success tells whether the refresh brought new data.
 */
public class RefreshEvent extends BaseEvent {
    public final boolean success;

    public RefreshEvent(boolean success) {
        this.success = success;
    }
}
