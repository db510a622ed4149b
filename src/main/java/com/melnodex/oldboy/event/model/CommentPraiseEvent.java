/*
 * Bus event naming, by commentId, the comment that received a praise.
 */
package com.melnodex.oldboy.event.model;

/**
 * A comment was praised.
 */
public class CommentPraiseEvent extends BaseEvent {
    public final int commentId;

    public CommentPraiseEvent(int commentId) {
        this.commentId = commentId;
    }
}
