/*
 * Shows a centred dialog that lists permission rows and cannot be cancelled. After onCreate sets
 * the layout, initViews hides the rows for permissions that are already held; the phone row stays
 * only below Android Q when needPhone is set and the permission is missing. Its single button
 * dismisses the dialog, then calls the optional listener's onConfirm. The views exist only after
 * onCreate runs, so setStorageDesc and showCameraPermission do nothing before the dialog is first
 * shown.
 */
package com.melnodex.oldboy.module.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.melnodex.oldboy.R;
import com.melnodex.oldboy.utils.PermissionUtils;

public class PermissionDialog extends Dialog implements View.OnClickListener {

    private TextView appNameView;
    private TextView permissionButton;
    private View storageView;
    private View phoneView;
    private View cameraView;
    private TextView storageDescView;
    private boolean needPhone;

    public void setStorageDesc(String desc) {
        if (storageDescView != null) {
            storageDescView.setText(desc);
        }
    }

    public PermissionDialog(Context context, boolean needPhone) {
        super(context, R.style.DDDialog);
        this.needPhone = needPhone;
    }

    private void initViews() {
        phoneView = findViewById(R.id.rl_phone);
        storageView = findViewById(R.id.rl_storage);
        cameraView = findViewById(R.id.rl_camera);
        storageDescView = (TextView) findViewById(R.id.tv_storage_desc);
        permissionButton = (TextView) findViewById(R.id.tv_permission_btn);
        permissionButton.setOnClickListener(this);
        // The empty branch keeps the phone row visible; every other combination hides it.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && needPhone && !PermissionUtils.hasPhonePermission()) {

        } else {
            phoneView.setVisibility(View.GONE);
        }

        if (PermissionUtils.hasStoragePermission()) {
            storageView.setVisibility(View.GONE);
        }

        appNameView = (TextView) findViewById(R.id.tv_app_name);
        // Appends a fixed suffix with a line break to the app's name from resources.
        appNameView.setText(getContext().getResources().getString(R.string.app_name) + "需要以下权\n限才能正常使用");

    }

    @Override
    public void onClick(View v) {
        // Dismisses before notifying, so the listener runs with the dialog already closed.
        dismiss();
        if (listener != null) {
            listener.onConfirm();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_permission);

        Window dialogWindow = getWindow();

        WindowManager.LayoutParams lp = dialogWindow.getAttributes();

        // Lets the window size itself to the layout and centres it, instead of using the theme's
        // size.
        lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(lp);
        // With both flags off, the button is the only way to close the dialog.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        // Must follow setContentView, because findViewById returns views only after the layout is
        // set.
        initViews();
    }

    private PermissionDialogListener listener;

    public void setListener(PermissionDialogListener listener) {
        this.listener = listener;
    }

    public void showCameraPermission() {
        // The view fields are all assigned together in initViews, so a non-null phoneView means
        // the others are set too.
        if(phoneView == null){
            return;
        }
        storageView.setVisibility(View.GONE);
        phoneView.setVisibility(View.GONE);
        cameraView.setVisibility(View.VISIBLE);
    }

    public interface PermissionDialogListener {
        void onConfirm();
    }

}
