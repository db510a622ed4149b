package com.melnodex.oldboy.event.msg;

import com.melnodex.oldboy.event.model.BaseEvent;

/**
 * Lists of kind type are to reload.
 */
public class ListUpdateEvent extends BaseEvent {
    public final int type;

    public ListUpdateEvent(int type) {
        this.type = type;
    }
}
