/*
 * Shows a pre-roll or in-video ad overlay and runs its countdown. showAd either picks an in-app
 * promotion image, chosen by program id or list type, or fetches a third-party native ad through
 * AdManager and lays it out as a stream video, a rolling picture ad or a static image. The
 * countdown runs through a CountDownHelper and VideoAdHandler, and the remaining seconds are shown
 * in whichever TextView activeText currently points at. onClick sends taps either to a download
 * confirmation, to jumpToAppMarket or to close. close and release both stop the timer, drop
 * pending handler messages and empty the containers, and only close notifies the AdCallback; the
 * host must forward onPause and onResume so the countdown follows the activity lifecycle.
 */
package com.melnodex.oldboy.ad.view;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melnodex.base.utils.CountDownHelper;
import com.melnodex.common.utils.DensityUtils;
import com.melnodex.base.utils.ToastUtils;
import com.melnodex.base.utils.NetworkUtils;
import com.melnodex.common.utils.StringUtils;
import com.melnodex.oldboy.AppInfo;
import com.melnodex.oldboy.R;
import com.melnodex.oldboy.ad.AdAppLauncher;
import com.melnodex.oldboy.ad.AdManager;
import com.melnodex.oldboy.ad.AdUnitName;
import com.melnodex.oldboy.ad.bean.NativeAdData;
import com.melnodex.oldboy.ad.callback.AdController;
import com.melnodex.oldboy.ad.callback.AdEventListener;
import com.melnodex.oldboy.data.CommonBean;
import com.melnodex.oldboy.data.mgr.AppPrefs;
import com.melnodex.oldboy.data.mgr.ConfigMgr;
import com.melnodex.oldboy.data.type.ListType;
import com.melnodex.oldboy.download.DownloadManager3;
import com.melnodex.oldboy.media.player.PlayerManager;
import com.melnodex.oldboy.thirdparty.umeng.UmengAnalytics;
import com.melnodex.oldboy.ui.utils.ImageLoaderUtils;
import com.melnodex.oldboy.ui.view.VideoPlayActivity;
import com.melnodex.oldboy.utils.AppUtils;
import com.melnodex.oldboy.utils.UmengHelper;
import com.qq.e.ads.nativ.widget.NativeAdContainer;

import java.util.ArrayList;
import java.util.List;

/**
 * Inflates R.layout.video_ad_view into itself and acts as the single click listener for every
 * interactive child wired in initViews.
 */
public class VideoAdView extends RelativeLayout implements View.OnClickListener {
    static final String TAG = "VideoAdView";

    /**
     * Starts as NULL and is only assigned in showAd after every promotion branch has been passed,
     * so a promotion ad leaves the value from the previous third-party ad in place.
     */
    public AdUnitName adUnitName = AdUnitName.NULL;

    private TextView itemTitle = null;
    private TextView clockText = null;
    /**
     * Points at clockText for image and promotion ads, or at countdownText for the interactive
     * video case; it is reassigned right before each startCountdown call so the tick output lands
     * on the visible label.
     */
    TextView activeText = null;

    private ImageView closeImage = null;
    private TextView fullClickText = null;

    /**
     * Tick interval handed to timer.start by startCountdown; onResume restarts with the same 1000
     * ms literal.
     */
    private long delayMillis = 1000; // 倒计时刷新时间间隔
    /**
     * Set by startCountdown to the limit chosen in showAd: 5 seconds normally, 3 when the video is
     * already downloaded.
     */
    int countdownSeconds = 0; // 倒计时上限值
    private VideoAdType adType = VideoAdType.NORMAL_AD; // 默认为普通广告
    /**
     * Guards jumpToAppMarket so one showAd allows at most one market jump or download; showAd
     * resets it to true.
     */
    private boolean canPromoteJump = true; //是否能跳转到推广
    /**
     * While true, showAd returns at once; close, release and both close-button clicks clear it.
     */
    boolean isShowing = false; // 广告容器是否显示

    /**
     * Remembered so that a hideTitle call made before an image ad arrives is still honoured when
     * showAd sets the title visibility.
     */
    private boolean isTitleHidden = false; // 是否隐藏title

    /**
     * Its messages are cleared with removeCallbacksAndMessages(null) in close and release, so no
     * queued tick fires after the view is hidden.
     */
    private Handler countdownHandler = new VideoAdHandler(this);

    /**
     * Only MSG_COUNTDOWN is posted in this class, by showAd one second after a stream video ad is
     * attached.
     */
    private static final int MSG_COUNTDOWN = 1001;
    private static final int MSG_HIDE_LOADING = 1003;
    private static final int MSG_SHOW_TIMER = 1004;

    private int pendingCount = 0;

    private boolean isLoading = false;

    /** 是否正在计时中 */
    private boolean isTimerRunning = false;

    /** 是否为普通广告模式 */
    private boolean isRegularAd = false;

    /**
     * Passed to AdManager when fetching either ad unit and also invoked by the skip button, so
     * ad-side dismissal and a skip tap share one path.
     */
    public AdEventListener dismissListener = new VideoAdCallback(this);
    private ImageView adImage;
    private CountDownHelper.CountDownListener timerCallback = new VideoAdCountdownListener(this);
    /**
     * Driven by timerCallback; started only through startCountdown and onResume, cancelled in
     * close, release and onPause.
     */
    CountDownHelper timer = new CountDownHelper(timerCallback);
    private TextView adLabelText;

    private RelativeLayout titleLayout;

    /**
     * With no third-party ad loaded, only the flag changes and showAd applies it later; the
     * padding removed by hideTitle is not restored here.
     */
    public void showTitle() {
        isTitleHidden = false;
        if (adBean != null) {
            titleLayout.setVisibility(VISIBLE);
        }
    }

    /**
     * Unlike showTitle, this also zeroes mainLayout padding, so the ad area grows into the space
     * the title used.
     */
    public void hideTitle() {
        isTitleHidden = true;
        titleLayout.setVisibility(GONE);
        mainLayout.setPadding(0, 0, 0, 0);
    }

    /**
     * Holds at most one LoopStreamPicAdView, at child index 0; release, onPause and onResume only
     * inspect that child.
     */
    private RelativeLayout loopStreamContainer;

    /** 视频模式常量 */
    enum VideoAdType {
        /**
         * NORMAL_AD marks a third-party ad; every other value selects the bundled image, market
         * target and analytics event for an in-app promotion.
         */
        NORMAL_AD, KID_AD, CARTOON_AD, OLDBOY_AD, OPERA_AD, TAIJI_AD, DJ_AD
    }

    /**
     * Taken from AdManager per ad unit in showAd, from the insert-ad or long-video-start minimum
     * watch time.
     */
    private int skipSeconds = 0; // 最小观看时长
    /**
     * Null when no third-party ad was obtained; showAd then calls close. Also cleared before each
     * insert-ad request.
     */
    private NativeAdData adBean = null;
    private AdController adController;
    private View adView = null;
    private FrameLayout adContainer; // 展示视频区域
    private RelativeLayout mainLayout;

    private ImageView emptyImage;
    private AdCallback adCallback = null;

    /**
     * Set false when a tap starts the download flow, true by showAd and close; close passes it to
     * onAdVisibilityChanged, so that call always receives true.
     */
    private boolean isReady = true;

    /**
     * Windowed stream-video frame size in dp (480 x 270, a 16:9 box), converted with
     * DensityUtils.dip2px in showAd.
     */
    private static final int WIDTH_HEIGHT = 480; //480dp
    private static final int HEIGHT_HEIGHT = 270; //270dp

    private ImageView videoAdLogo;

    public VideoAdView(Context context) {
        this(context, null);
    }

    /**
     * Reads the market package list, download URL and event name for adType from AdManager. Opera,
     * oldboy and taiji promotions go straight to AdAppLauncher.downloadApp when AdManager reports
     * them as not market-distributed. Every other case tries openMarket first and falls back to
     * downloadApp if that fails.
     */
    final void jumpToAppMarket() {
        if (canPromoteJump) {
            ToastUtils.show("即将跳转应用市场");
            // Cleared before any launch so that repeated taps, or a dialog confirm after a direct
            // tap, cannot start a second jump in the same showing.
            canPromoteJump = false;

            String pageName = "";
            String uid = "";
            String htmlurl = "";
            String eventName = "";
            switch (adType) {
                case KID_AD:
                    pageName = AdManager.getInstance().getKidAdMarketAll();
                    htmlurl = AdManager.getInstance().getKidAdDownUrl();
                    uid = "";
                    eventName = "event_promote_down";
                    UmengAnalytics.Ins_Analytics.sendEvent(eventName, "");
                    break;
                case CARTOON_AD:
                    pageName = AdManager.getInstance().getCartoonAdMarketAll();
                    htmlurl = AdManager.getInstance().getCartoonAdDownUrl();
                    uid = "";
                    eventName = "event_promote_down";
                    UmengAnalytics.Ins_Analytics.sendEvent(eventName, "");
                    break;
                case OLDBOY_AD:
                    pageName = AdManager.getInstance().getOldboyAdMarketAll();
                    htmlurl = AdManager.getInstance().getOldboyAdDownUrl();
                    uid = "";
                    eventName = "EVENT_PROMOTE_OLDBOY_DOWN";
                    UmengAnalytics.Ins_Analytics.sendEvent(eventName, "");
                    break;
                case OPERA_AD:
                    pageName = AdManager.getInstance().getOperaAdMarketAll();
                    htmlurl = AdManager.getInstance().getOperaAdDownUrl();
                    uid = "";
                    eventName = "EVENT_PROMOTE_OPERA_DOWN";
                    UmengAnalytics.Ins_Analytics.sendEvent(eventName, "");
                    break;
                case DJ_AD:
                    pageName = AdManager.getInstance().getDjAdMarketAll();
                    htmlurl = AdManager.getInstance().getDjAdDownUrl();
                    uid = "";
                    eventName = "event_promote_dj_down";
                    UmengAnalytics.Ins_Analytics.sendEvent(eventName, "");
                    break;
                case TAIJI_AD:
                    pageName = AdManager.getInstance().getTaijiAdMarketAll();
                    htmlurl = AdManager.getInstance().getTaijiAdDownUrl();
                    eventName = "EVENT_PROMOTE_TAIJI_DOWN";
                    UmengAnalytics.Ins_Analytics.sendEvent(eventName, "");
                    break;
                default:
                    break;
            }

            // NORMAL_AD falls to the default branch and leaves eventName at its initial value, so
            // a third-party ad never launches anything here.
            if (TextUtils.isEmpty(eventName)) {
                return;
            }

            // && binds tighter than ||, so the unparenthesised taiji clause groups the same way as
            // the two parenthesised ones.
            if ((!AdManager.getInstance().isOperaAdIsMarket() && adType == VideoAdType.OPERA_AD)
                    || (!AdManager.getInstance().isOldboyAdIsMarket() && adType == VideoAdType.OLDBOY_AD)
                    || !AdManager.getInstance().isTaijiAdIsMarket() && adType == VideoAdType.TAIJI_AD) {
                AdAppLauncher.downloadApp(VideoPlayActivity.Instance, htmlurl, uid, "", eventName);
                return;
            }
            // A successful market open records uid as the analytics channel; a failed one falls
            // back to the direct download below.
            boolean isSuccess = AdAppLauncher.openMarket(uid, pageName, eventName);
            if (isSuccess) {
                UmengHelper.setUmengChannel(uid);
            }
            if (!isSuccess) {
                AdAppLauncher.downloadApp(VideoPlayActivity.Instance, htmlurl, uid, "", eventName);
            }
        }
    }

    private RelativeLayout adFrameContainer;
    private TextView videoAdTitle;

    private ImageView adLogo;
    private TextView adLabel;

    private ToggleScreenSizeListener toggleListener;
    private TextView adTitle;

    private NativeAdContainer adLayout;

    /**
     * showAd calls onAdVisibilityChanged(false) before deciding what to show; close calls
     * onAdDismissed and then onAdVisibilityChanged(true).
     */
    public interface AdCallback {
        /**
         * 视图状态改变监听
         */
        void onAdVisibilityChanged(boolean isStartAd);

        /**
         * 视图清除时的监听
         */
        void onAdDismissed();
    }

    private TextView seeMoreText;

    /**
     * Uses INVISIBLE rather than GONE, so the panel keeps its layout space while hidden and
     * showing it later does not shift the other children.
     */
    public void setAdPanelVis(boolean isShow) {
        if (isShow) {
            adLayout.setVisibility(VISIBLE);
        } else {
            adLayout.setVisibility(INVISIBLE);
        }
    }

    public void setToggleScreenSizeListener(ToggleScreenSizeListener listener) {
        toggleListener = listener;
    }

    TextView countdownText;
    private TextView adTextView;

    public interface ToggleScreenSizeListener {
        /**
         * 切换窗口模式
         */
        void onToggleScreenSize();
    }

    /**
     * The layout must be inflated into this view before initViews, because every findViewById
     * there looks among the inflated children.
     */
    public VideoAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.video_ad_view, this);
        initViews(context, attrs);
    }

    @Override
    public void onClick(View v) {
        // The ids match the views registered in initViews; an id that matches no case does
        // nothing.
        switch (v.getId()) {
            case R.id.gdt_ad_img:
                // In regular-ad mode an image tap is ignored. Otherwise there is no break, so it
                // falls through and is handled like the call-to-action texts.
                if (AdManager.getInstance().isRegularAdFlag()) return;
                // 继续按点击广告处理
            case R.id.click_ad_tv_full:
            case R.id.click_see_more:
                // Marks the ad as engaged; close resets this to true.
                isReady = false;
                // Only promotion types start a download flow here; a NORMAL_AD tap does nothing in
                // this switch.
                switch (adType) {
                    case KID_AD:
                    case CARTOON_AD:
                    case OLDBOY_AD:
                    case OPERA_AD:
                    case DJ_AD:
                    case TAIJI_AD:
                        // With the confirm option on, a modal dialog on VideoPlayActivity.Instance
                        // asks first, and outside touches are disabled so the user must pick a
                        // button; otherwise the jump happens immediately.
                        if (AdManager.getInstance().isAlertAdEnabled()) {
                            new AlertDialog.Builder(VideoPlayActivity.Instance)
                                    .setTitle("")
                                    .setMessage("确认要下载吗？")
                                    .setNegativeButton("", new VideoAdCancelListener(this))
                                    .setPositiveButton("", new VideoAdConfirmListener(this))
                                    .show().setCanceledOnTouchOutside(false);
                        } else {
                            jumpToAppMarket();
                        }
                        break;
                    default:
                        break;
                }
                break;
            // Both close views share the same handling: clear isShowing, then close, which also
            // notifies the AdCallback.
            case R.id.iv_close_ad:
                this.isShowing = false;
                close();
                break;
            case R.id.iv_empty:
                if (toggleListener != null) {
                    toggleListener.onToggleScreenSize();
                }
                break;
            case R.id.ry_close_ad:
                this.isShowing = false;
                close();
                break;
            // A skip goes through dismissListener instead of calling close directly.
            case R.id.tv_skip:
                if (dismissListener != null) {
                    dismissListener.onAdDismissed(); // 同点击关闭按钮
                }
                break;
            default:
                break;
        }
    }

    /**
     * Tears down like close but without notifying adCallback or resetting isReady. It also
     * dismisses a rolling picture ad before removing it and drops the adView reference.
     */
    public void release() {
        setVisibility(GONE);
        isShowing = false;
        isLoading = false;
        if (timer != null) {
            timer.cancel();
            isTimerRunning = false;
        }
        if (countdownHandler != null) {
            countdownHandler.removeCallbacksAndMessages(null);
        }
        if (adContainer != null) {
            adContainer.removeAllViews();
        }
        if (loopStreamContainer != null) {
            View view = loopStreamContainer.getChildAt(0);
            if (view instanceof LoopStreamPicAdView) {
                ((LoopStreamPicAdView) view).dismiss();
            }
            loopStreamContainer.removeAllViews();
        }

        if (adView != null) {
            adView = null;
        }
    }

    public boolean isShowing() {
        return isShowing;
    }

    /**
     * Order matters: the view is hidden and the timer cancelled before the callback runs, so a
     * callback that calls showAd again sees isShowing false. The handler and containers are
     * cleared afterwards.
     */
    public void close() {
        setVisibility(GONE);
        isShowing = false;
        isLoading = false;
        isReady = true;

        if (timer != null) {
            timer.cancel();
            isTimerRunning = false;
        }
        if (null != adCallback) {
            adCallback.onAdDismissed();
            adCallback.onAdVisibilityChanged(isReady);
        }

        if (countdownHandler != null) {
            countdownHandler.removeCallbacksAndMessages(null);
        }
        if (adContainer != null) {
            adContainer.removeAllViews();
        }
        if (loopStreamContainer != null) {
            loopStreamContainer.removeAllViews();
        }
    }

    /**
     * Cancels only while visible and leaves isTimerRunning set, so onResume knows to restart; a
     * rolling picture ad pauses its own countdown.
     */
    public void onPause() {
        if (timer != null && getVisibility() == VISIBLE) {
            timer.cancel();
        }

        if (loopStreamContainer != null) {
            View view = loopStreamContainer.getChildAt(0);
            if (view instanceof LoopStreamPicAdView) {
                ((LoopStreamPicAdView) view).pauseCountDown();
            }
        }
    }

    /**
     * Restarts only a countdown that was running when paused; the restart does not reset
     * countdownSeconds.
     */
    public void onResume() {
        if (timer != null && getVisibility() == VISIBLE) {
            if (isTimerRunning) {
                timer.start(1000);
            }
        }

        if (loopStreamContainer != null) {
            View view = loopStreamContainer.getChildAt(0);
            if (view instanceof LoopStreamPicAdView) {
                ((LoopStreamPicAdView) view).resumeCountDown();
            }
        }
    }

    /**
     * Animates integer values from 153 down to 72 over 300 ms; TextWidthAnimatorListener applies
     * each value to the given TextView.
     */
    private void shrinkText(TextView mBtnSkip) {
        ValueAnimator valueAnimator = ValueAnimator.ofInt(153, 72);
        valueAnimator.setDuration(300);
        valueAnimator.addUpdateListener(new TextWidthAnimatorListener(this, mBtnSkip));
        valueAnimator.start();
    }

    /**
     * Caches child views and registers this as click listener on the title bar, ad image, empty
     * image, both close views, full-click text and see-more text.
     */
    private void initViews(Context context, AttributeSet attrs) {
        mainLayout = (RelativeLayout) findViewById(R.id.main_layout);
        titleLayout = (RelativeLayout) findViewById(R.id.title_layout);
        titleLayout.setOnClickListener(this);
        adImage = (ImageView) findViewById(R.id.gdt_ad_img);
        adImage.setOnClickListener(this);
        itemTitle = (TextView) findViewById(R.id.item_title_tv);

        clockText = (TextView) findViewById(R.id.clock_tv);
        closeImage = (ImageView) findViewById(R.id.ry_close_ad);

        adLabel = (TextView) findViewById(R.id.ad_tv);
        adLogo = (ImageView) findViewById(R.id.ad_logo_iv);
        videoAdLogo = (ImageView) findViewById(R.id.iv_ad_video_logo);

        emptyImage = (ImageView) findViewById(R.id.iv_empty);
        emptyImage.setOnClickListener(this);

        closeImage.setOnClickListener(this);

        fullClickText = (TextView) findViewById(R.id.click_ad_tv_full);
        adContainer = (FrameLayout) findViewById(R.id.fl_ad);

        fullClickText.setOnClickListener(this);
        adTitle = (TextView) findViewById(R.id.tv_ad_title);
        adLayout = (NativeAdContainer) findViewById(R.id.ad_layout);

        adFrameContainer = (RelativeLayout) findViewById(R.id.fl_ad_container);
        loopStreamContainer = (RelativeLayout) findViewById(R.id.rl_loop_stream_pic);

        videoAdTitle = (TextView) findViewById(R.id.tv_video_ad_title);

        seeMoreText = (TextView) findViewById(R.id.click_see_more);
        seeMoreText.setOnClickListener(this);

        countdownText = (TextView) findViewById(R.id.tv_video_ad_countdown);

        // Only the click matters for this close icon, so it is not stored in a field.
        findViewById(R.id.iv_close_ad).setOnClickListener(this);

        // Default label until showAd picks one.
        activeText = clockText;
    }

    /**
     * 展示广告
     *
     * @param activity
     * @param videoBean
     * @param adName
     * @param callback
     */
    public void showAd(Activity activity, CommonBean videoBean, AdUnitName adName, AdCallback callback) {
        // Re-entry guard: a second call while an ad is showing is ignored, and the first call's
        // callback is kept.
        if (isShowing()) {
            return;
        }

        adCallback = callback;
        canPromoteJump = true;
        isReady = true;
        isShowing = true;
        // Example: an uncached video gets a 5-second countdown; if DownloadManager3 reports the
        // mRid as finished, it gets 3 seconds.
        int second = 5;
        if(DownloadManager3.getInstance().isFinished(videoBean.mRid)){
            second = 3; //缓存过的播放文件，缩短广告时间
        }

        String itemTitle = PlayerManager.getInstance().getCurrentTitle();

        // The host is told the ad phase has started before any check, so even the early close
        // below is preceded by this notification.
        if (null != adCallback) {
            adCallback.onAdVisibilityChanged(false);
        }

        // With ads globally off, close runs at once and the host receives onAdDismissed and
        // onAdVisibilityChanged(true).
        if (!AdManager.getInstance().isAdEnabled()) {
            close();
            return;
        }

        isRegularAd = AdManager.getInstance().isRegularAdFlag();

        // Promotions are tried first: program-id matches, then list-type matches. The first
        // enabled one shows and returns, and only if none applies does the code fall through to
        // third-party ads.
        if (videoBean.mPid == 80000069) {
            if (AdManager.getInstance().isKidAdEnabled() && !AppUtils.isAppInstalled("")) {
                adType = VideoAdType.KID_AD;
                showPromoteAd(AdManager.getInstance().getKidAdImgUrl(), itemTitle, "", second);
                UmengAnalytics.Ins_Analytics.sendEvent("event_promote_app", "");
                return;
            } else if (AdManager.getInstance().isCartoonAdEnabled() && !AppUtils.isAppInstalled("")) {
                adType = VideoAdType.CARTOON_AD;
                showPromoteAd(AdManager.getInstance().getCartoonAdImgUrl(), itemTitle, "", second);
                UmengAnalytics.Ins_Analytics.sendEvent("event_promote_app", "");
                return;
            }
        } else if (videoBean.mPid == 80000214) {
            if (AdManager.getInstance().isDjAdEnabled() && !AppUtils.isAppInstalled("")) {
                adType = VideoAdType.DJ_AD;
                showPromoteAd(AdManager.getInstance().getDjAdImgUrl(), itemTitle, "", second);
                UmengAnalytics.Ins_Analytics.sendEvent("event_promote_app", "");
                return;
            }
        }

        // ConfigMgr switches can suppress the opera and oldboy promotions even when AdManager
        // enables them.
        if (videoBean.mListType == ListType.Music && !ConfigMgr.isOperaPromoteClosed()) {
            if (AdManager.getInstance().isOperaAdEnabled() && !AppUtils.isAppInstalled("")) {
                adType = VideoAdType.OPERA_AD;
                showPromoteAd(AdManager.getInstance().getOperaAdImgUrl(), itemTitle, "", second);
                UmengAnalytics.Ins_Analytics.sendEvent("EVENT_PROMOTE_OPERA_DISPLAY", "");
                return;
            }
        } else if (videoBean.mListType == ListType.Dance && !ConfigMgr.isOldboyPromoteClosed()) {
            if (AdManager.getInstance().isOldboyAdEnabled() && !AppUtils.isAppInstalled("")) {
                adType = VideoAdType.OLDBOY_AD;
                showPromoteAd(AdManager.getInstance().getOldboyAdImgUrl(), itemTitle, "", second);
                UmengAnalytics.Ins_Analytics.sendEvent("EVENT_PROMOTE_OLDBOY_DISPLAY", "");
                return;
            }
        }

        adUnitName = adName;
        // Insert ads need a minimum launch count. For example, with a threshold of 3 and a count
        // of 2, adBean stays null and close runs.
        if (adUnitName == AdUnitName.VIDEO_INSERT_AD) {
            adBean = null;
            int showTimes = AppPrefs.getLaunchCount();
            if (showTimes >= AdManager.getInstance().getVideoInsertAdStartLaunch()) {
                skipSeconds = AdManager.getInstance().getVideoInsertAdMinWatchTime();
                adBean = AdManager.getInstance().getVideoInsertAdView(activity, dismissListener);
            }
        } else {
            skipSeconds = AdManager.getInstance().getLongVideoStartAdMinWatchTime();
            adBean = AdManager.getInstance().getLongVideoAd(videoBean, activity, dismissListener);
        }
        // A non-null adBean always resets adType to NORMAL_AD, so a promotion type from an earlier
        // showing cannot leak into click handling.
        if (adBean != null) {
            adType = VideoAdType.NORMAL_AD;

            // 显示广告主页面
            setVisibility(VISIBLE);
            setAdPanelVis(false);

            this.itemTitle.setText(itemTitle);

            // 隐藏广告标识
            adLabel.setVisibility(GONE);
            adLogo.setVisibility(VISIBLE);
            // 设置广告提供商
            if ("".equals(adBean.getSource())) {
                adLogo.setImageResource(R.drawable.baidu_logo);
                videoAdLogo.setImageResource(R.drawable.baidu_logo);
            } else if ("".equals(adBean.getSource())) {
                adLogo.setImageResource(R.drawable.gdt_ad_logo);
                videoAdLogo.setImageResource(R.drawable.gdt_ad_logo);
            } else if ("tt".equals(adBean.getSource())) {
                adLogo.setImageResource(R.drawable.toutiao_ad_logo_1);
                videoAdLogo.setImageResource(R.drawable.toutiao_ad_logo_1);
            } else if ("".equals(adBean.getSource())) {
                adLogo.setImageResource(R.drawable.ks_ad_logo);
                videoAdLogo.setImageResource(R.drawable.ks_ad_logo);
            }

            // Pattern 1008 hands the whole display, including its countdown, to a new
            // LoopStreamPicAdView and returns before startCountdown, so this view's timer does not
            // run.
            if (adBean.getPatternType() == 1008) {
                // 滚动流媒体广告
                adLogo.setVisibility(GONE);
                LoopStreamPicAdView loopStreamView = new LoopStreamPicAdView(activity, adUnitName);
                loopStreamView.show(new VideoAdListener(this));
                loopStreamContainer.setVisibility(VISIBLE);
                loopStreamContainer.removeAllViews();
                loopStreamContainer.addView(loopStreamView);

                return;
            }
            adLogo.setVisibility(VISIBLE);

            // 设置广告相关信息
            adTitle.setText(adBean.getTitle());


            // 非wifi下，和开关不开下播放小图
            View gesomLayout = adBean.getVideoView();
            // The stream-video branch needs pattern 5 or 15 and a non-null video view, plus either
            // Wi-Fi or a start-ad type other than tiepian_video; everything else falls to the
            // static image branch.
            if (((adBean.getPatternType() == 5)
                    || (adBean.getPatternType() == 15)) && (gesomLayout != null)
                    && (NetworkUtils.isWifi(getContext()) || !"tiepian_video".equals(AdManager.getInstance().getLongVideoStartAdType()))) {
                // 展示视频片广告
                countdownText.setVisibility(GONE);
                // 隐藏加载图标
                setLoadingAnimation(R.id.ad_loading_img, false);


                // 视频广告
                if (gesomLayout.getParent() == null) { //判断ParentView
                    if (adBean.getPatternType() == 5
                            || adBean.getPatternType() == 15) {

                        // Full mode pins the frame to the top with no margin. Windowed mode
                        // removes ALIGN_PARENT_TOP (rule value 0) and places the frame below the
                        // title at 480 x 270 dp with a 5 dp top margin.
                        if(AdManager.getInstance().isStreamVideoFull(adUnitName)) {
                            videoAdTitle.setText("" + itemTitle);
                            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) adFrameContainer.getLayoutParams();
                            params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                            params.width = AppInfo.HEIGHT;
                            params.height = AppInfo.WIDTH;
                            params.topMargin = 0;
                            adFrameContainer.setLayoutParams(params);
                        } else {
                            videoAdTitle.setText(adBean.getTitle());
                            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) adFrameContainer.getLayoutParams();
                            params.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
                            params.addRule(RelativeLayout.BELOW, titleLayout.getId());
                            params.width = DensityUtils.dip2px(getContext(), WIDTH_HEIGHT);
                            params.height = DensityUtils.dip2px(getContext(), HEIGHT_HEIGHT);
                            params.topMargin = DensityUtils.dip2px(getContext(), 5);
                            adFrameContainer.setLayoutParams(params);
                        }

                        //处理片前互动
                        if (adUnitName == AdUnitName.LONG_VIDEO_START_AD && !(NetworkUtils.isWifi(getContext())) && "tiepian_video".equals(AdManager.getInstance().getLongVideoStartAdType())) {
                            activeText = countdownText;
                            countdownText.setVisibility(VISIBLE);
                            startCountdown(second);
                        }

                        adFrameContainer.setVisibility(VISIBLE);
                        adContainer.setVisibility(VISIBLE);
                        adContainer.removeAllViews();
                        adContainer.addView(gesomLayout);
                        // The see-more text is always clickable; the video layer is added only on
                        // Wi-Fi, and the empty image only outside regular-ad mode.
                        List<View> clickViews = new ArrayList<View>();
                        clickViews.add(seeMoreText);

                        if (!(NetworkUtils.isWifi(getContext()))) {
                            // Off Wi-Fi the empty image is hidden, which also removes the tap
                            // target that calls onToggleScreenSize.
                            emptyImage.setVisibility(View.GONE);
                        } else {
                            emptyImage.setVisibility(View.VISIBLE);
                            clickViews.add(gesomLayout); // 视频层也可以点击
                        }
                        if (!isRegularAd) {
                            clickViews.add(emptyImage); //增加视频区域点击事件
                        }

                        adBean.registerView(this, clickViews);

                        UmengAnalytics.Ins_Analytics.sendEvent("stream_video_play_event", "");

                    }
                    // VideoAdHandler receives this one second after the video is attached.
                    countdownHandler.sendEmptyMessageDelayed(MSG_COUNTDOWN, 1000);

                    // 视频广告
                    String callToAction = adBean.isAppDownload() ? "" : "";

                    seeMoreText.setText(callToAction);
                    setAdPanelVis(false);

                    // A fresh listener for the ad object is installed on each showing that
                    // attaches a video view.
                    adBean.setListener(new VideoAdCountdownListener2(this));
                }

            } else {
                // The image branch shows the loading animation while ImageLoaderUtils fetches the
                // picture.
                setLoadingAnimation(R.id.ad_loading_img, true);

                // 普通广告
                String callToActionText = adBean.isAppDownload() ? "" : "";

                fullClickText.setText(callToActionText);

                // 商业点击的相关处理
                if (adBean != null) {
                    List<View> clickViews = new ArrayList<View>();
                    if(!isRegularAd) {
                        clickViews.add(adImage); // 增加图片点击事件
                    }
                    clickViews.add(fullClickText);
                    if (adBean.getSource().equals("")) {
                        adBean.registerView(adLayout, clickViews);
                    } else {
                        adBean.registerView(this, clickViews);
                    }
                }

                // Applies the flag stored by showTitle or hideTitle, because those methods only
                // touch the title while adBean was set.
                if (isTitleHidden) {
                    titleLayout.setVisibility(GONE);
                } else {
                    titleLayout.setVisibility(VISIBLE);
                }

                // Hides the video frame and rolling container that an earlier ad may have left
                // visible.
                adFrameContainer.setVisibility(View.GONE);
                loopStreamContainer.setVisibility(GONE);
                // 设置图片显示
                ImageLoaderUtils.displayImage(adBean.getImageUrl(), adImage, new VideoAdImageListener(this));

                // 设置倒计时监听
                activeText = clockText;
                startCountdown(second);
            }

        } else { // 若没有获得广告信息，则不展示广告
            // Reached when the unit gave no ad or the insert-ad launch threshold was not met;
            // close notifies the host.
            close();
        }
    }

    /**
     * 推广广告
     *
     * @param itemTitle
     * @param adTitle
     * @param time      倒计时秒数
     */
    private void showPromoteAd(String url, String itemTitle, String adTitle, int time) {
        //展示广告主页面
        setVisibility(VISIBLE);
        // The panel stays invisible and the loading animation plays until the image is ready; an
        // empty URL skips loading and shows a bundled drawable at once.
        setAdPanelVis(false);
        setLoadingAnimation(R.id.ad_loading_img, true);

        this.itemTitle.setText(itemTitle);
        fullClickText.setText("");
        adLogo.setVisibility(GONE);
        adLabel.setVisibility(VISIBLE);
        this.adTitle.setText(adTitle);

        // An empty url means there is no remote image, so the bundled icon for adType is used and
        // the panel is shown immediately.
        if (StringUtils.isEmpty(url)) {
            setAdPanelVis(true);
            setLoadingAnimation(R.id.ad_loading_img, false);
            // TAIJI_AD has no bundled icon here, so adImage keeps whatever drawable it already
            // had.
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
            ImageLoaderUtils.displayImage(url, adImage, new VideoAdImageLogListener(this));
        }

        // Promotions always count down on clockText with the time passed in from showAd.
        activeText = clockText;
        startCountdown(time);
    }

    /**
     * 设置加载进度条
     *
     * @param id        加载图标的id
     * @param isLoading 是否显示并播放加载动画
     */
    void setLoadingAnimation(int id, boolean isLoading) {
        // Does nothing unless the view exists and its drawable is an AnimationDrawable; otherwise
        // visibility and animation are switched together.
        ImageView ivLoading = (ImageView) findViewById(id);
        if (ivLoading != null && ivLoading.getDrawable() instanceof AnimationDrawable) {
            AnimationDrawable animation = (AnimationDrawable) ivLoading.getDrawable();
            if (isLoading) {
                ivLoading.setVisibility(VISIBLE);
                animation.start();
            } else {
                ivLoading.setVisibility(GONE);
                animation.stop();
            }
        }
    }

    /**
     * 启动倒计时器
     *
     * @param time 倒计时上限值（单位为秒）
     */
    private void startCountdown(int time) {
        // Set before starting so that onResume restarts the timer after a pause, and
        // countdownSeconds is set before the first tick so that tick sees the new limit.
        isTimerRunning = true;
        this.countdownSeconds = time;
        timer.start(delayMillis);
    }

}
