package com.melnodex.oldboy.event.message;

import com.melnodex.oldboy.event.model.BaseEvent;

/**
 * The post list is to pull fresh data.
 */
public class RefreshEvent2 extends BaseEvent {
}
