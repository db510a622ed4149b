/*
 * Forwards a delete tap to the adapter's delete listener with the position and comment bound by a
 * delete-payload refresh.
 */
package com.melnodex.oldboy.ui.view.user;

import android.view.View;

import com.melnodex.oldboy.data.bean.CommentBean;

class PayloadDeleteListener implements View.OnClickListener {
    final UserCommentAdapter adapter;
    final int position;
    final CommentBean bean;

    PayloadDeleteListener(UserCommentAdapter adapter, int position, CommentBean bean) {
        this.adapter = adapter;
        this.position = position;
        this.bean = bean;
    }

    @Override
    public void onClick(View v) {
        // No registered listener means the tap is ignored.
        if (adapter.deleteListener != null) {
            adapter.deleteListener.onItemDelete(position, bean);
        }
    }
}
