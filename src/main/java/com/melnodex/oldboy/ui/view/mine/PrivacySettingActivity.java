package com.melnodex.oldboy.ui.view.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.CompoundButton;

import com.melnodex.base.utils.PrefUtils;
import com.melnodex.common.ui.view.CommonDialog;
import com.melnodex.oldboy.R;
import com.melnodex.oldboy.base.log.Logger;
import com.melnodex.oldboy.data.mgr.UserManager;
import com.melnodex.oldboy.network.RequestFactory;
import com.melnodex.oldboy.network.UploadConfig;
import com.melnodex.oldboy.ui.base.BaseActivity;

/**
 * Privacy settings: the personal recommendation switch (personal_data on the server, pref
 * "personal_push" here) and, for a logged-in user, the way to destroy the account.
 */
public class PrivacySettingActivity extends BaseActivity {
    private static final String TAG = "PrivacySettingActivity";

    public static void start(Context context) {
        context.startActivity(new Intent(context, PrivacySettingActivity.class));
    }

    /**
     * Tells the server the new switch state. The reply's msg is only logged.
     */
    static void updatePersonalData(PrivacySettingActivity activity, UploadConfig request) {
        RequestFactory.newJsonRequest().asyncGet(request, new PrivacyResultCallback(activity),
                error -> Logger.d(TAG, "personal_data failed: " + error.message));
    }

    @Override
    protected boolean useEventBus() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_privacy_setting;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        findViewById(R.id.privacy_back_tv).setOnClickListener(v -> finish());
        CompoundButton personalSwitch = (CompoundButton) findViewById(R.id.personal_push_switch);
        // The stored state is shown before the listener is set, so showing it sends nothing.
        personalSwitch.setChecked(PrefUtils.getBoolean("personal_push", true));
        personalSwitch.setOnCheckedChangeListener(new PersonalPushCheckListener(this));

        View destroyView = findViewById(R.id.privacy_destroy_tv);
        destroyView.setVisibility(UserManager.getInstance().isLogin() ? View.VISIBLE : View.GONE);
        destroyView.setOnClickListener(v -> new CommonDialog.CommonDialogBuilder(this)
                .setTitle("温馨提示")
                .setMessage("注销账号会把账号以及账号所有内容删除，不可撤销，请谨慎操作！")
                .setNegativeButton("取消", new PrivacyDismissListener(this))
                .setPositiveButton("确定", new AccountDestroyConfirmListener(this))
                .setPositiveButtonColor(ContextCompat.getColor(this, R.color.destroy_dialog_confirm_color))
                .show());
    }

    @Override
    protected void initViews() {
    }
}
