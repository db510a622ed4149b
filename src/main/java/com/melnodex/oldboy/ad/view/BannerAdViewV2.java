/*
 * Banner ad panel that inflates banner_ad_viewv2 and hosts a looping left-right picture view in
 * adContainer, with a close button. scheduleShow checks the AdManager switches and the launch
 * count, remembers the activity and queues two delayed messages on a BannerAdHandler. showBanner
 * sizes the close button and attaches the picture view at the size computed in initViews.
 * hideBanner and setAdPanelVis(false) drop pending messages and release the picture view, while
 * pausePictures and resumePictures forward to its timers.
 */
package com.melnodex.oldboy.ad.view;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.melnodex.common.utils.DensityUtils;
import com.melnodex.oldboy.AppInfo;
import com.melnodex.oldboy.R;
import com.melnodex.oldboy.ad.AdManager;
import com.melnodex.oldboy.data.mgr.AppPrefs;

public class BannerAdViewV2 extends RelativeLayout {
    private static final String TAG = "BannerAdViewV2";

    private static final int MSG_SHOW_CLOSE = 1;
    private static final int MSG_AUTO_CLOSE = 2;
    /* 左右循环滚动的广告图片区 */
    private LeftRightLoopStreamPicView pictureView;

    private RelativeLayout adContainer;
    /* 关闭按钮 */
    ImageView closeButton;
    boolean adLoaded = false;
    Activity activity;
    private int bannerWidth, bannerHeight;
    private Handler handler = new BannerAdHandler(this);

    private boolean adEnabled = false;

    /**
     * Delegates with null attributes, so both constructors inflate the layout and run initViews.
     */
    public BannerAdViewV2(Context context) {
        this(context, null);
    }

    /**
     * Hiding first sets INVISIBLE but then calls hideBanner, which sets GONE. The panel therefore
     * ends up GONE, with pending messages cleared and pictures released.
     */
    public void setAdPanelVis(boolean isVis) {
        if (isVis) {
            setVisibility(VISIBLE);
        } else {
            setVisibility(INVISIBLE);
            if (null != handler) {
                handler.removeCallbacksAndMessages(null);
            }
            hideBanner();
        }

    }

    public BannerAdViewV2(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The layout must be inflated into this view before initViews, because its findViewById
        // lookups need these children.
        mInflater.inflate(R.layout.banner_ad_viewv2, this);
        initViews(context, attrs);
    }

    final void showBanner(Activity activity) {
        if (null == activity) {
            return;
        }


        this.setVisibility(VISIBLE);

        LayoutParams btnLayoutParams = (LayoutParams) closeButton.getLayoutParams();
        btnLayoutParams.width = (int) DensityUtils.dp2px(18);
        btnLayoutParams.height = (int) DensityUtils.dp2px(18);
        btnLayoutParams.rightMargin = (int) DensityUtils.dp2px(4);
        btnLayoutParams.topMargin = (int) DensityUtils.dp2px(4);
        closeButton.setLayoutParams(btnLayoutParams);
        closeButton.setPadding(0, 0, 0, 0);
        // The picture view is created once and reused on later calls. hideBanner releases it but
        // keeps the reference, so the same instance is attached again.
        if (null == pictureView) {
            pictureView = new LeftRightLoopStreamPicView(activity);
        }
        pictureView.setListener(new BannerAdListener(this));
        // Clearing the container first lets the reused picture view be added again without it
        // still having a parent there.
        adContainer.removeAllViews();
        adContainer.addView(pictureView, bannerWidth, bannerHeight);

    }

    public void resumePictures() {
        if (null != pictureView) {
            pictureView.resumeTimers();
        }
    }

    private void initViews(Context context, AttributeSet attrs) {
        adContainer = (RelativeLayout) findViewById(R.id.ad_banner_layout);

        closeButton = (ImageView) findViewById(R.id.ad_close);
        closeButton.setOnClickListener(new BannerCloseClickListener(this));

        if (AppPrefs.isOpenTest()) {
            closeButton.setBackgroundColor(getResources().getColor(R.color.black));
        }

        float bannerPercent = AdManager.getInstance().getVideoBannerWidthPercent();
        // Width is the truncated HEIGHT times the configured percent, scaled by 1.1 when that
        // exceeds 200dp, and otherwise 200dp. For example, HEIGHT 2400 and percent 0.3 give 720;
        // where 200dp is 600px, the width becomes 792.
        bannerWidth = (int) (AppInfo.HEIGHT * bannerPercent) > DensityUtils.dp2px(200) ? (int) (AppInfo.HEIGHT * bannerPercent * 1.1F) : (int) DensityUtils.dp2px(200);
        bannerHeight = (int) DensityUtils.dp2px(66);
    }

    /**
     * 达到配置的启动次数后，按配置的延时发送展示消息
     */
    public void scheduleShow(Activity activity) {
        if (!AdManager.getInstance().isAdEnabled() || !AdManager.getInstance().isVideoBannerAdv2Enabled()) {
            return;
        }

        // adEnabled becomes true once the launch count reaches the configured start launch, and
        // nothing in this class resets it.
        int launchCount = AppPrefs.getLaunchCount();
        if (launchCount >= AdManager.getInstance().getVideoBannerAdv2StartLaunch()) {
            adEnabled = true;
        }
        if (!adEnabled) {
            return;
        }
        this.activity = activity;
        // A configured start time of zero or less means no delay.
        int showDelaySeconds = 0;
        if (AdManager.getInstance().getVideoBannerAdv2StartTime() > 0) {
            showDelaySeconds = AdManager.getInstance().getVideoBannerAdv2StartTime();
        }
        // The auto-close message is due ten seconds after the show message. For example, a start
        // time of 5 queues MSG_SHOW_CLOSE at 5000ms and MSG_AUTO_CLOSE at 15000ms.
        handler.sendEmptyMessageDelayed(MSG_AUTO_CLOSE, (showDelaySeconds + 10) * 1000);
        handler.sendEmptyMessageDelayed(MSG_SHOW_CLOSE, showDelaySeconds * 1000);
    }

    public void pausePictures() {
        if (null != pictureView) {
            pictureView.pauseTimers();
        }
    }

    public void hideBanner() {
        this.setVisibility(GONE);
        if (null != handler) {
            handler.removeCallbacksAndMessages(null);
        }
        if (null != pictureView) {
            pictureView.release();
        }
    }


}
