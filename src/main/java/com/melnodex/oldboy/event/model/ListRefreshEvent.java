package com.melnodex.oldboy.event.model;

/**
 * The list of category rid is to scroll to its top or refresh.
 */
public class ListRefreshEvent extends BaseEvent {
    public final int rid;

    public ListRefreshEvent(int rid) {
        this.rid = rid;
    }
}
