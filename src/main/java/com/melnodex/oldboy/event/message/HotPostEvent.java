package com.melnodex.oldboy.event.message;

import com.melnodex.oldboy.event.model.BaseEvent;

/**
 * The hot post page was shown.
 */
public class HotPostEvent extends BaseEvent {
}
