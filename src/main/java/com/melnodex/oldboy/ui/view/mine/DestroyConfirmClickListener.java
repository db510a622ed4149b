package com.melnodex.oldboy.ui.view.mine;

import android.view.View;

/**
 * The confirm button of the account destroy screen: asks once more before anything is deleted.
 */
class DestroyConfirmClickListener implements View.OnClickListener {
    final AccountDestroyFragment fragment;

    DestroyConfirmClickListener(AccountDestroyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The button is enabled only while the box is ticked; the flag is checked again here.
        if (fragment.checked) {
            fragment.showDestroyDialog();
        }
    }
}
