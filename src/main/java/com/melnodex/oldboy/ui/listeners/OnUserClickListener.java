package com.melnodex.oldboy.ui.listeners;

import android.app.Activity;
import android.view.View;

import com.melnodex.oldboy.data.bean.UserBean;
import com.melnodex.oldboy.ui.view.user.UserDetailActivity;

/**
 * Click listener of a user's head or name: opens the page of the user the row was last bound to.
 */
public class OnUserClickListener implements View.OnClickListener {

    private Activity activity;
    private UserBean user;

    public OnUserClickListener() {
    }

    public void setData(Activity activity, UserBean user) {
        this.activity = activity;
        this.user = user;
    }

    /**
     * Same as {@link #setData(Activity, UserBean)}.
     */
    public void bind(Activity activity, UserBean user) {
        setData(activity, user);
    }

    @Override
    public void onClick(View v) {
        if (activity == null || user == null) {
            return;
        }
        UserDetailActivity.start(activity, user);
    }
}
