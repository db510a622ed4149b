/*
 * Builds and shows an alert dialog from the dialog_ddalert layout. Builder setters only record
 * values; create() inflates the layout and hides the title, buttons, close icon and checkbox that
 * were not configured. It wires the buttons of the group chosen by style and then applies the
 * cancel flags. show() wraps create() plus Dialog.show() and returns null if either throws. The
 * dialog keeps its builder so that isChecked can read the checkbox after display.
 */
package com.melnodex.oldboy.module.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melnodex.common.utils.DensityUtils;
import com.melnodex.oldboy.R;

public class CustomAlertDialog extends Dialog {

    /**
     * Style values that choose which button group create() binds; any other value leaves both
     * groups as the layout defines them, with no click wiring.
     */
    public static final int BUTTON_STYLE_EQUITY = 1;
    public static final int BUTTON_STYLE_LIGNT = 2;

    /**
     * Kept so that isChecked can reach the CheckBox that create() looked up.
     */
    private Builder builder;

    protected CustomAlertDialog(Context context, int theme, Builder builder) {
        super(context, theme);
        this.builder = builder;
    }

    /**
     * Returns false when no builder is set, or when create() never assigned a checkbox, which
     * happens whenever no message was set.
     */
    public boolean isChecked() {
        return builder != null && builder.isCheckBoxChecked();
    }

    /**
     * CustomAlertDialog的构建器
     */
    public static class Builder {
        private Context context;
        private CharSequence title;
        private CharSequence message;
        private String leftButtonText;
        /**
         * 0 means keep the layout's colour, so a fully transparent colour value of 0 cannot be
         * applied.
         */
        private int leftTextColor;

        private String rightButtonText;
        private boolean cancelable = true;
        private boolean canceledOnTouchOutside = true;

        private View contentView;

        /**
         * Package-private so that LeftButtonClickListener and RightButtonClickListener read them
         * at click time; when one is null, its button just dismisses.
         */
        ButtonClickListener leftListener;
        ButtonClickListener rightListener;

        private ButtonClickListener closeListener;

        private int style = BUTTON_STYLE_EQUITY;
        private boolean showClose = false;
        private int rightTextColor;
        private String checkBoxText;
        private boolean checkBoxChecked;
        /**
         * Assigned only inside create() when a message is set; if one builder creates several
         * dialogs, this field points at the latest dialog's checkbox.
         */
        private CheckBox checkBox;
        private CompoundButton.OnCheckedChangeListener checkedChangeListener;

        public Builder setRightTextColor(int color) {
            rightTextColor = color;
            return this;
        }

        private DismissListener dismissListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        public Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            this.canceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        /**
         * getText keeps the CharSequence, so styled spans in the resource survive into the
         * message.
         */
        public Builder setMessage(int message) {
            this.message = context.getText(message);
            return this;
        }

        public Builder setTitle(int title) {
            // The cast requires the title resource to be plain text, because getText returns a
            // non-String CharSequence for styled resources.
            this.title = (String) context.getText(title);
            return this;
        }

        public Builder setStyle(int style) {
            this.style = style;
            return this;
        }

        public Builder setLeftTextColor(int color) {
            leftTextColor = color;
            return this;
        }

        /**
         * Set the View to display in the dialogs content area.
         */
        public Builder setContentView(View v) {
            contentView = v;
            return this;
        }

        public boolean isCheckBoxChecked() {
            return (checkBox != null && checkBox.isChecked());
        }

        /**
         * The checkbox appears only when a message is set and the text is neither null nor empty;
         * checked sets its initial state.
         */
        public Builder setCheckBox(String text, boolean checked,
                                   CompoundButton.OnCheckedChangeListener checkedChangeListener) {
            checkBoxText = text;
            checkBoxChecked = checked;
            this.checkedChangeListener = checkedChangeListener;
            return this;
        }

        public Builder setRightButton(int buttonTitleResId,
                                      ButtonClickListener listener) {
            this.rightButtonText = (String) context.getText(buttonTitleResId);
            this.rightListener = listener;
            return this;
        }

        public Builder setRightButton(String title, ButtonClickListener listener) {
            this.rightButtonText = title;
            this.rightListener = listener;
            return this;
        }

        /**
         * Set a listener to be invoked when the dialog is dismissed.
         */
        public Builder setOnDismissListener(DismissListener dismissListener) {
            this.dismissListener = dismissListener;
            return this;
        }

        /**
         * Any exception from create() or show() is swallowed and null is returned, so callers must
         * check the result.
         */
        public CustomAlertDialog show() {
            try {
                CustomAlertDialog dialog = create();
                dialog.show();
                return dialog;
            } catch (Exception e) {
                return null;
            }
        }

        /**
         * Shows the equity group and its divider and hides the light group. Each button is hidden
         * when its text is null, and its colour is applied only when non-zero.
         */
        private void bindEquityButtons(View layout, final CustomAlertDialog dialog) {
            View equityButtonGroup = layout.findViewById(R.id.equity_button_ll);
            View line = layout.findViewById(R.id.line1);
            View lightButtonGroup = layout.findViewById(R.id.light_button_ll);
            equityButtonGroup.setVisibility(View.VISIBLE);
            line.setVisibility(View.VISIBLE);
            lightButtonGroup.setVisibility(View.GONE);
            TextView leftButton = (TextView) layout.findViewById(R.id.leftButton);
            if (leftButtonText != null) {
                if (leftTextColor != 0) {
                    leftButton.setTextColor(leftTextColor);
                }
                leftButton.setText(leftButtonText);
                leftButton.setOnClickListener(new LeftButtonClickListener(this, dialog));
            } else {
                leftButton.setVisibility(View.GONE);
            }

            TextView rightButton = (TextView) layout.findViewById(R.id.rightButton);
            if (rightButtonText != null) {
                if (rightTextColor != 0) {
                    rightButton.setTextColor(rightTextColor);
                }

                rightButton.setText(rightButtonText);
                rightButton.setOnClickListener(new RightButtonClickListener(
                        this, dialog));
            } else {
                rightButton.setVisibility(View.GONE);
            }
        }

        private void bindLightButtons(View layout, final CustomAlertDialog dialog) {
            View equityButtonGroup = layout.findViewById(R.id.equity_button_ll);
            View line = layout.findViewById(R.id.line1);
            View lightButtonGroup = layout.findViewById(R.id.light_button_ll);
            equityButtonGroup.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
            lightButtonGroup.setVisibility(View.VISIBLE);
            // Counts the visible buttons so that a lone button can be given a fixed width.
            int buttonCount = 0;
            TextView leftButton = (TextView) layout.findViewById(R.id.light_leftButton);
            if (leftButtonText != null) {
                leftButton.setText(leftButtonText);
                leftButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (leftListener != null) {
                            leftListener.onClick(dialog);
                        } else {
                            dialog.dismiss();
                        }
                    }
                });
                buttonCount++;
            } else {
                leftButton.setVisibility(View.GONE);
                leftButton = null;
            }

            TextView rightButton = (TextView) layout.findViewById(R.id.light_rightButton);
            if (rightButtonText != null) {
                buttonCount++;
                rightButton.setText(rightButtonText);
                rightButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (rightListener != null) {
                            rightListener.onClick(dialog);
                        } else {
                            dialog.dismiss();
                        }
                    }
                });
            } else {
                rightButton.setVisibility(View.GONE);
                // With no right text, rightButton is pointed at the left button, so the
                // single-button sizing below applies to whichever button is visible. If neither
                // button exists, buttonCount is 0 and the null references are never used.
                rightButton = leftButton;
            }
            // 只有一个按钮时改为固定宽度
            if (buttonCount == 1) {
                ViewGroup.LayoutParams params = rightButton.getLayoutParams();
                if (params instanceof LinearLayout.LayoutParams) {
                    ((LinearLayout.LayoutParams) params).weight = 0;
                    params.width = DensityUtils.dp2px(context, 120);
                    rightButton.setLayoutParams(params);
                } else {
                    rightButton
                            .setLayoutParams(new LinearLayout.LayoutParams(DensityUtils.dp2px(context, 120),
                                    DensityUtils.dp2px(context, 36)));
                }
            }
        }

        public Builder setLeftButton(int buttonTitleResId,
                                     ButtonClickListener listener) {
            this.leftButtonText = (String) context.getText(buttonTitleResId);
            this.leftListener = listener;
            return this;
        }

        public Builder setLeftButton(String title, ButtonClickListener listener) {
            this.leftButtonText = title;
            this.leftListener = listener;
            return this;
        }

        /**
         * Calling this shows the close icon even with a null listener, in which case a tap
         * dismisses.
         */
        public Builder setCloseListener(ButtonClickListener listener) {
            showClose = true;
            closeListener = listener;
            return this;
        }

        public CustomAlertDialog create() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            final CustomAlertDialog dialog = new CustomAlertDialog(context,
                    R.style.DDDialog, this);
            // Inflated with no parent, then attached to the dialog with full width and wrapped
            // height.
            View layout = inflater.inflate(R.layout.dialog_ddalert, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));

            TextView titleTV = ((TextView) layout.findViewById(R.id.name));
            if (title != null) {
                titleTV.setVisibility(View.VISIBLE);
                titleTV.setText(title);
            } else {
                titleTV.setVisibility(View.GONE);
            }

            // Any other style value skips button binding entirely.
            if (style == BUTTON_STYLE_EQUITY) {
                bindEquityButtons(layout, dialog);
            } else if (style == BUTTON_STYLE_LIGNT) {
                bindLightButtons(layout, dialog);
            }

            if (showClose) {
                View close_iv = layout.findViewById(R.id.close_iv);
                close_iv.setVisibility(View.VISIBLE);
                close_iv.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (closeListener != null) {
                            closeListener.onClick(dialog);
                        } else {
                            dialog.dismiss();
                        }
                    }
                });
            }
            LinearLayout content_view = (LinearLayout) layout.findViewById(R.id.content);
            // set the content message
            if (message != null) {
                content_view.setVisibility(View.VISIBLE);
                TextView contentTV = ((TextView) layout.findViewById(R.id.message));
                contentTV.setText(message);
                // LinkMovementMethod makes link spans in the message respond to taps.
                contentTV.setMovementMethod(LinkMovementMethod.getInstance());
                checkBox = (CheckBox) layout.findViewById(R.id.check_cb);
                if (checkBoxText == null || checkBoxText.equalsIgnoreCase("")) {
                    checkBox.setVisibility(View.GONE);
                } else {
                    checkBox.setVisibility(View.VISIBLE);
                    checkBox.setChecked(checkBoxChecked);
                    checkBox.setText(checkBoxText);
                    checkBox.setOnCheckedChangeListener(checkedChangeListener);
                }
            } else if (contentView != null) {
                // if no message set
                // add the contentView to the dialog body
                content_view.setVisibility(View.VISIBLE);
                // Clears the layout's default children so that only the supplied view fills the
                // content area.
                content_view.removeAllViews();
                content_view.addView(contentView, new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }

            if (dismissListener != null) {
                // Wrapped so that the listener receives the CustomAlertDialog instead of the plain
                // DialogInterface.
                dialog
                        .setOnDismissListener(new DialogInterface.OnDismissListener() {

                            @Override
                            public void onDismiss(DialogInterface dialogInterface) {
                                if (dismissListener != null) {
                                    dismissListener.onDismiss(dialog);
                                }
                            }
                        });
            }
            // Both flags default to true unless the builder changed them.
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
            dialog.setContentView(layout);
            return dialog;
        }

    }

    /**
     * A non-null listener replaces the default dismiss, so an implementation must call dismiss
     * itself if the dialog should close.
     */
    public interface ButtonClickListener {
        void onClick(CustomAlertDialog dialog);
    }

    public interface DismissListener {
        void onDismiss(CustomAlertDialog dialog);
    }

}
