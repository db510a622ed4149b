package com.melnodex.oldboy.event.message;

import com.melnodex.oldboy.event.model.BaseEvent;

/**
 * The channel list whose key is listKey is to load its next page.
 */
public class ListLoadMoreEvent extends BaseEvent {
    public final String listKey;

    public ListLoadMoreEvent(String listKey) {
        this.listKey = listKey;
    }
}
