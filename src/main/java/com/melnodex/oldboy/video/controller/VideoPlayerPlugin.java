/*
 * Drives the controls overlay of a video player. It inflates the control layout and reacts to
 * clicks, swipes and player callbacks, keeping the progress bar, time labels, loading and end
 * pages, playlist, volume panel, lock icon and ad countdown in step with playback. Player events
 * arrive through onPlayStateChanged, onProgressUpdate and setDuration, which route UI changes
 * through setPlayState and save the play position. controlState records whether the controls are
 * shown; toggleControls flips it, and animateLayout shrinks the video view into the frame from
 * computeVideoLayout or restores it. While casting, play, seek, position and duration go to the
 * CastController and the bean instead of the local VideoPlayer2.
 */
package com.melnodex.oldboy.video.controller;

import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Build;
import android.os.Handler;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.melnodex.base.utils.CollectionUtils;
import com.melnodex.base.utils.ToastUtils;
import com.melnodex.common.utils.DensityUtils;
import com.melnodex.oldboy.R;
import com.melnodex.oldboy.App;
import com.melnodex.oldboy.AppInfo;
import com.melnodex.oldboy.ad.AdManager;
import com.melnodex.oldboy.ad.InterstitialAdController;
import com.melnodex.oldboy.ad.AdUnitName;
import com.melnodex.oldboy.ad.view.BannerAdViewV2;
import com.melnodex.oldboy.ad.view.VideoAdView;
import com.melnodex.oldboy.base.log.Logger;
import com.melnodex.oldboy.data.CommonBean;
import com.melnodex.oldboy.data.PlayVideoLog;
import com.melnodex.oldboy.data.global.GlobalState;
import com.melnodex.oldboy.data.list.CommonBeanList;
import com.melnodex.oldboy.data.list.CurPlaylist;
import com.melnodex.oldboy.data.mgr.ConfigMgr;
import com.melnodex.oldboy.data.mgr.UserManager;
import com.melnodex.oldboy.data.type.ResType;
import com.melnodex.oldboy.device.dlna.DLNAManager;
import com.melnodex.oldboy.device.dlna.DlnaDevice;
import com.melnodex.oldboy.download.DownloadManager3;
import com.melnodex.oldboy.media.player.PlayerManager;
import com.melnodex.oldboy.media.manager.VolumeManager;
import com.melnodex.oldboy.media.data.PlayState;
import com.melnodex.oldboy.thirdparty.umeng.ShareHelper;
import com.melnodex.oldboy.thirdparty.umeng.UmengAnalytics;
import com.melnodex.oldboy.ui.adapter.SelectableVideoAdapter;
import com.melnodex.oldboy.ui.controller.CastController;
import com.melnodex.oldboy.ui.controller.PraiseController;
import com.melnodex.oldboy.ui.utils.MediaNotificationManager;
import com.melnodex.oldboy.ui.utils.TimeFormat;
import com.melnodex.oldboy.ui.view.user.UserLoginActivity;
import com.melnodex.oldboy.utils.PermissionUtils;
import com.melnodex.oldboy.utils.notch.NotchManager;
import com.melnodex.oldboy.video.PlayProgressMgr;
import com.melnodex.oldboy.video.player.PlayListController;
import com.melnodex.oldboy.video.player.VideoPlayer2;
import com.melnodex.oldboy.video.player.VideoPlayerView;
import com.melnodex.oldboy.module.dialog.PermissionDialog;
import com.melnodex.ui.utils.ViewFinder;
import com.melnodex.ui.widget.DuoImageView;
import com.melnodex.ui.widget.PullAndLoadListView;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import com.melnodex.common.callback.AdCallback;
import com.melnodex.base.utils.CountDownHelper;
import com.melnodex.common.utils.StringUtils;

/**
 * 视频播放器插件View的控制类
 */
public class VideoPlayerPlugin implements VideoPlayerView, View.OnClickListener, View.OnTouchListener, DLNAManager.CastListener {
    private static final String TAG = "t";

    /**
     * Messages for uiHandler: AD_COUNTDOWN_MSG is posted one second after each countdown display,
     * and HIDE_CONTROLS_MSG three seconds after the lock icon is shown or toggled.
     */
    private static final int AD_COUNTDOWN_MSG = 100001;
    private static final int HIDE_CONTROLS_MSG = 100002;

    //播放状态的常量
    /**
     * 初始状态
     */
    private static final int STATE_IDLE = 0;
    /**
     * 加载中
     */
    private static final int STATE_PREPARING = 1;
    /**
     * 播放中
     */
    private static final int STATE_PLAYING = 2;
    /**
     * 播放错误
     */
    private static final int STATE_ERROR = 4;
    /**
     * 播放完成
     */
    private static final int STATE_COMPLETED = 5;
    /**
     * 缓冲中
     */
    private static final int STATE_BUFFERING = 6;
    /**
     * 暂停状态
     */
    private static final int STATE_PAUSED = 7;
    /**
     * 被下架
     */
    private static final int STATE_TAKE_OFF = 8;

    //控制栏显示模式的常量
    private static final int MODE_AD_NONE = 0;
    /**
     * controlState values: MODE_AD_PLAYING means the controls are shown and the video is shrunk,
     * MODE_AD_NONE means they are hidden, and MODE_AD_PAUSED is set while the show or hide
     * animation runs, during which toggleControls ignores taps.
     */
    private static final int MODE_AD_PLAYING = 1;
    private static final int MODE_AD_PAUSED = 2;

    /**
     * 8 × 60 × 1000 × 20 = 9,600,000 ms, which is 160 minutes; from this length up,
     * computeSeekStep no longer scales with the duration.
     */
    private static final long LONG_DURATION_MS = 8 * 60 * 1000 * 20;

    /**
     * 视频播放界面对象
     */
    Activity activity;
    PlayListController playerController;

    /**
     * Created on the first startCasting and reused after that; onDestroy releases it and sets it
     * back to null.
     */
    CastController castController;

    /**
     * Static, so every instance shares it; initShareTips fills it during initViews and
     * randomShareTip draws the end-page text from it.
     */
    private static List<String> SHARE_TIPS = new ArrayList<>();

    //内部主要控件
    VideoPlayer2 player;
    private RelativeLayout pluginView = null;
    private RelativeLayout mainLayout;
    PullAndLoadListView playlistView;
    /*****加载时的界面 *******/
    private View loadingLayout = null;
    private TextView bufferingTip = null;
    private TextView progressTip = null;
    private RelativeLayout infoLayout;
    /*******播放控制组件*******/
    private RelativeLayout controlLayout = null;
    private RelativeLayout titleLayout;
    private TextView titleText = null;
    private DuoImageView playPauseButton = null;
    private SeekBar progressBar = null;
    SeekBar loadingSeekBar = null;

    private TextView endTip;
    TextView playNextTip;
    private Button playNextButton;
    private TextView castScreenTv;
    private ViewStub castControllerStub;

    private TextView durationText = null;
    TextView timeText = null;
    ImageView lockImageView;
    private TextView loadingTitle = null;
    private Button retryButton = null;
    private View endPageLayout = null;
    private View sharesLayout = null;
    private View endLayout = null;
    private View endCompleteLayout = null;
    private ImageView praiseButton;
    private TextView downloadButton = null;
    BannerAdViewV2 bannerAdView;

    private VideoAdView videoAdView;

    /**
     * A non-null callback replaces the stored adCallback, and a null one keeps the previous one.
     * With show false nothing is displayed, but while casting the stored callback is answered at
     * once with nulls so its caller can continue. With show true any running ad is closed first;
     * the ad title is shown while the controls are hidden, hidden while they are shown, and left
     * alone during an animation.
     */
    @Override
    public void showVideoAd(boolean show, AdCallback<Object> cb, AdUnitName auName) {
        if (cb != null) {
            adCallback = cb;
        }
        if (!show) {
            if (isCasting() && adCallback != null) {
                adCallback.onResult(null, null);
            }
            return;
        }
        closeVideoAd();
        if (isAdState()) {
            videoAdView.showTitle();
        } else if (isPlayingMode()) {
            videoAdView.hideTitle();
        }
        loadVideoAd(auName);
    }

    /**
     * Shows the ad for the current bean in the given ad unit; AdPanelListener holds this plugin to
     * receive the ad's events.
     */
    private void loadVideoAd(AdUnitName name) {
        videoAdView.showAd(activity, currentBean, name, new AdPanelListener(this));
    }

    TextView smallAdCountDown;
    TextView fullAdCountDown;

    //当前播放状态
    int playState = STATE_IDLE;
    /**
     * Starts at MODE_AD_NONE, so the controls begin hidden and the first tap on the video shows
     * them.
     */
    int controlState = MODE_AD_NONE;

    private int duration = 0;

    /**
     * Kept across calls so a later showVideoAd(false, null, ...) made while casting can still
     * answer the caller that registered it.
     */
    AdCallback<Object> adCallback;

    /**
     * 是否在播放中抑制播放进度
     */
    boolean suppressProgress = false;


    /**
     * rid of currentBean, or 0 when there is no bean; used as the key for praise lookups and
     * toggles.
     */
    private int currentRid = 0;
    CommonBean currentBean;

    /**
     * Set by startCasting and cleared by stopCasting; every cast-or-local branch reads it through
     * isCasting.
     */
    boolean casting;
    /********************************************************状态标记***********************************************/
    private boolean prepared = false;//播放已准备完成


    //各类时长统计需要使用的参数、变量
    private long loadingStartTime = -1;//开始缓冲的时间
    /**
     * lastPosition is the position last written to the bar and saved, -1 until the first save;
     * lastCurTime is the position from the previous update, compared to detect a stalled clock.
     */
    private int lastPosition = -1;
    private int lastCurTime = -1;
    /**
     * Seconds of the ad countdown; toggleControls treats any value other than 10 and 0 as a
     * countdown on screen and swaps the small and full labels.
     */
    int adCountdown = 10;


    SelectableVideoAdapter playlistAdapter;

    /**
     * Set by showAdCountdown and cleared by closeVideoAd; one of the three signals isAdShowing
     * checks.
     */
    boolean adShowing = false;

    /**
     * Extra left margin for the control frame; computeVideoLayout turns any positive value into 10
     * dp and keeps 0 as 0.
     */
    int horizontalOffset = 0;

    private boolean landscape = false;

    /**
     * Gesture state: the down point and position, whether the drag has become a horizontal seek or
     * a vertical volume change, the pending seek target, and whether a finger is down, which makes
     * onProgressUpdate skip its work.
     */
    private float touchDownX;
    private float touchDownY;
    private long touchDownProgress;
    private boolean horizontalSeeking = false;
    private long seekTargetTime;
    private boolean verticalVolumeAdjust = false;
    private boolean touching = false;

    /**
     * Seconds left before the next item plays on its own; startAutoPlayCountdown sets it to 10.
     */
    int autoPlayCountdown = 0;
    private boolean resumeAfterShare;

    /**
     * Created once by startAutoPlayCountdown and reused; onDestroy stops it and sets it back to
     * null.
     */
    CountDownHelper countdownTimer = null;
    /********************************状态标记*************************************/



    private int screenOffsetX = 0;
    /**
     * Frame of the video in controls-shown mode, filled by computeVideoLayout. videoLeft 0 means
     * that has not run yet, which toggleControls and refreshVideoLayout test. scaleRatio is the
     * shrink factor animateLayout applies.
     */
    private int videoLeft = 0;
    private int videoRightGap = 0;
    private int videoTop = 0;
    private int videoBottom = 0;
    private double scaleRatio = 1;


    private boolean shieldHeadsets;
    private boolean muteHeadsetsOn = false;

    private boolean shieldMobileNetwork = false;
    private boolean shieldPoorNetwork = false;

    private int loadingProgress = 0;

    /**
     * onDestroy removes all of its messages so none run after the screen goes away.
     */
    Handler uiHandler = new ControlsHandler(this);

    /**
     * Created lazily by startHideTimer; stopHideTimer stops it when a gesture, the share panel,
     * the cast list or casting takes over the screen.
     */
    private CountDownHelper hideTimer = null;
    /**
     * Pixels a finger must travel on one axis, while travelling less than this on the other,
     * before a drag turns into a seek or a volume change.
     */
    private static final int SWIPE_THRESHOLD = 80;
    int pendingCount = 0;
    boolean blockProgress = false;

    private ImageView volumeIcon;
    private ProgressBar volumeBar;
    private TextView volumeText;
    private View volumeLayout;
    /**
     * Stream maximum from VolumeManager; setVolumeLevel maps a 0–100 percent onto 0..maxVolume.
     */
    private int maxVolume;

    private boolean locked = false;

    /**
     * With a null activity or controller no views are built, so every view field stays null.
     */
    public VideoPlayerPlugin(Activity activity, PlayListController playerController) {
        this.activity = activity;
        this.playerController = playerController;
        if (this.activity == null || playerController == null) {
            return;
        }
        initViews();
    }

    /**
     * Unlocks the screen and shows the replay part of the end page, hiding lock, praise, retry,
     * the next-item tip and the time tip. The end layout is shown only while there is a current
     * bean.
     */
    private void showCompleteTip() {
        locked = false;
        lockImageView.setVisibility(View.GONE);
        praiseButton.setVisibility(View.GONE);
        retryButton.setVisibility(View.GONE);
        endCompleteLayout.setVisibility(View.VISIBLE);
        playNextTip.setVisibility(View.GONE);
        endTip.setVisibility(View.GONE);
        progressTip.setVisibility(View.GONE);
        endTip.setText(randomShareTip());
        endLayout.setVisibility(currentBean != null ? View.VISIBLE : View.GONE);
    }
    /**
     * Unlocks and switches the end page to its failure form: retry shown, next and replay hidden,
     * failure text shown.
     */
    private void showPlayFailed() {
        locked = false;
        lockImageView.setVisibility(View.GONE);
        praiseButton.setVisibility(View.GONE);
        retryButton.setVisibility(View.VISIBLE);
        playNextButton.setVisibility(View.GONE);
        endCompleteLayout.setVisibility(View.GONE);
        endTip.setVisibility(View.VISIBLE);
        endTip.setText("视频播放失败");
    }

    /**
     * Same layout as showPlayFailed, but it offers the next-item button instead of retry and shows
     * the taken-off text.
     */
    private void showTakenOff() {
        locked = false;
        lockImageView.setVisibility(View.GONE);
        praiseButton.setVisibility(View.GONE);
        retryButton.setVisibility(View.GONE);
        endCompleteLayout.setVisibility(View.GONE);
        endTip.setVisibility(View.VISIBLE);
        playNextButton.setVisibility(View.VISIBLE);
        endTip.setText("很抱歉的通知您，该视频已下架。");
    }

    /**
     * Creates the timer on first use and starts it only when it is not running, so repeated calls
     * do not restart its count; StateCheckCallback receives its ticks.
     */
    final void startHideTimer() {
        if (hideTimer == null) {
            hideTimer = new CountDownHelper(new StateCheckCallback(this));
        }
        if (!hideTimer.isRunning()) {
            hideTimer.startRepeat(250, 25);
        }
    }

    /**
     * Has no effect when the timer was never created or is already stopped.
     */
    final void stopHideTimer() {
        if (hideTimer != null && hideTimer.isRunning()) {
            hideTimer.stop();
        }
    }

    /**
     * Hides the controls only when they are shown; toggleLock calls it when locking.
     */
    final void toggleControlsFromPlay() {
        if (controlState == MODE_AD_PLAYING) {
            toggleControls();
        }
    }

    /**
     * Shows the controls only when they are hidden; onDeviceSelected calls it when a cast device
     * is picked.
     */
    private void toggleControlsFromPause() {
        if (controlState == MODE_AD_NONE) {
            toggleControls();
        }
    }


    /**
     * Returns early during an animation, and without a player or video view there is nothing to
     * resize.
     */
    final void toggleControls() {
        if (controlState == MODE_AD_PAUSED) {
            return;
        }
        if (player == null) {
            return;
        }
        if (player.getVideoView() == null) {
            return;
        }

        // videoLeft 0 means the frame was never computed, so the first toggle computes it.
        if (videoLeft == 0) {
            computeVideoLayout();
        }

        // When the player supports animation on API 11 and above, the change runs as a 400 ms
        // value animation and its listeners finish it; otherwise the layout jumps straight to
        // scale 0 or 1.
        if (player.supportsAnimation()) {
            if (Build.VERSION.SDK_INT >= 11) {
                if (controlState == MODE_AD_PLAYING) {
                    setControlsVisible(false);
                    animateInt(100, 1, 400, new HideAnimationListener(this));
                } else {
                    animateInt(1, 100, 400, new ShowAnimationListener(this));
                }
                // Marks the animation as running, so later toggles return at once until
                // controlState is set again.
                controlState = MODE_AD_PAUSED;
            } else {
                if (controlState == MODE_AD_PLAYING) {
                    setControlsVisible(false);
                    animateLayout(0);
                    controlState = MODE_AD_NONE;
                    // While an ad countdown is partway through, hiding the controls moves it to
                    // the full-size label and showing them moves it to the small one.
                    if(adCountdown!=10&&adCountdown!=0) {
                        smallAdCountDown.setVisibility(View.GONE);
                        fullAdCountDown.setVisibility(View.VISIBLE);
                    }
                } else {
                    if(adCountdown!=10&&adCountdown!=0) {
                        smallAdCountDown.setVisibility(View.VISIBLE);
                        fullAdCountDown.setVisibility(View.GONE);
                    }
                    setControlsVisible(true);
                    animateLayout(1);
                    controlState = MODE_AD_PLAYING;
                    startHideTimer();
                }
            }
        } else {
            if (controlState == MODE_AD_PLAYING) {
                setControlsVisible(false);
                animateLayout(0);
                controlState = MODE_AD_NONE;
                if(adCountdown!=10&&adCountdown!=0) {
                    smallAdCountDown.setVisibility(View.GONE);
                    fullAdCountDown.setVisibility(View.VISIBLE);
                }
            } else {
                if(adCountdown!=10&&adCountdown!=0) {
                    smallAdCountDown.setVisibility(View.VISIBLE);
                    fullAdCountDown.setVisibility(View.GONE);
                }
                setControlsVisible(true);
                animateLayout(1);
                controlState = MODE_AD_PLAYING;
                startHideTimer();
            }
        }
    }

    /**
     * The adapter is built and filled from the current playlist only once; later calls only move
     * the selection to the current index and scroll to it.
     */
    private void refreshPlaylist() {
        if(currentBean==null){
            return;
        }
        titleText.setText(currentBean.mName);
        if (playlistView.getAdapter() == null) {
            playlistAdapter = new SelectableVideoAdapter();
            playlistView.setAdapter(playlistAdapter);
            CurPlaylist pl = PlayerManager.getInstance().getCurPlaylist();
            playlistAdapter.setData(pl);
        }
        playlistAdapter.setSelectedPosition(playlistView, PlayerManager.getInstance().getCurIndex());
        playlistView.setSelection(PlayerManager.getInstance().getCurIndex());
    }


    /**
     * Only refreshes the media notification.
     */
    private void resetIdleTimer() {
        MediaNotificationManager.getInstance().updateNotification();
    }

    @Override
    public View getPlugin() {
        return pluginView;
    }

    /**
     * Progress on this bar is per mille of the duration (see seekTo), so a buffer percent of 45
     * becomes 450.
     */
    @Override
    public void onBufferingUpdate(int percent) {
        progressBar.setSecondaryProgress(10 * percent);
    }

    /**
     * Routes every click in the plugin; most share and playback actions also send an analytics
     * event.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.praise_iv:
                if (isAdShowing()) {
                    toggleControls();
                    break;
                }
                if (!UserManager.getInstance().isLogin()) {
                    UserLoginActivity.start(activity, false);
                    break;
                }
                // Reads the praise state before toggling so the button can be set to the opposite
                // state without waiting for the toggle.
                boolean cur = PraiseController.isPraised(2, currentRid);
                PraiseController.togglePraise(currentRid, -1, ResType.Video);
                praiseButton.setSelected(!cur);
                break;
            // The play log is reset and filled again from the player before replaying, so the new
            // run is logged from the start.
            case R.id.btn_end_replay:
            case R.id.btn_retryplay:
                if (player != null) {
                    PlayVideoLog.getInstance().reset();
                    PlayVideoLog.getInstance().initFromPlayer();
                    player.replay();
                }
                break;
            case R.id.btn_play_pause:
                if (isCasting()) {
                    castController.togglePlay();
                    resetIdleTimer();
                    break;
                }
                if (playerController != null) {
                    playerController.togglePlay();
                    resetIdleTimer();
                }
                break;
            // Falls through to btn_next after logging, so both buttons save the position, advance
            // and mark the notification artwork as pending.
            case R.id.btn_play_next:
                UmengAnalytics.Ins_Analytics.sendEvent("event_take_off_video_click");
            case R.id.btn_next:
                if (playerController != null) {
                    savePlayProgress();
                    playerController.next();
                    MediaNotificationManager.getInstance().artworkPending = true;
                    resetIdleTimer();
                }
                break;
            case R.id.btn_share_wx:
                share(SHARE_MEDIA.WEIXIN);
                UmengAnalytics.Ins_Analytics.sendEvent("event_share", shareEventName(SHARE_MEDIA.WEIXIN,false));
                break;
            case R.id.btn_share_circle:
                share(SHARE_MEDIA.WEIXIN_CIRCLE);
                UmengAnalytics.Ins_Analytics.sendEvent("event_share", shareEventName(SHARE_MEDIA.WEIXIN_CIRCLE,false));
                break;
            case R.id.btn_share_qq:
                share(SHARE_MEDIA.QQ);
                UmengAnalytics.Ins_Analytics.sendEvent("event_share", shareEventName(SHARE_MEDIA.QQ,false));
                break;
            case R.id.btn_end_share_wx:
                share(SHARE_MEDIA.WEIXIN);
                UmengAnalytics.Ins_Analytics.sendEvent("event_share", shareEventName(SHARE_MEDIA.WEIXIN,true));
                break;
            case R.id.btn_end_share_circle:
                share(SHARE_MEDIA.WEIXIN_CIRCLE);
                UmengAnalytics.Ins_Analytics.sendEvent("event_share", shareEventName(SHARE_MEDIA.WEIXIN_CIRCLE,true));
                break;
            case R.id.btn_end_share_qq:
                share(SHARE_MEDIA.QQ);
                UmengAnalytics.Ins_Analytics.sendEvent("event_share", shareEventName(SHARE_MEDIA.QQ,true));
                break;
            // Pauses local playback while the share panel is open and remembers to resume it; a
            // cast session keeps playing.
            case R.id.share_tv:
                if (playerController != null && playerController.isPlaying() && !isCasting()) {
                    resumeAfterShare = true;
                    playerController.togglePlay();
                }
                setSharesVisible(true);
                break;
            // Tapping the panel closes it and resumes playback only if share_tv paused it.
            case R.id.layout_shares:
                if (playerController != null && !playerController.isPlaying() && resumeAfterShare && !isCasting()) {
                    playerController.togglePlay();
                }
                resumeAfterShare = false;
                setSharesVisible(false);
                break;
            // A tap that ends a horizontal seek, or any tap while casting, does not toggle
            // anything.
            case R.id.main_layout:
                if (horizontalSeeking || casting) {
                    return;
                }
                // When locked with the controls hidden, a tap only flips the lock icon and
                // schedules HIDE_CONTROLS_MSG three seconds later, replacing any earlier one.
                if (isLocked() && isAdState()) {
                    lockImageView.setVisibility(lockImageView.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                    uiHandler.removeMessages(HIDE_CONTROLS_MSG);
                    uiHandler.sendEmptyMessageDelayed(HIDE_CONTROLS_MSG,3000);
                }
                else {
                    toggleControls();
                }
                break;
            case R.id.btn_back:
                if (playerController != null) {
                    playerController.exit();
                }
                break;
            // Without storage permission the dialog asks for it; DataLoadListener holds this
            // plugin to receive the result.
            case R.id.tv_download:
                if (currentBean == null) {
                    break;
                }

                if (PermissionUtils.hasStoragePermission()) {
                    addToDownload(currentBean);
                } else {
                    PermissionDialog permissionDialog = new PermissionDialog(activity, false);
                    permissionDialog.setStorageDesc(activity.getResources().getString(R.string.permission_storage_desc1));
                    permissionDialog.show();
                    permissionDialog.setListener(new DataLoadListener(this));
                }
                break;
            case R.id.cast_screen_tv:
                UmengAnalytics.Ins_Analytics.sendEvent("tv_dlna", "click_cast_screen");
                startCastScreen();
                break;
            // While an ad is showing, the lock button toggles the controls instead of the lock.
            case R.id.video_lock_op:
                if (isAdShowing()) {
                    toggleControls();
                    break;
                }
                toggleLock();
                break;
            default:
                break;
        }
    }

    /**
     * Stops timers and the loading animation, hides the banner and releases the cast controller
     * and the DLNA manager.
     */
    @Override
    public void onDestroy() {
        stopHideTimer();
        stopLoadingAnimation();
        if (bannerAdView != null) {
            bannerAdView.hideBanner();
        }
        if (castController != null) {
            castController.release();
            castController = null;
        }
        DLNAManager.getInstance().release();
        // Removing every message stops a pending countdown tick or lock-hide from touching views
        // after destruction.
        if (uiHandler != null) {
            uiHandler.removeCallbacksAndMessages(null);
        }
        if (countdownTimer != null) {
            countdownTimer.stop();
            countdownTimer = null;
        }
        // The mid-roll timer and its ready listener outlive the player otherwise.
        InterstitialAdController.getInstance().setReadyListener(null);
        InterstitialAdController.getInstance().cancelTimer();
    }

    /**
     * Handles gestures on main_layout only. A drag past SWIPE_THRESHOLD sideways becomes a seek
     * and one past it vertically becomes a volume change; either needs a playing or buffering
     * state and an unlocked screen to begin. Returning true consumes the event, returning false
     * lets it go on.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        float curTouchX = event.getX();
        float curTouchY = event.getY();
        if (view.getId() != R.id.main_layout) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touching = true;
                touchDownX = curTouchX;
                touchDownY = curTouchY;
                horizontalSeeking = false;
                verticalVolumeAdjust = false;
                // The position at touch-down is the base that the horizontal drag offsets from.
                touchDownProgress = getCurrentPosition();
                break;
            case MotionEvent.ACTION_MOVE:
                float moveX = curTouchX - touchDownX;
                float absMoveX = Math.abs(moveX);
                float moveY = -(curTouchY - touchDownY);
                float absMoveY = Math.abs(moveY);
                if (!horizontalSeeking && !isLocked()) {
                    if ((playState == STATE_PLAYING || playState == STATE_BUFFERING)
                            && absMoveX > SWIPE_THRESHOLD && absMoveY < SWIPE_THRESHOLD) {
                        horizontalSeeking = true;
                        stopHideTimer();
                    }
                }
                // The seek target is computed again from the down point on each move. Example: a
                // 20-minute video has a step of 300,000 ms; with HEIGHT 1920, a drag of 192 px to
                // the right gives touchDownProgress + 30,000 ms.
                if (!verticalVolumeAdjust && horizontalSeeking) {
                    if (playState == STATE_PLAYING || playState == STATE_BUFFERING) {
                        long duration = getDuration();
                        long step = computeSeekStep(duration);
                        if (AppInfo.HEIGHT > 0) {
                            seekTargetTime = (int) (touchDownProgress + moveX * step / AppInfo.HEIGHT);
                        }
                        // The target is clamped to 0..duration.
                        if (seekTargetTime > duration) {
                            seekTargetTime = duration;
                        }
                        if (seekTargetTime < 0) {
                            seekTargetTime = 0;
                        }
                        showTip(TimeFormat.format((int) seekTargetTime));
                        // While dragging only the bar and time label move; the media seek waits
                        // for ACTION_UP.
                        seekTo(seekTargetTime, false);
                        return true;
                    }
                }

                if (!verticalVolumeAdjust && !isLocked()) {
                    if ((playState == STATE_PLAYING || playState == STATE_BUFFERING)
                            && absMoveY > SWIPE_THRESHOLD && absMoveX < SWIPE_THRESHOLD) {
                        verticalVolumeAdjust = true;
                        stopHideTimer();
                    }
                }
                Logger.log("onTouch", "MoveY===" + moveY);
                // touchDownY is reset after each step, so moveY is the change since the last move,
                // not since the press. Example: with a bar max of 1080 and progress 540, a 108 px
                // drag up gives 648, which is 60%.
                if (!horizontalSeeking && verticalVolumeAdjust) {
                    if (playState == STATE_PLAYING || playState == STATE_BUFFERING) {

                        int currentVolume = 0;
                        if (AppInfo.WIDTH > 0) {
                            // volumeBar's max is AppInfo.WIDTH (set in initViews), so each
                            // pixel of upward drag adds one bar step. moveY is negated so that
                            // dragging up counts as positive.
                            currentVolume = (int) (volumeBar.getProgress() + moveY);
                        }

                        Logger.log("onTouch", "CurrentVolume===" + currentVolume);
                        volumeLayout.setVisibility(View.VISIBLE);
                        setVolumeLevel(currentVolume);
                        touchDownY = curTouchY;
                        return true;
                    }
                }
                break;
            // hideTip always runs; a finished seek then issues the real seek to the last target.
            case MotionEvent.ACTION_UP:
                hideTip();
                if (horizontalSeeking) {
                    if (playState == STATE_PLAYING || playState == STATE_BUFFERING) {
                        seekTo(seekTargetTime, true);
                    }
                }
                touching = false;
                // Only a volume drag hides the panel and logs the change.
                if (verticalVolumeAdjust) {
                    if (playState == STATE_PLAYING || playState == STATE_BUFFERING) {
                        volumeLayout.setVisibility(View.GONE);
                        UmengAnalytics.Ins_Analytics.sendEvent("change_volume");
                        return true;
                    }
                }
                break;
        }
        return false;
    }

    @Override
    public void setVisible(boolean visible) {
        pluginView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * True while the controls are shown.
     */
    private boolean isPlayingMode() {
        return controlState == MODE_AD_PLAYING;
    }

    /**
     * Reloads the current bean and clears per-item caches: prepared, duration and seekStep are
     * reset so getDuration and computeSeekStep recompute for the new item, and the bar and time
     * labels go back to zero.
     */
    private void loadCurrentBean() {
        currentBean = PlayerManager.getInstance().getCurBean();
        if (currentBean != null) {
            currentRid = currentBean.mRid;
            // Praise is hidden for search results and while the controls are hidden.
            if (currentBean.isSearch || controlState == MODE_AD_NONE) {
                praiseButton.setVisibility(View.GONE);
            } else {
                praiseButton.setVisibility(View.VISIBLE);
            }
            boolean praised = PraiseController.isPraised(2, currentRid);
            praiseButton.setSelected(praised);
        } else {
            currentRid = 0;
        }
        refreshPlaylist();
        prepared = false;
        duration = 0;
        seekStep = 0;
        progressBar.setProgress(0);
        progressBar.setSecondaryProgress(0);
        timeText.setText(TimeFormat.format(0));
        durationText.setText(TimeFormat.format(0));
    }

    /**
     * Seeks only when a saved position above 0 exists. Example: 30,000 ms saved on a 600,000 ms
     * video sets the bar to 50.
     */
    private void seekToSavedPosition() {
        if (currentBean != null) {
            int progress = PlayProgressMgr.getProgress(currentBean);
            if (progress > 0) {
                if (player != null) {
                    player.seekTo(progress);
                }
                int duration = getDuration();
                if (duration > 0) {
                    progressBar.setProgress((int) (progress * 1000f / duration));
                }
            }
        }
    }

    private void stopLoadingAnimation() {
        animateLoading(false);
    }

    /**
     * Marks an ad as showing, puts the countdown in the full label while the controls are hidden
     * and in the small one while they are shown, then schedules AD_COUNTDOWN_MSG one second later.
     */
    private void showAdCountdown() {
        adShowing = true;
        if (isAdState()) {
            smallAdCountDown.setVisibility(View.GONE);
            fullAdCountDown.setVisibility(View.VISIBLE);
            videoAdView.showTitle();
        } else {
            smallAdCountDown.setVisibility(View.VISIBLE);
            fullAdCountDown.setVisibility(View.GONE);
            videoAdView.hideTitle();
        }
        // The countdown string comes from resources with adCountdown inserted and is parsed as
        // HTML; both labels get the same text.
        Spanned countdownText = Html.fromHtml(activity.getResources().getString(R.string.ad_count_down, "" + adCountdown));
        fullAdCountDown.setText(countdownText);
        smallAdCountDown.setText(countdownText);
        uiHandler.sendEmptyMessageDelayed(AD_COUNTDOWN_MSG, 1000);
    }

    /**
     * Only when the controller allows casting; this plugin becomes the cast listener so
     * onDeviceSelected is called back, and the hide timer stops while the list is shown.
     */
    private void startCastScreen() {
        if (playerController != null && playerController.canCast()) {
            DLNAManager.getInstance().showDeviceList(activity);
            DLNAManager.getInstance().setCastListener(this);
            stopHideTimer();
        } else {
            ToastUtils.showRes(R.string.this_video_not_support_cast_screen);
        }
    }

    /**
     * Takes a bar position, not a device volume. Example: bar max 1080 and position 810 give 75%,
     * and with maxVolume 15 that is 11 after truncation. Positions beyond the bar clamp to 0–100%.
     */
    private void setVolumeLevel(int currentVolume) {
        volumeBar.setProgress(currentVolume);
        int volumePercent = (int) (((float) currentVolume / volumeBar.getMax()) * 100);
        if (volumePercent > 100)
            volumePercent = 100;
        if (volumePercent < 0)
            volumePercent = 0;
        volumeText.setText(volumePercent + "%");
        int realVolume = (int) (volumePercent * maxVolume / 100f);
        Logger.log("onTouch", "realvolume===" + realVolume);
        if (realVolume == 0) {
            volumeIcon.setImageResource(R.drawable.icon_volume_close);
        } else {
            volumeIcon.setImageResource(R.drawable.icon_volume);
        }
        VolumeManager.getInstance().setVolume(realVolume);
    }


    /**
     * The hide timer stops whether the panel opens or closes.
     */
    private void setSharesVisible(boolean visible) {
        sharesLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        stopHideTimer();
    }

    /**
     * Any pending HIDE_CONTROLS_MSG is dropped first. Locking hides the controls if shown and
     * schedules the lock icon to hide after three seconds; unlocking hides the icon at once.
     */
    private void toggleLock() {
        locked = !locked;
        uiHandler.removeMessages(HIDE_CONTROLS_MSG);
        if (locked) {
            lockImageView.setBackgroundResource(R.drawable.video_lock);
            toggleControlsFromPlay();
            ToastUtils.showText("屏幕已锁定");
            uiHandler.sendEmptyMessageDelayed(HIDE_CONTROLS_MSG,3000);
        } else {
            lockImageView.setBackgroundResource(R.drawable.video_unlock);
            hideView(lockImageView);
            ToastUtils.showText("屏幕已解锁");
        }
    }

    /**
     * Returns whether an ad is showing, and pauses local playback in that case so the video does
     * not run under the ad.
     */
    private boolean pauseIfAdShowing() {
        if (isAdShowing()) {
            if (playerController != null && playerController.isPlaying()) {
                playerController.togglePlay();
            }
            return true;
        }
        return false;
    }

    /**
     * Fits a box of AppInfo.HEIGHT by AppInfo.WIDTH into the size view and centres
     * controlLayout on it. Example: a 1000 x 500 view with HEIGHT 1920 and WIDTH 1080 gives ratios
     * 0.521 and 0.463, so scaleRatio is 0.463. The box is then 889 px wide, with a left margin of
     * about 55 px when the margins start at 0.
     */
    private void computeVideoLayout() {
        View sizeCalView = pluginView.findViewById(R.id.layout_for_cal_size);
        int location[] = new int[2];
        sizeCalView.getLocationOnScreen(location);
        int width = sizeCalView.getWidth();
        int height = sizeCalView.getHeight();
        int realVideoWidth = AppInfo.HEIGHT;
        int realVideoHeight = AppInfo.WIDTH;

        double ratioWidth = width * 1.0 / realVideoWidth;
        double ratioHeight = height * 1.0 / realVideoHeight;
        scaleRatio = Math.min(ratioWidth, ratioHeight);

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) controlLayout.getLayoutParams();
        int oldtop = params.topMargin;
        int oldleft = params.leftMargin;

        // A positive offset becomes 10 dp; 0 means no offset.
        if (horizontalOffset > 0) {
            horizontalOffset = (int) DensityUtils.dp2px(10);
        }
        // The margins centre the scaled box: half of the leftover width or height, with the old
        // margins added back since width and height exclude them.
        int left = horizontalOffset + (int) ((width + params.leftMargin + params.rightMargin - (realVideoWidth * scaleRatio)) / 2);
        int top = (int) ((height + params.topMargin + params.bottomMargin - (realVideoHeight * scaleRatio)) / 2);
        params.setMargins(left, top, left, top);
        controlLayout.setLayoutParams(params);

        // The on-screen frame moves by as much as the margins moved; videoBottom reuses the top
        // margin, so the frame is vertically symmetric.
        int leftShift = left - oldleft;
        videoLeft = location[0] + leftShift;
        videoTop = location[1] + (top - oldtop);
        videoRightGap = realVideoWidth - (width - leftShift * 2) - videoLeft;
        videoBottom = top;

        // realVideoHeight equals AppInfo.WIDTH, so this is 0.
        screenOffsetX = (AppInfo.WIDTH - realVideoHeight) / 2;
    }

    private void hideTip() {
        progressTip.setVisibility(View.GONE);
    }

    /**
     * Shows the ten-second next-item tip and starts the shared countdown timer with a 1000 ms
     * tick; CountdownListener2 holds this plugin to act on each tick.
     */
    private void startAutoPlayCountdown() {
        autoPlayCountdown = 10;
        playNextTip.setVisibility(View.VISIBLE);
        playNextTip.setText(autoPlayCountdown + "秒后自动播放下一首");
        if (countdownTimer == null) {
            countdownTimer = new CountDownHelper(new CountdownListener2(this));
        }
        countdownTimer.start(1000);
    }

    /**
     * Secondary progress of the loading bar, compared with its animated progress in
     * onProgressUpdate.
     */
    private int getSecondaryProgress() {
        return loadingSeekBar.getSecondaryProgress();
    }

    /**
     * Caches the duration. While it is 0 or less, each call asks again, from the bean when casting
     * and from the player otherwise, and refreshes the duration label.
     */
    final int getDuration() {
        if (duration <= 0) {
            if (isCasting()) {
                if (currentBean != null) {
                    duration = currentBean.mDuration;
                }
            } else if (player != null) {
                duration = player.getDuration();
            }
            durationText.setText(TimeFormat.format(duration));
        }
        return duration;
    }

    /**
     * The cast position while casting, otherwise the player's progress; 0 when the cast controller
     * or player is null.
     */
    private int getCurrentPosition() {
        int progress = 0;
        if (isCasting()) {
            if (castController != null) {
                progress = castController.getPosition();
            }
        } else {
            if (player != null) {
                progress = player.getPlayProgress();
            }
        }
        return progress;
    }

    /**
     * Seeds a new Random with the clock on each call and picks one tip; the range check falls back
     * to the first tip.
     */
    private String randomShareTip() {
        int count = SHARE_TIPS.size();
        int index = new Random(System.currentTimeMillis()).nextInt(count);
        if (index < 0 || index >= count) {
            return SHARE_TIPS.get(0);
        } else {
            return SHARE_TIPS.get(index);
        }
    }

    /**
     * Inflates the plugin layout, finds and binds views, then sets the preparing state and the
     * volume panel. setPlayState comes after the loading and end views are found because it uses
     * them.
     */
    private void initViews() {
        LayoutInflater inflater = activity.getLayoutInflater();
        pluginView = (RelativeLayout) inflater.inflate(R.layout.view_video_plugin, null);
        pluginView.setOnClickListener(this);
        ViewFinder finder = new ViewFinder(pluginView);

        mainLayout = (RelativeLayout) finder.find(R.id.main_layout);
        controlLayout = (RelativeLayout) finder.find(R.id.mv_control_layout);
        infoLayout = (RelativeLayout) finder.find(R.id.mv_info_layout);
        bufferingTip = (TextView) finder.find(R.id.tv_bufferring_tips);
        progressTip = (TextView) finder.find(R.id.tv_progress_dialog);
        mainLayout.setOnTouchListener(this);

        loadingTitle = (TextView) finder.find(R.id.tv_loading_title);
        loadingLayout = finder.find(R.id.layout_loading);
        loadingSeekBar = (SeekBar) finder.find(R.id.loading_info_seekbar);
        endPageLayout = finder.find(R.id.layout_endpage);
        endCompleteLayout = finder.find(R.id.layout_end_complete);
        retryButton = (Button) finder.find(R.id.btn_retryplay);
        endTip = (TextView) finder.find(R.id.end_tip);
        playNextTip = (TextView) finder.find(R.id.play_next_tip);
        playNextButton = (Button) finder.find(R.id.btn_play_next);
        retryButton.setOnClickListener(this);
        playNextButton.setOnClickListener(this);
        finder.find(R.id.btn_end_replay).setOnClickListener(this);

        titleText = (TextView) finder.find(R.id.tv_title);
        playPauseButton = (DuoImageView) finder.find(R.id.btn_play_pause);
        playPauseButton.setOnClickListener(this);

        progressBar = (SeekBar) finder.find(R.id.mv_progress);
        progressBar.setOnSeekBarChangeListener(seekBarListener);

        timeText = (TextView) finder.find(R.id.tv_time);
        durationText = (TextView) finder.find(R.id.tv_duration);

        finder.find(R.id.btn_next).setOnClickListener(this);
        lockImageView= (ImageView) finder.find(R.id.video_lock_op);
        lockImageView.setOnClickListener(this);

        praiseButton = (ImageView) finder.find(R.id.praise_iv);
        praiseButton.setOnClickListener(this);
        titleLayout = (RelativeLayout) finder.find(R.id.mv_title_layout);
        finder.find(R.id.btn_back).setOnClickListener(this);
        sharesLayout = finder.find(R.id.layout_shares);
        sharesLayout.setOnClickListener(this);


        endLayout = finder.find(R.id.layout_endpage);
        // share_tv is hidden when sharing is turned off in config, but it still gets the click
        // listener.
        if (!ConfigMgr.isShareEnabled())
            finder.find(R.id.share_tv).setVisibility(View.GONE);
        finder.find(R.id.share_tv).setOnClickListener(this);
        initShareTips();
        bindShareButtons(finder);

        downloadButton = (TextView) finder.find(R.id.tv_download);
        downloadButton.setOnClickListener(this);

        videoAdView = (VideoAdView) finder.find(R.id.video_ad_view);
        videoAdView.setToggleScreenSizeListener(new AdCompleteListener(this));

        bannerAdView = (BannerAdViewV2) finder.find(R.id.video_banner_ad_view);
        // Banner alignment comes from ad config: center or right adds a layout rule, and any other
        // value keeps the layout's default.
        String position = AdManager.getInstance().getVideoBannerAdv2Position();
        if ("center".equals(position)) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) bannerAdView.getLayoutParams();
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            bannerAdView.setLayoutParams(params);
        } else if ("right".equals(position)) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) bannerAdView.getLayoutParams();
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            bannerAdView.setLayoutParams(params);
        }

        castScreenTv = (TextView) finder.find(R.id.cast_screen_tv);

        // Casting is offered on API 15 and above only.
        if (Build.VERSION.SDK_INT >= 15) {
            castScreenTv = (TextView) finder.find(R.id.cast_screen_tv);
            castScreenTv.setVisibility(View.VISIBLE);
            castScreenTv.setOnClickListener(this);
        } else {
            castScreenTv.setVisibility(View.GONE);
        }

        // The cast controller view is inflated from this stub on the first startCasting.
        castControllerStub = (ViewStub) finder.find(R.id.view_cast_screen_controller);

        smallAdCountDown = (TextView) finder.find(R.id.tv_small_ad_count_down);

        fullAdCountDown = (TextView) finder.find(R.id.tv_full_ad_count_down);

        initPlaylist(finder);

        setPlayState(STATE_PREPARING);


        // Notch info arrives through NotchInfoListener, which holds this plugin.
        NotchManager.getInstance().getNotchInfo(activity, new NotchInfoListener(this));

        volumeLayout = finder.find(R.id.ll_volume);
        volumeIcon = (ImageView) finder.find(R.id.iv_volume);
        volumeBar = (ProgressBar) finder.find(R.id.pb_volume);
        volumeText = (TextView) finder.find(R.id.tv_volume);
        // Starts the bar at the device volume. Example: volume 5 of 15 with WIDTH 1080 puts the
        // bar at 360.
        int currentVolume = VolumeManager.getInstance().getVolume();
        maxVolume = VolumeManager.getInstance().getMaxVolume();
        float ratio = (float) currentVolume / (float) maxVolume;
        int maxVolumeWidth = AppInfo.WIDTH;
        volumeBar.setMax(maxVolumeWidth);
        setVolumeLevel((int) (ratio * maxVolumeWidth));
    }

    /**
     * Adds two fixed tips, then splits a pipe-separated list into more, skipping empty parts.
     */
    private void initShareTips() {
        SHARE_TIPS.add("这视频太牛了，赶快发给我的朋友们");
        SHARE_TIPS.add("分享给我的朋友们");
        String[] strs = "为什么我忍不住想分享|分享是一种神奇的东西，它使快乐增大，它使悲伤减小|快乐与人分享就是两份快乐，痛苦与人分享则是半个痛苦|如果快乐不能与人分享，这不算是真正的快乐了|快分享给伙伴们，把健康快乐带给他们|独乐乐不如众乐乐，好东西要分享|分享给伙伴，传播正能量|分享真善美，为共建和谐社会尽一份力".split("\\|");
        if (strs == null || strs.length == 0) {
            return;
        }
        for (String str : strs) {
            if (!StringUtils.isEmpty(str)) {
                SHARE_TIPS.add(str);
            }
        }
    }

    /**
     * True while the controls are hidden (MODE_AD_NONE).
     */
    private boolean isAdState() {
        return controlState == MODE_AD_NONE;
    }

    private boolean isLocked() {
        return locked;
    }

    /**
     * Writes the current position to the play log and to the per-bean progress; nothing is saved
     * before setPlayer.
     */
    @Override
    public void savePlayProgress() {
        if (player != null) {
            int pos = getCurrentPosition();
            PlayVideoLog.getInstance().setEndPlayTime(pos);
            if (currentBean != null) {
                PlayProgressMgr.saveProgress(currentBean, pos);
            }
        }
    }

    /**
     * Refreshes the notification and pauses the banner pictures and the video ad.
     */
    @Override
    public void onPause() {
        resetIdleTimer();
        if (bannerAdView != null) {
            bannerAdView.pausePictures();
        }
        if (videoAdView != null) {
            videoAdView.onPause();
        }
    }

    /**
     * Sets the play or pause icon from the player's current playing state and refreshes the
     * notification.
     */
    @Override
    public void onTogglePlay() {
        if (player == null) {
            return;
        }
        if (player.isPlaying()) {
            playPauseButton.setStatusImage("mv_play_v2", activity);
        } else {
            playPauseButton.setStatusImage("mv_pause_v2", activity);
        }
        resetIdleTimer();
    }

    /**
     * Restores the playing state and icon and closes a share panel left open. resumeAfterShare is
     * cleared, so coming back does not resume playback on its own. The banner resumes only when
     * not casting.
     */
    @Override
    public void onResume() {
        if (player == null) {
            return;
        }

        if (player != null && player.isPlaying()) {
            setPlayState(STATE_PLAYING);
        }
        if (sharesLayout.getVisibility() == View.VISIBLE) {
            sharesLayout.setVisibility(View.GONE);
        }
        if (player.isPlaying()) {
            playPauseButton.setStatusImage("mv_pause_v2", activity);
        } else {
            playPauseButton.setStatusImage("mv_play_v2", activity);
        }
        resumeAfterShare = false;

        resetIdleTimer();

        if (bannerAdView != null && !isCasting()) {
            bannerAdView.resumePictures();
        }

        if (videoAdView != null) {
            videoAdView.onResume();
        }
    }

    /**
     * Any of three signals counts: the ad view is visible, adShowing was set by showAdCountdown,
     * or the ad view reports itself showing.
     */
    @Override
    public boolean isAdShowing() {
        return videoAdView.getVisibility() == View.VISIBLE || adShowing || videoAdView.isShowing();
    }

    /**
     * Applies the shrunk or full layout for the current controls mode again; does nothing before
     * computeVideoLayout has run or during an animation.
     */
    public void refreshVideoLayout() {
        if (videoLeft == 0) {
            return;
        }
        if (controlState == MODE_AD_NONE) {
            animateLayout(0);
        } else if (controlState == MODE_AD_PLAYING) {
            animateLayout(1);
        }
    }

    /**
     * The seek time goes to both the centre tip and the time label.
     */
    private void showTip(String tip) {
        progressTip.setVisibility(View.VISIBLE);
        progressTip.setText(tip);
        timeText.setText(tip);
    }

    /**
     * Central state switch: the loading page shows only for PREPARING, the end page for COMPLETED
     * and ERROR (and TAKE_OFF below), the buffering tip only for BUFFERING. playState is written
     * last, so helpers called here still see the previous state.
     */
    private void setPlayState(int currentState) {
        setLoadingVisible(currentState == STATE_PREPARING);
        endPageLayout.setVisibility(currentState != STATE_COMPLETED && currentState != STATE_ERROR ? View.GONE : View.VISIBLE);
        bufferingTip.setVisibility(currentState == STATE_BUFFERING ? View.VISIBLE : View.GONE);
        switch (currentState) {
            case STATE_ERROR:
                showPlayFailed();
                startAutoPlayCountdown();
                break;
            case STATE_IDLE:
                stopLoadingAnimation();
                break;
            case STATE_PLAYING:
                suppressProgress = false;
                break;
            // With a controller the next item starts at once, so the complete tip shows only
            // without one.
            case STATE_COMPLETED:
                if (playerController != null) {
                    playerController.next();
                } else {
                    showCompleteTip();
                }
                break;
            case STATE_TAKE_OFF:
                endPageLayout.setVisibility(View.VISIBLE);
                showTakenOff();
                startAutoPlayCountdown();
                break;
            default:
        }
        playState = currentState;
    }


    @Override
    public VideoPlayer2 getPlayer() {
        return player;
    }



    /**
     * Download is offered only when the bean has a download url; an existing task shows the added
     * text and disables the button.
     */
    @Override
    public void refreshDownloadButton() {
        if (currentBean == null) {
            downloadButton.setVisibility(View.GONE);
            return;
        }
        if (!StringUtils.isEmpty(currentBean.mDUrl)) {
            downloadButton.setVisibility(View.VISIBLE);
            if (DownloadManager3.getInstance().hasTask(currentBean.mRid)) {
                downloadButton.setText("已添加");
                downloadButton.setEnabled(false);
            } else {
                downloadButton.setText("下载");
                downloadButton.setEnabled(true);
            }
        } else {
            downloadButton.setVisibility(View.GONE);
        }
    }

    /**
     * Showing resets the title and loadingProgress and starts the bouncing animation; hiding
     * cancels it.
     */
    private void setLoadingVisible(boolean loading) {
        loadingLayout.setVisibility(loading ? View.VISIBLE : View.GONE);

        if (loading) {
            loadingTitle.setText("正在努力加载");
            loadingProgress = 0;
            animateLoading(true);
        } else {
            animateLoading(false);
        }
    }

    /**
     * While the controls are shown, the new video view is shrunk into place at once.
     */
    @Override
    public void setPlayer(VideoPlayer2 player) {
        this.player = player;
        if (controlState == MODE_AD_PLAYING) {
            animateLayout(1);
        }
    }

    /**
     * Keeps praise hidden for search results; any other view is made visible.
     */
    private void showIfAllowed(View view) {
        if (view == praiseButton && currentBean != null && currentBean.isSearch) {
            return;
        }
        view.setVisibility(View.VISIBLE);
    }

    /**
     * Builds a bean from the item's mPid, mPPid, mPname and mPImgUrl, moved into mRid, mPid, mName
     * and mImgUrl, and passes it with the item to updateTask; the button then shows as added.
     */
    void addToDownload(CommonBean bean) {
        CommonBean establishBean = new CommonBean();
        establishBean.mRid = bean.mPid;
        establishBean.mPid = bean.mPPid;
        establishBean.mName = bean.mPname;
        establishBean.mImgUrl = bean.mPImgUrl;

        DownloadManager3.getInstance().updateTask(establishBean, bean);
        downloadButton.setText("已添加");
        downloadButton.setEnabled(false);
        ToastUtils.showText("已添加下载任务");
    }

    /**
     * bindClick skips any id the layout does not contain.
     */
    private void bindShareButtons(ViewFinder finder) {
        bindClick(finder, R.id.btn_share_wx);
        bindClick(finder, R.id.btn_share_circle);
        bindClick(finder, R.id.btn_share_qq);
        bindClick(finder, R.id.btn_end_share_wx);
        bindClick(finder, R.id.btn_end_share_circle);
        bindClick(finder, R.id.btn_end_share_qq);
    }

    /**
     * Shows or hides the title, controls, playlist and praise; INVISIBLE keeps their space in the
     * layout. When locked, the lock icon stays visible; otherwise it shows with the controls
     * except on the complete or error page. The ad title does the opposite of the controls.
     */
    void setControlsVisible(boolean visible) {
        View[] vgArr = new View[]{titleLayout, controlLayout, playlistView, praiseButton};
        for (View vg : vgArr) {
            if (visible) {
                showIfAllowed(vg);
            } else {
                hideView(vg);
            }
        }
        if(!locked){
            if(visible){
                if(playState!=STATE_COMPLETED&&playState!=STATE_ERROR){
                    lockImageView.setVisibility(View.VISIBLE);
                }else {
                    lockImageView.setVisibility(View.INVISIBLE);
                }
            }else {
                lockImageView.setVisibility(View.INVISIBLE);
            }
        }else {
            lockImageView.setVisibility(View.VISIBLE);
        }
        if (visible) {
            videoAdView.hideTitle();
        } else {
            videoAdView.showTitle();
        }
    }

    /**
     * Called with the player position in ms. It saves progress after changes of more than 900 ms
     * and treats a position that has stopped moving as buffering.
     */
    @Override
    public void onProgressUpdate(int curTime) {
        Logger.log("curTime--", curTime + "");
        // While progress is suppressed or blocked, or a finger is down, nothing updates; in the
        // buffering state only the buffering clock restarts.
        if (suppressProgress || blockProgress || touching) {
            if (playState == STATE_BUFFERING) {
                loadingStartTime = System.currentTimeMillis();
            }
            return;
        }
        // Example: lastPosition 1000 and curTime 1950 differ by 950, so the bar moves and progress
        // is saved, while curTime 1800 would wait. Since lastPosition starts at -1, the first save
        // needs curTime above 899.
        if (Math.abs(curTime - lastPosition) > 900) {
            lastPosition = curTime;
            //***更新播放进度缓存***
            seekTo(curTime, false);
            PlayVideoLog.getInstance().setEndPlayTime(curTime);
            if (currentBean != null) {
                PlayProgressMgr.saveProgress(currentBean, curTime);
            }
        }
        // While the loading bar's progress is below its secondary progress, buffering checks are
        // skipped and only lastCurTime is updated.
        int tempSecondary = getSecondaryProgress();
        if (getLoadingProgress() < tempSecondary) {
            lastCurTime = curTime;
            return;
        }
        // A moving clock ends buffering in two steps: the first update after buffering only sets
        // playState to PLAYING, and the next adds the elapsed buffering time to the log and hides
        // the tip. A clock equal to the previous update shows the tip and starts timing, unless
        // the bean has a download task.
        if (lastCurTime != curTime) {
            if (playState == STATE_BUFFERING) {
                playState = STATE_PLAYING;
            } else {
                if (loadingStartTime != -1) {
                    long loadingTime = System.currentTimeMillis() - loadingStartTime;
                    Logger.log("loadingTime", "loadingTime----" + loadingTime);
                    PlayVideoLog.getInstance().addBufferingTime(System.currentTimeMillis() - loadingStartTime);
                    loadingStartTime = -1;
                }
                bufferingTip.setVisibility(View.GONE);
            }
        } else {
            if (bufferingTip.getVisibility() == View.GONE && !DownloadManager3.getInstance().hasTask(currentBean)) {
                //显示缓冲提示
                bufferingTip.setVisibility(View.VISIBLE);
                playState = STATE_BUFFERING;
                if (loadingStartTime == -1) {
                    loadingStartTime = System.currentTimeMillis();
                }
            }
        }
        lastCurTime = curTime;
    }

    /**
     * Cached seek step; 0 means not computed yet, and loadCurrentBean clears it.
     */
    private long seekStep;

    /**
     * Returns how many milliseconds a horizontal drag of AppInfo.HEIGHT pixels covers. The
     * value is cached in seekStep until loadCurrentBean clears it. A duration of 0 gives 0, which
     * is not cached, so it is computed again on the next move. At 160 minutes or more the step is
     * a fixed 2,400,000 ms. From 4 to 160 minutes it is a quarter of the duration, e.g. 20 min
     * gives 300,000 ms. From 3 to 4 minutes it is the whole duration. Shorter clips get three
     * times the duration, e.g. 60,000 ms gives 180,000 ms.
     */
    private long computeSeekStep(long duration) {
        if (seekStep > 0) {
            return seekStep;
        }
        if (duration >= LONG_DURATION_MS) {
            seekStep = 5 * 8 * 60 * 1000;
        } else if (duration >= 4 * 60 * 1000 && duration < LONG_DURATION_MS) {
            seekStep = duration / 4;
        } else if (duration >= 3 * 60 * 1000 && duration < 4 * 60 * 1000) {
            seekStep = duration;
        } else {
            seekStep = duration * 3;
        }
        return seekStep;
    }

    private ValueAnimator progressAnimator;

    /**
     * The loading bar bounces between 10 and 90, three seconds each way, without end. The animator
     * is built once and reused; cancel stops it, and the next start runs it again.
     */
    @SuppressLint("NewApi")
    private void animateLoading(boolean start) {
        if (start) {
            if (progressAnimator == null) {
                progressAnimator = ValueAnimator.ofInt(10, 90);
                progressAnimator.setTarget(loadingSeekBar);
                progressAnimator.setDuration(3000);
                progressAnimator.setRepeatCount(-1);
                progressAnimator.setRepeatMode(ValueAnimator.REVERSE);
                progressAnimator.addUpdateListener(new ProgressAnimatorListener(this));
            }
            if (!progressAnimator.isRunning()) {
                progressAnimator.start();
            }
        } else {
            if (progressAnimator != null) {
                progressAnimator.cancel();
            }
        }
    }

    @Override
    public boolean isCasting() {
        return casting;
    }

    /**
     * Maps player states to the UI. PREPARED records the load, jumps to the saved position and
     * returns without refreshing the notification. PLAYING and BUFFERING update state, pause under
     * an ad and show the pause icon. COMPLETED, ERROR and VIDEO_TAKE_OFF save progress 0 so the
     * item starts over next time; while casting they leave the UI alone.
     */
    @Override
    public void onPlayStateChanged(PlayState state) {
        switch (state) {
            case PREPARED:
            case PLAYING:
            case BUFFERING:
                if (state == PlayState.PREPARED) {
                    prepared = true;
                    PlayVideoLog.getInstance().setPlayState(1);
                    PlayVideoLog.getInstance().markLoaded();
                    seekToSavedPosition();
                    return;
                }
                // BUFFERING is applied only from the playing or buffering state; from any other
                // state it is ignored.
                if (state == PlayState.BUFFERING) {
                    if (playState == STATE_PLAYING || playState == STATE_BUFFERING) {
                        setPlayState(STATE_BUFFERING);
                    }
                } else {
                    setPlayState(STATE_PLAYING);
                }
                pauseIfAdShowing();
                suppressProgress = false;
                playPauseButton.setStatusImage("mv_pause_v2", activity);
                break;
            case COMPLETED:
                PlayVideoLog.getInstance().setPlayState(2);
                if (currentBean != null) {
                    PlayProgressMgr.saveProgress(currentBean, 0);
                }
                if (!isCasting()) {
                    setPlayState(STATE_COMPLETED);
                }
                break;
            case PAUSED:
            case STOPPED:
                // Only a cast session changes the icon here.
                if (isCasting()) {
                    playPauseButton.setStatusImage("mv_play_v2", activity);
                }
                break;
            case ERROR:
                PlayVideoLog.getInstance().setPlayState(0);
                if (currentBean != null) {
                    PlayProgressMgr.saveProgress(currentBean, 0);
                }
                if (!isCasting()) {
                    setPlayState(STATE_ERROR);
                }
                break;
            case VIDEO_TAKE_OFF:
                PlayVideoLog.getInstance().setPlayState(0);
                if (currentBean != null) {
                    PlayProgressMgr.saveProgress(currentBean, 0);
                }
                if (!isCasting()) {
                    setPlayState(STATE_TAKE_OFF);
                }
                break;
            // A new item is starting: its bean is loaded and the per-item caches are reset before
            // the loading page shows.
            case PREPAREING:
                loadCurrentBean();
                if (!isCasting()) {
                    setPlayState(STATE_PREPARING);
                }
                break;
            default:
                break;
        }
        resetIdleTimer();
    }

    /**
     * Closes the ad and clears adShowing; with no ad view, adShowing is left as it was.
     */
    @Override
    public void closeVideoAd() {
        if (videoAdView != null) {
            videoAdView.close();
            adShowing = false;
        }
    }

    /**
     * Clears suppressProgress so onProgressUpdate does its work again.
     */
    @Override
    public void resumeProgressUpdate() {
        suppressProgress = false;
    }

    /**
     * Returns playback to the device: resumes the local player and stops the cast controller and
     * DLNA session; with playCasted the controller plays the current index again.
     */
    @Override
    public void stopCasting(boolean playCasted) {
        casting = false;
        if (player != null) {
            player.resumeAfterCast();
        }
        if (castController != null) {
            castController.stop();
        }
        DLNAManager.getInstance().stopCast();
        if (playerController != null && playCasted) {
            playerController.setPlayIndex(PlayerManager.getInstance().getCurIndex());
        }
    }

    /**
     * Empty lists are ignored. The adapter is created if needed, but data is appended only when
     * PlayerManager has a current list, so the adapter and manager hold the same items.
     */
    @Override
    public void appendPlaylist(CommonBeanList beanList) {
        if (CollectionUtils.isEmpty(beanList)) {
            return;
        }
        if (playlistAdapter == null) {
            playlistAdapter = new SelectableVideoAdapter();
            playlistView.setAdapter(playlistAdapter);
        }
        if (PlayerManager.getInstance().getCurList() != null) {
            PlayerManager.getInstance().appendList(beanList);
            playlistAdapter.addData(beanList);
            playlistView.setHasMore(beanList.HasMore());
            playlistAdapter.setSelectedPosition(playlistView, PlayerManager.getInstance().getCurIndex());
        }
    }

    /**
     * Pull-to-refresh is off, and load-more is enabled up front when the global flag is set.
     * RefreshListener, ItemClickListener2 and ScrollListener each hold this plugin.
     */
    private void initPlaylist(ViewFinder finder) {
        playlistView = (PullAndLoadListView) finder.find(R.id.mv_playlist);
        playlistView.setRefreshable(false);
        if (GlobalState.isVideoPlayLoad) {
            playlistView.setHasMore(true);
        }
        playlistView.setOnLoadMoreListener(new RefreshListener(this));
        playlistView.setOnItemClickListener(new ItemClickListener2(this));
        playlistView.setOnExtScrollListener(new ScrollListener(this));
    }

    private void hideView(View view) {
        view.setVisibility(View.INVISIBLE);
    }

    /**
     * scale 1 places the video inside the controls frame, scale 0 puts it back at its original
     * margins, and values between blend the two. Example at scale 0: left = oriLeft, top = oriTop,
     * right = oriLeft + 7 dp, bottom = oriTop. At scale 1 with scaleRatio 0.5: left = videoLeft +
     * oriLeft / 2.
     */
    void animateLayout(double scale) {
        if (player == null) {
            return;
        }
        View playerView = player.getVideoView();
        if (playerView == null) {
            return;
        }

        // -1 is MATCH_PARENT for both sides, so the margins alone set the size.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, -1);

        int orinalTop = player.getOriTopMargin();
        int orinalLeft = player.getOriLeftMargin();

        double offsetBackIn = 1 - scale;
        double onTopOffsetIn = orinalTop * (scale * scaleRatio + offsetBackIn);
        double leftOffsetIn = orinalLeft * (offsetBackIn + scaleRatio * scale);

        int width = controlLayout.getWidth();
        // Once controlLayout has a width, the right gap is recomputed from it. Portrait subtracts
        // from AppInfo.HEIGHT and landscape from AppInfo.WIDTH.
        if (width != 0) {
            if (!landscape) {
                videoRightGap = AppInfo.HEIGHT - (width + videoLeft);
            } else {
                videoRightGap = AppInfo.WIDTH - (width + videoLeft);
            }
        }

        int left = (int) (videoLeft * scale + leftOffsetIn);
        int top = (int) (videoTop * scale + onTopOffsetIn);
        int right = (int) (videoRightGap * scale + leftOffsetIn) + (int) DensityUtils.dp2px(7);
        int bottom = (int) (videoBottom * scale + onTopOffsetIn);
        params.setMargins(left, top, right, bottom);
        playerView.setLayoutParams(params);

        // infoLayout follows the frame without the original offsets, with 4 dp added below before
        // scaling; at scale 0 its margins are 0 except the 7 dp on the right.
        params = new RelativeLayout.LayoutParams(-1, -1);
        left = (int) (videoLeft * scale);
        top = (int) (videoTop * scale);
        right = (int) (videoRightGap * scale) + (int) DensityUtils.dp2px(7);
        bottom = (int) ((videoBottom + (int) DensityUtils.dp2px(4)) * scale);
        params.setMargins(left, top, right, bottom);
        infoLayout.setLayoutParams(params);
    }

    private void bindClick(ViewFinder finder, int viewId) {
        View v = finder.find(viewId);
        if (v != null) {
            v.setOnClickListener(this);
        }
    }

    /**
     * Example: WEIXIN_CIRCLE from the end page gives CIRCLE_END; any other medium gives an empty
     * name.
     */
    private String shareEventName(SHARE_MEDIA share_media, boolean isEndPage){
        String event;
        switch (share_media){
            case QQ:
                event =isEndPage?"QQ_END":"QQ";
                break;
            case WEIXIN:
                event =isEndPage?"WX_END":"WX";
                break;
            case WEIXIN_CIRCLE:
                event =isEndPage?"CIRCLE_END":"CIRCLE";
                break;
            default:
                event ="";
        }
        return event;
    }

    public void share(SHARE_MEDIA media) {
        ShareHelper.getInstance().share(activity, currentBean, media);
    }

    /**
     * Runs a value animation between two ints; FractionUpdateListener gets the larger of them, for
     * example 100 for both 1→100 and 100→1.
     */
    private void animateInt(int source, int target, int duration, AnimatorListenerAdapter listener) {
        ValueAnimator animator = ValueAnimator.ofInt(source, target);
        animator.setDuration(duration);
        int maxValue = Math.max(source, target);
        animator.addUpdateListener(new FractionUpdateListener(this, maxValue));
        animator.addListener(listener);
        animator.start();
    }

    @Override
    public void setTitle(String name) {
        titleText.setText(name);
    }


    @Override
    public void setDuration(int duration) {
        this.durationText.setText(TimeFormat.format(duration));
        this.duration = duration;
        // The mid-roll timer's quota and interval follow the length of the video; as in the
        // portrait player, each interval that is up brings the countdown before the insert ad.
        InterstitialAdController.getInstance().setDuration(duration);
        if (InterstitialAdController.getInstance().canShowAd()) {
            // The ready callback shows the countdown only while the app is in the foreground, no
            // ad is up and nothing is casting.
            InterstitialAdController.getInstance().setReadyListener(() -> {
                if (App.getInstance().isForeground() && !isAdShowing() && !isCasting()) {
                    showAdCountdown();
                }
            });
            InterstitialAdController.getInstance().scheduleTimer();
        }
    }

    /**
     * A ViewStub can be inflated only once, so the controller is built on the first call and
     * reused after that. Local playback pauses and the hide timer stops.
     */
    @Override
    public void startCasting(boolean playing, int playTime) {
        casting = true;
        if (castController == null) {
            View controllerView = castControllerStub.inflate();
            castController = new CastController(activity, this, controllerView);
        }
        castController.start(playing, playTime, AdUnitName.LONG_VIDEO_START_AD);
        if (player != null) {
            player.pauseForCast();
        }
        stopHideTimer();
    }

    /**
     * Example at density 3 with WIDTH 1080 and HEIGHT 1920: 194 dp is 582 px and 88 dp is 264 px,
     * giving ratios 0.461 and 0.8625, so scaleRatio is 0.461. It writes the same field that
     * computeVideoLayout sets.
     */
    @Override
    public void setLandscape(boolean landscape) {
        this.landscape = landscape;
        int screenWidth = AppInfo.WIDTH;
        int screenHeight = AppInfo.HEIGHT;
        int availableWidth = (int) (screenWidth - DensityUtils.dp2px(194f));
        int availableHeight = (int) (screenHeight - DensityUtils.dp2px(88f));
        scaleRatio = Math.min(availableWidth * 1.0 / screenWidth, availableHeight * 1.0 / screenHeight);
    }

    /**
     * With the controls shown, lock and praise are hidden; otherwise the controls are brought up.
     * The local player stops only when not already casting, then casting starts paused at the
     * current position.
     */
    @Override
    public void onDeviceSelected(DlnaDevice device) {
        if (playerController != null && playerController.canCast()) {
            if (isPlayingMode()) {
                lockImageView.setVisibility(View.GONE);
                praiseButton.setVisibility(View.GONE);
            }else {
                toggleControlsFromPause();
            }
            if (!isCasting()) {
                if (player != null) {
                    player.stop();
                }
            }
            startCasting(false, getCurrentPosition());
        } else {
            ToastUtils.showRes(R.string.this_video_not_support_cast_screen);
        }
    }

    public void onCastEvent(int volume) {

    }

    public void onCastEnd() {

    }

    /**
     * Animated value of the loading bar, 10 to 90 while loading.
     */
    @Override
    public int getLoadingProgress() {
        return loadingSeekBar.getProgress();
    }

    /**
     * Built during field initialization, so it exists before initViews attaches it to progressBar.
     */
    private SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBarListener(this);

    /**
     * Moves the bar and time label when the duration is known, then seeks the cast or local player
     * only when startMediaSeek is true. Example: 90,000 ms on a 600,000 ms video sets the bar to
     * 150.
     */
    private void seekTo(long milliseconds, boolean startMediaSeek) {
        int total = getDuration();
        if (total > 0) {
            progressBar.setProgress((int) (milliseconds * 1000f / total));
            timeText.setText(TimeFormat.format((int) milliseconds));
        }
        if (startMediaSeek) {
            if (isCasting()) {
                if (castController != null) {
                    castController.seekTo((int) milliseconds);
                }
            } else {
                if (player != null) {
                    player.seekTo((int) milliseconds);
                }
            }
        }
    }
}
