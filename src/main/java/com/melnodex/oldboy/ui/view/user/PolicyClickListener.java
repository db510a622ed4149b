package com.melnodex.oldboy.ui.view.user;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.melnodex.oldboy.network.ApiEndpoints;

/**
 * Link in the upload page's notice: opens the rights notice page in the browser.
 */
class PolicyClickListener implements View.OnClickListener {
    final UploadFrg fragment;

    PolicyClickListener(UploadFrg fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(ApiEndpoints.getRightsUrl()));
            fragment.getSafeActivity().startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
