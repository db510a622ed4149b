package com.melnodex.oldboy.event.message;

import com.melnodex.oldboy.event.model.BaseEvent;

/**
 * The user signed in.
 */
public class LoginEvent extends BaseEvent {
}
