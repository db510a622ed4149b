package com.melnodex.oldboy.event.model;

/**
 * The post-roll ad finished its countdown and is to be closed.
 */
public class VerticalAdCloseEvent extends BaseEvent {
}
