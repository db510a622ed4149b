/*
 * Builds the settings page and sends each row's click to one switch on the view id. The account
 * and logout rows are shown only while UserManager reports a login, and that check runs when the
 * view is built and again after logout. Privacy opens an activity, while account and about are
 * pushed as fragments through NavigationUtils.
 */
package com.melnodex.oldboy.ui.view.mine;

import android.view.View;
import android.view.ViewGroup;

import com.melnodex.base.utils.ToastUtils;
import com.melnodex.oldboy.R;
import com.melnodex.oldboy.data.mgr.UserManager;
import com.melnodex.oldboy.event.EventBus;
import com.melnodex.oldboy.event.model.RefreshAllEvent;
import com.melnodex.oldboy.thirdparty.umeng.UmengAnalytics;
import com.melnodex.oldboy.ui.base.BaseTitleFrg;
import com.melnodex.oldboy.ui.utils.NavigationUtils;

/**
 * 设置, opened from the mine tab: account settings and logout for a logged-in user, privacy
 * settings and about for everyone.
 */
public class SettingFrg extends BaseTitleFrg implements View.OnClickListener {
    private View accountView;
    private View logoutView;

    @Override
    protected String getTitle() {
        return "设置";
    }

    @Override
    protected View createContentView(ViewGroup container) {
        View view = getInflater().inflate(R.layout.fragment_setting, container, false);
        accountView = view.findViewById(R.id.setting_account_tv);
        logoutView = view.findViewById(R.id.setting_logout_tv);
        accountView.setOnClickListener(this);
        logoutView.setOnClickListener(this);
        view.findViewById(R.id.setting_privacy_tv).setOnClickListener(this);
        view.findViewById(R.id.setting_about_tv).setOnClickListener(this);
        // Visibility is set once here; a later login elsewhere is not seen until the view is built
        // again.
        updateLoginViews();
        return view;
    }

    private void updateLoginViews() {
        // GONE rather than INVISIBLE, so the hidden rows take no space and the rows below move up.
        int visibility = UserManager.getInstance().isLogin() ? View.VISIBLE : View.GONE;
        accountView.setVisibility(visibility);
        logoutView.setVisibility(visibility);
    }

    @Override
    public void onClick(View v) {
        // Only the four ids registered above reach this switch; any other id falls through with no
        // action.
        switch (v.getId()) {
            case R.id.setting_account_tv:
                NavigationUtils.navigateTo(new AccountSettingFragment(), "AccountSettingFragment");
                break;
            case R.id.setting_privacy_tv:
                PrivacySettingActivity.start(getHostActivity());
                break;
            case R.id.setting_about_tv:
                NavigationUtils.navigateTo(new AboutFrg(), "AboutFrg");
                break;
            case R.id.setting_logout_tv:
                UmengAnalytics.Ins_Analytics.sendEvent("event_setting_logout");
                // The order matters: the user is logged out before RefreshAllEvent goes out, so
                // screens that reload on it already see no login.
                UserManager.getInstance().logout();
                // Every screen that shows the user reloads, the mine tab shows the login entry.
                EventBus.post(new RefreshAllEvent());
                ToastUtils.show("已退出登录");
                // The page stays open after logout, so the rows are hidden here by hand; isLogin
                // is now false.
                updateLoginViews();
                break;
        }
    }
}
