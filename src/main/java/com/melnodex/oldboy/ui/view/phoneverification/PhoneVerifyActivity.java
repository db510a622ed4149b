/*
 * Hosts the phone verification screen. The static starters pack up to three boolean flags into the
 * intent. initData reads the flags back, tints the status bar and puts a PhoneVerifyFragment built
 * from them into the content container. The activity sets up no views of its own and does not
 * register with the event bus.
 */
package com.melnodex.oldboy.ui.view.phoneverification;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.melnodex.oldboy.R;
import com.melnodex.oldboy.ui.base.BaseActivity;
import com.melnodex.oldboy.ui.utils.StatusBarUtils;

public class PhoneVerifyActivity extends BaseActivity {

    private static final String EXTRA_VERIFY_OR_CHANGE = "verify_or_change";
    private static final String EXTRA_IS_FROM_SETTING = "key_is_from_setting";
    private static final String EXTRA_IS_SHOW_USER_PAGE = "key_is_show_user_page";

    /**
     * This starter leaves out the user-page flag, so initData reads it as false.
     */
    public static void startActivity(Context context, boolean verifyOrChange, boolean isFromSetting) {
        Intent intent = new Intent(context, PhoneVerifyActivity.class);
        intent.putExtra(EXTRA_VERIFY_OR_CHANGE, verifyOrChange);
        intent.putExtra(EXTRA_IS_FROM_SETTING, isFromSetting);
        context.startActivity(intent);
    }

    @Override
    protected boolean useEventBus() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_phone_verify;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Missing extras fall back to verify mode, not from settings, and no user page.
        boolean verifyOrChange = getIntent().getBooleanExtra(EXTRA_VERIFY_OR_CHANGE, true);
        boolean isFromSetting = getIntent().getBooleanExtra(EXTRA_IS_FROM_SETTING, false);
        boolean isShowUserPage = getIntent().getBooleanExtra(EXTRA_IS_SHOW_USER_PAGE, false);

        StatusBarUtils.setColor(this, getResources().getColor(R.color.theme_color), 0);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.content_fl, PhoneVerifyFragment.newInstance(verifyOrChange, isFromSetting, isShowUserPage));
        // Committing with state loss allowed lets the transaction go through even after the
        // activity state was saved, at the cost of it possibly being lost on restore.
        transaction.commitAllowingStateLoss();
    }

    public static void startActivity(Context context, boolean verifyOrChange, boolean isFromSetting, boolean isShowUserPage) {
        Intent intent = new Intent(context, PhoneVerifyActivity.class);
        intent.putExtra(EXTRA_VERIFY_OR_CHANGE, verifyOrChange);
        intent.putExtra(EXTRA_IS_FROM_SETTING, isFromSetting);
        intent.putExtra(EXTRA_IS_SHOW_USER_PAGE, isShowUserPage);
        context.startActivity(intent);
    }
}
