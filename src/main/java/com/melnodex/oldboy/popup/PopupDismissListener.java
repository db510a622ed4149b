/*
 * Forwards PopupWindow dismissal to BasePopupWindow.notifyDismiss, so a registered DismissCallback
 * runs whenever the popup closes.
 */
package com.melnodex.oldboy.popup;

import android.widget.PopupWindow;

class PopupDismissListener implements PopupWindow.OnDismissListener {

    final BasePopupWindow popup;

    PopupDismissListener(BasePopupWindow popup) {
        this.popup = popup;
    }

    @Override
    public void onDismiss() {
        popup.notifyDismiss();
    }
}
