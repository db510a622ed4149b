package com.melnodex.oldboy.event.message;

import com.melnodex.oldboy.event.model.BaseEvent;

/**
 * A phone number was bound to the account.
 */
public class PhoneBoundEvent extends BaseEvent {
}
