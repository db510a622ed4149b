package com.melnodex.oldboy.event.model;

/**
 * Super type of every event on the app's bus, so that one @Subscribe method per screen receives
 * them all and tells them apart with instanceof.
 */
public class BaseEvent {
}
