/*
 * Closes the detail activity by calling finish on it whenever the attached view is clicked.
 */
package com.melnodex.oldboy.ui.view.comment;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
    final CommentDetailActivity activity;

    CloseClickListener(CommentDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
