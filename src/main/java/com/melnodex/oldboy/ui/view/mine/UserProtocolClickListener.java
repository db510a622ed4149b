package com.melnodex.oldboy.ui.view.mine;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.melnodex.oldboy.network.ApiEndpoints;

/**
 * Link in the about text: opens the user agreement (用户协议) page in the browser.
 */
class UserProtocolClickListener implements View.OnClickListener {
    final AboutFrg fragment;

    UserProtocolClickListener(AboutFrg fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(ApiEndpoints.getServicePolicyUrl()));
            fragment.getHostActivity().startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
