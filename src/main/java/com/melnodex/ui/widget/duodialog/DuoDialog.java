package com.melnodex.ui.widget.duodialog;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melnodex.oldboy.R;

/**
 * A dialog drawn inside the activity: a dimmed layer over the activity's content with a card of
 * title, message and a row of buttons. There is one per activity and id (R.id.common_dialog,
 * R.id.video_dialog ...); the id is the dialog view's id. Tapping a button closes the dialog, then
 * runs the button's listener. The back key is the caller's: hideIfShowing.
 */
public class DuoDialog extends FrameLayout {
    private final TextView titleView;
    private final TextView messageView;
    private final LinearLayout buttonBar;

    private DuoDialog(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.view_duo_dialog, this, true);
        titleView = findViewById(R.id.duo_dialog_title);
        messageView = findViewById(R.id.duo_dialog_message);
        buttonBar = findViewById(R.id.duo_dialog_buttons);
        setBackgroundColor(0x80000000);
        // The dim layer takes the taps, so the screen behind cannot be used while it shows.
        setClickable(true);
        setVisibility(View.GONE);
    }

    /**
     * The dialog of this activity with this id, added over the activity's content on first use.
     */
    public static DuoDialog getInstance(Activity activity, int id) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        Object tag = content.getTag(id);
        if (tag instanceof DuoDialog) {
            return (DuoDialog) tag;
        }
        DuoDialog dialog = new DuoDialog(activity);
        dialog.setId(id);
        content.addView(dialog, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        content.setTag(id, dialog);
        return dialog;
    }

    /**
     * Same as getInstance.
     */
    public static DuoDialog create(Activity activity, int id) {
        return getInstance(activity, id);
    }

    /**
     * Shows the dialog with this title (none when empty), message and buttons, left to right.
     */
    public void show(String title, String message, DialogButton... buttons) {
        titleView.setText(title);
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        messageView.setText(message);
        buttonBar.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (final DialogButton button : buttons) {
            TextView buttonView = (TextView) inflater.inflate(R.layout.view_duo_dialog_button, buttonBar, false);
            buttonView.setText(button.text);
            buttonView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    hide();
                    if (button.listener != null) {
                        button.listener.onClick(v);
                    }
                }
            });
            buttonBar.addView(buttonView);
        }
        bringToFront();
        setVisibility(View.VISIBLE);
    }

    /**
     * Same as show.
     */
    public void setContent(String title, String message, DialogButton[] buttons) {
        show(title, message, buttons);
    }

    /**
     * Same as show.
     */
    public void showWithButtons(String title, String message, DialogButton[] buttons) {
        show(title, message, buttons);
    }

    /**
     * Same as show, with one button.
     */
    public void showWithButton(String title, String message, DialogButton button) {
        show(title, message, button);
    }

    public boolean isShowing() {
        return getVisibility() == View.VISIBLE;
    }

    public void hide() {
        setVisibility(View.GONE);
    }

    /**
     * @return true when the dialog was showing (it is closed now)
     */
    public boolean hideIfShowing() {
        if (isShowing()) {
            hide();
            return true;
        }
        return false;
    }
}
