package com.melnodex.oldboy.ui.view.user;

import android.support.v4.app.Fragment;

import com.melnodex.oldboy.ui.controller.MainViewController;
import com.melnodex.oldboy.ui.utils.NavigationUtils;

/**
 * While the upload page is the top page of the main screen, the back key goes to the page (which
 * asks before dropping the picked media) instead of the main screen.
 */
class ExitGuardCallback implements MainViewController.ExitGuard {
    final UploadFrg fragment;

    ExitGuardCallback(UploadFrg fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean isBlocking() {
        Fragment top = NavigationUtils.getTopFragment();
        if (top != fragment || !fragment.isResumed()) {
            return false;
        }
        fragment.onBackPressed();
        return true;
    }
}
