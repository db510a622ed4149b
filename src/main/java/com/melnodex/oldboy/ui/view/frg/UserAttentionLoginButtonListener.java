/*
 * Login prompt handler for the attention post list. Each tap sends the attention-login analytics
 * event and opens UserLoginActivity from the owner's getSafeActivity, passing false as the second
 * argument.
 */
package com.melnodex.oldboy.ui.view.frg;

import android.view.View;

import com.melnodex.oldboy.thirdparty.umeng.UmengAnalytics;
import com.melnodex.oldboy.ui.view.user.UserLoginActivity;

class UserAttentionLoginButtonListener implements View.OnClickListener {

    final UserAttentionPostListFrg owner;

    UserAttentionLoginButtonListener(UserAttentionPostListFrg frg) {
        owner = frg;
    }

    @Override
    public void onClick(View view) {
        UmengAnalytics.Ins_Analytics.sendEvent("event_user_attention_click_login");
        UserLoginActivity.start(owner.getSafeActivity(), false);
    }
}
