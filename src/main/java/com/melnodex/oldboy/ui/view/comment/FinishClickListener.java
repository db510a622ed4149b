/*
 * Closes the given PostDetailActivity when the bound view is clicked, as the title bar back button
 * does.
 */
package com.melnodex.oldboy.ui.view.comment;

import android.view.View;

class FinishClickListener implements View.OnClickListener {

    final PostDetailActivity activity;

    FinishClickListener(PostDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }

}
