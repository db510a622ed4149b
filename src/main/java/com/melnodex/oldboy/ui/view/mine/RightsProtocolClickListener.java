/*
 * Builds a VIEW intent from the rights URL in ApiEndpoints and starts it from the about fragment's
 * host activity.
 */
package com.melnodex.oldboy.ui.view.mine;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.melnodex.oldboy.network.ApiEndpoints;

/**
 * Link in the about text: opens the rights notice page in the browser.
 */
class RightsProtocolClickListener implements View.OnClickListener {
    final AboutFrg fragment;

    RightsProtocolClickListener(AboutFrg fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Any exception from parsing the URL or starting the intent, such as no app to open it, is
        // printed and the click does nothing.
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(ApiEndpoints.getRightsUrl()));
            fragment.getHostActivity().startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
