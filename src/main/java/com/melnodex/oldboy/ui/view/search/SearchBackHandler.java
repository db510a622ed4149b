/*
 * Back-press guard for the search screen: while a result fragment other than the default is
 * showing and the search screen is on top, it switches back to the default fragment and reports
 * the press as handled.
 */
package com.melnodex.oldboy.ui.view.search;

import android.support.v4.app.Fragment;

import com.melnodex.oldboy.ui.controller.MainViewController;
import com.melnodex.oldboy.ui.utils.NavigationUtils;

class SearchBackHandler implements MainViewController.ExitGuard {

    final SearchFrg owner;

    SearchBackHandler(SearchFrg owner) {
        this.owner = owner;
    }

    @Override
    public boolean isBlocking() {
        if (owner.currentFragment != null && owner.currentFragment
                != owner.defaultFragment) {
            Fragment top = NavigationUtils.getTopFragment();
            if (top != null && !(top instanceof SearchFrg)) {
                return false;
            }
            owner.showDefaultFragment();
            return true;
        }
        return false;
    }
}
