package com.melnodex.oldboy.event.model;

/**
 * The account was signed in on another phone, so this login is no longer valid.
 */
public class AccountKickedEvent extends BaseEvent {
}
