/*
 * Privacy-dialog handler for the splash screen. Agreeing runs the app's post-consent
 * initialization and sets the activity's delayMillis to 3000 ms. It then posts loadSplashAd on the
 * ad container to run 1000 ms later. Cancelling finishes the activity.
 */
package com.melnodex.oldboy.ui.view;

import com.melnodex.oldboy.App;
import com.melnodex.oldboy.module.dialog.PrivacyDialog;

class SplashStartListener implements PrivacyDialog.PrivacyDialogListener {
    final SplashActivity activity;
    SplashStartListener(SplashActivity activity) { this.activity = activity; }

    @Override
    public void onConfirm() {
        App.getInstance().initAfterPrivacyAgreed();
        activity.delayMillis = 3000L;
        activity.adContainer.postDelayed(new Runnable() {
            @Override public void run() {
                activity.loadSplashAd();
            }
        }, 1000L);
    }

    @Override
    public void onCancel() {
        activity.finish();
    }
}
