/*
 * Public PopupWindow subclass that adds no members and behaves exactly like PopupWindow.
 */
package com.melnodex.oldboy.popup;

import android.widget.PopupWindow;

public class SimplePopupWindow extends PopupWindow {

}
