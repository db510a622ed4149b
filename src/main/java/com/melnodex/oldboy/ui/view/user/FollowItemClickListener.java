/*
 * Opens the detail screen of the user in the tapped row of a follow list.
 */
package com.melnodex.oldboy.ui.view.user;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.melnodex.oldboy.data.bean.UserBean;

class FollowItemClickListener implements BaseQuickAdapter.OnItemClickListener {
    final UserFollowFrg fragment;

    FollowItemClickListener(UserFollowFrg fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int postion) {
        // The adapter's items must be UserBean instances, or this cast throws.
        UserDetailActivity.start(fragment.getSafeActivity(), (UserBean) adapter.getItem(postion));
    }
}
