package com.melnodex.oldboy.ui.view.user;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.melnodex.oldboy.network.ApiEndpoints;

/**
 * Link in the login page's agreement text: opens the privacy policy page in the browser.
 */
class PrivacyPolicyClickListener implements View.OnClickListener {
    final UserLoginFrg fragment;

    PrivacyPolicyClickListener(UserLoginFrg fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(ApiEndpoints.getPrivacyPolicyUrl()));
            fragment.getHostActivity().startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
