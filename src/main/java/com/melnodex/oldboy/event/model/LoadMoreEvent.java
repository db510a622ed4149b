package com.melnodex.oldboy.event.model;

/**
 * The list whose unique code is uniqueCode is to load its next page.
 */
public class LoadMoreEvent extends BaseEvent {
    public final String uniqueCode;

    public LoadMoreEvent(String uniqueCode) {
        this.uniqueCode = uniqueCode;
    }
}
