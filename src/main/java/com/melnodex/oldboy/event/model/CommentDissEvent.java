/*
 * Bus event naming, by commentId, the comment that received a diss.
 */
package com.melnodex.oldboy.event.model;

/**
 * A comment was dissed.
 */
public class CommentDissEvent extends BaseEvent {
    public final int commentId;

    public CommentDissEvent(int commentId) {
        this.commentId = commentId;
    }
}
