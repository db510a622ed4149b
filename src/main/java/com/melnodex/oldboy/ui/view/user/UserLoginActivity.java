/*
 * Opens the login screen. start() records whether the upload page should open afterwards, and
 * initData passes that flag to a new UserLoginFrg placed in content_fl. initFlags gives the status
 * bar the theme colour.
 */
package com.melnodex.oldboy.ui.view.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.melnodex.oldboy.R;
import com.melnodex.oldboy.ui.base.BaseActivity;
import com.melnodex.oldboy.ui.utils.StatusBarUtils;

public class UserLoginActivity extends BaseActivity {

    private static final String KEY_IS_OPEN_UPLOAD_PAGE = "is_open_upload_page";

    public static void start(final Context context, final boolean isOpenUploadPage) {
        Intent starter = new Intent(context, UserLoginActivity.class);
        starter.putExtra(KEY_IS_OPEN_UPLOAD_PAGE, isOpenUploadPage);
        context.startActivity(starter);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_login;
    }

    @Override
    protected void initFlags() {
        super.initFlags();
        //设置状态栏
        StatusBarUtils.setStatusBarColor(this, getResources().getColor(R.color.theme_color), 0);
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected boolean useEventBus() {
        return false;
    }

    @Override
    protected void initData(Bundle mSavedInstanceState) {
        // A missing extra reads as false.
        boolean isOpenUploadPage = getIntent().getBooleanExtra(KEY_IS_OPEN_UPLOAD_PAGE, false);
        if (mSavedInstanceState == null) {
            // The fragment is added only on a fresh start, because after recreation the fragment
            // manager restores the existing one and adding again would stack a second.
            // commitAllowingStateLoss lets the commit go through even if state has already been
            // saved.
            getSupportFragmentManager().beginTransaction().add(R.id.content_fl, UserLoginFrg.newInstance(isOpenUploadPage)).commitAllowingStateLoss();
        }
    }

}
