/*
 * Click listener that dismisses the given CastScreenPopupWindow; its close button uses it.
 */
package com.melnodex.oldboy.popup;

import android.view.View;

class DismissClickListener implements View.OnClickListener {

    final CastScreenPopupWindow popup;

    DismissClickListener(CastScreenPopupWindow popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        popup.dismiss();
    }
}
