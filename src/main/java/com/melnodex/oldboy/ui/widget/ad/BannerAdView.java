/*
 * Shows a banner panel that combines a third-party banner, loaded into adContainer, with an image
 * ad that is replaced from a separate source on a timer. scheduleShow checks the ad switch and the
 * app's usage days, then posts showBanner after the configured delay. showBanner makes the panel
 * visible, which starts the refresh timer. It requests the container banner until that banner
 * reports it is shown, and loads an image until one finishes loading. Hiding the panel cancels a
 * pending show and stops the timer. release drops both the timer and the handler.
 */
package com.melnodex.oldboy.ui.widget.ad;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.melnodex.base.utils.CountDownHelper;
import com.melnodex.common.utils.StringUtils;
import com.melnodex.oldboy.R;
import com.melnodex.oldboy.Screen;
import com.melnodex.oldboy.ad.AppConfig;
import com.melnodex.oldboy.ad.AdSwitch;
import com.melnodex.oldboy.ad.BannerAd;
import com.melnodex.oldboy.ad.source.AdListener;
import com.melnodex.oldboy.ad.source.AdSource;
import com.melnodex.oldboy.data.local.AppUsage;
import com.melnodex.oldboy.ui.utils.ImageUtils;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * banner广告
 */

public class BannerAdView extends RelativeLayout {
    private static final String TAG = "BannerAdView";

    /**
     * Set only when the usage-day threshold is met. While it is null, scheduleShow never posts a
     * show.
     */
    private AdSource adLoader;

    private RelativeLayout adContainer;
    private ImageView bannerImageView;
    private ImageView closeButton;

    private int bannerWidth;
    private int bannerHeight;

    private CountDownHelper refreshTimer;

    /**
     * Becomes true on the banner's first onShow. Until then, each showBanner call requests the
     * banner again.
     */
    private boolean exposureReported = false;
    /**
     * Once true, showBanner stops loading images, but the refresh timer still replaces them.
     */
    private boolean imageLoaded = false;
    private BannerAd bannerAd;
    private AdSource bannerAdSource;
    private Handler showHandler;

    public BannerAdView(Context context) {
        this(context, null);
    }

    public BannerAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.banner_ad_view, this);
        initViews(context, attrs);
    }

    private void initViews(Context context, AttributeSet attrs) {
        adContainer = (RelativeLayout) findViewById(R.id.ad_banner_layout);
        bannerImageView = (ImageView) findViewById(R.id.stream_ad_img);
        closeButton = (ImageView) findViewById(R.id.ad_close);
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setAdPanelVis(false);
            }
        });
        // Width is half of Screen.HEIGHT, but at least 200. Example: a height of 1970 gives a
        // width of 985 and a height of 985/20*3 = 49*3 = 147, because the integer division runs
        // first. The image is 985/4 = 246 wide.
        int maxWidth = (int) (0.5 * Screen.HEIGHT) > 200 ? (int) (0.5 * Screen.HEIGHT) : 200;
        bannerWidth = maxWidth;
        //banner广告比例：20:3
        bannerHeight = bannerWidth / 20 * 3;
        ViewGroup.LayoutParams params = bannerImageView.getLayoutParams();
        params.width = bannerWidth / 4;
        params.height = bannerHeight;
        bannerImageView.setLayoutParams(params);
    }

    /**
     * 按配置延时显示banner广告
     */
    public void scheduleShow(final Activity activity) {
        // With the banner switch off, no field changes.
        if (!AdSwitch.getInstance().isBannerEnabled()) {
            return;
        }
        //使用天数达到配置的天数才读取banner广告
        int appDay = AppUsage.getUsedDays();
        int homeDay = AppConfig.getInstance().getBannerMinDays();
        // Below the threshold, the sources keep whatever an earlier call set, which is null on the
        // first call.
        if (appDay >= homeDay) {
            adLoader = AppConfig.getInstance().getBannerAdSource();
            bannerAdSource = AppConfig.getInstance().getBannerImageAdSource();
        }
        if (adLoader == null) {
            return;
        }
        int time = AppConfig.getInstance().getBannerDelay();
        // Negative delays are clamped to 0. The value is in seconds, so 5 posts after 5000 ms.
        if (time <= 0) {
            time = 0;
        }
        if (showHandler == null) {
            // The no-argument Handler binds to the calling thread's Looper, so scheduleShow must
            // run on a thread that has one, such as the main thread.
            showHandler = new Handler();
        }
        showHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                showBanner(activity);
            }
        }, time * 1000);
    }

    private void showBanner(final Activity activity) {
        // A null activity leaves the panel and the timer as they are.
        if (activity == null) {
            return;
        }
        setAdPanelVis(true);
        if (!exposureReported) {
            adLoader.loadBanner(activity, adContainer, bannerWidth, bannerHeight, new AdListener() {
                @Override
                public void onClick() {
                }

                @Override
                public void onError(String path) {
                }

                @Override
                public void onClose() {
                }

                @Override
                public void onShow() {
                    // Checked again because the listener can fire after another request has
                    // already set the flag.
                    if (!exposureReported) {
                        setAdCloseVis(true);
                        exposureReported = true;
                    }

                }
            });
        }
        if (!imageLoaded) {
            loadAdImage();
        }
    }

    private void loadAdImage() {
        if (null == bannerImageView) {
            return;
        }
        if (bannerAdSource != null) {
            BannerAd nextAd = bannerAdSource.nextAd();
            // With no next ad or an empty URL, the current image and click target stay in place.
            if (nextAd == null || StringUtils.isEmpty(nextAd.getImageUrl())) {
                return;
            }
            bannerAd = nextAd;
            bannerImageView.setVisibility(VISIBLE);
            ImageUtils.loadImage(bannerAd.getImageUrl(), bannerImageView,
                    new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {
                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            // The close button is shown on load only if it is still hidden, and
                            // setAdCloseVis still checks the config.
                            if (closeButton != null && closeButton.getVisibility() == View.GONE) {
                                setAdCloseVis(true);
                            }
                            imageLoaded = true;
                        }

                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {
                        }
                    });
            // Exposure is reported as soon as loading starts, not when the image finishes.
            bannerAd.reportExposure(bannerImageView);
            bannerImageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != bannerAd) {
                        bannerAd.onClick(bannerImageView);
                    }
                }
            });
        } else {
            // With no image source, the image view is hidden and only the container banner
            // remains.
            bannerImageView.setVisibility(View.GONE);
        }
    }

    private void setAdCloseVis(boolean hasAD) {
        if (closeButton == null) {
            return;
        }

        // The close button appears only for a present ad when the config allows closing; every
        // other case hides it.
        if (hasAD && AppConfig.getInstance().isBannerCloseEnabled()) {
            closeButton.setVisibility(VISIBLE);
        } else {
            closeButton.setVisibility(View.GONE);
        }
    }

    /**
     * 设置广告面板的显示状态
     */
    public void setAdPanelVis(boolean show) {
        if (show) {
            setVisibility(VISIBLE);
            startRefreshTimer();
        } else {
            // INVISIBLE keeps the panel's layout space. Removing the callbacks cancels a delayed
            // showBanner that has not run yet.
            setVisibility(INVISIBLE);
            if (showHandler != null) {
                showHandler.removeCallbacksAndMessages(null);
            }
            pauseRefresh();
        }
    }

    private void startRefreshTimer() {
        if (bannerAdSource == null) {
            return;
        }
        if (refreshTimer == null) {
            refreshTimer = new CountDownHelper(new CountDownHelper.CountDownListener() {
                @Override
                public void onTick() {
                    loadAdImage();
                }
            });
        }
        // Both timing arguments are 30 000 ms, and each tick loads the next image ad.
        refreshTimer.start(30 * 1000, 30 * 1000);
    }

    public void resumeRefresh() {
        // Resumes only while the panel is visible and an image source exists, so a closed panel
        // stays paused.
        if (getVisibility() != View.VISIBLE || bannerAdSource == null) {
            return;
        }
        startRefreshTimer();
    }

    public void pauseRefresh() {
        if (refreshTimer != null) {
            refreshTimer.stop();
        }
    }

    /**
     * After release, a later scheduleShow builds a new handler, and showing the panel builds a new
     * timer.
     */
    public void release() {
        if (refreshTimer != null) {
            refreshTimer.stop();
            refreshTimer = null;
        }
        if (showHandler != null) {
            showHandler.removeCallbacksAndMessages(null);
            showHandler = null;
        }
    }

}
