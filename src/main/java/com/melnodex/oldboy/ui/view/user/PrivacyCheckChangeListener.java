package com.melnodex.oldboy.ui.view.user;

import android.view.View;
import android.widget.CompoundButton;

/**
 * The agreement box on the login page; ticking it hides the reminder under it.
 */
class PrivacyCheckChangeListener implements CompoundButton.OnCheckedChangeListener {
    final UserLoginFrg fragment;

    PrivacyCheckChangeListener(UserLoginFrg fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        fragment.isPrivacyChecked = isChecked;
        if (isChecked && fragment.checkToast != null) {
            fragment.checkToast.setVisibility(View.GONE);
        }
    }
}
