package com.melnodex.oldboy.event.model;

import com.melnodex.oldboy.event.bus.PostCountEvent;

/**
 * A post got one more diss.
 */
public class DislikeEvent extends PostCountEvent {

    public DislikeEvent(int postId) {
        super(postId);
    }
}
