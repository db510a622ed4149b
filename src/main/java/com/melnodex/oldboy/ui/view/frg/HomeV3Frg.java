/*
 * Hosts a titled screen with a three-title indicator over a ViewPager of three YkChannelFrg pages.
 * createView finds both views and setupTabs wires them together. The navigator must be set before
 * its title container is styled. ViewPagerHelper keeps the indicator and pager selections in step.
 */
package com.melnodex.oldboy.ui.view.frg;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.melnodex.oldboy.R;
import com.melnodex.oldboy.thirdparty.indicator.TitleIndicatorAdapter;
import com.melnodex.oldboy.ui.base.BaseTitleFrg;
import com.melnodex.oldboy.ui.base.CommonPagerAdapter;
import com.melnodex.oldboy.ui.view.video.YkChannelFrg;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

public class HomeV3Frg extends BaseTitleFrg {
    private static final String TAG = "HomeV3Frg";

    private String[] tabTitles = {"最热", "最新", "高清"};
    private MagicIndicator indicator;
    private ViewPager viewPager;
    private List<Fragment> pageFragments = new ArrayList<>();

    @Override
    protected View createView(ViewGroup container) {
        View root = getInflater().inflate(R.layout.fragment_home_v3, container, false);

        indicator = (MagicIndicator) root.findViewById(R.id.tabs);
        viewPager = (ViewPager) root.findViewById(R.id.viewPager);

        setupTabs();

        return root;
    }

    private void setupTabs() {
        CommonNavigator commonNavigator = new CommonNavigator(getHostActivity());
        commonNavigator.setAdjustMode(true);

        commonNavigator.setAdapter(new TitleIndicatorAdapter(Arrays.asList(tabTitles)));
        indicator.setNavigator(commonNavigator);

        LinearLayout titleContainer = commonNavigator.getTitleContainer(); // must after setNavigator
        titleContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        titleContainer.setDividerPadding(UIUtil.dip2px(getHostActivity(), 15));
        titleContainer.setDividerDrawable(getResources().getDrawable(R.drawable.simple_splitter));

        ViewPagerHelper.bind(indicator, viewPager);

        // Three identical pages with no arguments, one per title. With an off-screen limit of 2,
        // all three stay created while the pager exists.
        pageFragments.add(new YkChannelFrg());
        pageFragments.add(new YkChannelFrg());
        pageFragments.add(new YkChannelFrg());

        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(new CommonPagerAdapter(this, pageFragments, null));
        viewPager.setCurrentItem(0);
    }

    @Override
    protected String getTitle() {
        return "标题";
    }
}
