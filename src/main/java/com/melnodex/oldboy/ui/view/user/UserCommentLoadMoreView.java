/*
 * Supplies the comment list's load-more footer by returning the shared common_load_more_view
 * layout in place of the default one.
 */
package com.melnodex.oldboy.ui.view.user;

import com.melnodex.oldboy.R;
import com.melnodex.oldboy.ui.widget.DefaultLoadMoreView;

class UserCommentLoadMoreView extends DefaultLoadMoreView {
    final UserCommentFragment fragment;

    UserCommentLoadMoreView(UserCommentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.common_load_more_view;
    }
}
