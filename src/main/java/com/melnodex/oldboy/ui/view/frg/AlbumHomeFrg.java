/*
 * Shows the detail screen of one collection: a toolbar with the category name, a back button and a
 * download button, above a ViewPager whose pages come from the server. onLazyLoad requests the
 * navigation data for commonBean.mRid. parseTabs turns each recognised nav id into a page and its
 * title, falls back to "hot" and "new" video pages when none match, and then setupTabs wires the
 * pager to the MagicIndicator. fragments and tabTitles are parallel lists, so a page and its title
 * must always be added together. downloadAll acts on whichever page is current.
 */
package com.melnodex.oldboy.ui.view.frg;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melnodex.common.utils.DensityUtils;
import com.melnodex.base.utils.ToastUtils;
import com.melnodex.oldboy.R;
import com.melnodex.oldboy.module.dialog.PermissionDialog;
import com.melnodex.oldboy.data.CommonBean;
import com.melnodex.oldboy.data.bean.ArtistBean;
import com.melnodex.oldboy.data.bean.CategoryBean;
import com.melnodex.oldboy.data.bean.RepertoryBean;
import com.melnodex.oldboy.data.parser.KeyedListParser;
import com.melnodex.oldboy.network.ApiEndpoints;
import com.melnodex.oldboy.network.RequestFactory;
import com.melnodex.oldboy.network.UploadConfig;
import com.melnodex.oldboy.thirdparty.indicator.TitleIndicatorAdapter;
import com.melnodex.oldboy.ui.adapter.ArtistListAdapterV2;
import com.melnodex.oldboy.ui.adapter.OperaListAdapterV2;
import com.melnodex.oldboy.ui.base.BaseFragmentV2;
import com.melnodex.oldboy.ui.base.CommonPagerAdapter;
import com.melnodex.oldboy.utils.PermissionUtils;
import com.melnodex.ui.utils.DrawableUtils;
import com.melnodex.ui.widget.DuoImageView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

import org.json.JSONObject;

public class AlbumHomeFrg extends BaseFragmentV2 {

    private View headerView;

    private DuoImageView rightButton;

    private VideoListFrg hotVideoFrg; //热门Fragment。
    private VideoListFrg newVideoFrg; //最新Fragment。
    private AlbumRepertoryFrg repertoryFrg;

    private AlbumArtistFrg artistFrg;

    private RecyclerView artistRecycler;
    private RecyclerView operaRecycler;

    /**
     * Filled from the "rep_nav" key of the same reply when a repertory tab (id 103) is present.
     */
    private ArrayList<CategoryBean> categories;
    private VideoListFrg categoryVideoFrg;

    //ViewPager本体
    private ViewPager viewPager;
    MagicIndicator indicator;

    private ArtistListAdapterV2 artistAdapter;
    private OperaListAdapterV2 operaAdapter;
    /**
     * Titles used only by the fallback in parseTabs, in the same order as its hot and new pages.
     */
    private String[] defaultTitles = new String[]{"最热", "最新"};
    /**
     * Kept index-aligned with fragments; the indicator reads it together with tabIds.
     */
    List<String> tabTitles = new ArrayList<>();

    /**
     * 用于展示的Fragment。
     */
    private List<Fragment> fragments = new ArrayList<Fragment>();
    private List<Integer> tabIds = new ArrayList<Integer>();
    private List<ArtistBean> artists = new ArrayList<>();
    private List<RepertoryBean> repertoryList = new ArrayList<>();

    private void showHeader() {
        headerView.setVisibility(View.VISIBLE);
    }

    /**
     * 成功获得数据之后进行标签设置。
     */
    private void setupTabs() {

        // Keeps every page alive, e.g. 4 pages give a limit of 3; ViewPager raises a limit below 1
        // to 1.
        viewPager.setOffscreenPageLimit(fragments.size()-1);
        viewPager.setAdapter(new CommonPagerAdapter(this,fragments,null));
        // Each setup starts on the first tab.
        viewPager.setCurrentItem(0);
        CommonNavigator commonNavigator = new CommonNavigator(getSafeActivity());
        commonNavigator.setAdjustMode(true);//自适应标准title
        TitleIndicatorAdapter titleIndicatorAdapter = new TitleIndicatorAdapter(viewPager,tabTitles,tabIds);
        commonNavigator.setAdapter(titleIndicatorAdapter);
        indicator.setNavigator(commonNavigator);
        LinearLayout titleContainer = commonNavigator.getTitleContainer(); // must after setNavigator
        titleContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        titleContainer.setDividerPadding(net.lucode.hackware.magicindicator.buildins.UIUtil.dip2px(getSafeActivity(), 15.0));
        titleContainer.setDividerDrawable(getResources().getDrawable(R.drawable.simple_splitter));
        viewPager.addOnPageChangeListener(new AlbumHomePageChangeListener(this));
    }

    @Override
    protected void onLazyLoad(){
        // The request is keyed by the collection id; its callbacks receive this fragment.
        UploadConfig config = ApiEndpoints.getCollNavRequest(commonBean.mRid);
        RequestFactory.newJsonRequest().asyncGet(config,
                new AlbumHomeDataCallback(this),
                true, new AlbumHomeResponseCallback(this),
                new AlbumHomeErrorCallback(this));

    }

    protected String getCategoryName () {

        // The toolbar shows a fixed placeholder name when no bean was supplied.
        return commonBean==null?"未知分类":commonBean.mName;
    }

    @Override
    protected boolean useEventBus() {
        return false;
    }

    protected void setupRightButton () {

        rightButton.setVisibility(View.VISIBLE);
        // The width is switched to WRAP_CONTENT and a 10dp right padding is added so the icon sits
        // clear of the edge.
        rightButton.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
        rightButton.setPadding(0,0,DensityUtils.dp2px(getSafeActivity(),10),0);
        rightButton.setImageDrawable(DrawableUtils.loadDrawable(getSafeActivity(),"icon_download_all"));
        rightButton.setOnClickListener(new AlbumHomeRefreshClickListener(this));
    }

    /**
     * 获取当前页面的Fragment,然后进行下载。
     */
    protected void downloadAll() {

        // Only the page currently shown is a download target.
        int index = viewPager.getCurrentItem();
        // Guards against a current index past the end of the list, e.g. before any pages are
        // built.
        if (fragments!=null && fragments.size() > index) {
            Fragment frag = fragments.get(index);
            // Only video list pages can download; other page types get a toast asking the user to
            // switch.
            if (frag instanceof VideoListFrg) {

                if (PermissionUtils.hasStoragePermission()) {

                    ((VideoListFrg) frag).downloadAll();

                } else {
                    // Without storage permission a dialog is shown, and its callback gets the page
                    // so it can download once the user responds.
                    PermissionDialog privacyDailog = new PermissionDialog(getSafeActivity(),false);
                    privacyDailog.show();
                    privacyDailog.setListener(new AlbumHomeCheckCallback(this,frag));


                }
            } else {
                ToastUtils.showToast("请切换到视频列表下载");
            }
        }

    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        indicator = (MagicIndicator)rootView.findViewById(R.id.tab_indicator);
        viewPager = (ViewPager)rootView.findViewById(R.id.home_view_pager);
    }

    /**
     * 解析Tab,然后决定下面的ViewPager的显示内容。
     * @param rst {@link JSONObject}
     */
    void parseTabs(final JSONObject rst){
        // Nothing is built once the fragment is detached, because the pages need its activity and
        // fragment manager.
        if (!isAdded()) {
            return;
        }
        // All three lists are cleared so that a second reply replaces the pages instead of
        // appending to them.
        fragments.clear();

        tabTitles.clear();
        tabIds.clear();

        ArrayList<CategoryBean> list = KeyedListParser.getInstance().parseList(rst, "nav", CategoryBean.class);

        if (list!=null) {
            for (CategoryBean bean:list) {
                int type = bean.getId();
                // Ids 101 to 105 each add one page and one title, and any other id adds neither,
                // which keeps fragments and tabTitles aligned.
                switch(type){
                    case 101:
                        hotVideoFrg = VideoListFrg.newHotInstance(commonBean, true);
                        fragments.add(hotVideoFrg);
                        tabTitles.add(bean.getName());
                        break;

                    case 102:
                        newVideoFrg = VideoListFrg.newHotInstance(commonBean, false);
                        fragments.add(newVideoFrg);
                        tabTitles.add(bean.getName());
                        break;
                    case 103://剧目
                        categories = KeyedListParser.getInstance().parseList(rst, "rep_nav", CategoryBean.class);

                        repertoryFrg = AlbumRepertoryFrg.newInstance(commonBean,false);

                        // This replaces the bundle newInstance built, so the "is_show_title" flag
                        // is dropped and the page reads its default, false.
                        repertoryFrg.setArguments(commonBean.toBundle());
                        fragments.add(repertoryFrg);
                        tabTitles.add(bean.getName());
                        break;
                    case 104://名家

                        artistFrg = AlbumArtistFrg.newInstance(commonBean,false);
                        artistFrg.setArguments(commonBean.toBundle());
                        fragments.add(artistFrg);
                        tabTitles.add(bean.getName());
                        break;
                    case 105://视频分类
                        categoryVideoFrg = VideoListFrg.newCategoryInstance(commonBean,bean);
                        fragments.add(categoryVideoFrg);
                        tabTitles.add(bean.getName());
                        break;
                }
            }
        }

        // For example, a reply with no "nav" list or only unknown ids ends here with two pages,
        // hot then new, titled from defaultTitles.
        if (fragments == null || fragments.size() <= 0) {
            hotVideoFrg = VideoListFrg.newHotInstance(commonBean, true);
            newVideoFrg = VideoListFrg.newHotInstance(commonBean, false);
            fragments.add(hotVideoFrg);
            fragments.add(newVideoFrg);
            tabTitles.addAll(Arrays.asList(defaultTitles));
        }
        setupTabs();
    }


    @Override
    protected void onViewCreated(View view){
        view.findViewById(R.id.header_layout);
        TextView title = (TextView) view.findViewById(R.id.tv_fragment_title);
        title.setText(getCategoryName());
        DuoImageView backBtn =  (DuoImageView)view.findViewById(R.id.iv_left_btn);
        // rightButton must be assigned before setupRightButton, which uses it straight away.
        rightButton = (DuoImageView)view.findViewById(R.id.iv_right_btn);
        backBtn.setOnClickListener(new AlbumHomeBackClickListener(this));
        setupRightButton();

    }

    @Override
    protected int getLayoutId() {

        return R.layout.fragment_coll_detal;
    }
}
