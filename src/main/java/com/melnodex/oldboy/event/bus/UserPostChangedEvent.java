package com.melnodex.oldboy.event.bus;

import com.melnodex.oldboy.event.model.BaseEvent;

/**
 * The signed-in user's own posts changed.
 */
public class UserPostChangedEvent extends BaseEvent {
}
