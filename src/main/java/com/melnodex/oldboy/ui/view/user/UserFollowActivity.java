/*
 * Hosts one follower or followee list screen. start() packs a list id into the intent, and
 * handleIntent reads it back into listId. initData builds a UserFollowFrg for that id inside
 * content_fl and wires the back arrow to finish. initListeners picks the title from the same id.
 * Only LIST_FANS_ID and LIST_ATTS_ID get a title; any other id leaves the title as laid out.
 */
package com.melnodex.oldboy.ui.view.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.melnodex.oldboy.R;
import com.melnodex.oldboy.ui.base.BaseActivity;
import com.melnodex.oldboy.ui.utils.NavigationUtils;
import com.melnodex.oldboy.ui.utils.StatusBarUtils;

public class UserFollowActivity extends BaseActivity {

    private static final String KEY_LIST_ID = "key_list_id";
    public static final int LIST_FANS_ID = 1000;
    public static final int LIST_ATTS_ID = 1001;
    private int listId;

    private TextView titleView;

    /**
     * listId should be LIST_FANS_ID or LIST_ATTS_ID. It travels under KEY_LIST_ID and is read back
     * in handleIntent.
     */
    public static void start(Context context, final int listId) {
        Intent starter = new Intent(context, UserFollowActivity.class);
        starter.putExtra(KEY_LIST_ID, listId);
        context.startActivity(starter);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_fans;
    }

    @Override
    protected void initData(Bundle mSavedInstanceState) {
        //设置状态栏
        StatusBarUtils.setStatusBarColor(this, getResources().getColor(R.color.theme_color), 0);
        titleView = (TextView) findViewById(R.id.tv_fragment_title);
        findViewById(R.id.iv_left_btn).setOnClickListener(v -> finish());
        // The fragment gets listId as set by handleIntent. An intent without the extra yields 0
        // here, and the fragment treats 0 as the followee list because it is not LIST_FANS_ID.
        UserFollowFrg userFansFrg = UserFollowFrg.newInstance(listId);
        NavigationUtils.replaceFragment(getSupportFragmentManager(),
                R.id.content_fl, userFansFrg);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void handleIntent(Intent mIntent) {
        // A missing extra gives 0, which matches neither list constant.
        this.listId = mIntent.getIntExtra(KEY_LIST_ID, 0);
    }

    @Override
    protected void initListeners(Bundle mSavedInstanceState) {
        // titleView is assigned in initData, so this must run after initData or setText hits a
        // null view.
        if (listId == LIST_FANS_ID) {
            titleView.setText("我的粉丝");
        } else if (listId == LIST_ATTS_ID) {
            titleView.setText("我的关注");
        }
    }

    @Override
    protected boolean useEventBus() {
        return false;
    }
}
