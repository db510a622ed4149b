/*
 * Forwards a tap on a comment row's delete icon to the adapter's delete listener, passing the row
 * position and comment captured when the row was bound.
 */
package com.melnodex.oldboy.ui.view.user;

import android.view.View;

import com.melnodex.oldboy.data.bean.CommentBean;

class DeleteClickListener implements View.OnClickListener {
    final UserCommentAdapter adapter;
    final int position;
    final CommentBean bean;

    DeleteClickListener(UserCommentAdapter adapter, int position, CommentBean bean) {
        this.adapter = adapter;
        this.position = position;
        this.bean = bean;
    }

    @Override
    public void onClick(View v) {
        // With no listener registered on the adapter, the tap does nothing.
        if (adapter.deleteListener != null) {
            adapter.deleteListener.onItemDelete(position, bean);
        }
    }
}
