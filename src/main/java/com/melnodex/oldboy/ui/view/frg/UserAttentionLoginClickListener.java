/*
 * Does the same as UserAttentionLoginButtonListener: it sends the attention-login event and starts
 * UserLoginActivity from the owner's getSafeActivity with false, so either one can be attached to
 * a login control.
 */
package com.melnodex.oldboy.ui.view.frg;

import android.view.View;

import com.melnodex.oldboy.thirdparty.umeng.UmengAnalytics;
import com.melnodex.oldboy.ui.view.user.UserLoginActivity;

class UserAttentionLoginClickListener implements View.OnClickListener {

    final UserAttentionPostListFrg owner;

    UserAttentionLoginClickListener(UserAttentionPostListFrg frg) {
        owner = frg;
    }

    @Override
    public void onClick(View view) {
        UmengAnalytics.Ins_Analytics.sendEvent("event_user_attention_click_login");
        UserLoginActivity.start(owner.getSafeActivity(), false);
    }
}
