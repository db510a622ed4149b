package com.melnodex.oldboy.event.message;

import com.melnodex.oldboy.event.model.BaseEvent;

/**
 * The post at position in the list was deleted or its upload cancelled.
 */
public class PostRemovedEvent extends BaseEvent {
    public final int position;

    public PostRemovedEvent(int position) {
        this.position = position;
    }
}
