/*
 * Shows an ad over the portrait video player and handles its countdowns, clicks and teardown.
 * loadAd tries three sources in order: a bundled promotion chosen by the item's product id, then
 * one chosen by its list type, then an online ad from AdManager. The chosen ad is drawn as an
 * image, a video or a loop-stream picture view, and a countdown starts through startAdTimer or
 * handler messages. onClick sends taps to openAppMarket, hideAd or the full-screen listener. The
 * show*Layout methods record screenMode, which loadAd later reads, and hideAd and clearAd stop the
 * timers, pending messages and child views that loadAd started.
 */
package com.melnodex.oldboy.ad.view;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melnodex.base.utils.CountDownHelper;
import com.melnodex.base.utils.ToastUtils;
import com.melnodex.common.utils.DensityUtils;
import com.melnodex.common.utils.StringUtils;
import com.melnodex.oldboy.R;
import com.melnodex.oldboy.ad.AdAppLauncher;
import com.melnodex.oldboy.ad.AdManager;
import com.melnodex.oldboy.ad.AdUnitName;
import com.melnodex.oldboy.ad.bean.GdtNativeAdData;
import com.melnodex.oldboy.ad.bean.NativeAdData;
import com.melnodex.oldboy.ad.callback.AdController;
import com.melnodex.oldboy.ad.callback.AdStateListener;
import com.melnodex.oldboy.data.CommonBean;
import com.melnodex.oldboy.data.mgr.ConfigMgr;
import com.melnodex.oldboy.data.type.ListType;
import com.melnodex.oldboy.download.DownloadManager3;
import com.melnodex.oldboy.media.player.PlayerManager;
import com.melnodex.oldboy.thirdparty.umeng.UmengAnalytics;
import com.melnodex.oldboy.ui.utils.ImageLoaderUtils;
import com.melnodex.oldboy.ui.view.PortraitVideoPlayActivity;
import com.melnodex.oldboy.ui.widget.jumpingbeans.JumpingBeans;
import com.melnodex.oldboy.utils.AppUtils;
import com.melnodex.oldboy.utils.UmengHelper;
import com.qq.e.ads.nativ.MediaView;
import com.qq.e.ads.nativ.widget.NativeAdContainer;

import java.util.ArrayList;
import java.util.List;

/**
 * 用于视频插播的广告View
 */
public class PortraitVideoAdView extends RelativeLayout implements View.OnClickListener {
    static final String TAG = "PortraitVideoAdView";

    // 插入的广告类型
    enum VideoAdType {
        /**
         * Chosen by loadAd. NORMAL_AD means an online ad from AdManager; the other values are
         * promotion ads, and only those make onClick and openAppMarket start a market jump or
         * download.
         */
        NORMAL_AD,      // 普通标准广告
        KID_AD,         // 宝宝广告
        CARTOON_AD,     // 动画广告
        OLDBOY_AD,
        OPERA_AD,
        TAIJI_AD,
        DJ_AD,
    }

    /**
     * Implemented by the host. onFullScreen runs when the full-screen button is tapped and
     * onRestore when the ad container is tapped; both calls are skipped while no listener is set.
     */
    public interface ToggleScreenSizeListener {
        /**
         * 设置窗口状态
         */
        void onFullScreen();
        void onRestore();
    }
    private ToggleScreenSizeListener toggleListener;
    /**
     * Layout mode written by the show*Layout methods: 0 portrait, 1 compact, 3 full screen. loadAd
     * checks for 3 to pick which buttons to show and to delay the timer message by 500 ms.
     */
    private int screenMode;
    public void setToggleScreenSizeListener(ToggleScreenSizeListener listener) {
        toggleListener = listener;
    }

    private static final int MSG_AD_START = 1001;
    /**
     * Posted to handler by loadAd for video ads and consumed by PortraitAdHandler; hideAd and
     * clearAd drop any pending copy with removeCallbacksAndMessages.
     */
    private static final int MSG_AD_TIMER = 1002;
    NativeAdContainer adContainer;
    private ImageView adImage;          //广告图片
    TextView clockText = null;
    ImageView empty_v;      //空白
    private View adLabel;

    ImageView closeButton = null;

    private JumpingBeans jumpingBeans;

    private VideoAdType adType = VideoAdType.NORMAL_AD;
    /**
     * Lets one loaded ad trigger at most one market jump or download: openAppMarket sets it false
     * before doing anything else, and loadAd sets it true again.
     */
    private boolean canPromote = true;
    /**
     * Cleared by the see-more click paths and set true by loadAd and hideAd; hideAd passes it to
     * adCallback.setFullScreen right after setting it, so that call receives true.
     */
    private boolean clickable = true;

    /**
     * While true, loadAd returns at once, so a second load cannot replace an ad on screen; hideAd
     * and clearAd reset it.
     */
    private boolean adShowing = false;
    private boolean paused = false;

    /**
     * Holds delayed MSG_AD_TIMER messages from loadAd. Clearing them in hideAd and clearAd stops a
     * late message from acting on an ad that is already gone.
     */
    private Handler handler = new PortraitAdHandler(this);

    //是否已经恢复
    boolean resumed = false;

    /**
     * resumeAd restarts adTimer only while this is true. startAdTimer sets it, and hideAd and
     * clearAd clear it whenever they stop adTimer.
     */
    private boolean timerRunning = false;   // 广告的计时器是否有效
    private CountDownHelper.CountDownListener skipTimerListener = new SkipCountdownTask(this);

    /**
     * Created lazily by startSkipTimer and then reused, so stop calls in pauseAd, hideAd and
     * clearAd reach the same instance.
     */
    CountDownHelper skipTimer;
    private MediaView adMediaView;
    private LoopStreamPicAdView loopStreamPicView;
    /**
     * Holds the LoopStreamPicAdView for type 1008 ads. loadAd replaces its content on each such
     * load, and clearAd resets the child before removing it.
     */
    private RelativeLayout loopStreamContainer;     // 频闪大图广告的设置容器
    private View backFinishButton;    //全屏后显示的返回按钮
    private View fullScreenButton;    //进入全屏状态的按钮

    private RelativeLayout adPanel;

    private RelativeLayout titleLayout;
    private TextView itemTitle;
    View loadingView;

    TextView seeMoreText;   //大图点击广告的提示
    TextView seeMoreCenterText;   //大图点击广告的提示
    TextView skipText;  //忽略广告按钮，单位s
    int minWatchTime;
    /**
     * Set back to 0 by hideAd and clearAd, together with the skip text style.
     */
    int skipElapsed;
    /**
     * Read once in initViews from AdManager's minimum watch time for the portrait start ad.
     */
    int skipSeconds;
    private ImageView adLogo;     //AD标记图
    private TextView adTitle;

    private CountDownHelper.CountDownListener adTimerListener = new PortraitVideoCountdownListener(this);
    /**
     * Built when the field is initialised, so the null checks on adTimer in pause, resume and hide
     * always pass; startAdTimer starts it and hideAd, clearAd and pauseAd stop it.
     */
    private CountDownHelper adTimer = new CountDownHelper(adTimerListener);

    // 广告数据回调对象
    private AdController adLoader;
    FrameLayout adFrame;      //广告容器
    /**
     * Replaced only by the online-ad step of loadAd. The promotion branches return before that
     * step and leave the previous value in place, and hideAd, resumeAd and the layout methods read
     * it.
     */
    NativeAdData adData;        // 广告数据
    private View cachedView;
    public AdUnitName adUnitName = AdUnitName.NULL;
    /**
     * Start delay passed to adTimer by startAdTimer; pauseAd and resumeAd use a fixed 1000
     * instead.
     */
    private long timerDelay = 1000L;
    /**
     * Countdown length given to startAdTimer: 3 when the item has finished downloading, 5
     * otherwise. The timer listener can read it.
     */
    int duration = 0;

    private AdStateListener adCallback = null;

    public PortraitVideoAdView(Context context) {
        this(context, null);
    }

    /**
     * The layout must be inflated into this view before initViews, because initViews finds every
     * child by id and calls methods on it straight away.
     */
    public PortraitVideoAdView(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.protrait_video_ad_view, this);
        initViews(context, attrs);
    }

    @Override
    public void onClick(View v) {
        // Some cases fall through on purpose: an image tap continues into the see-more handling,
        // and the skip button continues into close.
        switch (v.getId()) {
            // In strict ad mode a tap on the image does nothing. Otherwise it falls through and is
            // handled like a see-more tap.
            case R.id.gdt_ad_img:
                if(AdManager.getInstance().isRegularAdFlag()){
                    return;
                }
            case R.id.click_see_more:
            case R.id.click_see_more_center:
                // For NORMAL_AD the tap only clears clickable. Taps on an online ad's registered
                // views are handled by the registration made in loadAd.
                clickable = false;
                switch (adType) {
                    case KID_AD:
                    case CARTOON_AD:
                    case OLDBOY_AD:
                    case OPERA_AD:
                    case DJ_AD:
                    case TAIJI_AD:
                        if (AdManager.getInstance().isAlertAdEnabled()) {
                            // Asks for confirmation on the running play activity, and the dialog
                            // cannot be dismissed by touching outside it. The two listeners
                            // receive this view so they can continue, for example into
                            // openAppMarket.
                            new AlertDialog.Builder(PortraitVideoPlayActivity.Instance).setTitle("").setMessage("确认要下载吗？").setNegativeButton("", new PortraitVideoDialogListener(this)).setPositiveButton("", new ExitConfirmListener(this)).show().setCanceledOnTouchOutside(false);
                        } else {
                            openAppMarket();
                        }
                        break;
                    default:
                        break;
                }
                break;
            case R.id.btn_back_finish:
                if (PortraitVideoPlayActivity.Instance != null) {
                   PortraitVideoPlayActivity.Instance.finish();
               }
                break;
            case R.id.tv_skip:
                // The skip button acts only once its text is empty. It then falls through to the
                // close case and hides the ad.
                if (!"".equals(skipText.getText().toString())) {
                    break;
                }
            case R.id.ry_close_ad:
                hideAd();
                break;
            case R.id.iv_full:{
                if (toggleListener != null) {
                    toggleListener.onFullScreen();
                }
                break;
                }
            // main_layout is adContainer, the root of the ad, so a tap anywhere on the ad restores
            // the window size.
            case R.id.main_layout:{
                if (toggleListener != null) {
                    toggleListener.onRestore();
                }
                break;
                }
            default:
                break;
        }
    }
    /**
     * INVISIBLE rather than GONE keeps the panel's space in the layout while showPromoAd waits for
     * the image.
     */
    public void setAdPanelVis(boolean is) {
        if (is) {
            adPanel.setVisibility(View.VISIBLE);
        } else {
            adPanel.setVisibility(View.INVISIBLE);
        }
    }
    /**
     * Each promotion type gets its market URL and download key from AdManager and sends its
     * analytics event. OPERA, OLDBOY and TAIJI go straight to a download when their market flag is
     * off; every other case tries the market first and downloads only if openMarket returns false.
     * Example: KID_AD with openMarket returning false sets the channel nowhere and calls
     * downloadApp with the kid download key.
     */
    final void openAppMarket() {
        if (!canPromote) {
            return;
        }
        ToastUtils.showToast("即将跳转应用市场");
        canPromote = false;

        String market = "", url = "", channel = "", key = "", eventId = "";
        switch (adType) {
            case KID_AD:
                url = AdManager.getInstance().getKidAdMarketAll();
                key = AdManager.getInstance().getKidAdDownUrl();
                eventId = "event_promote_down";
                UmengAnalytics.Ins_Analytics.sendEvent("event_promote_down", "");
                break;
            case CARTOON_AD:
                url = AdManager.getInstance().getCartoonAdMarketAll();
                key = AdManager.getInstance().getCartoonAdDownUrl();
                eventId = "event_promote_down";
                UmengAnalytics.Ins_Analytics.sendEvent("event_promote_down", "");
                break;
            case OLDBOY_AD:
                url = AdManager.getInstance().getOldboyAdMarketAll();
                key = AdManager.getInstance().getOldboyAdDownUrl();
                eventId = "EVENT_PROMOTE_OLDBOY_DOWN";
                UmengAnalytics.Ins_Analytics.sendEvent("EVENT_PROMOTE_OLDBOY_DOWN", "");
                break;
            case OPERA_AD:
                url = AdManager.getInstance().getOperaAdMarketAll();
                key = AdManager.getInstance().getOperaAdDownUrl();
                eventId = "EVENT_PROMOTE_OPERA_DOWN";
                UmengAnalytics.Ins_Analytics.sendEvent("EVENT_PROMOTE_OPERA_DOWN", "");
                break;
            case DJ_AD:
                url = AdManager.getInstance().getDjAdMarketAll();
                key = AdManager.getInstance().getDjAdDownUrl();
                eventId = "event_promote_dj_down";
                UmengAnalytics.Ins_Analytics.sendEvent("event_promote_dj_down", "");
                break;
            case TAIJI_AD:
                url = AdManager.getInstance().getTaijiAdMarketAll();
                key = AdManager.getInstance().getTaijiAdDownUrl();
                eventId = "EVENT_PROMOTE_TAIJI_DOWN";
                UmengAnalytics.Ins_Analytics.sendEvent("EVENT_PROMOTE_TAIJI_DOWN", "");
                break;
            default:
                break;
        }
        // NORMAL_AD leaves eventId empty and returns here, after the toast has shown and
        // canPromote has gone false.
        if (TextUtils.isEmpty(eventId)) {
            return;
        }
        if ((!AdManager.getInstance().isOperaAdIsMarket() && adType == VideoAdType.OPERA_AD)
                || (!AdManager.getInstance().isOldboyAdIsMarket() && adType == VideoAdType.OLDBOY_AD)
                || (!AdManager.getInstance().isTaijiAdIsMarket() && adType == VideoAdType.TAIJI_AD)) {
            AdAppLauncher.downloadApp((PortraitVideoPlayActivity.Instance), key, channel, market, eventId);
        } else {
            // On success the channel is recorded for analytics; on failure the download path is
            // used instead.
            boolean result = AdAppLauncher.openMarket(channel, url, eventId);
            if (result) {
                UmengHelper.setUmengChannel(channel);
            }
            if (!result) {
                AdAppLauncher.downloadApp((PortraitVideoPlayActivity.Instance), key, channel, market, eventId);
            }
        }
    }

    /**
     * Creates the helper on first use. Later calls restart the same instance so a single skip
     * countdown exists.
     */
    final void startSkipTimer() {
        if (skipTimer == null) {
            skipTimer = new CountDownHelper(skipTimerListener);
        }
        skipTimer.start(1000);
    }

    public boolean isAdShowing() {
        return adShowing;
    }

    /**
     * Order matters here: state and adTimer are reset before adCallback is told, so the listener
     * sees a stopped ad. Pending messages, child views and the skip countdown are cleared next,
     * and the skip text is put back to its 70 dp gray start state, which undoes shrinkText. The
     * video in adData is stopped when it is a GdtNativeAdData of type 2 from the matching source.
     */
    public void hideAd() {
        this.setVisibility(View.GONE);
        adShowing = false;
        resumed = false;
        clickable = true;
        if (adTimer != null) {
            adTimer.stop();
            timerRunning = false;
        }

        if (adCallback != null) {
            // The listener gets onAdLoaded even when the ad is hidden early, for example when ads
            // are disabled, so playback can continue.
            adCallback.onAdLoaded();
            adCallback.setFullScreen(clickable);
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (adFrame != null) {
            adFrame.removeAllViews();
        }

        if (loopStreamContainer != null) {
            loopStreamContainer.removeAllViews();
        }

        if (skipTimer != null) {
            skipTimer.stop();
        }
        skipElapsed = 0;
        if (skipText != null) {
            skipText.setText("");
            skipText.setWidth((int) DensityUtils.dip2px(70));
            skipText.setTextColor(getResources().getColor(R.color.mask70whitebg));
            skipText.setBackgroundResource(R.drawable.video_ad_skip_bg_gray);
        }

        if (adData != null && "".equals(adData.getSource()) && adData.getAdType() == 2) {
            if (adData instanceof GdtNativeAdData) {
                ((GdtNativeAdData) adData).stopVideo();
            }
        }
    }

    /**
     * The timers are stopped only while this view is visible. The loop-stream countdown is paused
     * whenever a loop-stream view exists.
     */
    public void pauseAd() {
        if (adTimer != null && getVisibility() == View.VISIBLE) {
            adTimer.stop();
        }
        if (loopStreamPicView != null) {
            loopStreamPicView.pauseCountDown();
        }
        if (skipTimer != null && getVisibility() == View.VISIBLE) {
            skipTimer.stop();
        }
    }

    public void resumeAd() {
        // timerRunning stops resume from restarting a countdown that hideAd or clearAd has ended.
        if (adTimer != null && getVisibility() == View.VISIBLE && timerRunning) {
            adTimer.start(1000);
        }
        if (loopStreamPicView != null) {
            loopStreamPicView.resumeCountDown();
        }
        if (skipTimer != null && getVisibility() == View.VISIBLE) {
            skipTimer.start(1000);
        }
        // Resumes the video in adData under the same source and type-2 condition that hideAd uses
        // to stop it.
        if (adData != null && "".equals(adData.getSource()) && adData.getAdType() == 2) {
            if (adData instanceof GdtNativeAdData) {
                ((GdtNativeAdData) adData).resumeVideo();
            }
        }
    }

    /**
     * Fixes the panel at 480 dp wide and shows the title. Because && binds before ||, seeMoreText
     * becomes visible either when a non-1008 ad is loaded or when a promotion ad is active;
     * otherwise its visibility is left as it was.
     */
    public void showPortraitLayout() {
        screenMode = 0;
        titleLayout.setVisibility(View.VISIBLE);
        fullScreenButton.setVisibility(View.GONE);
        backFinishButton.setVisibility(View.GONE);
        if (loopStreamPicView != null) {
            loopStreamPicView.setScreenState(false);
        }
        LinearLayout.LayoutParams pm = new LinearLayout.LayoutParams((int) DensityUtils.dip2px(480), ViewGroup.LayoutParams.MATCH_PARENT);
        if (adData != null && adData.getAdType() != 1008 || adType != VideoAdType.NORMAL_AD) {
            seeMoreText.setVisibility(View.VISIBLE);
        }
        seeMoreCenterText.setVisibility(View.GONE);
        adPanel.setLayoutParams(pm);
    }

    /**
     * A NORMAL_AD with no data or a 1008 loop-stream ad hides the back button and the center hint.
     * Other ads show the back button, and the center hint appears only in strict mode.
     */
    public void showFullScreenLayout() {
        screenMode =3;
        titleLayout.setVisibility(View.GONE);
        seeMoreText.setVisibility(View.GONE);
        if (loopStreamPicView != null) {
            loopStreamPicView.setScreenState(true);
        }

        if ((adData == null || adData.getAdType() == 1008) && adType == VideoAdType.NORMAL_AD) {
            seeMoreCenterText.setVisibility(View.GONE);
            backFinishButton.setVisibility(View.GONE);
        } else {
            if (AdManager.getInstance().isRegularAdFlag()){
                seeMoreCenterText.setVisibility(View.VISIBLE);
            }
            backFinishButton.setVisibility(View.VISIBLE);
        }

        fullScreenButton.setVisibility(View.VISIBLE);
        LinearLayout.LayoutParams pm = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        adPanel.setLayoutParams(pm);
    }

    /**
     * Same visibility rules as portrait, but with the panel filling its parent and no title.
     */
    public void showCompactLayout() {
        screenMode = 1;
        titleLayout.setVisibility(View.GONE);
        backFinishButton.setVisibility(View.GONE);
        fullScreenButton.setVisibility(View.GONE);
        if (adData != null && adData.getAdType() != 1008 || adType != VideoAdType.NORMAL_AD) {
            seeMoreText.setVisibility(View.VISIBLE);
        }
        if (loopStreamPicView != null) {
            loopStreamPicView.setScreenState(false);
        }
        seeMoreCenterText.setVisibility(View.GONE);
        LinearLayout.LayoutParams pm = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        adPanel.setLayoutParams(pm);
    }

    /**
     * Resets like hideAd but does not notify adCallback and leaves clickable as it is. It also
     * resets a LoopStreamPicAdView child before removing it and drops cachedView.
     */
    public void clearAd() {
        this.setVisibility(View.GONE);
        adShowing = false;
        resumed = false;
        if (adTimer != null) {
            adTimer.stop();
            timerRunning = false;
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (adFrame != null) {
            adFrame.removeAllViews();
        }

        if (loopStreamContainer != null) {
            View smallView = loopStreamContainer.getChildAt(0);
            if (smallView instanceof LoopStreamPicAdView) {
                LoopStreamPicAdView smallAdView = (LoopStreamPicAdView) smallView;
                smallAdView.reset();
            }
            loopStreamContainer.removeAllViews();
        }
        if (cachedView != null) {
            cachedView = null;
        }
        if (skipTimer != null) {
            skipTimer.stop();
        }
        skipElapsed = 0;
        if (skipText != null) {
            skipText.setText("");
            skipText.setWidth((int) DensityUtils.dip2px(70));
            skipText.setTextColor(getResources().getColor(R.color.mask70whitebg));
            skipText.setBackgroundResource(R.drawable.video_ad_skip_bg_gray);
        }
        if (adData != null && "".equals(adData.getSource()) && adData.getAdType() == 2) {
            if (adData instanceof GdtNativeAdData) {
                ((GdtNativeAdData) adData).stopVideo();
            }
        }
    }

    /**
     * Animates an int from 70 to 50 over 300 ms and passes each value to WidthAnimationListener;
     * hideAd and clearAd set the width back to 70 dp.
     */
    void shrinkText(TextView textView) {
        ValueAnimator valueAnimator = ValueAnimator.ofInt(70, 50);
        valueAnimator.setDuration(300);
        valueAnimator.addUpdateListener(new WidthAnimationListener(this, textView));
        valueAnimator.start();
    }

    /**
     * Finds every child of the inflated layout and registers this view as click listener on the
     * ones onClick handles. It also loads skipSeconds from AdManager.
     */
    private void initViews(Context context, AttributeSet attrs) {
        adContainer = (NativeAdContainer) findViewById(R.id.main_layout);
        adContainer.setOnClickListener(this);

        adImage = (ImageView) findViewById(R.id.gdt_ad_img);
        adImage.setOnClickListener(this);

        adMediaView= (MediaView) findViewById(R.id.item_video);

        clockText = (TextView) findViewById(R.id.clock_tv);
        skipText = (TextView) findViewById(R.id.tv_skip);
        skipText.setOnClickListener(this);
        seeMoreCenterText = (TextView) findViewById(R.id.click_see_more_center);
        seeMoreCenterText.setOnClickListener(this);
        closeButton = (ImageView) findViewById(R.id.ry_close_ad);
        closeButton.setOnClickListener(this);
        adLogo = (ImageView) findViewById(R.id.ad_logo_iv);
        adTitle = (TextView) findViewById(R.id.tv_ad_title);

        adFrame = (FrameLayout) findViewById(R.id.fl_ad);
        empty_v = (ImageView) findViewById(R.id.iv_empty);
        empty_v.setOnClickListener(this);
        adLabel = findViewById(R.id.tv_ad);

        loopStreamContainer = (RelativeLayout) findViewById(R.id.rl_loop_stream_pic);
        adPanel = (RelativeLayout) findViewById(R.id.rl_ad_view);
        titleLayout = (RelativeLayout) findViewById(R.id.title_layout);
        itemTitle = (TextView) findViewById(R.id.item_title_tv);
        loadingView = findViewById(R.id.rl_loading);
        loadingView.setOnClickListener(this);

        seeMoreText = (TextView) findViewById(R.id.click_see_more);
        seeMoreText.setOnClickListener(this);
        fullScreenButton = findViewById(R.id.iv_full);
        fullScreenButton.setOnClickListener(this);
        backFinishButton = findViewById(R.id.btn_back_finish);
        backFinishButton.setOnClickListener(this);

        skipSeconds = AdManager.getInstance().getPortraitVideoStartAdMinWatchTime();
    }

    /**
     * Does nothing if no TextView with that id exists. Showing the indicator starts a wave
     * animation over the whole text with a 1000 ms loop; hiding it stops the last animation that
     * was built.
     */
    void setLoadingIndicator(int id, boolean isShow) {
        TextView v = (TextView) findViewById(id);
        if (v != null) {
            if (isShow) {
                loadingView.setVisibility(View.VISIBLE);
                jumpingBeans = JumpingBeans.with(v).makeTextJump(0, v.getText().length()).setIsWave(true).setLoopDuration(1000).build();
            } else {
                loadingView.setVisibility(View.GONE);
                if (jumpingBeans != null) {
                    jumpingBeans.stopJumping();
                }
            }
        }
    }

    /**
     * 加载并展示广告
     *
     * @param activity 传入的activity
     * @param item     播放的节目
     * @param pos      广告位置
     */
    public void loadAd(Activity activity, CommonBean item, AdUnitName pos, AdStateListener listener) {
        // Marks the ad as showing before any source is tried. Each path that finds nothing goes
        // through hideAd, which resets adShowing and notifies the listener.
        if (isAdShowing()) {
            return;
        }
        adCallback = listener;
        canPromote = true;
        clickable = true;
        adShowing = true;
        // Example: an item whose resource has finished downloading gets a 3-second countdown; any
        // other item gets 5.
        int counter;
        if (DownloadManager3.getInstance().isFinished(item.mRid)) {
            counter = 3;
        } else {
            counter = 5;
        }
        String songName = PlayerManager.getInstance().getCurSongName();
        if (adCallback != null) {
            // Tells the host the ad is starting; hideAd later sends true.
            adCallback.setFullScreen(false);
        }
        if (!AdManager.getInstance().isAdEnabled()) {
            hideAd();
            return;
        }
        // Read once and captured by the delayed Runnable below, so a change to the flag during the
        // 500 ms wait is not seen.
        boolean isStrictMode = AdManager.getInstance().isRegularAdFlag();
        // [步骤1]：设置广告标题
        {
            itemTitle.setText("" + songName);
            empty_v.setVisibility(View.GONE);
            // In full screen the see-more hint moves to the center and is shown only in strict
            // mode; other modes use the corner hint.
            if (screenMode == 3) {
                if (isStrictMode) {
                    seeMoreCenterText.setVisibility(View.VISIBLE);
                }
                seeMoreText.setVisibility(View.GONE);
                backFinishButton.setVisibility(View.VISIBLE);
            } else {
                seeMoreCenterText.setVisibility(View.GONE);
                seeMoreText.setVisibility(View.VISIBLE);
                backFinishButton.setVisibility(View.GONE);
            }
            seeMoreText.setText("");
            seeMoreCenterText.setText("点击查看详情");
            skipText.setVisibility(View.GONE);
        }

        //步骤2：判断播放的开始广告是否用本地推广广告
        if (item.mPid == 80000069) {
            if (AdManager.getInstance().isKidAdEnabled() && !AppUtils.isAppInstalled("")) {
                adType = VideoAdType.KID_AD;
                showPromoAd(AdManager.getInstance().getKidAdImgUrl(), songName, "", counter);
                UmengAnalytics.Ins_Analytics.sendEvent("event_promote_app", "");
                return;
            } else if (AdManager.getInstance().isCartoonAdEnabled() && !AppUtils.isAppInstalled("")) {
                adType = VideoAdType.CARTOON_AD;
                showPromoAd(AdManager.getInstance().getCartoonAdImgUrl(), songName, "", counter);
                UmengAnalytics.Ins_Analytics.sendEvent("event_promote_app", "");
                return;
            }
        } else if (item.mPid == 80000214) {
            if (AdManager.getInstance().isDjAdEnabled() && !AppUtils.isAppInstalled("")) {
                adType = VideoAdType.DJ_AD;
                showPromoAd(AdManager.getInstance().getDjAdImgUrl(), songName, "", counter);
                UmengAnalytics.Ins_Analytics.sendEvent("event_promote_app", "");
                return;
            }
        }

        //步骤3：按列表类型展示推广广告
        if (item.mListType == ListType.Music && !ConfigMgr.isOperaPromoteClosed()) {
            if (AdManager.getInstance().isOperaAdEnabled() && !AppUtils.isAppInstalled("")) {
                adType = VideoAdType.OPERA_AD;
                showPromoAd(AdManager.getInstance().getOperaAdImgUrl(), songName, "", counter);
                UmengAnalytics.Ins_Analytics.sendEvent("EVENT_PROMOTE_OPERA_DISPLAY", "");
                return;
            }
        } else if (item.mListType == ListType.Dance && !ConfigMgr.isOldboyPromoteClosed()) {
            if (AdManager.getInstance().isOldboyAdEnabled() && !AppUtils.isAppInstalled("")) {
                adType = VideoAdType.OLDBOY_AD;
                showPromoAd(AdManager.getInstance().getOldboyAdImgUrl(), songName, "", counter);
                UmengAnalytics.Ins_Analytics.sendEvent("EVENT_PROMOTE_OLDBOY_DISPLAY", "");
                return;
            }
        }

        //步骤4：在线广告展示
        this.adUnitName = pos;
        // The insert unit asks AdManager for an insert ad with the activity; any other unit gets
        // the portrait start ad.
        if (adUnitName == AdUnitName.VIDEO_INSERT_AD) {
        //插入广告
            adData = AdManager.getInstance().getVideoInsertAdView(activity, null);
        } else {
            //起始广告
            adData = AdManager.getInstance().getPortraitVideoStartAdView();
        }
        if (adData != null) {
            adType = VideoAdType.NORMAL_AD;
            this.setVisibility(View.VISIBLE);
            adLabel.setVisibility(View.GONE);
            adLogo.setVisibility(View.VISIBLE);
            //广告公司LOGO
            if ("".equals(adData.getSource())) {
                adLogo.setImageResource(R.drawable.baidu_logo);
            } else if ("".equals(adData.getSource())) {
                adLogo.setImageResource(R.drawable.gdt_ad_logo);
            } else if ("tt".equals(adData.getSource())) {
                // 头条分镜广告
                adLogo.setImageResource(R.drawable.toutiao_ad_logo_1);
            }else if ("".equals(adData.getSource())) {
                adLogo.setImageResource(R.drawable.ks_ad_logo);
            }
            seeMoreText.setText(adData.isAppDownload() ? "" : "");
            seeMoreCenterText.setText(adData.isAppDownload() ? "点击下载应用" : "点击查看详情");
            //清除
            loopStreamContainer.setVisibility(View.GONE);
            // Type 1008 is drawn by a new LoopStreamPicAdView that runs its own countdown and
            // reports dismissal through PortraitAdDismissListener. That is why the close button,
            // clock, hints and logo are hidden.
            if (adData.getAdType() == 1008) {
                // 大图广告的展现形式
                // 不显示关闭按钮
                closeButton.setVisibility(View.GONE);
                adTitle.setVisibility(View.GONE);
                clockText.setVisibility(View.GONE);
                seeMoreText.setVisibility(View.GONE);
                seeMoreCenterText.setVisibility(View.GONE);
                backFinishButton.setVisibility(View.GONE);
                adLogo.setVisibility(View.GONE);
                loopStreamPicView = new LoopStreamPicAdView(activity, adUnitName);
                loopStreamPicView.setScreenState(screenMode==3);
                loopStreamPicView.show(new PortraitAdDismissListener(this));
                loopStreamContainer.setVisibility(View.VISIBLE);
                loopStreamContainer.removeAllViews();
                loopStreamContainer.addView(loopStreamPicView);
            } else {
                closeButton.setVisibility(View.VISIBLE);
                adTitle.setVisibility(View.VISIBLE);
                clockText.setVisibility(View.VISIBLE);
                adTitle.setText(adData.getTitle());
                View adVideoView = adData.getVideoView();
                // Video ads of type 5 or 15 set up only when their video view has no parent yet.
                // Only type 5 posts MSG_AD_TIMER here, 500 ms late in full screen; both types get
                // a progress listener.
                if ((adData.getAdType() == 5 || adData.getAdType() == 15) && adVideoView != null) {
                    setLoadingIndicator(R.id.loading_tv, true);
                    if (adVideoView.getParent() == null) {
                        if (adData.getAdType() == 5) {
                            if (screenMode == 3) {
                                handler.sendEmptyMessageDelayed(MSG_AD_TIMER, 500);
                            } else {
                                handler.sendEmptyMessage(MSG_AD_TIMER);
                            }
                        }
                        adData.setListener(new PortraitAdProgressListener(this));
                    }
                }else if (adData.getAdType() == 2 && adData.getSource().equals("")) {
                    // Type-2 video from the matching source shows the MediaView and posts the
                    // timer message with the same full-screen delay.
                    setLoadingIndicator(R.id.loading_tv, true);
                    if (screenMode == 3) {
                        handler.sendEmptyMessageDelayed(MSG_AD_TIMER, 500);
                    } else {
                        handler.sendEmptyMessage(MSG_AD_TIMER);
                    }
                    adData.setListener(new PortraitAdCloseListener(this));

                    adMediaView.setVisibility(View.VISIBLE);
                }  else {
                    setLoadingIndicator(R.id.loading_tv, true);

                    // Image ads wait 500 ms before registering click views, loading the image and
                    // starting the countdown. adData is checked again because it may have changed
                    // by the time this runs.
                    adImage.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if(adData ==null){
                                return;
                            }

                            List<View> clickableViews =new ArrayList<>();

                            // 严格模式下广告图片不可点击
                            if(!isStrictMode){
                                clickableViews.add(adImage);
                            }
                            clickableViews.add(seeMoreText);
                            clickableViews.add(seeMoreCenterText);


                            adData.registerView(adContainer,clickableViews);
                            adMediaView.setVisibility(View.GONE);

                            empty_v.setVisibility(View.GONE);
                            ImageLoaderUtils.displayImage(adData.getImageUrl(), adImage, new PortraitAdImageLoadedListener(PortraitVideoAdView.this));
                            startAdTimer(counter);
                        }
                    },500);
                }
            }
        } else {
            hideAd();
        }
    }

    /**
     * 显示本地推广广告
     */
    private void showPromoAd(String imgUrl, String songName, String baidu, int sec) {
        this.setVisibility(View.VISIBLE);
        adLabel.setVisibility(View.VISIBLE);
        setAdPanelVis(false);
        setLoadingIndicator(R.id.loading_tv, true);
        adLogo.setVisibility(View.GONE);
        this.adTitle.setText(baidu);
        if (StringUtils.isEmpty(imgUrl)) {
            setAdPanelVis(true);
            setLoadingIndicator(R.id.loading_tv, false);
            switch (adType) {
                case KID_AD:
                    adImage.setImageResource(R.drawable.icon_kid_song);
                    break;
                case CARTOON_AD:
                    adImage.setImageResource(R.drawable.icon_kid_cartoon);
                    break;
                case OLDBOY_AD:
                    adImage.setImageResource(R.drawable.icon_oldboy);
                    break;
                case OPERA_AD:
                    adImage.setImageResource(R.drawable.icon_opera);
                    break;
                case DJ_AD:
                    adImage.setImageResource(R.drawable.icon_dj);
                    break;
                default:
                    break;
            }
        } else {
            ImageLoaderUtils.displayImage(imgUrl, adImage, new PortraitAdImageLoadListener(this));
        }
        startAdTimer(sec);
    }

    /**
     * 广告播放计时
     */
    void startAdTimer(int sec) {
        timerRunning = true;
        this.duration = sec;
        adTimer.start(timerDelay);
    }
}
