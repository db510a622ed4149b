package com.melnodex.oldboy.event.model;

/**
 * Everything that depends on the user (login or logout) is to be reloaded.
 */
public class RefreshAllEvent extends BaseEvent {
}
