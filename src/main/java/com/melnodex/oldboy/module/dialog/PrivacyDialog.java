/*
 * Shows a centered dialog that cannot be cancelled, with two policy link views and agree and
 * disagree buttons. onCreate wires the views, and onClick closes the dialog, stores consent on
 * agree and then calls the listener set by setListener, if there is one.
 */
package com.melnodex.oldboy.module.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.melnodex.oldboy.R;
import com.melnodex.oldboy.utils.SharedPrefsUtil;

/**
 * 用户服务协议与隐私政策。同意后记下选择，不同意则由监听者结束页面。
 */
public class PrivacyDialog extends Dialog implements View.OnClickListener {

    final Activity activity;
    private PrivacyDialogListener listener;

    public PrivacyDialog(Activity activity) {
        super(activity, R.style.DDDialog);
        this.activity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_privacy);

        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Wrap-content size with center gravity keeps the dialog at its layout's own size in the
        // middle of the screen.
        lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(lp);
        // Neither an outside tap nor the back key closes it, so the user leaves only through agree
        // or disagree.
        setCanceledOnTouchOutside(false);
        setCancelable(false);

        TextView servicePolicyView = (TextView) findViewById(R.id.tv_service_policy);
        TextView privacyPolicyView = (TextView) findViewById(R.id.tv_privacy_policy);
        servicePolicyView.setOnClickListener(new PrivacyLinkClickListener(this));
        privacyPolicyView.setOnClickListener(new AgreementLinkClickListener(this));
        findViewById(R.id.tv_agree).setOnClickListener(this);
        findViewById(R.id.tv_disagree).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Closed first on both branches, so the dialog is gone before the listener runs.
        dismiss();
        // Only the agree and disagree views use this listener, so the else branch is the disagree
        // button.
        if (v.getId() == R.id.tv_agree) {
            // Stored before the listener call, so consent is kept even when no listener is set.
            SharedPrefsUtil.putBoolean("key_agree_privacy", true);
            if (listener != null) {
                listener.onConfirm();
            }
        } else {
            if (listener != null) {
                listener.onCancel();
            }
        }
    }

    public void setListener(PrivacyDialogListener listener) {
        this.listener = listener;
    }

    public interface PrivacyDialogListener {
        void onConfirm();

        void onCancel();
    }
}
