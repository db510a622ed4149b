/*
 * Forwards a click on a comment's media to the adapter's mediaClickListener, passing the clicked
 * view, the stored position and the comment; with no listener set the click does nothing.
 */
package com.melnodex.oldboy.ui.view.comment;

import android.view.View;

import com.melnodex.oldboy.data.bean.CommentBean;

class CommentItemClickListener implements View.OnClickListener {

	final PostCommentAdapter panel;
	final int position;
	final CommentBean comment;

	CommentItemClickListener(PostCommentAdapter panel, int position,
			CommentBean comment) {
		this.panel = panel;
		this.position = position;
		this.comment = comment;
	}

	@Override
	public void onClick(View dv) {
        if (panel.mediaClickListener != null)
			panel.mediaClickListener.onMediaClick(dv, position, comment);
	}

}
