package com.melnodex.oldboy.bus.event;

import com.melnodex.oldboy.event.model.BaseEvent;

/**
 * Items changed; ids holds their rids as text. reload asks the lists to load again whatever they
 * hold.
 */
public class ItemsChangedEvent extends BaseEvent {
    public final String ids;
    public final boolean reload;

    public ItemsChangedEvent(String ids, boolean reload) {
        this.ids = ids;
        this.reload = reload;
    }
}
