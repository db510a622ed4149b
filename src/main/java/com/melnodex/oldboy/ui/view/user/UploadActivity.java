/*
 * Screen that hosts an UploadFrg in its content container and lets that fragment handle the back
 * key. The fragment is added only on a fresh start, because after recreation the fragment manager
 * restores it.
 */
package com.melnodex.oldboy.ui.view.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.melnodex.oldboy.R;
import com.melnodex.oldboy.ui.base.BaseActivity;
import com.melnodex.oldboy.ui.utils.StatusBarUtils;

import java.util.List;

public class UploadActivity extends BaseActivity {
    public static void start(Context context) {
        Intent intent = new Intent(context, UploadActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected boolean useEventBus() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_login;
    }

    @Override
    protected void initFlags() {
        super.initFlags();
        // The status bar takes the theme color after the base flags are applied.
        StatusBarUtils.setStatusBarColor(this, getResources().getColor(R.color.theme_color), 0);
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.content_fl, UploadFrg.newInstance()).commitAllowingStateLoss();
        }
    }

    @Override
    public void onBackPressed() {
        // The first UploadFrg found consumes the back press entirely, and default back handling
        // runs only when none is attached.
        List<Fragment> fragList = getSupportFragmentManager().getFragments();
        final int size = fragList.size();
        for (int i = 0; i < size; i++) {
            Fragment fg = fragList.get(i);
            if (fg instanceof UploadFrg) {
                ((UploadFrg) fg).onBackPressed();
                return;
            }
        }
        super.onBackPressed();
    }
}
