package com.melnodex.oldboy.event.message;

import com.melnodex.oldboy.event.model.BaseEvent;

/**
 * The list whose key is listKey is to load its next page.
 */
public class CategoryEvent extends BaseEvent {
    public final String listKey;

    public CategoryEvent(String listKey) {
        this.listKey = listKey;
    }
}
