package com.melnodex.oldboy.ui.view.user;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.melnodex.oldboy.ui.view.comment.CommonAdapter;

/**
 * A tap on one of the user's comments opens what it was written on (UserCommentFragment
 * onItemClick2). Long presses are not used here.
 */
class UserCommentItemListener implements CommonAdapter.OnItemClickListener {
    final UserCommentFragment fragment;

    UserCommentItemListener(UserCommentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder holder, int pos) {
        fragment.onItemClick2(view, holder, pos);
    }

    @Override
    public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int pos) {
        return false;
    }
}
