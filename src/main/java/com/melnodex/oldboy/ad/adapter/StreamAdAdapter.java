/*
 * Fills full-span native ad rows that an IAdStyleAdapter host inserts into a list. AppConfig gives
 * the first position and the spacing, and AdManager flags switch the ads on or off. On each bind,
 * convert first checks closedPositions, which StreamAdCloseListener fills when the user taps
 * close. It then takes an ad for the position through BaseAdAdapter.getAd, so a position can keep
 * the same ad across binds. After that it fills the image or video area, the source logo and the
 * texts, and registers the clickable views with the ad.
 */
package com.melnodex.oldboy.ad.adapter;

import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.melnodex.common.utils.StringUtils;
import com.melnodex.oldboy.R;
import com.melnodex.oldboy.ad.AdManager;
import com.melnodex.oldboy.ad.AdUnitName;
import com.melnodex.oldboy.ad.bean.NativeAdData;
import com.melnodex.oldboy.ad.callback.AdController;
import com.melnodex.oldboy.ui.utils.ImageLoaderUtils;
import com.melnodex.oldboy.utils.AppConfig;

import java.util.ArrayList;
import java.util.List;

public class StreamAdAdapter extends BaseAdAdapter {

    /**
     * 缓存已关闭的位置，刷新列表时这些位置的广告保持隐藏
     */
    ArrayList<Integer> closedPositions = new ArrayList<>();

    public StreamAdAdapter() {
    }

    @Override
    public boolean isFullSpan() { return true; }

    @Override
    public int getAdFirstPosition() {
        // The config value is turned into text and parsed, so a non-numeric value throws
        // NumberFormatException here; the same applies to the interval.
        return Integer.parseInt(AppConfig.getInstance().getValue("stream_ad_start_pos").toString());
    }

    @Override
    public int getAdInterval() {
        return Integer.parseInt(AppConfig.getInstance().getValue("stream_ad_interval").toString());
    }

    @Override
    public boolean isShowAd() {
        // Both the stream-ad switch and the global ad switch must be on.
        return AdManager.getInstance().isStreamAdEnabled() && AdManager.getInstance().isAdEnabled();
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_list_video_ad;
    }

    @Override
    public void convert(BaseViewHolder helper, int pos) {

        // Closed positions are checked before getAd, so a closed slot never takes or consumes a
        // cached ad.
        if (closedPositions.contains(pos)) {
            //已关闭的位置不再显示广告
            setItemVisible(helper.getView(R.id.rl_content), false);
            return;
        }

        NativeAdData adItem = getAd(pos, AdUnitName.STREAM_AD);
        // Null comes back when AdManager has no ad to give, including when a spent cached ad
        // cannot be replaced.
        if (adItem == null) {
            setItemVisible(helper.getView(R.id.rl_content), false);
            return;
        }
        setItemVisible(helper.getView(R.id.rl_content), true);

        // A new listener is set on every bind, so it always holds the holder and position of the
        // latest bind.
        helper.getView(R.id.iv_close_ad).setOnClickListener(new StreamAdCloseListener(this, helper, pos));

        // Only a "tx" ad with pattern type 2 uses the item_video view; every other combination
        // uses item_big_img.
        if (adItem.getPatternType() == 2 && "tx".equals(adItem.getSource())) {
            helper.setGone(R.id.item_big_img, false);
            helper.setGone(R.id.item_video, true);
        } else {
            helper.setGone(R.id.item_big_img, true);
            helper.setGone(R.id.item_video, false);
        }

        ImageLoaderUtils.displayImage(adItem.getImageUrl(), (ImageView) helper.getView(R.id.item_big_img));

        // Any source other than these four leaves ad_logo_iv unchanged.
        if ("bd".equals(adItem.getSource())) {
            helper.setImageResource(R.id.ad_logo_iv, R.drawable.baidu_logo_1);
        } else if ("tx".equals(adItem.getSource())) {
            helper.setImageResource(R.id.ad_logo_iv, R.drawable.gdt_ad_logo_1);
        } else if ("tt".equals(adItem.getSource())) {
            helper.setImageResource(R.id.ad_logo_iv, R.drawable.toutiao_ad_logo);
        } else if ("ks".equals(adItem.getSource())) {
            helper.setImageResource(R.id.ad_logo_iv, R.drawable.ks_ad_logo);
        }

        // The description is shown when it is not empty; otherwise the title is shown.
        helper.setText(R.id.item_title, StringUtils.isEmpty(adItem.getDescription()) ? adItem.getTitle() : adItem.getDescription());
        helper.setText(R.id.gdt_ad_detail_tv, adItem.isAppDownload() ? "点击下载" : "查看详情");

        // The layout params of this container are cast to StaggeredGridLayoutManager.LayoutParams
        // further down, so the row must be placed in a staggered grid or the cast throws.
        View adContainer = helper.getView(R.id.rl_content);
        List<View> clickViews = new ArrayList<>();
        // When the regular-ad flag is off, the container, the content block and the image also
        // take clicks. When it is on, only the detail button does.
        if (!AdManager.getInstance().isRegularAdFlag()) {
            clickViews.add(adContainer);
            clickViews.add(helper.getView(R.id.ll_real_ad_content));
            clickViews.add(helper.getView(R.id.item_big_img));
        }
        clickViews.add(helper.getView(R.id.gdt_ad_detail_tv));
        adItem.registerView(adContainer, clickViews);

        ((StaggeredGridLayoutManager.LayoutParams) adContainer.getLayoutParams()).setFullSpan(true);
    }

    @Override
    protected AdController getAdController() {
        // No controller is supplied; ads reach this adapter only through getAd and AdManager.
        return null;
    }
}
