/*
 * Hosts the portrait video banner: either a loop-stream picture ad view or a banner that AdManager
 * draws into adContainer. scheduleShow checks that ads are enabled and the launch threshold is
 * met, then posts show messages to PortraitBannerHandler, which holds this view. showForActivity
 * builds or reuses the loop view, or asks AdManager for a banner. setAdPanelVis grows the panel to
 * adHeight or tears it down. hide, setAdPanelVis(false) and reset all remove pending handler
 * messages, so any of them cancels a scheduled show.
 */
package com.melnodex.oldboy.ad.view;

import android.animation.ValueAnimator;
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
import com.melnodex.oldboy.ad.AdUnitName;
import com.melnodex.oldboy.data.mgr.AppPrefs;

public class PortraitBannerAdView extends RelativeLayout {
    private static final String TAG = "PortraitBannerAdView";

    /**
     * Message codes for PortraitBannerHandler, posted by scheduleShow.
     */
    private static final int MSG_DELAYED_SHOW = 1;

    private static final int MSG_SHOW = 2;
    private int adWidth;
    private int adHeight;

    Activity activity;

    /**
     * Cleared by reset; while true, showForActivity only reconsiders the close button instead of
     * requesting another banner.
     */
    boolean adDisplayed = false;

    private Handler messageHandler = new PortraitBannerHandler(this);

    public PortraitBannerAdView(Context context) {
        this(context, null);
    }

    RelativeLayout adContainer;

    private ImageView closeButton;
    ImageView logoImage;

    /**
     * Becomes true the first time the launch count reaches the configured start launch and is not
     * set back to false by this view.
     */
    private boolean thresholdReached = false;

    private PortraitLoopStreamPicAdView loopAdView;

    /**
     * The flag argument is ignored: the close button is shown only for a Baidu banner and is never
     * hidden here.
     */
    final void setAdCloseVis(boolean flag) {
        String source = AdManager.getInstance().getPortraitVideoBannerAdSrc();
        String type = AdManager.getInstance().getPortraitVideoBannerAdType();
        if ("bd".equals(source) && "banner".equals(type)) {
            closeButton.setVisibility(VISIBLE);
        }
    }

    public void setAdPanelVis(boolean flag) {
        if (flag) {
            // Grows from height 0 to adHeight over 600 ms through PortraitBannerHeightAnimator;
            // hiding instead cancels queued messages and resets.
            ValueAnimator animator = ValueAnimator.ofInt(0, adHeight);
            animator.setDuration(600);
            animator.addUpdateListener(new PortraitBannerHeightAnimator(this));
            animator.start();
            animator.addListener(new PortraitBannerAnimatorListener(this));
            setVisibility(VISIBLE);
        } else {
            setVisibility(GONE);
            if (null != messageHandler) {
                messageHandler.removeCallbacksAndMessages(null);
            }
            reset();
        }
    }


    public PortraitBannerAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater oboy_ad_inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        oboy_ad_inflater.inflate(R.layout.portrait_banner_ad_view, this);
        initViews(context, attrs);
    }

    /**
     * Pauses the loop view's timer and drops pending messages but keeps the loaded ad so show()
     * can resume it; show() does not reschedule anything.
     */
    public void hide() {
        if (null != loopAdView) {
            loopAdView.pauseTimer();
        }
        setVisibility(GONE);
        if (null != adContainer) {
            adContainer.setVisibility(GONE);
        }
        if (null != messageHandler)
            messageHandler.removeCallbacksAndMessages(null);
    }

    public void show() {
        if (null != loopAdView) {
            loopAdView.resumeTimer();
        }
        setVisibility(VISIBLE);
        if (null != adContainer) {
            adContainer.setVisibility(VISIBLE);
        }
    }

    final void showForActivity(Activity activity) {
        if (activity == null) {
            return;
        }
        // The outer view stays hidden while the container is made visible; setAdPanelVis(true) is
        // one way it gets revealed.
        setVisibility(GONE);
        adContainer.setVisibility(VISIBLE);
        if ("loop_stream_pic".equals(AdManager.getInstance().getPortraitVideoBannerAdType())
                && AdManager.getInstance().isAdEnabled() &&
                AdManager.getInstance().isPortraitVideoBannerAdEnabled()) {
            // The loop view is built once with the first activity passed in and reused after that;
            // the container is emptied before it is added again at adWidth by adHeight.
            if (null == loopAdView) {
                loopAdView = new PortraitLoopStreamPicAdView(activity, AdUnitName.PORTRAIT_VIDEO_BANNER_AD);
            }
            loopAdView.show(new PortraitBannerAdListener(this));
            adContainer.removeAllViews();
            adContainer.addView(loopAdView, adWidth, adHeight);
        } else {
            // Another banner is requested only while adDisplayed is false.
            if (!adDisplayed) {
                if ("bd".equals(AdManager.getInstance().getPortraitVideoBannerAdSrc())
                        && "banner".equals(AdManager.getInstance().getPortraitVideoBannerAdType())) {
                    logoImage.setImageResource(R.drawable.baidu_logo);
                }
                AdManager.getInstance().showPortraitBannerAd(activity, adContainer, adWidth, adHeight, new PortraitBannerAdCallback(this));
            } else {
                setAdCloseVis(true);
            }
        }
    }

    private void initViews(Context context, AttributeSet attrs) {

        adContainer = findViewById(R.id.ad_banner_layout);
        closeButton = findViewById(R.id.ad_close);
        logoImage = findViewById(R.id.ad_logo_iv);
        closeButton.setOnClickListener(new PortraitBannerCloseListener(this));
        adWidth = AppInfo.WIDTH;
        if ("loop_stream_pic".equals(AdManager.getInstance().getPortraitVideoBannerAdType())) {
            // Loop pictures use a fixed 95 dp height and hide the close button.
            adHeight = (int) DensityUtils.dp2px(95.0F);
            closeButton.setVisibility(GONE);
        } else {
            // Integer division comes first: width 1080 gives 54 * 3 = 162, and 1079 gives 53 * 3 =
            // 159.
            adHeight = adWidth / 20 * 3;
        }
    }


    public void scheduleShow(Activity activity) {
        if (!AdManager.getInstance().isAdEnabled() || !AdManager.getInstance().isPortraitVideoBannerAdEnabled()) {
            return;
        }
        if (AppPrefs.getLaunchCount() >= AdManager.getInstance().getPortraitVideoBannerAdStartLaunch()) {
            thresholdReached = true;
        }
        this.activity = activity;
        if (thresholdReached) {
            int delay = 0;
            if (AdManager.getInstance().getPortraitVideoBannerAdDelayTime() > 0) {
                delay = AdManager.getInstance().getPortraitVideoBannerAdDelayTime();
            }
            // A configured delay of 0 or less posts MSG_SHOW at once; a delay of 3 posts
            // MSG_DELAYED_SHOW after 3000 ms and MSG_SHOW after 8000 ms.
            if (delay == 0) {
                messageHandler.sendEmptyMessage(MSG_SHOW);
            } else {
                messageHandler.sendEmptyMessageDelayed(MSG_DELAYED_SHOW, delay * 1000);
                messageHandler.sendEmptyMessageDelayed(MSG_SHOW, (delay + 5) * 1000);
            }
        }
    }


    /**
     * Returns to the not-displayed state and hides the loop view, which stays allocated for reuse.
     */
    public void reset() {
        adDisplayed = false;
        if (null != adContainer) {
            adContainer.removeAllViews();
            adContainer.setVisibility(GONE);
        }
        setVisibility(GONE);
        if (null != messageHandler) {
            messageHandler.removeCallbacksAndMessages(null);
        }
        if (null != loopAdView) {
            loopAdView.hide();
        }
    }

    public boolean isAdDisplayed() {
        return adDisplayed;
    }
}
