package com.melnodex.oldboy.event.bus;

import com.melnodex.oldboy.event.model.BaseEvent;

/**
 * A counter of the post postId went up by one; the subclass says which.
 */
public class PostCountEvent extends BaseEvent {
    public final int postId;

    public PostCountEvent(int postId) {
        this.postId = postId;
    }
}
