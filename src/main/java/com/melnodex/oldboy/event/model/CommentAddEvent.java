package com.melnodex.oldboy.event.model;

import com.melnodex.oldboy.data.bean.CommentBean;

/**
 * A comment was sent. id is the commented item, type the name of its CommentList.COMMENT_TYPE,
 * comment the new comment.
 */
public class CommentAddEvent extends BaseEvent {
    public final int id;
    public final String type;
    public final CommentBean comment;

    public CommentAddEvent(int id, String type, CommentBean comment) {
        this.id = id;
        this.type = type;
        this.comment = comment;
    }
}
