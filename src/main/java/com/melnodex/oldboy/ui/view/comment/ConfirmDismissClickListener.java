/*
 * When clicked, opens the report popup for the activity's current comment and then dismisses the
 * bottom popup that held the button.
 */
package com.melnodex.oldboy.ui.view.comment;

import android.view.View;

import com.melnodex.oldboy.popup.BottomPopupWindow;

class ConfirmDismissClickListener implements View.OnClickListener {
    final CommentDetailActivity activity;
    final BottomPopupWindow dialog;

    ConfirmDismissClickListener(CommentDetailActivity activity, BottomPopupWindow dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        activity.showReportPopup(activity.comment);

        dialog.dismiss();
    }
}
