package com.melnodex.oldboy.event.model;

/**
 * The item id of kind type (1: post) was shared.
 */
public class ShareEvent extends BaseEvent {
    public final int type;
    public final int id;

    public ShareEvent(int type, int id) {
        this.type = type;
        this.id = id;
    }
}
