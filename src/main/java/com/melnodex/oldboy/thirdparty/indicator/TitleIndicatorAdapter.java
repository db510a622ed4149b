package com.melnodex.oldboy.thirdparty.indicator;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.melnodex.oldboy.R;

import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

import java.util.List;

/**
 * The title bar of a ViewPager's pages (MagicIndicator CommonNavigator): one title per page in the
 * theme colour when selected, grey otherwise, with a line under the selected one. A tap on a
 * title shows its page (when a pager is given) and tells the OnTitleClickListener, if one is set.
 */
public class TitleIndicatorAdapter extends CommonNavigatorAdapter {

    /**
     * Told which title was tapped: its text and its index.
     */
    public interface OnTitleClickListener {
        void onTitleClick(String text, int position);
    }

    private final ViewPager viewPager;
    private final List<String> titles;
    private OnTitleClickListener onTitleClickListener;

    public TitleIndicatorAdapter(ViewPager viewPager, List<String> titles) {
        this.viewPager = viewPager;
        this.titles = titles;
    }

    /**
     * Titles with no pager: a tap only goes to the OnTitleClickListener.
     */
    public TitleIndicatorAdapter(List<String> titles) {
        this((ViewPager) null, titles);
    }

    /**
     * Titles with no pager; the context is the one the navigator draws in.
     */
    public TitleIndicatorAdapter(Context context, List<String> titles) {
        this((ViewPager) null, titles);
    }

    /**
     * @param ids the ids of the pages, in the order of titles; the pager holds the pages, so
     *            the titles alone are drawn here.
     */
    public TitleIndicatorAdapter(ViewPager viewPager, List<String> titles, List<Integer> ids) {
        this(viewPager, titles);
    }

    public void setOnTitleClickListener(OnTitleClickListener listener) {
        this.onTitleClickListener = listener;
    }

    @Override
    public int getCount() {
        return titles == null ? 0 : titles.size();
    }

    @Override
    public IPagerTitleView getTitleView(Context context, final int index) {
        ColorTransitionPagerTitleView titleView = new ColorTransitionPagerTitleView(context);
        titleView.setText(titles.get(index));
        titleView.setTextSize(16);
        titleView.setNormalColor(Color.parseColor("#666666"));
        titleView.setSelectedColor(context.getResources().getColor(R.color.theme_color));
        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (viewPager != null) {
                    viewPager.setCurrentItem(index);
                }
                if (onTitleClickListener != null) {
                    onTitleClickListener.onTitleClick(titles.get(index), index);
                }
            }
        });
        return titleView;
    }

    @Override
    public IPagerIndicator getIndicator(Context context) {
        LinePagerIndicator indicator = new LinePagerIndicator(context);
        indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
        indicator.setLineHeight(UIUtil.dip2px(context, 2));
        indicator.setRoundRadius(UIUtil.dip2px(context, 1));
        indicator.setColors(context.getResources().getColor(R.color.theme_color));
        return indicator;
    }
}
