/*
 * Matches entries of the follow list that have the same suid as the given user.
 */
package com.melnodex.oldboy.ui.view.user;

import com.melnodex.oldboy.data.bean.UserBean;

import com.melnodex.common.func.Predicate;

/**
 * Finds a user of the follow list by suid.
 */
class UserMatchPredicate implements Predicate<UserBean> {
    final UserFollowFrg fragment;
    final UserBean user;

    UserMatchPredicate(UserFollowFrg fragment, UserBean user) {
        this.fragment = fragment;
        this.user = user;
    }

    @Override
    public boolean test(UserBean userBean) {
        // Null entries never match. The stored user must not be null.
        return userBean != null && userBean.getSuid() == user.getSuid();
    }
}
