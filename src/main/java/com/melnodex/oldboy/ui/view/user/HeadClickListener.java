/*
 * A tap on a comment row's avatar opens that comment's author.
 */
package com.melnodex.oldboy.ui.view.user;

import android.view.View;

import com.melnodex.common.ui.adapter.CommentViewHolder;
import com.melnodex.oldboy.data.bean.CommentBean;

/**
 * The avatar of a row in "my comments" opens the commenting user's page.
 */
class HeadClickListener implements View.OnClickListener {
    final UserCommentAdapter adapter;
    final CommentViewHolder holder;
    final CommentBean bean;

    HeadClickListener(UserCommentAdapter adapter, CommentViewHolder holder, CommentBean bean) {
        this.adapter = adapter;
        this.holder = holder;
        this.bean = bean;
    }

    @Override
    public void onClick(View v) {
        // A row with no comment or no user does nothing.
        if (bean == null || bean.getUser() == null) {
            return;
        }
        // The page is started from the adapter's activity.
        UserDetailActivity.start(adapter.activity, bean.getUser());
    }
}
