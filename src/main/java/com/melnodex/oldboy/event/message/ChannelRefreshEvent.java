package com.melnodex.oldboy.event.message;

import com.melnodex.oldboy.event.model.BaseEvent;

/**
 * The channel channelId is to scroll to its top or refresh.
 */
public class ChannelRefreshEvent extends BaseEvent {
    public final int channelId;

    public ChannelRefreshEvent(int channelId) {
        this.channelId = channelId;
    }
}
