/*
 * Click listener for the favorites screen that starts the login activity for a user who is not
 * logged in.
 */
package com.melnodex.oldboy.ui.view.mine;

import android.view.View;

import com.melnodex.oldboy.data.mgr.UserManager;
import com.melnodex.oldboy.ui.view.user.UserLoginActivity;

class MyFavoriteLoginClickListener implements android.view.View.OnClickListener {
    final MyFavoriteFrg fragment;

    MyFavoriteLoginClickListener(MyFavoriteFrg myfavoritefrg) {
        fragment = myfavoritefrg;
    }

    @Override
    public void onClick(View view) {
        // Logged-in users get no action. The false argument is passed through to
        // UserLoginActivity.start.
        if (!UserManager.getInstance().isLogin())
            UserLoginActivity.start(fragment.getHostActivity(), false);
    }
}
