/*
 * Shows the permission list of an ApkInfo in a vertical RecyclerView, with a back button that
 * closes the page. start sends the ApkInfo as a Parcelable extra under "apk_info". initData finds
 * the views and wires the back button. initViews reads the extra and binds an AdPermissionAdapter
 * to its permissions, using the permissionList that initData assigned.
 */
package com.melnodex.oldboy.ad.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.melnodex.oldboy.R;
import com.melnodex.oldboy.ad.adapter.AdPermissionAdapter;
import com.melnodex.oldboy.ui.base.BaseActivity;
import com.melnodex.oldboy.ui.utils.StatusBarUtils;

/**
 * 权限列表页
 */

public class AdPermissionListActivity extends BaseActivity implements View.OnClickListener {

    private RecyclerView permissionList;
    private ApkInfo apkInfo;

    /**
     * The extra key here must match the one initViews reads.
     */
    public static void start(Context context, ApkInfo apkInfo) {
        Intent starter = new Intent(context, AdPermissionListActivity.class);
        starter.putExtra("apk_info", apkInfo);
        context.startActivity(starter);
    }

    @Override
    protected boolean useEventBus() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ad_permission_list;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        StatusBarUtils.setColor(this, getResources().getColor(R.color.theme_color), 0);
        permissionList = (RecyclerView) findViewById(R.id.ry_permission_list);
        View viewById = findViewById(R.id.btn_back);
        viewById.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The back button is the only view registered with this listener.
        if (view.getId() == R.id.btn_back) {
            finish();
        }
    }

    @Override
    protected void initViews() {
        // Without a parcelled ApkInfo there is nothing to list, so the page closes at once.
        apkInfo = getIntent().getParcelableExtra("apk_info");
        if (apkInfo == null) {
            finish();
            return;
        }
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        // Rows are stacked vertically, one permission per row as the adapter lays them out.
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        permissionList.setLayoutManager(linearLayoutManager);
        AdPermissionAdapter adapter = new AdPermissionAdapter(apkInfo.permissions);
        permissionList.setAdapter(adapter);
    }

}
