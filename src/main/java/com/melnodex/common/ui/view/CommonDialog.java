/*
 * Builds a two-button alert from a builder's collected settings: the setters only store values,
 * and create inflates the layout, fills the title, message and buttons, and wires each button to a
 * ButtonClick. ButtonClick either hands the click to the caller's listener or dismisses the dialog
 * itself. show is create followed by Dialog.show, so every setter must be called before either of
 * them.
 */
package com.melnodex.common.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.melnodex.oldboy.R;

/**
 * A plain alert: optional title, a message and one or two buttons (negative on the left, positive
 * on the right). A button with a listener leaves closing to the listener; one without closes the
 * dialog. Built with CommonDialogBuilder.
 */
public class CommonDialog extends Dialog {

    /**
     * Receives the dialog, so the listener can read it and must call dismiss itself when it wants
     * the dialog closed.
     */
    public interface OnButtonClickListener {
        void onClick(CommonDialog dialog);
    }

    private CommonDialog(Context context) {
        super(context);
    }

    public static class CommonDialogBuilder {
        private final Context context;
        private String title;
        private String message;
        /**
         * Default button texts, used when setPositiveButton or setNegativeButton is never called.
         */
        private String positiveText = "确定";
        private String negativeText = "取消";
        private OnButtonClickListener positiveListener;
        private OnButtonClickListener negativeListener;
        /**
         * Boxed so that null means no colour was set and the layout's own text colour stays.
         */
        private Integer positiveColor;
        /**
         * Only the value 1 hides the negative button; any other value shows both.
         */
        private int buttonCount = 2;
        /**
         * Only 1 aligns the message to the start; 0 and any other value centre it.
         */
        private int style;
        private boolean cancelable = true;
        private boolean canceledOnTouchOutside = true;

        public CommonDialogBuilder(Context context) {
            this.context = context;
        }

        public CommonDialogBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public CommonDialogBuilder setMessage(String message) {
            this.message = message;
            return this;
        }

        public CommonDialogBuilder setPositiveButton(String text, OnButtonClickListener listener) {
            positiveText = text;
            positiveListener = listener;
            return this;
        }

        public CommonDialogBuilder setNegativeButton(String text, OnButtonClickListener listener) {
            negativeText = text;
            negativeListener = listener;
            return this;
        }

        /**
         * The positive button keeps its text ("确定").
         */
        public CommonDialogBuilder setPositiveListener(OnButtonClickListener listener) {
            positiveListener = listener;
            return this;
        }

        /**
         * The negative button keeps its text ("取消").
         */
        public CommonDialogBuilder setNegativeListener(OnButtonClickListener listener) {
            negativeListener = listener;
            return this;
        }

        /**
         * Same as setPositiveListener.
         */
        public CommonDialogBuilder setOnConfirmListener(OnButtonClickListener listener) {
            return setPositiveListener(listener);
        }

        public CommonDialogBuilder setPositiveButtonColor(int color) {
            positiveColor = color;
            return this;
        }

        /**
         * 1: only the positive button; 2 (the default): both.
         */
        public CommonDialogBuilder setButtonCount(int count) {
            buttonCount = count;
            return this;
        }

        /**
         * 0 (the default): the message is centred; 1: it starts at the left, for long texts.
         */
        public CommonDialogBuilder setStyle(int style) {
            this.style = style;
            return this;
        }

        public CommonDialogBuilder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public CommonDialogBuilder setCanceledOnTouchOutside(boolean cancel) {
            canceledOnTouchOutside = cancel;
            return this;
        }

        public CommonDialog create() {
            final CommonDialog dialog = new CommonDialog(context);
            // Must come before setContentView, because Android rejects window features requested
            // after content is set.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_common);
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);

            TextView titleView = dialog.findViewById(R.id.common_dialog_title);
            titleView.setText(title);
            // Both null and "" hide the title, so the message moves up to the top of the dialog.
            titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
            TextView messageView = dialog.findViewById(R.id.common_dialog_message);
            messageView.setText(message);
            messageView.setGravity(style == 1 ? Gravity.START : Gravity.CENTER);

            TextView positive = dialog.findViewById(R.id.common_dialog_positive);
            positive.setText(positiveText);
            // With no colour set, setTextColor is skipped rather than called with a default.
            if (positiveColor != null) {
                positive.setTextColor(positiveColor);
            }
            // The positive button is wired even when positiveListener is null; ButtonClick then
            // just dismisses.
            positive.setOnClickListener(new ButtonClick(dialog, positiveListener));

            TextView negative = dialog.findViewById(R.id.common_dialog_negative);
            View divider = dialog.findViewById(R.id.common_dialog_button_divider);
            // With one button the divider goes too, so no line is left beside the lone positive
            // button.
            if (buttonCount == 1) {
                negative.setVisibility(View.GONE);
                divider.setVisibility(View.GONE);
            } else {
                negative.setText(negativeText);
                // The negative listener and text are applied only in the two-button case; with
                // buttonCount 1 they are ignored.
                negative.setOnClickListener(new ButtonClick(dialog, negativeListener));
            }
            return dialog;
        }

        /**
         * Returns the shown dialog so the caller can dismiss it later.
         */
        public CommonDialog show() {
            CommonDialog dialog = create();
            dialog.show();
            return dialog;
        }
    }

    /**
     * Shared by both buttons, and it holds the dialog so the listener can be given it on click.
     */
    private static class ButtonClick implements View.OnClickListener {
        final CommonDialog dialog;
        final OnButtonClickListener listener;

        ButtonClick(CommonDialog dialog, OnButtonClickListener listener) {
            this.dialog = dialog;
            this.listener = listener;
        }

        @Override
        public void onClick(View v) {
            // A listener replaces the automatic close: e.g. a confirm listener that validates
            // input can keep the dialog open by not calling dismiss.
            if (listener != null) {
                listener.onClick(dialog);
            } else {
                dialog.dismiss();
            }
        }
    }
}
