/*
 * Builds the "mine" page: a user header, plus rows that open the download, history and settings
 * screens. The header reflects UserManager's login state and USER_DATA. A badge shows the count
 * from DownloadStore. Both observers are attached to MessageManager in initViews and detached in
 * onDestroyView, and they redraw the header or badge when login or download events arrive.
 */
package com.melnodex.oldboy.ui.view.frg;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melnodex.common.utils.StringUtils;
import com.melnodex.oldboy.R;
import com.melnodex.oldboy.base.messagemgr.MessageManager;
import com.melnodex.oldboy.base.messagemgr.ObserverType;
import com.melnodex.oldboy.base.observer.DownloadObserver;
import com.melnodex.oldboy.base.observer.DownloadObserverAdapter;
import com.melnodex.oldboy.base.observer.LoginObserver;
import com.melnodex.oldboy.base.observer.LoginObserverAdapter;
import com.melnodex.oldboy.download.DownloadStore;
import com.melnodex.oldboy.data.bean.UserBean;
import com.melnodex.oldboy.data.mgr.UserManager;
import com.melnodex.oldboy.ui.base.BaseTitleFrg;
import com.melnodex.oldboy.ui.utils.FragmentNavigator;
import com.melnodex.oldboy.ui.utils.ImageLoaderUtil;
import com.melnodex.oldboy.ui.view.EditUserInfoActivity;
import com.melnodex.oldboy.thirdparty.analytics.Analytics;
import com.melnodex.ui.utils.BadgeUtils;

public class MineHomeFrg extends BaseTitleFrg implements View.OnClickListener {
    private static final String TAG = MineHomeFrg.class.getSimpleName();

    private RelativeLayout authorRow;
    private ImageView avatarImage;
    private TextView nameText;
    private TextView statusText;
    private ImageView arrowImage;
    private RelativeLayout downloadRow;
    /**
     * Badge view for the download count; updateDownloadBadge hides it or sets its text.
     */
    private View dockBadgeView;

    private RelativeLayout historyRow;
    private RelativeLayout settingRow;

    private LoginObserver loginObserver;
    private DownloadObserver downloadObserver;

    @Override
    protected View createView(ViewGroup container) {
        View contentView = getInflater().inflate(R.layout.fragment_mine, container, false);
        initViews(contentView);
        return contentView;
    }

    private void initViews(View contentView) {
        downloadRow = (RelativeLayout) contentView.findViewById(R.id.ry_download);
        downloadRow.setOnClickListener(this);
        dockBadgeView = contentView.findViewById(R.id.dock_tv);
        historyRow = (RelativeLayout) contentView.findViewById(R.id.ry_history);
        historyRow.setOnClickListener(this);
        settingRow = (RelativeLayout) contentView.findViewById(R.id.ry_setting);
        settingRow.setOnClickListener(this);

        authorRow = (RelativeLayout) contentView.findViewById(R.id.ry_author_content);
        avatarImage = (ImageView) contentView.findViewById(R.id.iv_user_author);
        nameText = (TextView) contentView.findViewById(R.id.tv_user_name);
        statusText = (TextView) contentView.findViewById(R.id.tv_login_status);
        arrowImage = (ImageView) contentView.findViewById(R.id.head_expend_right_iv);
        authorRow.setOnClickListener(this);

        // The badge is set from DownloadStore right after attaching, so it is correct before the
        // first download event arrives.
        downloadObserver = new DownloadCountObserver();
        MessageManager.getInstance().attach(ObserverType.OBSERVER_DOWNLOAD, downloadObserver);
        updateDownloadBadge(DownloadStore.getInstance().getCount());
        loginObserver = new LoginStateObserver();
        // The header is drawn once here and again on each login or logout event.
        MessageManager.getInstance().attach(ObserverType.OBSERVER_LOGIN, loginObserver);
        refreshUserInfo();
    }

    private void refreshUserInfo() {
        // The logged-in branch reads the static USER_DATA. For the avatar it prefers icon and
        // falls back to picurl when icon is empty.
        if (UserManager.getInstance().isLogin()) {
            UserBean.DataBean data = UserManager.USER_DATA;
            if (!StringUtils.isEmpty(data.getIcon())) {
                ImageLoaderUtil.loadImage(data.getIcon(), avatarImage);
            } else {
                ImageLoaderUtil.loadImage(data.getPicurl(), avatarImage);
            }

            nameText.setText(data.getName());
            statusText.setText("已登入");
            arrowImage.setVisibility(View.VISIBLE);
        } else {
            // Logged out: a default avatar and fixed texts are shown, and the arrow is hidden.
            avatarImage.setImageResource(R.drawable.ic_author);
            nameText.setText("点击登入");
            statusText.setText("未登入");
            arrowImage.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ry_author_content:
                // Tapping the header edits the profile when logged in; otherwise it opens the
                // login screen.
                if(UserManager.getInstance().isLogin()){
                    startActivity(new Intent(getHostActivity(), EditUserInfoActivity.class));
                    Analytics.Ins_Analytics.trackEvent("EVENT_EDIT_USER_INFO");
                }else {
                    FragmentNavigator.open(LoginFrg.newInstance(), "LoginFrg");
                }
                break;
            case R.id.ry_history:
                FragmentNavigator.open(HistoryFrg.newInstance(), "HistoryFrg");
                Analytics.Ins_Analytics.trackEvent("EVENT_MINE_HISTORY");
                break;
            case R.id.ry_download:
                FragmentNavigator.open(new DownloadHomeFrg(), "DownloadHomeFrg");
                Analytics.Ins_Analytics.trackEvent("EVENT_MINE_DOWNLOAD");
                break;
            case R.id.ry_setting:
                FragmentNavigator.open(new SettingFrg(), "SettingFrg");
                Analytics.Ins_Analytics.trackEvent("EVENT_SYSTEM_SETTING");
                break;
        }
    }

    private void updateDownloadBadge(int count) {

        // The null check covers a call made before the views exist.
        if (dockBadgeView != null) {
            // Zero hides the badge, 1 to 99 show the number itself, and anything above is capped,
            // for example 150 shows "99+".
            if (count == 0) {
                BadgeUtils.hide(getActivity(), dockBadgeView);
            } else {
                String txt;
                if (count > 99) {
                    txt = "99+";
                } else {
                    txt = "" + count;
                }
                BadgeUtils.show(getActivity(), dockBadgeView, txt);
            }
        }

    }

    /**
     * Login and logout both redraw the whole header from UserManager instead of using event data.
     */
    private class LoginStateObserver extends LoginObserverAdapter {
        @Override
        public void onLogin() {
            refreshUserInfo();
        }

        @Override
        public void onLogout() {
            refreshUserInfo();
        }
    }

    private class DownloadCountObserver extends DownloadObserverAdapter {
        @Override
        public void onCountChanged(int count, int totalCount) {
            // The badge uses totalCount and ignores the count parameter.
            updateDownloadBadge(totalCount);
        }

        @Override
        public void onTaskUpdated(int count) {
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaches both observers attached in initViews, so events after the view is destroyed no
        // longer touch its widgets.
        MessageManager.getInstance().detach(ObserverType.OBSERVER_DOWNLOAD, downloadObserver);
        MessageManager.getInstance().detach(ObserverType.OBSERVER_LOGIN, loginObserver);
    }
}
