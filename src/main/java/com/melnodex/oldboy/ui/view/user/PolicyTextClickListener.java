package com.melnodex.oldboy.ui.view.user;

import android.view.View;

/**
 * A tap on the agreement text outside its links ticks or unticks the agreement box, like a tap on
 * the row around it.
 */
class PolicyTextClickListener implements View.OnClickListener {
    final UserLoginFrg fragment;

    PolicyTextClickListener(UserLoginFrg fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.privacyCheckBox != null) {
            fragment.privacyCheckBox.setChecked(!fragment.isPrivacyChecked);
        }
    }
}
