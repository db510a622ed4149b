package com.melnodex.oldboy.event.model;

/**
 * The post detail screen is to open the comment keyboard.
 */
public class ShowKeyboardEvent extends BaseEvent {
}
