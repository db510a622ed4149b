package com.melnodex.oldboy.event.msg;

import com.melnodex.oldboy.event.model.BaseEvent;

/**
 * The home tab of category rid is to expand its header.
 */
public class ExpandHeaderEvent extends BaseEvent {
    public final int rid;

    public ExpandHeaderEvent(int rid) {
        this.rid = rid;
    }
}
