/*
 * Hosts the community tabs. loadTabs clears and refills the fragment and title lists held by
 * BaseTabFragment, and notifyDataChanged then lets the pager and the navigator built in
 * configureNavigator show them. A login or post refresh event triggers a full rebuild. The
 * floating upload button goes through a login and storage-permission check before opening the
 * upload screen. ChannelSelector.isSpecialChannel changes both the hot list's parameter and the
 * order of the last two tabs.
 */
package com.melnodex.oldboy.ui.view.community;

import android.os.Bundle;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.melnodex.base.utils.ToastUtils;
import com.melnodex.oldboy.R;
import com.melnodex.oldboy.ad.AdManager;
import com.melnodex.oldboy.data.CommonBean;
import com.melnodex.oldboy.data.bean.FollowListBean;
import com.melnodex.oldboy.data.mgr.ChannelSelector;
import com.melnodex.oldboy.data.mgr.UserManager;
import com.melnodex.oldboy.module.dialog.PermissionDialog;
import com.melnodex.oldboy.event.EventBus;
import com.melnodex.oldboy.event.model.BaseEvent;
import com.melnodex.oldboy.event.message.HotPostEvent;
import com.melnodex.oldboy.event.message.LoginEvent;
import com.melnodex.oldboy.event.message.PostRefreshEvent;
import com.melnodex.oldboy.network.ApiEndpoints;
import com.melnodex.oldboy.network.RequestFactory;
import com.melnodex.oldboy.thirdparty.indicator.TitleIndicatorAdapter;
import com.melnodex.oldboy.thirdparty.umeng.UmengAnalytics;
import com.melnodex.oldboy.ui.base.BaseTabFragment;
import com.melnodex.oldboy.ui.view.frg.UserAttentionPostListFrg;
import com.melnodex.oldboy.ui.view.user.UploadActivity;
import com.melnodex.oldboy.ui.view.user.UserLoginActivity;
import com.melnodex.oldboy.utils.PermissionUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * Community tab host. loadTabs rebuilds every tab from scratch, and fragments and titles are
 * filled so that their indices line up.
 */
public class PostAllFragment extends BaseTabFragment implements View.OnClickListener {

    /**
     * These label the first three fragments added in loadTabs. The channel-specific titles are
     * appended after them.
     */
    private String[] tabTitles = new String[]{"我的关注", "最热", "最新"};
    /**
     * Handed to TitleIndicatorAdapter alongside the titles, and cleared on every rebuild in
     * loadTabs.
     */
    private List<Integer> tabTypes = new ArrayList<>();

    /**
     * Builds tabs from a follow-list response without clearing the lists first; a parse failure
     * only shows a toast and leaves data null. A logged-in user who follows at least one user gets
     * a "关注" tab (rid 3) and a followee list fetch sent with null callbacks. Then the hot (rid 1,
     * 1002) and latest (rid 2) lists and the three base titles are appended.
     */
    private void initTabsFromFollowList(JSONObject object) {

        FollowListBean data = null;
        try {
            data = JSON.parseObject(object.toString(), FollowListBean.class);
        } catch (Exception e) {
            ToastUtils.showToast("数据解析错误");
        }
        if (UserManager.getInstance().isLogin() && data != null && data.getData() != null && data.getData().getUser() != null && data.getData().getUser().size() > 0) {
            RequestFactory.newJsonRequest().asyncGet(ApiEndpoints.getFolloweeListRequest(0, 20), null, null);
            CommonBean channelBean = new CommonBean();
            channelBean.mRid = 3;
            PostListFrg fragment = PostListFrg.newInstance(channelBean, 999999990);
            getFragments().add(fragment);
            getTitles().add("关注");
        }

        CommonBean channelBean1 = new CommonBean();
        channelBean1.mRid = 1;
        PostListFrg fragment1 = PostListFrg.newHotInstance(channelBean1, true, 1002);
        getFragments().add(fragment1);

        CommonBean channelBean2 = new CommonBean();
        channelBean2.mRid = 2;
        PostListFrg fragment2 = PostListFrg.newInstance(channelBean2, 999999990);
        getFragments().add(fragment2);
        getTitles().addAll(Arrays.asList(tabTitles));
        notifyDataChanged();
    }

    @Override
    protected void loadTabs() {
        if (!isAdded()) {
            return;
        }
        setStatus(2);
        getFragments().clear();
        getTitles().clear();
        tabTypes.clear();
        // The hot tab gets 1001 normally and 1002 on the special channel.
        int hotMsg = 1001;
        if (ChannelSelector.isSpecialChannel()) {
            hotMsg = 1002;
        }
        // The float button is only ever made visible here, never hidden, so once shown it stays
        // visible across rebuilds.
        if (AdManager.getInstance().isFloatUploadEnabled()) {
            mFloatUploadView.setVisibility(View.VISIBLE);
            mFloatUploadView.setOnClickListener(this);
        }
        UserAttentionPostListFrg fragment = UserAttentionPostListFrg.newInstance();
        getFragments().add(fragment);
        CommonBean channelBean1 = new CommonBean();
        channelBean1.mRid = 1;
        PostListFrg fragment1 = PostListFrg.newHotInstance(channelBean1, true, hotMsg);
        getFragments().add(fragment1);
        CommonBean channelBean2 = new CommonBean();
        channelBean2.mRid = 2;
        PostListFrg fragment2 = PostListFrg.newInstance(channelBean2, 999999990);
        getFragments().add(fragment2);
        // Both extra lists are built up front; only the order in which they are added below
        // depends on the channel.
        CommonBean channelBean3 = new CommonBean();
        channelBean3.mRid = 3;
        PostListFrg fragment4 = PostListFrg.newHotInstance(channelBean3, true, 1004);
        CommonBean channelBean4 = new CommonBean();
        channelBean4.mRid = 4;
        PostListFrg fragment3 = PostListFrg.newHotInstance(channelBean4, true, 1003);
        getTitles().addAll(Arrays.asList(tabTitles));
        // Each branch adds two fragments and two titles in matching order. On the special channel,
        // rid 3 (1004) sits at index 3 under 戏曲 and rid 4 (1003) at index 4 under 广场舞; otherwise
        // the two swap places.
        if (ChannelSelector.isSpecialChannel()) {
            getFragments().add(fragment4);
            getFragments().add(fragment3);
            getTitles().add("戏曲");
            getTitles().add("广场舞");
        } else {
            getTitles().add("广场舞");
            getTitles().add("戏曲");
            getFragments().add(fragment3);
            getFragments().add(fragment4);
        }
        notifyDataChanged();
    }

    @Override
    protected int getOffscreenPageLimit() {
        // Sets how many pages stay alive. Six or more fragments give 4, three to five give size -
        // 1 (the five tabs loadTabs builds give 4), and one or two give 1.
        if (getFragments().size() > 5) {
            return 4;
        }
        if (getFragments().size() > 2) {
            return getFragments().size() - 1;
        } else {
            return 1;
        }
    }

    /**
     * Jumps to the page index without animation; the index must match the fragment order built in
     * loadTabs.
     */
    public void selectTab(int post) {
        getViewPager().setCurrentItem(post, false);
    }

    @Override
    public void onClick(View v) {
        // In this class only the float upload button is given this listener, so a click here is an
        // upload request.
        UmengAnalytics.Ins_Analytics.sendEvent("float_upload_click", "click");
        checkLoginAndUpload("float_upload_click");
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered from onCreate to onDestroy, so events can arrive while the view is gone.
        // loadTabs guards this with isAdded.
        EventBus.register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.unregister(this);
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BaseEvent event) {
        // Login and post-refresh events rebuild every tab, while a hot post event only logs the
        // current page index.
        if (event instanceof LoginEvent || event instanceof PostRefreshEvent) {
            loadTabs();
        }
        if (event instanceof HotPostEvent) {
            HashMap<String, String> pros = new HashMap<>();
            pros.put("type", "" + getViewPager().getCurrentItem());
            UmengAnalytics.Ins_Analytics.sendEvent("hot_post_page", pros);
        }
    }


    @Override
    protected String getTitle() {
        // The tab data is fetched right after the title lookup (BaseTabFragment calls loadTabs
        // once it has read the title). The title itself is always empty, which hides the title
        // bar of this main tab.
        return "";
    }

    @Override
    protected void configureNavigator(CommonNavigator commonNavigator) {
        // Adjust mode off lets the titles scroll instead of sharing the bar's width.
        if (commonNavigator != null) {
            commonNavigator.setAdjustMode(false);
            TitleIndicatorAdapter adapter = new TitleIndicatorAdapter(getViewPager(), getTitles(), tabTypes);
            commonNavigator.setAdapter(adapter);
        }
    }

    /**
     * Each branch logs itself under eventId. Without login it opens the login screen, and with
     * storage permission it opens the upload screen. Otherwise a permission dialog explains the
     * storage use, and PostAllPermissionDialogListener handles the answer.
     */
    private void checkLoginAndUpload(String eventId) {
        if (!UserManager.getInstance().isLogin()) {
            UmengAnalytics.Ins_Analytics.sendEvent(eventId, "login_page");
            UserLoginActivity.start(getHostActivity(), true);
        } else if (PermissionUtils.hasStoragePermission()) {
            UmengAnalytics.Ins_Analytics.sendEvent(eventId, "upload_page");
            UploadActivity.start(getHostActivity());
        } else {
            UmengAnalytics.Ins_Analytics.sendEvent(eventId, "request_permission");
            PermissionDialog dialog = new PermissionDialog(getHostActivity(), true);
            dialog.show();
            dialog.setStorageDesc(getHostActivity().getResources().getString(R.string.permission_storage_desc));
            dialog.setListener(new PostAllPermissionDialogListener(this));
        }
    }


    // BaseTabFragment has no fixed-title switch: the empty getTitle above already hides the bar.
    protected boolean isFixedTitle() {
        return false;
    }

}
