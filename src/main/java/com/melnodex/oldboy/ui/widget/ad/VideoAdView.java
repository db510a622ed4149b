/*
 * Shows a video ad overlay with a seconds countdown, choosing either a promotion for another app
 * or an ad from the configured provider. showAd picks the ad kind, fills the shared views, loads
 * the image and starts the countdown. The countdown listener or the close button then calls
 * closeAd, which hides the view and reports to the AdCallback. The adType field set in showAd
 * later steers onClick and downloadApp, so a click is handled for whichever ad was shown most
 * recently. Compact and expanded modes change the padding, the title bar and which of two click
 * buttons is active.
 */
package com.melnodex.oldboy.ui.widget.ad;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melnodex.common.file.FileUtils;
import com.melnodex.base.io.PathUtils;
import com.melnodex.base.utils.CountDownHelper;
import com.melnodex.oldboy.App;
import com.melnodex.oldboy.R;
import com.melnodex.oldboy.ad.AdItem;
import com.melnodex.oldboy.ad.AppConfig;
import com.melnodex.oldboy.ad.PromoLauncher;
import com.melnodex.oldboy.ad.provider.AdProvider;
import com.melnodex.oldboy.base.log.Logger;
import com.melnodex.common.utils.StringUtils;
import com.melnodex.oldboy.data.CommonBean;
import com.melnodex.oldboy.data.ContentType;
import com.melnodex.oldboy.data.prefs.Restrictions;
import com.melnodex.oldboy.download.DownloadManager3;
import com.melnodex.oldboy.utils.AppUtils;
import com.melnodex.oldboy.media.player.MediaManager;
import com.melnodex.oldboy.thirdparty.analytics.Analytics;
import com.melnodex.oldboy.ui.utils.ImageUtils;
import com.melnodex.oldboy.ui.utils.ViewPositions;
import com.melnodex.oldboy.ui.view.VideoPlayV2Activity;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.Locale;

/**
 * Inflates video_ad_view into itself in the constructor, so every findViewById below relies on
 * that layout's ids existing.
 */
public class VideoAdView extends RelativeLayout implements View.OnClickListener {
    private static final String TAG = VideoAdView.class.getSimpleName();
    private RelativeLayout mainLayout = null;
    private RelativeLayout titleLayout = null;
    private ImageView gdtAdImg;
    private TextView itemTitleTv = null;
    private TextView clockTv = null;
    private ImageView closeButton = null;
    private TextView clickAdTv = null;
    /**
     * Passed to the timer as its tick interval each time startCountdown runs.
     */
    private long countdownInterval = 1000;
    /**
     * Seconds left on screen; startCountdown sets it and each tick takes one off.
     */
    private int countdown = 0;
    private TextView adTitleTv;
    private RelativeLayout adLayout;
    private AdProvider adProvider;
    private AdItem adItem;
    // Called once per interval; closes the ad when the countdown runs out
    private CountDownHelper.CountDownListener countdownListener = new CountDownHelper.CountDownListener() {

        @Override
        public void onTick() {
            // Worked example: starting from 5, five ticks show 4 down to 0 and the sixth tick
            // reaches -1 and closes the ad.
            countdown--;
            if (countdown == -1) {
                closeAd();
                return;
            } else {
                clockTv.setText(String.format(Locale.getDefault(), "广告倒计时%d秒", countdown));
            }
        }
    };

    /**
     * Declared after countdownListener so that field is already set when this initializer runs;
     * with the order reversed the helper would receive null.
     */
    private CountDownHelper countdownTimer = new CountDownHelper(countdownListener);
    /**
     * NORMAL_AD means an ad from the provider; every other value is a promotion and selects its
     * own fallback icon, download URLs and analytics events.
     */
    enum AdType {
        NORMAL_AD, KID_AD, CARTOON_AD, OLDBOY_AD, OPERA_AD, TAIJI_AD
    }
    private AdType adType = AdType.NORMAL_AD;

    /**
     * Reset to true by showAd and cleared by the first downloadApp call, so repeated clicks or
     * dialog confirms start at most one download per showing.
     */
    private boolean downloadAllowed = true;

    /**
     * During one showing, onAdShown is called with false at the start and again from closeAd with
     * notClicked.
     */
    public interface AdCallback {
        void onAdHidden();

        void onAdShown(boolean ignored);
    }

    /**
     * Stays true unless a click on the ad image or a click button is handled; closeAd reports it
     * through onAdShown.
     */
    private boolean notClicked = true;
    /**
     * Set in showAd and cleared in closeAd; while true, further showAd calls return at once.
     */
    private boolean adShowing = false;
    private AdCallback callback = null;

    public VideoAdView(Context context) {
        this(context, null);
    }

    public VideoAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.video_ad_view, this);
        initViews(context, attrs);
    }

    private void initViews(Context context, AttributeSet attrs) {
        mainLayout = findViewById(R.id.main_layout);
        titleLayout = findViewById(R.id.title_layout);
        titleLayout.setOnClickListener(this);

        gdtAdImg = findViewById(R.id.gdt_ad_img);
        gdtAdImg.setOnClickListener(this);

        itemTitleTv = findViewById(R.id.item_title_tv);
        clockTv = findViewById(R.id.clock_tv);
        closeButton = findViewById(R.id.ry_close_ad);
        closeButton.setOnClickListener(this);

        clickAdTv = findViewById(R.id.click_ad_tv_full);
        clickAdTv.setOnClickListener(this);
        adTitleTv = findViewById(R.id.tv_ad_title);

        adLayout = findViewById(R.id.ad_layout);
        adLayout.setOnClickListener(this);
    }

    /**
     * Hides the title bar, removes all padding and switches to the small click button.
     */
    public void setCompactMode() {
        titleLayout.setVisibility(GONE);

        mainLayout.setPadding(0, 0, 0, 0);
        setClickButtonMode(0);
    }

    public void setExpandedMode() {
        titleLayout.setVisibility(VISIBLE);
        // 20dp is converted to pixels for the current density and applied to the left, top and
        // right only; the bottom stays 0.
        int padding = ViewPositions.dip2px(App.getContext(), 20f);
        mainLayout.setPadding(padding, padding, padding, 0);
        setClickButtonMode(1);
    }


    /**
     * Hides both click buttons, then shows only the one for the mode and rebinds clickAdTv to it,
     * so later label changes in showAd land on the visible button. Type 1 picks the full button
     * and any other value picks the small one.
     */
    private void setClickButtonMode(int type) {
        int[] vids = {R.id.click_ad_tv_small, R.id.click_ad_tv_full};
        for (int id : vids) {
            findViewById(id).setVisibility(GONE);
        }
        if (type == 1) {
            clickAdTv = findViewById(R.id.click_ad_tv_full);
        } else {
            clickAdTv = findViewById(R.id.click_ad_tv_small);
        }
        clickAdTv.setVisibility(VISIBLE);
        clickAdTv.setOnClickListener(this);
    }

    /**
     * Checks, in order, whether ads are enabled, the special-id promotions, the content-type
     * promotions and finally the provider ad. The first case that applies shows its ad and
     * returns; if none applies the view is closed at once.
     */
    public void showAd(CommonBean bean, AdCallback callback) {
        if (isAdShowing()) {
            return;
        }
        this.callback = callback;
        downloadAllowed = true;
        notClicked = true;
        adShowing = true;

        // Close delay in seconds, for example 5 normally and 3 when the download manager reports
        // this item's rid as finished.
        int closeCounter = 5;
        if (DownloadManager3.getInstance().isFinished(bean.rid)) {
            closeCounter = 3;
        }

        String title = MediaManager.getInstance().getCurrentTitle();
        // Fires before the enabled check, so with ads disabled the callback still sees
        // onAdShown(false), then onAdHidden and onAdShown(true) from closeAd.
        if (this.callback != null) {
            this.callback.onAdShown(false);
        }

        if (!AppConfig.getInstance().isAdEnabled()) {
            closeAd();
            return;
        }

        // Only for this one content id, the kid promotion is tried before the cartoon one. If
        // neither is enabled or both apps are installed, control falls through to the content-type
        // checks below.
        if (bean.id == 80000069) {
            if (AppConfig.getInstance().isKidPromoEnabled() && !AppUtils.isAppInstalled("com.melnodex.child.story")) {
                adType = AdType.KID_AD;
                showPromoAd(AppConfig.getInstance().getKidPromoImage(), title, "儿歌多多", closeCounter);
                Analytics.Ins_Analytics.onEvent( "event_promote_app", "儿歌多多");
                return;
            }
            if (AppConfig.getInstance().isCartoonPromoEnabled() && !AppUtils.isAppInstalled("com.melnodex.duoduocartoon")) {
                adType = AdType.CARTOON_AD;
                showPromoAd(AppConfig.getInstance().getCartoonPromoImage(), title, "多多动画屋", closeCounter);
                Analytics.Ins_Analytics.onEvent("event_promote_app", "多多动画屋");
                return;
            }
        }

        // Each content type has one promotion, shown only when its restriction is off, the config
        // enables it and the target package is not installed. Otherwise it drops through to the
        // provider ad.
        if (bean.type == ContentType.Music && !Restrictions.isMusicPromoOff()) {
            if (AppConfig.getInstance().isOperaPromoEnabled() && !AppUtils.isAppInstalled("com.melnodex.opera")) {
                adType = AdType.OPERA_AD;
                showPromoAd(AppConfig.getInstance().getPromoImage(), title, "戏曲多多", closeCounter);
                Analytics.Ins_Analytics.onEvent( "EVENT_PROMOTE_OPERA_DISPLAY", "戏曲多多");
                return;
            }
        } else if (bean.type == ContentType.Dance && !Restrictions.isDancePromoOff()) {
            if (AppConfig.getInstance().isOldboyPromoEnabled() && !AppUtils.isAppInstalled( "com.melnodex.oldboy")) {
                adType = AdType.OLDBOY_AD;
                showPromoAd(AppConfig.getInstance().getPromoImage(), title, "广场舞多多", closeCounter);
                Analytics.Ins_Analytics.onEvent( "EVENT_PROMOTE_OLDBOY_DISPLAY", "广场舞多多");
                return;
            }
        } else if ((bean.type == ContentType.Health || bean.type == ContentType.TAIJI) && !Restrictions.isHealthPromoOff()) {
            if (AppConfig.getInstance().isTaijiPromoEnabled() && !AppUtils.isAppInstalled( "com.melnodex.taiji")) {
                adType = AdType.TAIJI_AD;
                showPromoAd(AppConfig.getInstance().getPromoImage(), title, "多太极", closeCounter);
                Analytics.Ins_Analytics.onEvent(  "EVENT_PROMOTE_TAIJI_DISPLAY", "多太极");
                return;
            }
        }

        adProvider = AppConfig.getInstance().getVideoAdProvider();
        if (adProvider != null) {
            adItem = adProvider.getAd();
            if (adItem != null) {
                // The impression is recorded as soon as an ad is obtained, before its image has
                // loaded.
                adItem.recordImpression(this);
            }
            if (adItem != null) {
                adType = AdType.NORMAL_AD;
                setVisibility(View.VISIBLE);
                // The panel is made invisible and the loading animation runs until the image
                // listener reports completion.
                setAdPanelVis(false);
                setLoadingVisible(R.id.ad_loading_img, true);

                itemTitleTv.setText(title);
                // The button label depends on whether the provider ad is an app download.
                clickAdTv.setText(adItem.isDownloadApp() ? "点击下载" : "查看详情");
                adTitleTv.setText(adItem.getTitle());

                ImageUtils.displayImage(adItem.getImageUrl(), gdtAdImg, new ImageLoadingListener() {

                    @Override
                    public void onLoadingStarted(String arg0, View arg1) {

                    }

                    // On failure or cancel nothing changes, so the spinner keeps running and the
                    // panel stays hidden until the countdown closes the view.
                    @Override
                    public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
                    }

                    @Override
                    public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {
                        setLoadingVisible(R.id.ad_loading_img, false);
                        setAdPanelVis(true);
                    }

                    @Override
                    public void onLoadingCancelled(String arg0, View arg1) {
                    }
                });
                // The countdown starts at once rather than after the image arrives, so a slow
                // image load uses up part of the display time.
                startCountdown(closeCounter);
            } else {
                // A provider that returns no ad, or no provider at all, closes the view straight
                // away.
                closeAd();
            }
        } else {
            closeAd();
        }
    }

    /**
     * The sid parameter receives the current media title and is shown in the title bar; promoTitle
     * labels the ad itself.
     */
    private void showPromoAd(String imgUrl, String sid, String promoTitle, int closeCounter) {
        setVisibility(View.VISIBLE);
        setAdPanelVis(false);
        setLoadingVisible(R.id.ad_loading_img, true);

        itemTitleTv.setText(sid);
        clickAdTv.setText("点击下载");
        adTitleTv.setText(promoTitle);

        // With no image URL the panel is shown at once with a bundled icon chosen by adType.
        // NORMAL_AD has no case, but every call shown here sets a promotion type first.
        if (imgUrl == null || imgUrl.equals("")) {
            setAdPanelVis(true);
            setLoadingVisible(R.id.ad_loading_img, false);

            switch (adType) {

                case KID_AD: {
                    gdtAdImg.setImageResource(R.drawable.icon_kid_song);
                    break;
                }

                case CARTOON_AD: {
                    gdtAdImg.setImageResource(R.drawable.icon_kid_cartoon);
                    break;
                }

                case OLDBOY_AD: {
                    gdtAdImg.setImageResource(R.drawable.icon_oldboy);
                    break;
                }

                case OPERA_AD: {
                    gdtAdImg.setImageResource(R.drawable.icon_opera);
                    break;
                }

                case TAIJI_AD: {
                    gdtAdImg.setImageResource(R.drawable.icon_taiji);
                    break;
                }

            }
        } else {
            // A failed load is only logged; the panel stays hidden and the spinner keeps running
            // until the countdown ends.
            ImageUtils.displayImage(imgUrl, gdtAdImg, new ImageLoadingListener() {

                @Override
                public void onLoadingStarted(String arg0, View arg1) {
                }

                @Override
                public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
                    Logger.debug(TAG, arg0 + " load failed: " + arg2);
                }

                @Override
                public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {

                    setLoadingVisible(R.id.ad_loading_img, false);
                    setAdPanelVis(true);
                }

                @Override
                public void onLoadingCancelled(String arg0, View arg1) {
                }

            });

        }

        startCountdown(closeCounter);
    }

    /**
     * Does nothing unless the view exists and its drawable is an AnimationDrawable. Otherwise it
     * toggles visibility together with starting or stopping the animation.
     */
    private void setLoadingVisible(int imgId, boolean vis) {
        ImageView loadingImg = findViewById(imgId);
        if (loadingImg != null && loadingImg.getDrawable() instanceof AnimationDrawable) {
            AnimationDrawable animation = (AnimationDrawable) loadingImg.getDrawable();
            if (vis) {
                loadingImg.setVisibility(VISIBLE);
                animation.start();
            } else {
                loadingImg.setVisibility(GONE);
                animation.stop();
            }
        }
    }

    /**
     * Each call resets the remaining seconds before starting the timer, so a later showAd begins a
     * fresh count.
     */
    private void startCountdown(int closeCounter) {
        this.countdown = closeCounter;
        countdownTimer.start(countdownInterval);
    }

    /**
     * The ad image and both click buttons count as an ad click and clear notClicked. The close
     * button ends the ad early and leaves notClicked unchanged.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.click_ad_tv_full || id == R.id.click_ad_tv_small || id == R.id.gdt_ad_img) {
            notClicked = false;
            switch (adType) {
                case KID_AD:
                case CARTOON_AD:
                case OLDBOY_AD:
                case OPERA_AD:
                case TAIJI_AD: {
                    // With confirmation enabled, the dialog opens on the static
                    // VideoPlayV2Activity.Instance. "Cancel" does nothing, "continue" calls
                    // downloadApp, and touching outside the dialog does not dismiss it.
                    if (AppConfig.getInstance().isDownloadConfirmEnabled()) {
                        new AlertDialog.Builder(VideoPlayV2Activity.Instance).setTitle( "温馨提示").setMessage("确认要下载吗？")
                                .setNegativeButton("暂不下载", new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface arg0, int arg1) {
                                    }
                                })
                                .setPositiveButton("继续下载", new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        downloadApp();
                                    }
                                })
                                .show().setCanceledOnTouchOutside(false);
                    } else {
                        downloadApp();
                    }
                    break;
                }
                case NORMAL_AD: {
                    if (adItem != null) {
                        // Provider ads handle their own click; nothing here closes the view or
                        // stops the countdown.
                        adItem.handleClick(this);
                    }
                    break;
                }
            }

        } else if (id == R.id.ry_close_ad) {
            closeAd();
        }
    }

    /**
     * Fills the URLs, names and event for the promoted app from adType, then either opens a
     * download page or tries a direct download and falls back to the page when that fails.
     */
    private void downloadApp() {
        if (!downloadAllowed) {
            return;
        }
        downloadAllowed = false;

        String appUrl = "";
        String browserUrl = "";
        String appName = "";
        String pkgName = "";
        String launchEvent = "";

        switch (adType) {

            case KID_AD: {
                appUrl = AppConfig.getInstance().getKidAppUrl();
                browserUrl =  AppConfig.getInstance().getKidBrowserUrl();
                appName = "儿歌多多";
                pkgName = "com.melnodex.child.story";
                launchEvent = "event_promote_down";
                Analytics.Ins_Analytics.onEvent( "event_promote_down", "儿歌多多");
                break;
            }
            case CARTOON_AD: {
                appUrl = AppConfig.getInstance().getCartoonAppUrl();
                browserUrl =  AppConfig.getInstance().getCartoonBrowserUrl();
                appName = "多多动画屋";
                pkgName = "com.melnodex.duoduocartoon";
                launchEvent = "event_promote_down";
                Analytics.Ins_Analytics.onEvent(  "event_promote_down", "多多动画屋");
                break;
            }
            case OLDBOY_AD: {
                appUrl = AppConfig.getInstance().getOldboyAppUrl();
                browserUrl =  AppConfig.getInstance().getOldboyBrowserUrl();
                appName = "广场舞多多";
                pkgName = "com.melnodex.oldboy";
                launchEvent = "EVENT_PROMOTE_OLDBOY_DOWN";
                Analytics.Ins_Analytics.onEvent(  "EVENT_PROMOTE_OLDBOY_DOWN", "广场舞多多");
                break;
            }
            case OPERA_AD: {
                appUrl = AppConfig.getInstance().getOperaAppUrl();
                browserUrl =  AppConfig.getInstance().getOperaBrowserUrl();
                appName = "戏曲多多";
                pkgName = "com.melnodex.opera";
                launchEvent = "EVENT_PROMOTE_OPERA_DOWN";
                Analytics.Ins_Analytics.onEvent(  "EVENT_PROMOTE_OPERA_DOWN", "戏曲多多");
                break;
            }
            case TAIJI_AD: {
                appUrl = AppConfig.getInstance().getTaijiAppUrl();
                browserUrl =  AppConfig.getInstance().getTaijiBrowserUrl();
                appName = "多太极";
                pkgName = "com.melnodex.taiji";
                launchEvent = "EVENT_PROMOTE_TAIJI_DOWN";
                Analytics.Ins_Analytics.onEvent(  "EVENT_PROMOTE_TAIJI_DOWN", "多太极");
                break;
            }
        }

        // For NORMAL_AD no case matches, launchEvent stays empty and the method returns. That case
        // has already cleared downloadAllowed.
        if (TextUtils.isEmpty(launchEvent)) {
            return;
        }

        // Only the opera, dance and tai chi promotions can be routed to the download page by
        // config; kid and cartoon promotions always try the direct download first.
        boolean useDownloadPage = (!AppConfig.getInstance().isOperaDirectDownloadEnabled() && adType == AdType.OPERA_AD) ||
                ( !AppConfig.getInstance().isOldboyDirectDownloadEnabled() && adType == AdType.OLDBOY_AD) ||
                ( !AppConfig.getInstance().isTaijiDirectDownloadEnabled() && adType == AdType.TAIJI_AD);
        if (useDownloadPage) {
            PromoLauncher.openDownloadPage(VideoPlayV2Activity.Instance, browserUrl, pkgName, appName, launchEvent);
        } else {
            boolean isSuccess = PromoLauncher.tryDirectDownload(pkgName, appUrl, launchEvent);
            if (isSuccess){
                // Recreate the promoted app's folder and leave a marker named after this app
                String tmpCacheName = StringUtils.random(16);
                // The 16-character random name is joined with the package name, so each successful
                // download uses a different folder path.
                String tmpCacheFolder = PathUtils.join(tmpCacheName, pkgName);
                FileUtils.deleteDir(tmpCacheFolder);
                FileUtils.makeDir(tmpCacheFolder);
                String tagFile = PathUtils.join(tmpCacheFolder, App.pkgName);
                // The marker file is named after this app's package and holds the long value 0.
                FileUtils.writeLong(tagFile, 0L);
            }
            // A failed direct download falls back to the download page with the same arguments.
            if (!isSuccess) {
                PromoLauncher.openDownloadPage(VideoPlayV2Activity.Instance, browserUrl, pkgName, appName, launchEvent);
            }
        }

    }

    /**
     * adShowing is cleared first so that a later showAd is accepted, even one started from inside
     * the callbacks below. onAdHidden always comes before onAdShown(notClicked).
     */
    private void closeAd() {
        adShowing = false;
        setVisibility(View.GONE);
        if (countdownTimer != null) {
            countdownTimer.stop();
        }

        if (callback != null) {
            callback.onAdHidden();
            callback.onAdShown(notClicked);
        }
    }

    /**
     * INVISIBLE rather than GONE keeps the panel's layout space, so it does not reflow when the
     * image arrives.
     */
    public void setAdPanelVis(boolean isVis) {
        if (isVis) {
            adLayout.setVisibility(VISIBLE);
        } else {
            adLayout.setVisibility(INVISIBLE);
        }
    }

    /**
     * Read by showAd to ignore a second request while one ad is still up.
     */
    public boolean isAdShowing() {
        return adShowing;
    }

}
