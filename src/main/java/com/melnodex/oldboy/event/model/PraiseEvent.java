package com.melnodex.oldboy.event.model;

/**
 * The item rid was praised (praised true) or its praise taken back. reload asks lists of praised
 * items to load again instead of dropping the item.
 */
public class PraiseEvent extends BaseEvent {
    public final int rid;
    public final boolean praised;
    public final boolean reload;

    public PraiseEvent(int rid, boolean praised) {
        this(rid, praised, false);
    }

    public PraiseEvent(int rid, boolean praised, boolean reload) {
        this.rid = rid;
        this.praised = praised;
        this.reload = reload;
    }
}
