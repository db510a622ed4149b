package com.melnodex.oldboy.event.model;

/**
 * The signed-in user's follow list changed.
 */
public class UserFollowEvent extends BaseEvent {
}
