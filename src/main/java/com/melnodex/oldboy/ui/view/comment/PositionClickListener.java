/*
 * Reports a click at a fixed list position to the adapter's positionListener if one is set, and
 * otherwise does nothing.
 */
package com.melnodex.oldboy.ui.view.comment;

import android.view.View;

class PositionClickListener implements View.OnClickListener {

	final PostCommentAdapter panel;
	final int position;

	PositionClickListener(PostCommentAdapter panel, int position) {
		this.panel = panel;
		this.position = position;
	}

	@Override
	public void onClick(View dv) {
		if (panel.positionListener != null)
			panel.positionListener.onPositionClick(position);
	}

}
