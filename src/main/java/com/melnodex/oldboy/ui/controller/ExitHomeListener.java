/*
 * Click listener for the exit prompt's hide button; it hands off to the controller's returnToHome,
 * which opens the home screen.
 */
package com.melnodex.oldboy.ui.controller;

import android.view.View;

class ExitHomeListener implements View.OnClickListener {
    final MainViewController controller;

    ExitHomeListener(MainViewController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        controller.returnToHome();
    }
}
