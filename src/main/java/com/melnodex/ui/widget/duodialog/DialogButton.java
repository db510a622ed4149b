package com.melnodex.ui.widget.duodialog;

import android.view.View;

/**
 * One button of a DuoDialog: its text and what a tap does (null: the tap only closes the dialog).
 */
public class DialogButton {
    final String text;
    final View.OnClickListener listener;

    public DialogButton(String text, View.OnClickListener listener) {
        this.text = text;
        this.listener = listener;
    }
}
