/*
 * Its click does nothing but dismiss the bottom popup it was built with, leaving the activity and
 * all other screen state as they are.
 */
package com.melnodex.oldboy.ui.view.comment;

import android.view.View;

import com.melnodex.oldboy.popup.BottomPopupWindow;

class DismissClickListener implements View.OnClickListener {
    final CommentDetailActivity activity;
    final BottomPopupWindow dialog;

    DismissClickListener(CommentDetailActivity activity, BottomPopupWindow dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
