/*
 * Shows a timed ad overlay for a media item. showAd picks one of three app promotions or, failing
 * those, a native ad from the video ad provider, then fills the title, image and action text and
 * starts a second-by-second countdown. The countdown, the close button and the absence of any ad
 * all end in hideAd, which hides the view, stops the timer and tells the registered
 * OnAdCloseListener. Clicks on the panel, image or action text either forward to the native ad or
 * start a promoted app download. adType, set in showAd, decides which of these paths runs, and
 * pendingDownload limits each showing to one download attempt.
 */
package com.melnodex.oldboy.ui.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melnodex.base.utils.CountDownHelper;
import com.melnodex.oldboy.R;
import com.melnodex.oldboy.ad.AdSettings;
import com.melnodex.oldboy.ad.AppPromoter;
import com.melnodex.oldboy.ad.BannerAd;
import com.melnodex.oldboy.ad.NativeAd;
import com.melnodex.oldboy.base.log.Logger;
import com.melnodex.oldboy.download.DownloadStore;
import com.melnodex.oldboy.media.play.PlayerSettings;
import com.melnodex.oldboy.data.AdItem;
import com.melnodex.oldboy.data.MediaType;
import com.melnodex.oldboy.utils.AppUtils;
import com.melnodex.oldboy.thirdparty.analytics.Analytics;
import com.melnodex.oldboy.ui.utils.ImageLoaderUtil;
import com.melnodex.oldboy.ui.view.VideoPlayActivity;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.Locale;

/**
 * 视频广告视图
 *
 * 根据设置显示网盟广告或自身推广广告
 */

public class VideoAdView extends RelativeLayout implements View.OnClickListener {
    private static final String TAG = VideoAdView.class.getSimpleName();

    private BannerAd adProvider;//广告接口
    private TextView itemTitle = null;//当前播放的媒体标题
    private TextView clockText = null;//广告倒计时文字
    private ImageView closeAdButton = null;//关闭广告按钮
    private TextView clickAdText = null;//点击广告文字标题
    private ImageView adImage;
    private TextView adTitle;
    private RelativeLayout adPanelLayout;

    /**
     * Interval in milliseconds handed to the countdown helper each time a countdown starts.
     */
    private long countdownInterval = 1000;
    /**
     * Seconds left in the current countdown; set by startCountdown and decremented by each tick.
     */
    private int countdown = 0;
    private NativeAd nativeAd;
    /**
     * Records which ad is on screen. showPromoteAd's fallback image and both click paths read it,
     * so it must be assigned before they run.
     */
    private AdType adType = AdType.NORMAL_AD;

    /**
     * 广告类型
     */
    enum AdType {
        KID_AD,
        CARTOON_AD,
        OPERA_AD,
        NORMAL_AD//网盟广告
    }

    /**
     * Reset to true by every showAd call and cleared by the first startDownload call of that
     * showing.
     */
    private boolean pendingDownload = true;//是否可触发下载标志

    private CountDownHelper.CountDownListener countdownListener = new CountDownHelper.CountDownListener() {
        @Override
        public void onTick() {
            // The hide check runs after decrementing. Starting from 5, the ticks display 4, 3, 2,
            // 1 and 0, and the sixth tick reaches -1 and closes the ad without updating the text.
            --countdown;
            if (countdown == -1) {
                hideAd();
                return;
            }

            clockText.setText(String.format(Locale.getDefault(), "广告倒计时%d秒", countdown));
        }
    };
    /**
     * Built once with the listener above and reused: startCountdown restarts it and hideAd stops
     * it.
     */
    private CountDownHelper countdownTimer = new CountDownHelper(countdownListener);

    public VideoAdView(Context context) {
        this(context, null);
    }

    public VideoAdView(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.video_ad_view, this);

        initViews(context, attrs);
        initAd();
    }

    private void initViews(Context context, AttributeSet attrs) {
        adImage = findViewById(R.id.gdt_ad_img);
        // The image, action text and panel clicks share one ad-click path in onClick, while the
        // close button's click hides the ad.
        adImage.setOnClickListener(this);
        itemTitle = findViewById(R.id.item_title_tv);
        clockText = findViewById(R.id.clock_tv);
        closeAdButton = findViewById(R.id.btn_close_ad);
        closeAdButton.setOnClickListener(this);
        clickAdText = findViewById(R.id.click_ad_tv);
        clickAdText.setOnClickListener(this);
        adTitle = findViewById(R.id.tv_ad_title);

        adPanelLayout = findViewById(R.id.ad_panel_layout);
        adPanelLayout.setOnClickListener(this);
    }

    private void initAd() {
        adProvider = AdSettings.getVideoAd();
    }

    /**
     * 显示广告：自身推广广告或网盟广告
     *
     * @param media 当前媒体项
     */
    public void showAd(AdItem media) {
        //每次显示广告时允许触发一次下载
        pendingDownload = true;

        //广告倒计时秒数
        int layoutCountdown = 5;

        //已下载的媒体缩短广告倒计时
        if (DownloadStore.getInstance().isDownloaded(media.url)) {
            // For example, a media item whose url DownloadStore reports as downloaded gets a 3
            // second countdown instead of 5.
            layoutCountdown = 3;
        }

        // The title shown comes from what PlayerSettings reports as playing, not from the media
        // argument.
        String title = PlayerSettings.getInstance().getPlayingTitle();

        // The native ad is fetched before any promotion is chosen; exposure is reported only
        // when it is actually shown below.
        if (adProvider != null) {
            nativeAd = adProvider.getNativeAd();
        } else {
            // Without a provider there is no native ad; the fallback below hides the view if no
            // promotion applies.
            nativeAd = null;
        }

        //指定媒体项时推广儿歌多多或多多动画屋
        if(media.id == 80000069){
            // For this media id the kid promotion takes priority over the cartoon promotion. Each
            // is used only when enabled in AdSettings and its app is not installed; otherwise
            // control falls through to the music check below.
            if( AdSettings.isKidPromoteEnabled() && !AppUtils.isAppInstalled("com.melnodex.child.story")){
                // adType is assigned before showPromoteAd runs because that method picks its
                // fallback image from it.
                adType = AdType.KID_AD;
                showPromoteAd( AdSettings.getKidPromoteImage(),title,"儿歌多多",layoutCountdown);
                Analytics.Ins_Analytics.onEvent("event_promote_app","儿歌多多");
                // Returning here skips the native ad, so no exposure is reported for it in this
                // showing.
                return;
            }
            else if( AdSettings.isCartoonPromoteEnabled() && !AppUtils.isAppInstalled("com.melnodex.duoduocartoon")){
                adType = AdType.CARTOON_AD;
                showPromoteAd( AdSettings.getCartoonPromoteImage(),title,"多多动画屋",layoutCountdown);
                Analytics.Ins_Analytics.onEvent("event_promote_app","多多动画屋");
                return;
            }
        }
        //音乐类型推广戏曲多多
        if(media.type == MediaType.Music && AdSettings.isOperaPromoteEnabled() && !AppUtils.isAppInstalled("com.melnodex.opera")) {
            // Music items get the opera promotion under the same enabled and not-installed
            // conditions. Other items, or items failing these checks, reach the native ad
            // fallback.
            adType = AdType.OPERA_AD;
            showPromoteAd( AdSettings.getOperaPromoteImage(),title,"戏曲多多",layoutCountdown);
            Analytics.Ins_Analytics.onEvent("EVENT_PROMOTE_OPERA_DISPLAY", "戏曲多多");
            return;
        }

        //兜底：显示网盟广告,没有有效广告数据时隐藏本页
        if (nativeAd != null) {
            adType = AdType.NORMAL_AD;
            // Exposure is reported as soon as the native ad is chosen, before its image finishes
            // loading.
            nativeAd.onExposed(this);
            setVisibility(View.VISIBLE);
            // The panel stays invisible, with the loading animation running, until the image
            // listener reveals it on completion. If the image fails, only an error is logged and
            // the panel stays hidden until the countdown closes the view.
            setAdPanelVis(false);
            setLoadingVisible(R.id.ad_loading_img, true);

            itemTitle.setText(title);
            // The action text depends on whether the native ad is a download ad.
            clickAdText.setText(nativeAd.isDownloadAd() ? "点击下载" : "查看详情");
            adTitle.setText(nativeAd.getTitle());
            ImageLoaderUtil.displayImage(nativeAd.getImageUrl(), adImage, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String s, View view) {
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    Logger.e(TAG, imageUri + " load failed: " + failReason);
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                    Logger.d(TAG, "displayImage onLoadingComplete img = " + nativeAd.getImageUrl());
                    setLoadingVisible(R.id.ad_loading_img, false);
                    setAdPanelVis(true);

                }

                @Override
                public void onLoadingCancelled(String s, View view) {
                }
            });
            // The countdown starts at once and does not wait for the image to load.
            startCountdown(layoutCountdown);
        } else {
            // With no promotion chosen and no native ad, the view closes immediately and the close
            // listener fires.
            hideAd();
        }


    }

    /**
     * 显示自身推广广告数据
     *
     * @param imageUrl 推广图片地址
     * @param itemName 当前媒体标题
     * @param descStr 推广应用名
     * @param layoutCountdown 倒计时秒数
     */
    private void showPromoteAd(String imageUrl, String itemName, String descStr, int layoutCountdown) {
        setVisibility(View.VISIBLE);
        setAdPanelVis(false);
        setLoadingVisible(R.id.ad_loading_img, true);
        itemTitle.setText(itemName);
        clickAdText.setText("点击下载");
        adTitle.setText(descStr);

        // A null or empty URL skips loading and shows a bundled image chosen by adType. NORMAL_AD
        // has no case there and leaves the image as it was.
        if(imageUrl != null && !imageUrl.equals("")){
            ImageLoaderUtil.displayImage(imageUrl, adImage, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String s, View view) {
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    Logger.e(TAG, imageUri + " load failed: " + failReason);
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                    setLoadingVisible(R.id.ad_loading_img, false);
                    setAdPanelVis(true);
                }

                @Override
                public void onLoadingCancelled(String s, View view) {
                }
            });
        }else{
            setAdPanelVis(true);
            setLoadingVisible(R.id.ad_loading_img, false);
            //图片url可能出现为空情况，设置默认广告图片
            switch (adType){
                case KID_AD:
                    adImage.setImageResource(R.drawable.icon_kid_song);
                    break;
                case CARTOON_AD:
                    adImage.setImageResource(R.drawable.icon_kid_cartoon);
                    break;
                case OPERA_AD:
                    adImage.setImageResource(R.drawable.icon_opera);
                    break;
            }
        }

        startCountdown(layoutCountdown);
    }

    /**
     * 设置广告加载动画的显示
     *
     * @param loaderImgId 加载动画图片id
     * @param visible 是否显示
     */
    private void setLoadingVisible(int loaderImgId, boolean visible) {
        // Does nothing when the view is missing or its drawable is not an AnimationDrawable; in
        // that case the indicator's visibility stays unchanged.
        ImageView loadingImg = findViewById(loaderImgId);
        if (loadingImg != null) {
            Drawable imgDrawable = loadingImg.getDrawable();
            if (imgDrawable instanceof AnimationDrawable) {
                AnimationDrawable aniDrawable = (AnimationDrawable) loadingImg.getDrawable();
                if (visible) {
                    loadingImg.setVisibility(View.VISIBLE);
                    aniDrawable.start();
                } else {
                    // GONE removes the indicator from the layout while the animation is stopped.
                    loadingImg.setVisibility(View.GONE);
                    aniDrawable.stop();
                }
            }
        }
    }

    /**
     * 广告倒计时关闭广告
     *
     * @param second : 关闭广告的时长
     */
    private void startCountdown(int second) {
        // Calling this again resets the remaining seconds and restarts the helper.
        countdown = second;
        countdownTimer.start(countdownInterval);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // All three views act as the same click target for the ad.
            case R.id.ad_panel_layout:
            case R.id.gdt_ad_img:
            case R.id.click_ad_tv:
                // Native ads handle the click themselves; promotions start a download, optionally
                // behind a confirmation dialog.
                switch (adType){
                    case NORMAL_AD:
                        if (nativeAd != null) {
                            nativeAd.onClicked(this);
                        }
                        break;
                    case KID_AD:
                    case CARTOON_AD:
                    case OPERA_AD:
                        if( AdSettings.isDownloadConfirmEnabled()){
                            // The dialog is built on VideoPlayActivity.Instance. Only the positive
                            // button starts the download, and touches outside the dialog do not
                            // dismiss it.
                            new AlertDialog.Builder(VideoPlayActivity.Instance)
                                    .setTitle("温馨提示")
                                    .setMessage("确认要下载吗？")
                                    .setNegativeButton("暂不下载", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {}
                                    }).setPositiveButton("继续下载", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            startDownload();
                                        }
                                    })
                                    .show()
                                    .setCanceledOnTouchOutside(false);
                        } else {
                            startDownload();
                        }
                        break;
                }

                break;
            case R.id.btn_close_ad:
                hideAd();
                break;
        }
    }

    /**
     * 启动下载
     */
    private void startDownload(){
            // The flag is cleared before anything else, so only the first accepted click per
            // showAd call proceeds and later clicks in the same showing are ignored.
            if( pendingDownload ){
                pendingDownload = false;//防止重复下载
                String appUrl = "";
                String appIcon = "";
                String description = "";
                String appPackage = "";
                String event = "";
                // Each promotion takes its download URL and icon from AdSettings, plus a label,
                // package and analytics event. NORMAL_AD sets none of these.
                switch (adType){
                    case KID_AD:
                        appUrl = AdSettings.getKidDownloadUrl();
                        appIcon = AdSettings.getKidPromoteIcon();
                        description = "儿歌多多";
                        appPackage = "com.melnodex.child.story";
                        event = "event_promote_down";
                        Analytics.Ins_Analytics.onEvent(event,description);
                        break;
                    case CARTOON_AD:
                        appUrl = AdSettings.getCartoonDownloadUrl();
                        appIcon = AdSettings.getCartoonPromoteIcon();
                        description = "多多动画屋";
                        appPackage = "com.melnodex.duoduocartoon";
                        event = "event_promote_down";
                        Analytics.Ins_Analytics.onEvent(event,description);
                        break;
                    case OPERA_AD:
                        appUrl = AdSettings.getOperaDownloadUrl();
                        appIcon = AdSettings.getOperaPromoteIcon();
                        description = "戏曲多多";
                        appPackage = "com.melnodex.opera";
                        event = "EVENT_PROMOTE_OPERA_DOWN";
                        Analytics.Ins_Analytics.onEvent(event,description);
                        break;
                }

                // An empty event means no promotion case matched, so nothing is downloaded.
                if( !TextUtils.isEmpty(event)){
                    // When direct opera downloads are disabled, the promotion dialog is shown
                    // without any download attempt. In the other cases a direct download is tried
                    // first, and the dialog appears only if AppPromoter.startDownload returns
                    // false.
                    if( !AdSettings.isOperaDownloadEnabled() && adType == AdType.OPERA_AD){
	                    //未开放戏曲多多直接下载时，显示推广弹窗
	                    AppPromoter.showPromoteDialog(VideoPlayActivity.Instance, appIcon, appPackage, description, event);
                    }else if( !AppPromoter.startDownload(appPackage, appUrl, event)){
                        //直接下载失败时显示推广弹窗
                        AppPromoter.showPromoteDialog(VideoPlayActivity.Instance, appIcon, appPackage, description, event);
                    }
                }
            }

    }
    /**
     * 隐藏自身，并停止倒计时，通知广告关闭
     */
    private void hideAd() {
        // GONE frees the layout space, unlike setAdPanelVis, which only makes the panel INVISIBLE.
        setVisibility(View.GONE);
        if (countdownTimer != null) {
            countdownTimer.stop();
        }

        // The listener is told on every hide, whether the countdown, the close button or a missing
        // ad triggered it.
        if (listener != null) {
            listener.onClose();
        }
    }

    /**
     * Only the inner panel is toggled, and INVISIBLE keeps its size so the surrounding layout does
     * not shift.
     */
    public void setAdPanelVis(boolean visible) {
        if (visible) {
            adPanelLayout.setVisibility(View.VISIBLE);
        } else {
            adPanelLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 广告关闭监听
     */
    public interface OnAdCloseListener {
        void onClose();
    }

    /**
     * Holds at most one listener; setListener replaces it, and null turns notification off.
     */
    private OnAdCloseListener listener = null;

    public void setListener(OnAdCloseListener listener) {
        this.listener = listener;
    }

}
