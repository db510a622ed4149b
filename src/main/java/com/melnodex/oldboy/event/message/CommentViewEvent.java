package com.melnodex.oldboy.event.message;

import com.melnodex.oldboy.event.model.BaseEvent;

/**
 * The comment button of a post was tapped on the user's home page.
 */
public class CommentViewEvent extends BaseEvent {
}
