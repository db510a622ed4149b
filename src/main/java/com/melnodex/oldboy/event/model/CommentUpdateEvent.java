package com.melnodex.oldboy.event.model;

import com.melnodex.oldboy.data.bean.CommentBean;
import com.melnodex.oldboy.data.bean.PostBean;
import com.melnodex.oldboy.data.bean.list.CommentList;

/**
 * Fresh data of a post or a comment for the list listId. type says which of post and comment is
 * set.
 */
public class CommentUpdateEvent extends BaseEvent {
    public final int listId;
    public final CommentList.COMMENT_TYPE type;
    public final PostBean post;
    public final CommentBean comment;

    public CommentUpdateEvent(int listId, PostBean post) {
        this.listId = listId;
        this.type = CommentList.COMMENT_TYPE.POST;
        this.post = post;
        this.comment = null;
    }

    public CommentUpdateEvent(int listId, CommentBean comment) {
        this.listId = listId;
        this.type = CommentList.COMMENT_TYPE.COMMENT;
        this.post = null;
        this.comment = comment;
    }
}
