/*
 * On a followee row, only a tap on the unfollow button is handled, and it opens the confirm dialog
 * for that row.
 */
package com.melnodex.oldboy.ui.view.user;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.melnodex.oldboy.R;

/**
 * The unfollow button of a followee row asks before unfollowing.
 */
class ItemChildClickListener implements BaseQuickAdapter.OnItemChildClickListener {
    final UserFollowFrg fragment;

    ItemChildClickListener(UserFollowFrg fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Other child views that get clicks are ignored, and the adapter position is passed on as
        // it stands.
        if (view.getId() == R.id.btn_cancel_follow) {
            fragment.showCancelFollowDialog(position);
        }
    }
}
