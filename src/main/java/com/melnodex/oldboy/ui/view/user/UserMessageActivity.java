/*
 * Opens the message screen, gives the status bar the theme colour and places one UserMessageFrg in
 * content_fl. There are two start methods: a plain one, and one that also passes a page number as
 * the "go_page" int extra.
 */
package com.melnodex.oldboy.ui.view.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.melnodex.oldboy.R;
import com.melnodex.oldboy.ui.base.BaseActivity;
import com.melnodex.oldboy.ui.utils.StatusBarUtils;

public class UserMessageActivity extends BaseActivity {
    public static void start(final Context context) {
        context.startActivity(new Intent(context, UserMessageActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_message;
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
        // The fragment is added only on a fresh start, because after recreation the fragment
        // manager restores the existing one and adding again would stack a second.
        if (mSavedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.content_fl, UserMessageFrg.newInstance()).commitAllowingStateLoss();
        }
    }

    public static void start(Context context, int page) {
        Intent intent = new Intent(context, UserMessageActivity.class);
        intent.putExtra("go_page", page);
        context.startActivity(intent);
    }
}
