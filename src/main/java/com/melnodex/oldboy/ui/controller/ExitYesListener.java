/*
 * Click listener for the plain exit prompt's confirm button; it runs the static exitApp teardown.
 */
package com.melnodex.oldboy.ui.controller;

import android.view.View;

class ExitYesListener implements View.OnClickListener {
    final MainViewController controller;

    ExitYesListener(MainViewController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        MainViewController.exitApp();
    }
}
