/*
 * Hosts the account-destroy screen: start launches the activity, and initData puts a fresh
 * AccountDestroyFragment into the fl_main container.
 */
package com.melnodex.oldboy.ui.view.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.melnodex.oldboy.R;
import com.melnodex.oldboy.ui.base.BaseActivity;

public class AccountDestroyActivity extends BaseActivity
{
    public static void start(Context context)
    {
        Intent intent = new Intent(context, AccountDestroyActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initData(Bundle bundle)
    {
        FragmentManager fragmentmanager = getSupportFragmentManager();
        android.support.v4.app.FragmentTransaction fragmenttransaction = fragmentmanager.beginTransaction();
        fragmenttransaction.replace(R.id.fl_main, new AccountDestroyFragment());
        // commitAllowingStateLoss does not throw if the activity state was already saved, but the
        // change may then be lost on restore.
        fragmenttransaction.commitAllowingStateLoss();
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.activity_account_destroy2;
    }

    @Override
    protected void initViews()
    {
    }

    @Override
    protected boolean useEventBus()
    {
        // Returns false to the base class for its event-bus setting.
        return false;
    }
}
