/*
 * Opens the URL from ApiEndpoints.getPrivacyPolicyUrl with an ACTION_VIEW intent through the
 * owning PrivacyDialog's activity. Any exception, such as having no app that can handle the URI,
 * is swallowed, so the click does nothing.
 */
package com.melnodex.oldboy.module.dialog;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.melnodex.oldboy.network.ApiEndpoints;

class AgreementLinkClickListener implements View.OnClickListener {

    final PrivacyDialog owner;

    AgreementLinkClickListener(PrivacyDialog privacyPolicyDialog) {
        this.owner = privacyPolicyDialog;
    }

    @Override
    public void onClick(View v) {
        try {
            String strUrl = ApiEndpoints.getPrivacyPolicyUrl();
            Uri uri = Uri.parse(strUrl);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            owner.activity.startActivity(intent);
        } catch (Exception e) {
        }
    }
}
