package com.melnodex.oldboy.event.model;

import com.melnodex.oldboy.event.bus.PostCountEvent;

/**
 * A post got one more praise.
 */
public class PraiseEvent2 extends PostCountEvent {

    public PraiseEvent2(int postId) {
        super(postId);
    }
}
