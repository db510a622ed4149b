/*
 * Forwards every click on the view it is attached to so that the detail activity opens its
 * settings popup.
 */
package com.melnodex.oldboy.ui.view.comment;

import android.view.View;

class ActionClickListener implements View.OnClickListener {
    final CommentDetailActivity activity;

    ActionClickListener(CommentDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showSettingsPopup();
    }
}
