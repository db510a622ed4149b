/*
 * Event carrying a post's fresh data together with its id, so a receiver can find the matching
 * post by postId.
 */
package com.melnodex.oldboy.event.message;

import com.melnodex.oldboy.data.bean.PostBean;
import com.melnodex.oldboy.event.model.BaseEvent;

/**
 * Fresh data of the post postId.
 */
public class PostRefreshEvent extends BaseEvent {
    public final int postId;
    public final PostBean post;

    public PostRefreshEvent(int postId, PostBean post) {
        this.postId = postId;
        this.post = post;
    }
}
