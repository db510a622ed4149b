/*
 * A long press on a post row opens the admin menu for that post's id, but only for admin users and
 * outside the user page. Otherwise the press is left unhandled.
 */
package com.melnodex.oldboy.ui.view.community;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.melnodex.oldboy.data.bean.PostBean;
import com.melnodex.oldboy.data.mgr.UserManager;
import com.melnodex.oldboy.ui.controller.LongPressController;

class PostItemLongClickListener implements BaseQuickAdapter.OnItemLongClickListener {
    final PostListFrg fragment;

    PostItemLongClickListener(PostListFrg frg) {
        this.fragment = frg;
    }

    @Override
    public boolean onItemLongClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
        if (UserManager.getInstance().isAdmin() && !fragment.isUserPage) {
            LongPressController.showAdminMenu(fragment.getSafeActivity(), ((PostBean) fragment.posts.get(i)).getId());
            // Returning true consumes the long press; returning false reports it as not handled.
            return true;
        }
        return false;
    }

}
