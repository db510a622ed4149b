package com.melnodex.oldboy.ui.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melnodex.oldboy.R;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

import java.util.ArrayList;
import java.util.List;

/**
 * Page with a title bar (hidden when getTitle is empty), a MagicIndicator tab row and a ViewPager
 * of child fragments. Subclasses fill getFragments/getTitles in loadTabs and call
 * notifyDataChanged; the right title button is the "download all" button, hidden unless
 * initRightView shows it.
 */
public abstract class BaseTabFragment extends BaseTitleFrg {

    protected static final int STATUS_LOADING = 1;
    protected static final int STATUS_CONTENT = 2;
    protected static final int STATUS_FAILED = 3;
    protected static final int STATUS_EMPTY = 4;

    private final List<Fragment> fragments = new ArrayList<>();
    private final List<String> titles = new ArrayList<>();

    private ViewPager viewPager;
    private MagicIndicator tabIndicator;
    private View tabDivider;
    private CommonPagerAdapter pagerAdapter;
    /** The fragments the pager was last given. */
    private final List<Fragment> shownFragments = new ArrayList<>();
    private StatusView statusView;

    protected ImageView downloadAllView;
    /**
     * Floating upload button over the pages, hidden unless a subclass shows it.
     */
    protected View mFloatUploadView;

    @Override
    protected final View createView(ViewGroup container) {
        View root = getInflater().inflate(R.layout.fragment_tab_base, container, false);
        statusView = new StatusView(root);
        viewPager = (ViewPager) root.findViewById(R.id.home_view_pager);
        tabIndicator = (MagicIndicator) root.findViewById(R.id.tab_indicator);
        tabDivider = root.findViewById(R.id.tab_divider);
        downloadAllView = (ImageView) root.findViewById(R.id.iv_right_btn);
        mFloatUploadView = root.findViewById(R.id.iv_float_upload);
        TitleClickListener titleClickListener = new TitleClickListener(this);
        root.findViewById(R.id.iv_left_btn).setOnClickListener(titleClickListener);
        downloadAllView.setOnClickListener(titleClickListener);
        downloadAllView.setVisibility(View.GONE);

        pagerAdapter = new CommonPagerAdapter(this, fragments, titles);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new TabPageChangeListener(this));
        ViewPagerHelper.bind(tabIndicator, viewPager);
        return root;
    }

    /**
     * The page has its own title bar.
     */
    @Override
    protected final View addTitleBar(View page, ViewGroup container) {
        return page;
    }

    /**
     * Title, right button and tabs are set up once the subclass has read its arguments in
     * onViewCreated(View).
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // An empty title hides the title bar, e.g. for a page that is itself a main tab.
        String title = getTitle();
        if (TextUtils.isEmpty(title)) {
            view.findViewById(R.id.header_layout).setVisibility(View.GONE);
        } else {
            ((TextView) view.findViewById(R.id.tv_fragment_title)).setText(title);
        }
        initRightView();
        loadTabs();
    }

    /**
     * Fills getFragments and getTitles (same length and order), then calls notifyDataChanged.
     */
    protected abstract void loadTabs();

    /**
     * Rebuilds the pager and the indicator after the tab lists changed. Tabs built again with new
     * fragments (as on login) get a new adapter, whose page tags name none of the old pages; the
     * old adapter detaches those.
     */
    protected void notifyDataChanged() {
        if (viewPager == null) {
            return;
        }
        if (fragments.containsAll(shownFragments)) {
            pagerAdapter.notifyDataSetChanged();
        } else {
            pagerAdapter = new CommonPagerAdapter(this, fragments, titles);
            viewPager.setAdapter(pagerAdapter);
        }
        shownFragments.clear();
        shownFragments.addAll(fragments);
        viewPager.setOffscreenPageLimit(getOffscreenPageLimit());
        CommonNavigator commonNavigator = new CommonNavigator(getHostActivity());
        commonNavigator.setAdjustMode(isAdjustMode());
        configureNavigator(commonNavigator);
        tabIndicator.setNavigator(commonNavigator);
    }

    /**
     * Sets the navigator's adapter (and any look) before it is attached to the indicator.
     */
    protected abstract void configureNavigator(CommonNavigator commonNavigator);

    protected int getOffscreenPageLimit() {
        return 1;
    }

    protected boolean isAdjustMode() {
        return false;
    }

    /**
     * Shows the right title button; by default it stays hidden.
     */
    protected void initRightView() {
    }

    protected void onDownloadAllClick() {
    }

    @Override
    protected void onRightBtnClick() {
        onDownloadAllClick();
    }

    public void onPageSelected(int position) {
    }

    /**
     * STATUS_LOADING shows the loading view, STATUS_CONTENT hides it, STATUS_FAILED and
     * STATUS_EMPTY show the failed and the empty view.
     */
    protected void setStatus(int status) {
        if (statusView == null) {
            return;
        }
        switch (status) {
            case STATUS_LOADING:
                statusView.showLoading();
                break;
            case STATUS_CONTENT:
                statusView.hide();
                break;
            case STATUS_FAILED:
                statusView.showFailed(null);
                break;
            case STATUS_EMPTY:
                statusView.showEmpty();
                break;
            default:
                break;
        }
    }

    public List<Fragment> getFragments() {
        return fragments;
    }

    public List<String> getTitles() {
        return titles;
    }

    public MagicIndicator getIndicatorView() {
        return tabIndicator;
    }

    /**
     * The line under the tab row, hidden unless a subclass shows it.
     */
    public View getDividerView() {
        return tabDivider;
    }

    public ViewPager getViewPager() {
        return viewPager;
    }
}
