/*
 * Same ad-slot flow as StreamAdAdapter: closed positions stay hidden, getAd supplies a possibly
 * reused STREAM_AD ad, and the view, texts and click targets are bound. The row layout and image
 * loading depend on bigStyle and an optional custom big layout. Its closedPositions list is filled
 * by VideoAdCloseListener.
 */
package com.melnodex.oldboy.ad.adapter;

import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.melnodex.common.utils.StringUtils;
import com.melnodex.oldboy.R;
import com.melnodex.oldboy.ad.AdManager;
import com.melnodex.oldboy.ad.bean.NativeAdData;
import com.melnodex.oldboy.ad.callback.AdController;
import com.melnodex.oldboy.ui.utils.ImageLoaderUtils;
import com.melnodex.oldboy.utils.AppConfig;

import java.util.ArrayList;
import java.util.List;

public class VideoAdAdapter extends BaseAdAdapter {

    /**
     * Both constructors overwrite this default.
     */
    private boolean bigStyle = true;
    /**
     * -1 means no custom big layout; getLayoutId then falls back to item_list_video_ad_big.
     */
    private int bigLayoutId = -1;
    private int adIndex;

    /**
     * 缓存已关闭的位置，刷新列表时这些位置的广告保持隐藏
     */
    ArrayList<Integer> closedPositions = new ArrayList<>();

    public VideoAdAdapter(boolean bigStyle) {
        this.bigStyle = bigStyle;
    }

    public VideoAdAdapter(boolean bigStyle, int bigLayoutId) {
        this.bigStyle = bigStyle;
        this.bigLayoutId = bigLayoutId;
    }

    @Override
    public boolean isFullSpan() { return true; }

    @Override
    public int getAdFirstPosition() {
        return Integer.parseInt(AppConfig.getInstance().getValue("stream_ad_start_pos").toString());
    }

    @Override
    public int getAdInterval() {
        return Integer.parseInt(AppConfig.getInstance().getValue("stream_ad_interval").toString());
    }

    @Override
    public int getLayoutId() {
        // For example, bigStyle true with bigLayoutId -1 gives item_list_video_ad_big, and
        // bigStyle true with a positive id uses that id. With bigStyle false, item_list_video_ad
        // is used whatever bigLayoutId holds.
        return bigStyle ? (bigLayoutId > 0 ? bigLayoutId : R.layout.item_list_video_ad_big) : R.layout.item_list_video_ad;
    }

    @Override
    public boolean isShowAd() {
        return AdManager.getInstance().isStreamAdEnabled() && AdManager.getInstance().isAdEnabled();
    }

    @Override
    protected AdController getAdController() {
        return null;
    }

    @Override
    public void convert(BaseViewHolder helper, int pos) {
        // Checked before getAd, so a closed slot does not consume the adType countdown of its
        // cached ad.
        if (closedPositions.contains(pos)) {
            //已关闭的位置不再显示广告
            setItemVisible(helper.getView(R.id.rl_content), false);
            return;
        }

        // The one-argument getAd always asks for the STREAM_AD unit, the same unit StreamAdAdapter
        // uses.
        NativeAdData adItem = getAd(pos);
        if (adItem == null) {
            setItemVisible(helper.getView(R.id.rl_content), false);
            return;
        }
        setItemVisible(helper.getView(R.id.rl_content), true);

        // A fresh listener on each bind keeps the holder and position current for recycled views.
        helper.getView(R.id.iv_close_ad).setOnClickListener(new VideoAdCloseListener(this, helper, pos));

        // Only a "tx" ad with pattern type 2 switches to item_video; every other ad shows
        // item_big_img.
        if (adItem.getPatternType() == 2 && "tx".equals(adItem.getSource())) {
            helper.setGone(R.id.item_big_img, false);
            helper.setGone(R.id.item_video, true);
        } else {
            helper.setGone(R.id.item_big_img, true);
            helper.setGone(R.id.item_video, false);
        }

        // Big-style rows load the image with options built from the default_dance_cover drawable;
        // small rows use the default load.
        if (bigStyle) {
            ImageLoaderUtils.displayImage(adItem.getImageUrl(), (ImageView) helper.getView(R.id.item_big_img),
                    ImageLoaderUtils.createPaddedOptions(R.drawable.default_dance_cover));
        } else {
            ImageLoaderUtils.displayImage(adItem.getImageUrl(), (ImageView) helper.getView(R.id.item_big_img));
        }

        // Any source other than these four leaves the logo view as it was.
        if ("bd".equals(adItem.getSource())) {
            helper.setImageResource(R.id.ad_logo_iv, R.drawable.baidu_logo_1);
        } else if ("tx".equals(adItem.getSource())) {
            helper.setImageResource(R.id.ad_logo_iv, R.drawable.gdt_ad_logo_1);
        } else if ("tt".equals(adItem.getSource())) {
            helper.setImageResource(R.id.ad_logo_iv, R.drawable.toutiao_ad_logo);
        } else if ("ks".equals(adItem.getSource())) {
            helper.setImageResource(R.id.ad_logo_iv, R.drawable.ks_ad_logo);
        }

        // The title is used only when the description is empty.
        helper.setText(R.id.item_title, StringUtils.isEmpty(adItem.getDescription()) ? adItem.getTitle() : adItem.getDescription());
        helper.setText(R.id.gdt_ad_detail_tv, adItem.isAppDownload() ? "点击下载" : "查看详情");

        View adContainer = helper.getView(R.id.rl_content);
        List<View> clickViews = new ArrayList<>();
        // This matches StreamAdAdapter, except that ll_real_ad_content is never registered as a
        // click view.
        if (!AdManager.getInstance().isRegularAdFlag()) {
            clickViews.add(adContainer);
            clickViews.add(helper.getView(R.id.item_big_img));
        }
        clickViews.add(helper.getView(R.id.gdt_ad_detail_tv));
        adItem.registerView(adContainer, clickViews);

        ((StaggeredGridLayoutManager.LayoutParams) adContainer.getLayoutParams()).setFullSpan(true);
    }

}
