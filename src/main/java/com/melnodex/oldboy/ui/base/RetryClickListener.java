/*
 * Click handler for the failed screen's reload button; it calls retry, which runs refreshData and
 * then requestData.
 */
package com.melnodex.oldboy.ui.base;

import android.view.View;

class RetryClickListener implements View.OnClickListener {
    final LoadableFrg fragment;

    RetryClickListener(LoadableFrg frg) {
        fragment = frg;
    }

    @Override
    public void onClick(View view) {
        fragment.retry();
    }
}
