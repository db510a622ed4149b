package com.melnodex.oldboy.event.message;

import com.melnodex.oldboy.event.model.BaseEvent;

/**
 * Playback moved to another item, so lists that are not shown drop their playing mark.
 */
public class PlaybackEvent extends BaseEvent {
}
