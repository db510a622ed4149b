package com.melnodex.oldboy.ui.view.comment;

import android.view.View;

import com.melnodex.common.data.list.ListData;
import com.melnodex.oldboy.data.bean.CommentBean;
import com.melnodex.oldboy.data.bean.list.MelnodexList;
import com.melnodex.oldboy.ui.controller.PraiseController;

/**
 * Sends a praise for the bound comment.
 */
class CommentClickListener implements View.OnClickListener {

	final PostCommentAdapter panel;
	final CommentBean comment;

	CommentClickListener(PostCommentAdapter panel, CommentBean comment) {
		this.panel = panel;
		this.comment = comment;
	}

	@Override
	public void onClick(View dv) {

		ListData<CommentBean> list =panel.dataSource;
		
		// Only a MelnodexList supplies the list id the praise needs; any other data source makes the
		// click a no-op.
		if(list != null && list instanceof MelnodexList){
			// -1 stands in when the comment has no author.
			int suid = comment.getUser() == null ? -1 : comment.getUser().getSuid();
			PraiseController.praise(4, comment.getId(), "", ((MelnodexList<?>)list).getListID(), suid);
		}
	}

}
