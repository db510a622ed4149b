/*
 * Shows one repertory as a row of tabs, with one video list for each category. newInstance packs
 * the parent bean, the repertory and the category list into the arguments, and onViewCreated reads
 * the last two back. loadTabs then turns each category with id 121 or 122 into a VideoListFrg
 * page, and keeps that page's title at the same index in the titles list. The page title comes
 * from the repertory, page switches are reported to analytics, and the toolbar's download-all
 * button is forwarded to whichever page is showing.
 */
package com.melnodex.oldboy.ui.view.frg;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

import com.melnodex.common.utils.DensityUtils;
import com.melnodex.base.utils.ToastUtils;
import com.melnodex.oldboy.data.CommonBean;
import com.melnodex.oldboy.data.bean.CategoryBean;
import com.melnodex.oldboy.data.bean.RepertoryBean;
import com.melnodex.oldboy.thirdparty.indicator.TitleIndicatorAdapter;
import com.melnodex.oldboy.thirdparty.umeng.UmengAnalytics;
import com.melnodex.oldboy.ui.base.BaseTabFragment;
import com.melnodex.oldboy.utils.PermissionUtils;
import com.melnodex.oldboy.module.dialog.PermissionDialog;
import com.melnodex.ui.utils.DrawableUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

/**
 * 用于显示一个专辑的分类列表
 */
public class AlbumSubHomeFrg extends BaseTabFragment {

    private List<CategoryBean> categories;
    private RepertoryBean repertory;

    /**
     * The keys "repertory_data" and "nav" must match the ones onViewCreated reads; the parent
     * bean's own fields are written by its toBundle.
     */
    public static AlbumSubHomeFrg newInstance(CommonBean bean, ArrayList<CategoryBean> categories, RepertoryBean repertoryBean) {
        Bundle args = bean.toBundle();
        args.putParcelable("repertory_data", repertoryBean);
        args.putParcelableArrayList("nav", categories);
        AlbumSubHomeFrg instance = new AlbumSubHomeFrg();
        instance.setArguments(args);
        return instance;
    }

    @Override
    protected String getTitle() {
        // repertory is only filled from the arguments in onViewCreated, so this must not be called
        // before that.
        return repertory.getName();
    }

    @Override
    protected void initRightView() {
        // 右边特殊的下载全部按钮
        downloadAllView.setVisibility(View.VISIBLE);
        // The width is forced to wrap content, and a right padding of 10dp, converted to pixels
        // for the host activity, keeps the icon off the edge.
        downloadAllView.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
        downloadAllView.setPadding(0, 0, DensityUtils.dp2px(getHostActivity(), 10.0f), 0);
        downloadAllView.setImageDrawable(DrawableUtils.getDrawableByName(getHostActivity(), "icon_download_all"));
    }


    @Override
    public void onPageSelected(int position) {
        // Both entries carry the tab title: one is keyed by the parent rid as text and one by
        // "all". For rid 7 on the first tab the map is {"7": title, "all": title}. A position
        // beyond the titles list sends nothing.
        if (getTitles() != null && position < getTitles().size()) {
            Map<String, String> map = new HashMap<>();
            map.put("" + parentBean.mRid, getTitles().get(position));
            map.put("all", getTitles().get(position));
            UmengAnalytics.Ins_Analytics.sendEvent("EVENT_REPERTORY_SUB_PAGE_EVENT", map);
        }
    }

    // 在专辑列表内的下载全部按钮事件
    @Override
    protected void onDownloadAllClick() {
        // Only a VideoListFrg page can download. Without the permission a dialog is shown, and
        // AlbumSubHomeCheckTask keeps the page to act on later. The size check skips everything
        // when the pager index has no fragment.
        int index = getViewPager().getCurrentItem();
        if (getFragments() != null && getFragments().size() > index) {
            Fragment tmpFrg = getFragments().get(index);
            if (tmpFrg instanceof VideoListFrg) {
                if (PermissionUtils.hasPermission()) {
                    ((VideoListFrg) tmpFrg).downloadAll();
                } else {
                    PermissionDialog dialog = new PermissionDialog(getHostActivity(), false);
                    dialog.show();
                    dialog.setListener(new AlbumSubHomeCheckTask(AlbumSubHomeFrg.this, tmpFrg));
                }
            } else {
                ToastUtils.showToast("请切换到视频列表下载");
            }
        }
    }

    @Override
    protected void loadTabs() {
        setStatus(2);
        if (!isAdded()) {
            return;
        }
        // Both lists are cleared so that a second call rebuilds the tabs instead of appending
        // duplicates.
        getTitles().clear();
        getFragments().clear();

        for (CategoryBean item : categories) {
            String displayTitle = parentBean.mName + " " + repertory.getName() + " " + item.getName();

            // Builds the path "103:<parent rid>:<repertory id>:<category id>". For example, rid 7,
            // repertory 30 and category 121 give "103:7:30:121".
            StringBuffer frPathBuffer = new StringBuffer();
            frPathBuffer.append(103);
            frPathBuffer.append(":").append(parentBean.mRid).append(":").append(repertory.getRepertoryid());
            frPathBuffer.append(":").append(item.getId());

            // Only categories 121 and 122 become tabs: 121 gets the repertory's full list and 122
            // its excerpts. Any other id adds neither a title nor a fragment, so both lists stay
            // the same length.
            switch (item.getId()) {
                case 121:
                    getTitles().add(item.getName());
                    VideoListFrg frg = VideoListFrg.newRepertoryInstance(parentBean, repertory.getFull(), item, displayTitle, frPathBuffer.toString());
                    getFragments().add(frg);
                    break;
                case 122:
                    getTitles().add(item.getName());
                    VideoListFrg frg2 = VideoListFrg.newRepertoryInstance(parentBean, repertory.getExcerpts(), item, displayTitle, frPathBuffer.toString());
                    getFragments().add(frg2);
                    break;
            }
        }

        // Called once after the loop so the pager and indicator see the complete lists.
        notifyDataChanged();
    }

    @Override
    protected void onViewCreated(View v) {
        super.onViewCreated(v);

        Bundle args = getArguments();
        if (args != null) {
            // Fills the fields that loadTabs and getTitle use; with no arguments they stay null.
            repertory = args.getParcelable("repertory_data");
            categories = args.getParcelableArrayList("nav");
        }
    }

    @Override
    protected void configureNavigator(CommonNavigator commonNavigator) {
        if (commonNavigator != null) {
            // The indicator adapter gets the same titles list that loadTabs fills, together with
            // the pager it switches.
            commonNavigator.setScrollPivotX(0.8f);
            commonNavigator.setAdapter(new TitleIndicatorAdapter(getViewPager(), getTitles()));
        }
    }
}
