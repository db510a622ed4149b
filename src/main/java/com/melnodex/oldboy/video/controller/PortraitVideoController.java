/*
 * Drives the overlay of a video playback screen: it inflates a plugin layout, wires its buttons,
 * seek bars and playlist to this controller, and relays taps to a PlayListController, to the
 * VideoPlayer2 given through setPlayer, or to a CastController. Player callbacks arrive through
 * onPlayStateChanged and onProgressUpdate. These move pageState through changeState to show the
 * loading, buffering, error, completed or taken-off pages, and they keep both seek bars and all
 * time labels in step. screenMode picks among the portrait, small and full layouts, and
 * toggleScreen and applyVideoLayout move the video view between them using margins from
 * calcScaleAndMargins. isAdPlaying is set by startCasting and cleared by stopCasting; it is what
 * isCasting reports, and it sends position, seek and play toggles to the CastController.
 */
package com.melnodex.oldboy.video.controller;

import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Handler;
import android.text.Html;
import android.text.Spanned;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.melnodex.oldboy.AppInfo;
import com.melnodex.oldboy.R;
import com.melnodex.oldboy.ad.AdManager;
import com.melnodex.oldboy.ad.AdUnitName;
import com.melnodex.oldboy.ad.InterstitialAdController;
import com.melnodex.oldboy.ad.view.BannerAdViewV2;
import com.melnodex.oldboy.ad.view.PortraitVideoAdView;
import com.melnodex.oldboy.base.log.Logger;
import com.melnodex.oldboy.event.EventBus;
import com.melnodex.oldboy.event.model.BaseEvent;
import com.melnodex.oldboy.event.model.DownloadAddEvent;
import com.melnodex.oldboy.event.model.PraiseEvent;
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
import com.melnodex.oldboy.module.dialog.PermissionDialog;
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
import com.melnodex.oldboy.ui.view.PortraitVideoPlayActivity;
import com.melnodex.oldboy.ui.view.user.UserLoginActivity;
import com.melnodex.oldboy.utils.PermissionUtils;
import com.melnodex.oldboy.utils.notch.NotchManager;
import com.melnodex.oldboy.video.PlayProgressMgr;
import com.melnodex.oldboy.video.player.PlayListController;
import com.melnodex.oldboy.video.player.VideoPlayer2;
import com.melnodex.oldboy.video.player.VideoPlayerView;
import com.melnodex.base.utils.CollectionUtils;
import com.melnodex.base.utils.ToastUtils;
import com.melnodex.common.utils.DensityUtils;
import com.melnodex.common.utils.OrientationUtils;
import com.melnodex.ui.utils.ViewFinder;
import com.melnodex.ui.widget.DuoImageView;
import com.melnodex.ui.widget.PullAndLoadListView;
import com.umeng.socialize.bean.SHARE_MEDIA;

import com.melnodex.common.callback.AdCallback;
import com.melnodex.base.utils.CountDownHelper;
import com.melnodex.common.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 播放界面
 */
public class PortraitVideoController implements VideoPlayerView, View.OnClickListener, View.OnTouchListener, DLNAManager.CastListener {
	private static final String TAG = "M";
	/**
	 * These codes go through handler: MSG_AD_COUNT_DOWN is posted one second after
	 * startAdCountDown, and the two hide messages are posted three seconds ahead. Callers remove a
	 * pending hide message before posting it again, so at most one of each is queued.
	 */
	private static final int MSG_AD_COUNT_DOWN = 100001;
	private static final int MSG_HIDE_TOUCH_CONTROLS = 100002;
	private static final int MSG_HIDE_PORTRAIT_CONTROLS = 100003;
    /**
     * These are the values of screenMode. SCREENCHANGING is stored while the toggle animation
     * runs, and toggleScreen returns at once in that mode, so toggles cannot overlap.
     */
    public static final int FULLSCREEN = 0;
    public static final int SMALLSCREEN = 1;
    public static final int SCREENCHANGING = 2;
	public static final int PORTRAITSCREEN = 3;
	/**
	 * Equals 9,600,000 ms, which is 160 minutes, and fits in an int. calcSeekStep uses it as the
	 * bound above which a full-width swipe covers a fixed 40 minutes.
	 */
	private static final long MAX_SEEK_DURATION = 480000 * 20;
	/**
	 * Measured in touch pixels. A gesture starts seeking or volume change only when one axis has
	 * moved more than 80 while the other has moved less than 80, so a diagonal drag starts
	 * neither.
	 */
	private static final int SWIPE_THRESHOLD = 80;

    /**
     * Static, so all instances share it. loadTips appends to it without clearing, so each
     * controller that builds its views adds the same ten entries again.
     */
    private static List<String> tips = new ArrayList<String>();

	Activity activity;

	VideoPlayer2 videoPlayer;
	private RelativeLayout pluginLayout = null;
	private RelativeLayout mainLayout;
	private View loadingLayout = null;
	private ValueAnimator loadingAnimator;

	private View endPageLayout = null;
	private View endPageContainer = null;
	private View sharesLayout = null;
	private View endCompleteLayout = null;
	View portraitLayout;
	private View landscapeLayout;
	private View portraitControlLayout;
	private View switchFullView;
	private TextView bufferingTipsTv = null;
	TextView progressDialogTv;
	private TextView endTipTv;

	TextView smallAdCountDownTv;

	TextView fullAdCountDownTv;

	private TextView titleTv = null;
	private ImageView pauseImageView;
	private DuoImageView playPauseImage = null;
	private SeekBar progressSeekBar = null;
	private SeekBar bottomSeekBar = null;
	SeekBar loadingSeekBar = null;
	private TextView durationTv = null;
	TextView currentTimeTv;
	private TextView totalTimeTv;
	TextView timeTv = null;
	private TextView downloadTv = null;

	private TextView loadingTitleTv = null;
	private Button retryButton = null;

	PullAndLoadListView playlistView;
	SelectableVideoAdapter playlistAdapter;
	ImageView lockImageView;
	private ImageView volumeIcon;
	private ProgressBar volumeProgressBar;
	private TextView volumeTv;
	private View volumeLayout;

	private RelativeLayout infoLayout;

	private RelativeLayout controlLayout = null;
	private RelativeLayout titleLayout;
	private ImageView praiseImageView;
    private Button playNextButton;
    TextView playNextTipTv;

	/**
	 * Starts as PORTRAITSCREEN, so onTouch ignores swipes until setScreenMode switches to another
	 * mode.
	 */
	int screenMode = PORTRAITSCREEN;

	PlayListController playerListener;
	/**
	 * Cached length in ms. A value of 0 or less means unknown, and getDuration keeps asking the
	 * player or the bean until it gets a positive value.
	 */
	private int duration = 0;

	/**
	 * While true, onProgressUpdate skips its progress and buffering bookkeeping.
	 * changeState(STATE_PLAYING), the playing and buffering branch of onPlayStateChanged, and
	 * resumeProgressUpdate all clear it.
	 */
	boolean isBusy = false;
	private TextView castScreenTv;
	private View castControllerView;

	private boolean isLocked; // 屏幕是否被锁定
	private int currentRid = 0;
	private boolean isPrepared = false;
	/**
	 * Computed on every horizontal move of a seek swipe, but only applied to the player or cast
	 * device on ACTION_UP.
	 */
	private long seekTargetTime; // 前进后退时的目标时间
	/**
	 * Captured on ACTION_DOWN, so the seek offset is always measured from where playback stood
	 * when the finger went down.
	 */
	private long seekStartPosition;

    /**
     * Values of pageState. changeState stores them, and onProgressUpdate also flips directly
     * between STATE_PLAYING and STATE_BUFFERING when it detects a stall.
     */
    private static final int STATE_IDLE = 0;
	private static final int STATE_PREPARING = 1;
	private static final int STATE_PLAYING = 2;
	private static final int STATE_ERROR = 4;
	private static final int STATE_COMPLETED = 5;
	private static final int STATE_BUFFERING = 6;
	private static final int STATE_LOADING = 7;
	private static final int STATE_TAKEN_OFF = 8;

    CommonBean currentBean;
	int pageState = STATE_IDLE;
	/**
	 * A value of -1 means no stall is being timed. onProgressUpdate sets it at the start of a
	 * stall and, when playback moves again, adds the elapsed time to PlayVideoLog.
	 */
	private long loadingStartTime = -1;
	/**
	 * Cached per video by calcSeekStep. resetPlaybackUi sets it back to 0 so that the next video's
	 * length is used.
	 */
	private long seekStep;
	/**
	 * Position in ms of the last progress save. A new save happens only when playback has moved
	 * more than 900 ms away from it.
	 */
	private int lastReportTime = -1;
	/**
	 * Position seen on the previous progress tick. An unchanged value on the next tick is treated
	 * as a stall.
	 */
	private int lastPosition = -1;
	/**
	 * toggleScreen treats 10 and 0 as "no countdown in progress" and only swaps between the small
	 * and full countdown labels for values in between.
	 */
	int adCountDown = 10;
	private boolean isSeekEnabled = false;
	private boolean isControlsLocked = false;
	private boolean isPlayerReady;
	boolean isAdPlaying;
	AdCallback<Object> adCallback; // 广告回调
	private boolean isAdjustingVolume = false;
	boolean isAdCounting = false;

	/**
	 * Device volume range from VolumeManager. setVolumeLevel maps a 0–100 percent onto
	 * 0..maxVolume.
	 */
	private int maxVolume;

	/**
	 * Shared by the ad countdown and both control-hiding delays. onDestroy removes all of its
	 * messages and callbacks.
	 */
	Handler handler = new AdCountdownHandler(this);
	CastController castController;
	private CountDownHelper hideTimer = null;
    int retryCount = 0;
	boolean isDragging = false;
	/**
	 * A single listener instance serves both progressSeekBar and bottomSeekBar.
	 */
	private SeekBar.OnSeekBarChangeListener seekBarListener = new TimeSeekBarListener(this);
	private float touchDownX;
	private float touchDownY;
	private PortraitVideoAdView portraitAdView;
	BannerAdViewV2 bannerAdView;
    // 分享后是否应该继续播放(执行分享操作之前是否正在播放)
	private boolean resumeAfterShare;
	/**
	 * In calcScaleAndMargins, any positive value is replaced by 10 dp and then added to both
	 * horizontal margins; zero leaves the margins as computed.
	 */
	int topOffset = 0;
	private boolean isLandscape = false;
	/**
	 * True between ACTION_DOWN and ACTION_UP on main_layout. It stops onProgressUpdate from
	 * overwriting the preview of a seek swipe.
	 */
	private boolean isTouching = false;
	private boolean isSeeking = false;
	/**
	 * Set to 10 by startNextCountDown and shown as the seconds left before the next video.
	 */
	int nextCountDown = 0;
	CountDownHelper nextTimer = null;

	/**
	 * Views are built only when both arguments are non-null. The EventBus registration happens in
	 * either case and is undone in onDestroy.
	 */
	public PortraitVideoController(Activity activity, PlayListController playerListener) {
		this.activity = activity;
		this.playerListener = playerListener;
		if (this.activity != null && this.playerListener != null) {
			initViews();
		}
		EventBus.register(this);
	}

	/**
	 * 判断是否是小屏
	 * 
	 * @return
	 */
	private boolean isSmallScreen() {
		return screenMode == SMALLSCREEN;
	}

	/**
	 * 判断是否是全屏
	 *
	 * @return
	 */
	private boolean isFullscreen() {
		return screenMode == FULLSCREEN;
	}

	/**
	 * 判断是否是竖屏
	 *
	 * @return
	 */
	final boolean isPortraitScreen() {
		return screenMode == PORTRAITSCREEN;
	}

	private boolean isLocked() {
		return isLocked;
	}

    /**
     * 停止自动隐藏控制ui计时器
     */
    final void stopHideTimer() {
        // Checks isRunning first, so the timer is stopped only when it is actually counting.
        if (hideTimer != null && hideTimer.isRunning()) {
            hideTimer.stop();
        }
    }

    /**
     * Filled by calcScaleAndMargins. toggleScreen treats videoLeft == 0 as "not yet measured" and
     * measures again in that case.
     */
    private int videoLeft = 0;
	private int videoRight = 0;
	private int videoTop = 0;
	private int videoBottom = 0;
	private int landscapeOffsetX = 0;
    /**
     * Factor that shrinks the player's original margins in applyVideoLayout. Both
     * calcScaleAndMargins and setLandscape overwrite it.
     */
    private double scale = 1;

    // 小屏时切换到大屏
	final void toggleIfSmallScreen() {
		if (isSmallScreen()) {
			toggleScreen();
		}
	}

	// 全屏时切换到小屏
	private void toggleIfFullscreen() {
		if (isFullscreen()) {
            toggleScreen();
		}
	}

	// 竖屏时视频及广告区域的布局
	private void layoutForPortrait() {
		// This 210 dp height matches the height setScreenMode gives mainLayout in portrait mode,
		// so the video, cast controls, ad and info layers all fill the same band.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) DensityUtils.dp2px(210.0f));
		View videoView = videoPlayer.getVideoView();
		if (videoView != null) {
			videoView.setLayoutParams(params);
		}
		castControllerView.setLayoutParams(params);
		portraitAdView.setLayoutParams(params);
		portraitAdView.showFullScreenLayout();
		infoLayout.setLayoutParams(params);
		praiseImageView.setVisibility(View.GONE);
		lockImageView.setVisibility(View.GONE);
		// The pending hide is cleared first. Either a fresh three-second hide is scheduled or,
		// while casting, none is.
		handler.removeMessages(MSG_HIDE_PORTRAIT_CONTROLS);
		// While casting, the cast controller view takes the place of the portrait control row and
		// stays up without an auto-hide.
		if (isCasting()) {
			portraitControlLayout.setVisibility(View.GONE);
			castControllerView.setVisibility(View.VISIBLE);
		} else {
			portraitControlLayout.setVisibility(View.VISIBLE);
			handler.sendEmptyMessageDelayed(MSG_HIDE_PORTRAIT_CONTROLS, 3000);
			castControllerView.setVisibility(View.GONE);
		}
	}

	// 切换大小屏
	final void toggleScreen() {
		// Ignored while an animation runs, before a player is set, or while the player has no
		// video view.
		if (screenMode == SCREENCHANGING) {
			return;
		}
		if (videoPlayer == null) {
			return;
		}
		if (videoPlayer.getVideoView() == null) {
			return;
		}
		// Margins are measured only once per controller, and only after layout has given the
		// measuring view its size.
		if (videoLeft == 0) {
			calcScaleAndMargins();
		}
		int LIFT_UP_DURATION = 400;
		// With animation, the value runs from 100 down to 1 when leaving small mode, after hiding
		// the controls, and from 1 up to 100 otherwise. screenMode is then held at SCREENCHANGING,
		// and this branch does not set the final mode; that is left to the listener passed to
		// animateScale.
		if (videoPlayer.supportsAnimation() && Build.VERSION.SDK_INT >= 11) {
			if (isSmallScreen()) {
				setControlsVisible(false);
				animateScale(100, 1, LIFT_UP_DURATION, new ControlsHideListener(this));
			} else {
				animateScale(1, 100, LIFT_UP_DURATION, new ControlsShowListener(this));
			}
			screenMode = SCREENCHANGING;
		} else {
			// Without animation the switch is immediate. applyVideoLayout(0) returns the video to
			// the player's original margins, and applyVideoLayout(1.0f) puts it inside the
			// measured small-screen box.
			if (isSmallScreen()) {
				setControlsVisible(false);
				applyVideoLayout(0);
                screenMode = FULLSCREEN;
				if (adCountDown != 10 && adCountDown != 0) {
					smallAdCountDownTv.setVisibility(View.GONE);
					fullAdCountDownTv.setVisibility(View.VISIBLE);
				}
			} else {
				if (adCountDown != 10 && adCountDown != 0) {
					smallAdCountDownTv.setVisibility(View.VISIBLE);
					fullAdCountDownTv.setVisibility(View.GONE);
				}
				setControlsVisible(true);
				applyVideoLayout(1.0f);
                screenMode = SMALLSCREEN;
                // Starts the auto-hide only when the controls have just been shown in small mode.
                startHideTimer();
			}
		}
	}

    // 显示分享页面
	private void setSharesVisible(boolean show) {
		// The hide timer is stopped whether the overlay opens or closes, and nothing here restarts
		// it.
		sharesLayout.setVisibility(show ? View.VISIBLE : View.GONE);
        stopHideTimer();
    }

    /**
     * 确保播放列表中选中条目始终是正在播放条目
     */
	private void updatePlaylist() {
		// Does nothing without a current bean, so the title and the selection keep their previous
		// values.
		if (currentBean == null) {
			return;
		}
		titleTv.setText(currentBean.mName);

		// The adapter is created and filled from the current playlist only once. Later calls only
		// move the selection to PlayerManager's current index and scroll to it.
		if (playlistView.getAdapter() == null) {
			playlistAdapter = new SelectableVideoAdapter();
			playlistView.setAdapter(playlistAdapter);
			CurPlaylist pl = PlayerManager.getInstance().getCurPlaylist();
			playlistAdapter.setData(pl);
		}
		playlistAdapter.setSelectedPosition(playlistView, PlayerManager.getInstance().getCurIndex());
		playlistView.setSelection(PlayerManager.getInstance().getCurIndex());
	}

    private void updateNotification() {
        MediaNotificationManager.getInstance().updateNotification();
    }

	@Override
	public View getPlugin() {
		return pluginLayout;
	}

	@Override
	public void onBufferingUpdate(int percent) {
		// The seek bars use a 0–1000 scale, so a buffer percent of 37 becomes secondary progress
		// 370. updateProgress uses the same per-mille scale for the position.
		progressSeekBar.setSecondaryProgress(percent * 10);
		bottomSeekBar.setSecondaryProgress(percent * 10);
	}

	/**
	 * Dispatches on view id. Several ids share a branch, so an in-player button and its end-page
	 * twin behave the same apart from the analytics label.
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
            case R.id.btn_play_pause:
            case R.id.iv_pause:
                // While casting, the toggle goes to the cast controller and the player listener is
                // left alone.
                if (isCasting()) {
                    castController.togglePlay();
                    updateNotification();
                    return;
                }
                if (playerListener != null) {
                    playerListener.togglePlay();
                    updateNotification();
                }
                break;
			case R.id.iv_pre:
				if (playerListener != null) {
					savePlayProgress();// 切换上一首视频前必须保存当前视频播放进度
					playerListener.playPrevious();
				}
				break;
            case R.id.praise_iv: {
                // While an ad is showing, the praise and lock buttons toggle the screen size
                // instead of acting.
                if (isAdShowing()) {
                    toggleScreen();
                    return;
                }
                if (!UserManager.getInstance().isLogin()) {
                    UserLoginActivity.start(activity, false);
                    return;
                }
                // Reads the praise state before toggling it and shows the opposite right away.
                // onMessageEvent later sets the state carried by the PraiseEvent for the matching
                // rid.
                boolean praised = PraiseController.isPraised(2, currentRid);
                PraiseController.togglePraise(currentRid, -1, ResType.Video);
                praiseImageView.setSelected(!praised);
				break;
            }
            case R.id.btn_back:
			case R.id.btn_back_finish:
				if (playerListener != null) {
					playerListener.exit();
				}
				break;
            case R.id.iv_switch_full:
				// Only asks the activity for the other orientation. No layout work is done here.
				if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
					activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
					UmengAnalytics.Ins_Analytics.sendEvent("small_screen_to_full");
				} else {
					activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				}

				break;
            case R.id.btn_end_share_circle:
			case R.id.btn_share_circle:
				// The end-page button ids differ from the in-player ids, so getShareLabel gets
				// endPage true for them; for example, btn_end_share_qq logs "QQ_END".
				share(SHARE_MEDIA.WEIXIN_CIRCLE);
                UmengAnalytics.Ins_Analytics.sendEvent("event_share",
                        getShareLabel(SHARE_MEDIA.WEIXIN_CIRCLE, view.getId() != R.id.btn_share_circle));
                break;
            case R.id.btn_end_share_qq:
			case R.id.btn_share_qq:
				share(SHARE_MEDIA.QQ);
                UmengAnalytics.Ins_Analytics.sendEvent("event_share",
                        getShareLabel(SHARE_MEDIA.QQ, view.getId() != R.id.btn_share_qq));
                break;
            case R.id.btn_end_share_wx:
			case R.id.btn_share_wx:
				share(SHARE_MEDIA.WEIXIN);
                UmengAnalytics.Ins_Analytics.sendEvent("event_share",
                    getShareLabel(SHARE_MEDIA.WEIXIN, view.getId() != R.id.btn_share_wx));
                break;
            case R.id.btn_end_replay:
			// The current play log is submitted and reset before replaying, so the replay is
			// recorded as a separate play.
			case R.id.btn_retryplay:
				if (videoPlayer != null) {
					PlayVideoLog.getInstance().submit();
					PlayVideoLog.getInstance().reset();
					videoPlayer.replay();
				}
				break;
            // After its analytics event, btn_play_next falls through into the same next-video path
            // as btn_next and iv_next.
            case R.id.btn_play_next:
                UmengAnalytics.Ins_Analytics.sendEvent("event_take_off_video_click");
            case R.id.btn_next:
            case R.id.iv_next:
                if (playerListener != null) {
                    savePlayProgress();// 切换下一首视频前必须保存当前视频播放进度
                    playerListener.next();
                }
                break;
            case R.id.cast_screen_tv:
			case R.id.cast_screen_tv2:
				UmengAnalytics.Ins_Analytics.sendEvent("tv_dlna", "click_cast_screen");
				castScreen();
				break;
            case R.id.tv_download:
                if (currentBean != null) {
                    // Without storage permission a dialog is shown instead, and the download is
                    // not started from this branch.
                    if (PermissionUtils.hasStoragePermission()) {
                        downloadCurrent(currentBean);
                    } else {
                        PermissionDialog permissionDialog = new PermissionDialog(activity, false);
                        permissionDialog.setStorageDesc(activity.getResources().getString(R.string.permission_storage_desc1));
                        permissionDialog.show();
                        permissionDialog.setListener(new ListRefreshListener(this));
                    }
                }
                break;
            case R.id.share_tv:
                // Pauses only real, non-cast playback, and records that in resumeAfterShare so
                // closing the overlay can resume it.
                if (playerListener != null
                        && playerListener.isPlaying() && !isCasting()) {
                    resumeAfterShare = true;
                    playerListener.togglePlay();
                }
                setSharesVisible(true);
				break;
            case R.id.layout_shares:
                // Resumes only when share_tv paused playback and it is still paused. The flag is
                // cleared in every case, so the next close will not resume.
                if (playerListener != null && !playerListener.isPlaying() && resumeAfterShare
                        && !isCasting()) {
                    playerListener.togglePlay();
                }
                resumeAfterShare = false;
                setSharesVisible(false);
				break;
            case R.id.main_layout:
				// Taps are ignored while a seek swipe is active or while isAdPlaying is set.
				if (isSeeking || isAdPlaying) {
					return;
				}
				if (isPortraitScreen()) {
					toggleControlsPortrait();
					return;
				}
				// In locked full-screen mode a tap only flips the lock icon and re-arms its
				// three-second hide, without changing the screen mode.
				if (isLocked() && isFullscreen()) {
					lockImageView.setVisibility((lockImageView.getVisibility() == View.VISIBLE) ? View.GONE : View.VISIBLE);
					handler.removeMessages(MSG_HIDE_TOUCH_CONTROLS);
					handler.sendEmptyMessageDelayed(MSG_HIDE_TOUCH_CONTROLS, 3000);
					break;
				}
				toggleScreen();
				break;
            case R.id.video_lock_op:
                if (isAdShowing()) {
                    toggleScreen();
                    return;
                }
                toggleLock();
				break;
            default:
                break;
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessageEvent(BaseEvent event) {
		// PraiseEvents for any other resource, and all other event types, are ignored.
		if (event instanceof PraiseEvent) {
			PraiseEvent praiseEvent = (PraiseEvent) event;
			boolean praised = praiseEvent.praised;
			if (currentBean != null && praiseEvent.rid == currentBean.mRid) {
				praiseImageView.setSelected(praised);
			}
		}
	}

	/**
	 * Seeks and volume changes are handled only on main_layout and only outside portrait mode.
	 * Returning true for a handled move or release keeps the touch from also counting as a click.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// 竖屏的时候不处理滑动快进
		if (isPortraitScreen()) {
			return false;
		}
		float xPos = event.getX();
		float yPos = event.getY();
		if (v.getId() == R.id.main_layout) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				isTouching = true;
				touchDownX = xPos;
				touchDownY = yPos;
				isSeeking = false;
				isAdjustingVolume = false;
				// The seek base is taken from the cast device or the player, whichever isCasting
				// selects.
				seekStartPosition = getPlayPosition();
				break;
			case MotionEvent.ACTION_MOVE:
				float moveX = xPos - touchDownX;
				float absMoveX = Math.abs(moveX); // 偏移绝对值

				// The sign is flipped so that an upward drag gives a positive moveY, which raises
				// the volume.
				float moveY = -(yPos - touchDownY);
				float absMoveY = Math.abs(moveY);
				// Once isSeeking is set it stays set for the rest of the gesture, so a later
				// vertical drift cannot switch the gesture over to volume.
				if (!isSeeking && !isLocked() && (pageState == STATE_PLAYING || pageState == STATE_BUFFERING) && absMoveX > SWIPE_THRESHOLD && absMoveY < SWIPE_THRESHOLD) {
					isSeeking = true;
					stopHideTimer();
				}

				// The target is start + seekStep × moveX / AppInfo.HEIGHT. For a 600,000 ms video,
				// seekStep is 150,000, so a 480 px swipe with HEIGHT 1920 moves it by 37,500 ms.
				if (!isAdjustingVolume && isSeeking && (pageState == STATE_PLAYING || pageState == STATE_BUFFERING)) {
					long duration = getDuration();
					long seekStep = calcSeekStep(duration);
					// When HEIGHT is not positive the target keeps its previous value rather than
					// dividing by zero.
					if (AppInfo.HEIGHT > 0) {
						seekTargetTime = (int) (seekStartPosition + seekStep * moveX / AppInfo.HEIGHT); // 按屏幕横向百分比快进
					}
					// The target is clamped to 0..duration, so an overshooting swipe stops at the
					// start or the end.
					if (seekTargetTime > duration) {
						seekTargetTime = duration;
					}
					if (seekTargetTime < 0) {
						seekTargetTime = 0;
					}
					showProgressText(TimeFormat.formatTime((int) seekTargetTime));
					updateProgress(seekTargetTime, false);
					// Only the preview is drawn here: updateProgress with absolute false moves the
					// bars and labels but does not seek.
					return true;
				}

				// A vertical drag starts a volume change only while no seek is in progress, the
				// screen is not locked, and the page is playing or buffering.
				if (!isAdjustingVolume && !isLocked() && (pageState == STATE_PLAYING || pageState == STATE_BUFFERING) && (absMoveY > SWIPE_THRESHOLD && absMoveX < SWIPE_THRESHOLD)) {
					isAdjustingVolume = true;
					stopHideTimer();
				}
				Logger.d("onTouch", "MoveY===" + moveY);
				// touchDownY is reset after each move, so each event adds only its own delta. With
				// the bar's max at WIDTH 1080 and progress 540 (50%), a 108 px upward move gives
				// 648, which is 60%.
				if (!isSeeking && isAdjustingVolume && (pageState == STATE_PLAYING || pageState == STATE_BUFFERING)) {
					int currentVolume = 0;
					// When WIDTH is not positive the requested level is 0.
					if (AppInfo.WIDTH > 0) {
						currentVolume = (int) (volumeProgressBar.getProgress() + moveY);
					}
					Logger.d("onTouch", "CurrentVolume===" + currentVolume);
					volumeLayout.setVisibility(View.VISIBLE);
					setVolumeLevel(currentVolume);
					touchDownY = yPos;
					return true;
				}
				break;
			case MotionEvent.ACTION_UP:
				hideProgressText();
				// The seek is committed only on release, and only if the page is still playing or
				// buffering.
				if (isSeeking && (pageState == STATE_PLAYING || pageState == STATE_BUFFERING)) {
					updateProgress(seekTargetTime, true);
				}
				isTouching = false;
				// The volume overlay is hidden and the release consumed, so it does not also act
				// as a tap.
				if (isAdjustingVolume && (pageState == STATE_PLAYING || pageState == STATE_BUFFERING)) {
					volumeLayout.setVisibility(View.GONE);
					UmengAnalytics.Ins_Analytics.sendEvent("change_volume");
					return true;
				}
				break;
			}
		}
		return false;
	}

    @Override
    public void setVisible(boolean show) {
        pluginLayout.setVisibility(show ? View.VISIBLE : View.GONE);

    }

    /**
     * 重置播放界面状态
     */
	private void resetPlaybackUi() {
		// Reads the current bean from PlayerManager, not from the argument of any callback, so the
		// UI always reflects the manager's current index.
		currentBean = PlayerManager.getInstance().getCurBean();
		if (currentBean != null) {
			currentRid = currentBean.mRid;
			// The praise button shows only for beans that are not search results, and only when
			// screenMode is SMALLSCREEN or SCREENCHANGING.
			if (!currentBean.isSearch && screenMode != FULLSCREEN && screenMode != PORTRAITSCREEN) {
				praiseImageView.setVisibility(View.VISIBLE);
			} else {
				praiseImageView.setVisibility(View.GONE);
			}
			boolean praised = PraiseController.isPraised(2, currentRid);
			praiseImageView.setSelected(praised);
        } else {
            currentRid = 0;
        }

		updatePlaylist();

		// These caches are cleared so that getDuration and calcSeekStep recompute them for the new
		// video; the bars and labels show 0 until then.
		isPrepared = false;
		duration = 0;
		seekStep = 0;
		progressSeekBar.setProgress(0);
		progressSeekBar.setSecondaryProgress(0);
		bottomSeekBar.setProgress(0);
		bottomSeekBar.setSecondaryProgress(0);
		timeTv.setText(TimeFormat.formatTime(0));
		currentTimeTv.setText(TimeFormat.formatTime(0));
		durationTv.setText(TimeFormat.formatTime(0));
        totalTimeTv.setText(TimeFormat.formatTime(0));
	}

	private void restoreProgress() {
		if (currentBean != null) {
			// A stored value of 0 means start from the beginning; the end states save 0 for that
			// reason. For example, 90,000 of 600,000 ms sets both bars to 150.
			int lastProgress = PlayProgressMgr.getProgress(currentBean);
			if (lastProgress > 0) {
				if (videoPlayer != null) {
					videoPlayer.seekTo(lastProgress);
				}
				// If the duration is still unknown, the player seeks but the bars stay at 0 until
				// the next progress update.
				int duration = getDuration();
				if (duration > 0) {
					progressSeekBar.setProgress((int) ((lastProgress) * 1000.0f / duration));
					bottomSeekBar.setProgress((int) ((lastProgress) * 1000.0f / duration));
                }
            }
        }
    }

	private void hideLoadingAnimation() {
		animateLoading(false);
	}

	// 广告倒计时
	final void startAdCountDown() {
		// The small label is used only in small mode; full-screen and portrait modes use the full
		// label with the ad view's portrait layout.
		isAdCounting = true;
		if (!isFullscreen() && !isPortraitScreen()) {
			smallAdCountDownTv.setVisibility(View.VISIBLE);
			fullAdCountDownTv.setVisibility(View.GONE);
			portraitAdView.showCompactLayout();
		} else {
			smallAdCountDownTv.setVisibility(View.GONE);
			fullAdCountDownTv.setVisibility(View.VISIBLE);
			portraitAdView.showPortraitLayout();
		}
		// The count is formatted into an HTML string resource, and the same Spanned goes to both
		// labels so they always match.
		Spanned spanned = Html.fromHtml(activity.getResources().getString(R.string.ad_count_down, "" + adCountDown));
		fullAdCountDownTv.setText(spanned);
		smallAdCountDownTv.setText(spanned);
		// A single tick is posted one second ahead; nothing here repeats it.
		handler.sendEmptyMessageDelayed(MSG_AD_COUNT_DOWN, 1000);
	}

	// 投屏
	private void castScreen() {
		// When the listener allows casting, the device list is shown and this controller becomes
		// the cast listener, so a chosen device arrives in onDeviceSelected.
		if (playerListener != null && playerListener.canCast()) {
			DLNAManager.getInstance().showDeviceList(activity);
			DLNAManager.getInstance().setCastListener(this);
			stopHideTimer();
		} else {
			ToastUtils.showRes(R.string.this_video_not_support_cast_screen);
		}
	}

	private void showCompleteEnd() {
		// All three end pages unlock the screen and hide the lock and praise buttons. changeState
		// reaches this page only when there is no player listener.
		isLocked = false;
		lockImageView.setVisibility(View.GONE);
        praiseImageView.setVisibility(View.GONE);
        retryButton.setVisibility(View.GONE);
		endCompleteLayout.setVisibility(View.VISIBLE);
        playNextTipTv.setVisibility(View.GONE);
		endTipTv.setVisibility(View.GONE);
		progressDialogTv.setVisibility(View.GONE);
		// A random tip is set even though endTipTv was just hidden. endPageContainer is found with
		// the same id as endPageLayout.
		endTipTv.setText(randomTip());
        endPageContainer.setVisibility(currentBean == null ? View.GONE : View.VISIBLE);
    }

    private void showErrorEnd() {
		isLocked = false;
		lockImageView.setVisibility(View.GONE);
		praiseImageView.setVisibility(View.GONE);
		retryButton.setVisibility(View.VISIBLE);
		playNextButton.setVisibility(View.GONE);
		endCompleteLayout.setVisibility(View.GONE);
		endTipTv.setVisibility(View.VISIBLE);
		endTipTv.setText("视频播放失败");
    }

	private void toggleControlsPortrait() {
		// Any pending hide is dropped first. Showing re-arms a single three-second hide, and
		// hiding leaves none pending.
		handler.removeMessages(MSG_HIDE_PORTRAIT_CONTROLS);
		if (portraitLayout.getVisibility() == View.VISIBLE) {
			portraitLayout.setVisibility(View.GONE);
		} else {
			portraitLayout.setVisibility(View.VISIBLE);
			portraitControlLayout.setVisibility(View.VISIBLE);
			handler.sendEmptyMessageDelayed(MSG_HIDE_PORTRAIT_CONTROLS, 3000);
        }
    }

	private void showTakenOffEnd() {
		isLocked = false;
		lockImageView.setVisibility(View.GONE);
		praiseImageView.setVisibility(View.GONE);
		retryButton.setVisibility(View.GONE);
		endCompleteLayout.setVisibility(View.GONE);
		endTipTv.setVisibility(View.VISIBLE);
        // Unlike the error page, the taken-off page offers the play-next button and hides retry.
        playNextButton.setVisibility(View.VISIBLE);
		endTipTv.setText("很抱歉的通知您，该视频已下架。");
    }

    /**
     * 用于触发隐藏控制ui
     */
    final void startHideTimer() {
        // Created lazily once. A running timer is not restarted, so repeated calls do not extend
        // the current count.
        if (hideTimer == null) {
            hideTimer = new CountDownHelper(new PlaybackCheckListener(this));
        }
        if (!hideTimer.isRunning()) {
            hideTimer.startCount(250, 25);
        }
    }

    private void setVolumeLevel(int currentVolume) {
        // percent is clamped separately because it is computed from the requested value, not from
        // the bar. With max 1080 and maxVolume 15, a value of 648 gives 60% and device volume 9.
        volumeProgressBar.setProgress(currentVolume);
        int percent = (int) ((float) currentVolume / volumeProgressBar.getMax() * 100);
        if (percent > 100) {
            percent = 100;
        }
        if (percent < 0) {
            percent = 0;
        }
        volumeTv.setText(percent + "%");
        int realVolume = (int) (maxVolume * percent / 100.0f);
        Logger.d("onTouch", "realvolume===" + realVolume);
        // The muted icon depends on the device volume, so a small nonzero percent that rounds down
        // to 0 also shows as muted.
        if (realVolume == 0) {
            volumeIcon.setImageResource(R.drawable.icon_volume_close);
        } else {
            volumeIcon.setImageResource(R.drawable.icon_volume);
        }
        VolumeManager.getInstance().setVolume(realVolume);
    }

	private void toggleLock() {
		// Locking forces small mode to full screen and hides the lock icon after three seconds;
		// unlocking hides the icon right away.
		isLocked = !isLocked;
		handler.removeMessages(MSG_HIDE_TOUCH_CONTROLS);
		if (isLocked) {
			lockImageView.setBackgroundResource(R.drawable.video_lock);
			toggleIfSmallScreen();
			ToastUtils.show("屏幕已锁定");
			handler.sendEmptyMessageDelayed(MSG_HIDE_TOUCH_CONTROLS, 3000);
		} else {
			lockImageView.setBackgroundResource(R.drawable.video_unlock);
			hideView(lockImageView);
			ToastUtils.show("屏幕已解锁");
		}
    }

    /**
     * 广告显示时暂停正在进行的播放
     */
	private boolean handleLockedPause() {
		// Returns true while an ad is showing and pauses playback if it is running.
		// onPlayStateChanged calls it after every playing or buffering update, so playback cannot
		// continue under a visible ad.
		if (isAdShowing()) {
			if (playerListener != null && playerListener.isPlaying()) {
				playerListener.togglePlay();
			}
			return true;
        }
        return false;
    }

	private void calcScaleAndMargins() {
		// Fits a landscape frame of AppInfo.HEIGHT × AppInfo.WIDTH into the measuring view. With w
		// 1500, h 900, HEIGHT 1920 and WIDTH 1080, scale is 0.78125, the side margins are 0 and
		// the top and bottom margins are 28.
		View view = pluginLayout.findViewById(R.id.layout_for_cal_size);
		int[] location = new int[2];
		view.getLocationOnScreen(location);
		int w = view.getWidth();
		int h = view.getHeight();
		int playerHeight = AppInfo.HEIGHT;
		int playerWidth = AppInfo.WIDTH;
		scale = Math.min(w * 1.0 / playerHeight, h * 1.0 / playerWidth);
		RelativeLayout.LayoutParams controlLayoutParams = (RelativeLayout.LayoutParams) controlLayout.getLayoutParams();
		int headerHeight = controlLayoutParams.topMargin;
		int xMargin = (controlLayoutParams.leftMargin);
		if (topOffset > 0) {
			topOffset = (int)DensityUtils.dp2px(10.0f);
		}
		int marginLeftAndRight = (int) (((controlLayoutParams.leftMargin + controlLayoutParams.rightMargin + w) - playerHeight * scale) / 2.0) + topOffset;
		int marginTopAndBottom = (int) (((controlLayoutParams.topMargin + controlLayoutParams.bottomMargin + h) - playerWidth * scale) / 2.0);
		controlLayoutParams.setMargins(marginLeftAndRight, marginTopAndBottom, marginLeftAndRight, marginTopAndBottom);
		controlLayout.setLayoutParams(controlLayoutParams);
		// The control layout's original left margin is subtracted, so videoLeft measures only the
		// extra inset added here.
		marginLeftAndRight = marginLeftAndRight - xMargin;
		videoLeft = location[0] + marginLeftAndRight;
		videoTop = location[1] + (marginTopAndBottom - headerHeight);
		// videoRight is whatever is left of the full HEIGHT after the video's left edge and its
		// width. applyVideoLayout recomputes it once controlLayout has a width.
		videoRight = playerHeight - (w - marginLeftAndRight * 2) - videoLeft;
		videoBottom = marginTopAndBottom;
		landscapeOffsetX = (AppInfo.WIDTH - playerWidth) / 2;
	}

	private void hideProgressText() {
		progressDialogTv.setVisibility(View.GONE);
	}

	private void startNextCountDown() {
        // Always starts at 10 seconds. The helper is created once and reused, so a second error
        // restarts the same timer.
        nextCountDown = 10;
        playNextTipTv.setVisibility(View.VISIBLE);
		playNextTipTv.setText(nextCountDown + "秒后自动播放下一首");
		if (nextTimer == null) {
			nextTimer = new CountDownHelper(new CountdownListener(this));
		}
		nextTimer.start(1000);
	}

    private int getBufferProgress() {
        // Secondary progress of the loading bar, compared in onProgressUpdate with the bar's
        // primary progress.
        return loadingSeekBar.getSecondaryProgress();
    }

	final int getDuration() {
		// While the value is unknown, each call asks again: from the bean's mDuration when
		// casting, otherwise from the player. Both duration labels are rewritten at the same time.
		if (duration <= 0) {
            if (isCasting()) {
                if (currentBean != null) {
                    duration = currentBean.mDuration;
                }
            } else {
                if (videoPlayer != null) {
                    duration = videoPlayer.getDuration();
                }
            }

			durationTv.setText(TimeFormat.formatTime(duration));
            totalTimeTv.setText(TimeFormat.formatTime(duration));
        }
        return duration;
    }

    private int getPlayPosition() {
        // Falls back to 0 when the needed controller or player is missing.
        if (isCasting()) {
            if (castController != null) {
                return castController.getPosition();
            }
        } else {
            if (videoPlayer != null) {
                return videoPlayer.getPlayProgress();
            }
        }

        return 0;
    }

    /**
     * tips must be non-empty, because nextInt(0) throws. Seeding with the current time gives a
     * different pick on each call.
     */
    private String randomTip() {
        int size = tips.size();
        int index = new Random(System.currentTimeMillis()).nextInt(size);
        if (index >= 0 && index < size) {
            return tips.get(index);
        }
        return tips.get(0);
    }

    /**
     * Returns the cached step when it is positive. For example, 10,800,000 ms gives 2,400,000;
     * 600,000 gives 150,000; 210,000 gives 210,000; and 120,000 gives 360,000. A duration of 0
     * yields 0, which is not cached.
     */
    private long calcSeekStep(long duration) {
        if (seekStep > 0) {
            return seekStep;
        }

        if (duration >= MAX_SEEK_DURATION) { // 超长视频固定40分钟走完整个屏幕
            seekStep = 2400000;
        } else if (duration >= 240000 && duration < MAX_SEEK_DURATION) { // 4分钟以上视频走1/4个视频
            seekStep = duration / 4;
        } else if (duration >= 180000 && duration < 240000) { // 3-4分钟视频不论多长，走完整个视频
            seekStep = duration;
        } else { // 3分钟以内视频走3倍时长
            seekStep = duration * 3;
        }

        return seekStep;
    }

	/**
	 * The preview time goes to the centre dialog and to both time labels, so every visible label
	 * follows the finger.
	 */
	private void showProgressText(String text) {
		progressDialogTv.setVisibility(View.VISIBLE);
		progressDialogTv.setText(text);
		timeTv.setText(text);
		currentTimeTv.setText(text);
    }

    /**
     * 切换播放器状态
     *
     * @param state
     */
    private void changeState(int state) {
        // The loading overlay shows only in PREPARING, and the end page only in COMPLETED or
        // ERROR; TAKEN_OFF shows it in its own case below.
        setLoading2(state == STATE_PREPARING);

        endPageLayout.setVisibility(state != STATE_COMPLETED && state != STATE_ERROR ? View.GONE : View.VISIBLE);

        bufferingTipsTv.setVisibility(state == STATE_BUFFERING ? View.VISIBLE : View.GONE);
        // Outside casting, a visible buffering tip hides the portrait controls.
        if (bufferingTipsTv.getVisibility() == View.VISIBLE && !isCasting()) {
            portraitLayout.setVisibility(View.GONE);
        }

        switch (state) {
            case STATE_IDLE:
                hideLoadingAnimation();
                break;
            case STATE_PLAYING:
                isBusy = false;
                break;
            case STATE_ERROR:
                showErrorEnd();
                // The error page shows, then the ten-second countdown to the next video starts.
                startNextCountDown();
                break;
            case STATE_COMPLETED:
                // With a listener, completion goes straight to the next video and the complete
                // page is skipped.
                if (playerListener != null) {
                    playerListener.next();
                } else {
                    showCompleteEnd();
                }
                break;
            case STATE_TAKEN_OFF:
                endPageLayout.setVisibility(View.VISIBLE);
                showTakenOffEnd();
                startNextCountDown();
                break;
            default:
                break;
        }
        // pageState is stored last, so the helpers called above still see the previous state.
        pageState = state;
    }

	private void initViews() {
		// Inflated without a parent, so the root's layout_* attributes are not applied here.
		// getPlugin hands out this root.
		pluginLayout = (RelativeLayout) activity.getLayoutInflater().inflate(R.layout.portrait_view_video_plugin, null);
		pluginLayout.setOnClickListener(this);
		ViewFinder finder = new ViewFinder(pluginLayout);
		mainLayout = (RelativeLayout) finder.find(R.id.main_layout);
		controlLayout = (RelativeLayout) finder.find(R.id.mv_control_layout);
		infoLayout = (RelativeLayout) finder.find(R.id.mv_info_layout);
		bufferingTipsTv = (TextView) finder.find(R.id.tv_bufferring_tips);
        progressDialogTv = (TextView) finder.find(R.id.tv_progress_dialog);
		mainLayout.setOnTouchListener(this);

        loadingTitleTv = (TextView) finder.find(R.id.tv_loading_title);
		loadingLayout = finder.find(R.id.layout_loading);

		loadingSeekBar = (SeekBar) finder.find(R.id.loading_info_seekbar);

		endPageLayout = finder.find(R.id.layout_endpage);
		endCompleteLayout = finder.find(R.id.layout_end_complete);

		retryButton = (Button) finder.find(R.id.btn_retryplay);
		endTipTv = (TextView) finder.find(R.id.end_tip);
        playNextTipTv = (TextView) finder.find(R.id.play_next_tip);
        playNextButton = (Button) finder.find(R.id.btn_play_next);

		retryButton.setOnClickListener(this);
        playNextButton.setOnClickListener(this);
		finder.find(R.id.btn_end_replay).setOnClickListener(this);

		titleTv = (TextView) finder.find(R.id.tv_title);
		playPauseImage = (DuoImageView) finder.find(R.id.btn_play_pause);
		playPauseImage.setOnClickListener(this);
		progressSeekBar = (SeekBar) finder.find(R.id.mv_progress);
		progressSeekBar.setOnSeekBarChangeListener(seekBarListener);
		timeTv = (TextView) finder.find(R.id.tv_time);
		durationTv = (TextView) finder.find(R.id.tv_duration);
		finder.find(R.id.btn_next).setOnClickListener(this);
		lockImageView = (ImageView) finder.find(R.id.video_lock_op);
		lockImageView.setOnClickListener(this);
		praiseImageView = (ImageView) finder.find(R.id.praise_iv);
		praiseImageView.setOnClickListener(this);
		titleLayout = (RelativeLayout) finder.find(R.id.mv_title_layout);
		finder.find(R.id.btn_back).setOnClickListener(this);

		sharesLayout = finder.find(R.id.layout_shares);
		sharesLayout.setOnClickListener(this);

        endPageContainer = finder.find(R.id.layout_endpage);

		// The share button is hidden by config but is still given a click listener.
		if (!ConfigMgr.isShareEnabled()) {
			finder.find(R.id.share_tv).setVisibility(View.GONE);
        }
        finder.find(R.id.share_tv).setOnClickListener(this);

        loadTips();
        bindClickListeners(finder);

		downloadTv = (TextView) finder.find(R.id.tv_download);
		downloadTv.setOnClickListener(this);

		portraitAdView = (PortraitVideoAdView) finder.find(R.id.pro_video_ad_view);
        portraitAdView.setToggleScreenSizeListener(new PortraitAdListener(this));

		bannerAdView = (BannerAdViewV2) finder.find(R.id.video_banner_ad_view);
		// Only "center" and "right" change the banner's position; any other value keeps the
		// layout's default.
		String bannerPosition = AdManager.getInstance().getVideoBannerAdv2Position();
		if ("center".equals(bannerPosition)) {
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) bannerAdView.getLayoutParams();
			params.addRule(RelativeLayout.CENTER_HORIZONTAL);
			bannerAdView.setLayoutParams(params);
        } else if ("right".equals(bannerPosition)) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) bannerAdView.getLayoutParams();
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            bannerAdView.setLayoutParams(params);
        }

		castScreenTv = (TextView) finder.find(R.id.cast_screen_tv);
		castScreenTv.setOnClickListener(this);
		finder.find(R.id.cast_screen_tv2).setOnClickListener(this);

		castControllerView = finder.find(R.id.view_cast_screen_controller);

		smallAdCountDownTv = (TextView) finder.find(R.id.tv_small_ad_count_down);
		fullAdCountDownTv = (TextView) finder.find(R.id.tv_full_ad_count_down);

        initPlaylist(finder);
        // Runs before portraitLayout is looked up. This works only because PREPARING keeps the
        // buffering tip hidden, which skips the branch in changeState that touches portraitLayout.
        changeState(STATE_PREPARING);

		NotchManager.getInstance().getNotchInfo(activity, new NotchSizeListener(this));

		volumeLayout = finder.find(R.id.ll_volume);
		volumeIcon = (ImageView) finder.find(R.id.iv_volume);
		volumeProgressBar = (ProgressBar) finder.find(R.id.pb_volume);
		volumeTv = (TextView) finder.find(R.id.tv_volume);

		// The bar's max is AppInfo.WIDTH, so one pixel of swipe is one unit. The start level is
		// the current device volume; for example, 5 of 15 with WIDTH 1080 gives 360.
		int currentVolume = VolumeManager.getInstance().getVolume();
		maxVolume = VolumeManager.getInstance().getMaxVolume();
		float percent = currentVolume / (float) maxVolume;
		int width = AppInfo.WIDTH;
		volumeProgressBar.setMax(width);
		// setVolumeLevel also writes the level back to VolumeManager, so setting up the views
		// reapplies the rounded device volume.
		setVolumeLevel((int) (percent * width));

		//竖屏的话、横屏的处理
		portraitLayout = finder.find(R.id.rl_portrait);
		landscapeLayout = finder.find(R.id.rl_landscape);
		finder.find(R.id.btn_back_finish).setOnClickListener(this);
		finder.find(R.id.iv_pre).setOnClickListener(this);
		finder.find(R.id.iv_next).setOnClickListener(this);
		pauseImageView = (ImageView) finder.find(R.id.iv_pause);
		pauseImageView.setOnClickListener(this);
		currentTimeTv = (TextView) finder.find(R.id.tv_current);
		totalTimeTv = (TextView) finder.find(R.id.tv_total);
		bottomSeekBar = (SeekBar) finder.find(R.id.bottom_seek_progress);
		bottomSeekBar.setOnSeekBarChangeListener(seekBarListener);
		switchFullView = finder.find(R.id.iv_switch_full);
		switchFullView.setOnClickListener(this);
		portraitControlLayout = finder.find(R.id.ll_por_control);
    }

    private void loadTips() {
        tips.add("这视频太牛了，赶快发给我的朋友们");
        tips.add("分享给我的朋友们");

        // The tips are separated by '|', and empty pieces are skipped when they are appended.
        String text = "为什么我忍不住想分享|分享是一种神奇的东西，它使快乐增大，它使悲伤减小|快乐与人分享就是两份快乐，痛苦与人分享则是半个痛苦"
                + "|如果快乐不能与人分享，这不算是真正的快乐了|快分享给伙伴们，把健康快乐带给他们|独乐乐不如众乐乐，好东西要分享"
                + "|分享给伙伴，传播正能量|分享真善美，为共建和谐社会尽一份力";
        String[] actionGroups = text.split("\\|");
        if (actionGroups == null || actionGroups.length == 0) {
            return;
        }
        for (String action : actionGroups) {
            if (!StringUtils.isEmpty(action)) {
                tips.add(action);
            }
        }
    }

	private void showView(View view) {
        // The praise button is never shown for search results, even when setControlsVisible(true)
        // asks for it.
        if (view == praiseImageView) {
            if (currentBean != null && currentBean.isSearch) { // 搜索结果不支持点赞
                return;
            }
        }

		view.setVisibility(View.VISIBLE);
    }

    private void setLoading2(boolean show) {
        loadingLayout.setVisibility(show ? View.VISIBLE : View.GONE);
        if (show) {
            loadingTitleTv.setText("正在努力加载");
            // loadingProgress is reset at the same time as the loading animation is restarted.
            loadingProgress = 0;
			animateLoading(true);
        } else {
			animateLoading(false);
		}
	}

    private int loadingProgress = 0;

    /**
     * Blends the player's original margins (percent 0) with the measured video box (percent 1).
     * For example, an original top margin of 40 with scale 0.78 becomes 31.2 plus videoTop at
     * percent 1, and stays 40 at percent 0.
     */
    void applyVideoLayout(double percent) {
        if (videoPlayer == null) {
            return;
        }
        View videoView = videoPlayer.getVideoView();
        if (videoView == null) {
            return;
        }
        RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        int topOffPre = videoPlayer.getOriTopMargin();
        int leftOffPre = videoPlayer.getOriLeftMargin();
        double diffTop = topOffPre * (percent * scale + (1.0 - percent));
        double diffLeft = leftOffPre * ((1.0 - percent) + scale * percent);
        int controlWidth = controlLayout.getWidth();
        // Once controlLayout has a width, videoRight is recomputed from the screen side that
        // setLandscape marks as horizontal.
        if (controlWidth != 0) {
            if (!isLandscape) {
                videoRight = AppInfo.HEIGHT - (controlWidth + videoLeft);
            } else {
                videoRight = AppInfo.WIDTH - (controlWidth + videoLeft);
            }
        }

        // The right margin gets a fixed extra 7 dp on top of the blended value.
        lp1.setMargins((int) (videoLeft * percent + diffLeft), (int) (videoTop * percent + diffTop),
                (int) (videoRight * percent + diffLeft) + (int) DensityUtils.dp2px(7), (int) (videoBottom * percent + diffTop));
        videoView.setLayoutParams(lp1);
        // One LayoutParams object is shared by the info, cast and ad layers, so they are placed
        // identically. They keep the video's edges but add 4 dp at the bottom and do not get the
        // scaled original offsets.
        RelativeLayout.LayoutParams lp3 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        int rightMargin = (int) (videoRight * percent) + (int) DensityUtils.dp2px(7);
        double bottomOffset = videoBottom + (int) DensityUtils.dp2px(4);
        lp3.setMargins((int) (videoLeft * percent), (int) (videoTop * percent), rightMargin, (int) (bottomOffset * percent));
        infoLayout.setLayoutParams(lp3);
        castControllerView.setLayoutParams(lp3);
        portraitAdView.setLayoutParams(lp3);
    }

	/**
	 * Ids that the layout lacks are skipped instead of failing.
	 */
	private void bindClickListener(ViewFinder finder, int id) {
		View view = finder.find(id);
		if (view != null) {
			view.setOnClickListener(this);
		}
    }

    private void bindClickListeners(ViewFinder finder) {
        bindClickListener(finder, R.id.btn_share_wx);
        bindClickListener(finder, R.id.btn_share_circle);
        bindClickListener(finder, R.id.btn_share_qq);
        bindClickListener(finder, R.id.btn_end_share_wx);
        bindClickListener(finder, R.id.btn_end_share_circle);
        bindClickListener(finder, R.id.btn_end_share_qq);
    }

	void downloadCurrent(CommonBean song) {
		// The task's first bean is built from the song's parent fields: rid from mPid, pid from
		// mPPid, plus the parent name and image. The event still carries the song's own rid.
		CommonBean downMvBean = new CommonBean();
		downMvBean.mRid = song.mPid;
		downMvBean.mPid = song.mPPid;
		downMvBean.mName = song.mPname;
        downMvBean.mImgUrl = song.mPImgUrl;

		DownloadManager3.getInstance().updateTask(downMvBean, song);
		// The button is disabled at once; refreshDownloadButton shows the same state later by
		// asking DownloadManager3 for the rid.
		downloadTv.setText("已添加");
		downloadTv.setEnabled(false);
		ToastUtils.show("已添加下载任务");

        EventBus.post(new DownloadAddEvent(song.mRid));
    }

	private void animateScale(int start, int end, int duration, AnimatorListenerAdapter listener) {
		ValueAnimator animator = ValueAnimator.ofInt(start, end);
		animator.setDuration(duration);
		// Both calls from toggleScreen run between 1 and 100, so origin is 100 in each.
		final int origin = Math.max(start, end);
		animator.addUpdateListener(new AnimatedFractionListener(this, origin));
		animator.addListener(listener);
		animator.start();
    }

	// 切换视频控制ui显隐
	void setControlsVisible(boolean visible) {
		// Hidden views become INVISIBLE and keep their space, so showing them again does not shift
		// the layout.
		View[] views = { titleLayout, controlLayout, playlistView,
                praiseImageView };
		for (View v : views) {
			if (visible) {
				showView(v);
			} else {
				hideView(v);
			}
		}
		// While unlocked, the lock icon appears only with the controls and not on the completed or
		// error page. While locked it stays visible.
		if (!isLocked) {
            if (visible && pageState != STATE_COMPLETED && pageState != STATE_ERROR) {
				lockImageView.setVisibility(View.VISIBLE);
			} else {
				lockImageView.setVisibility(View.INVISIBLE);
			}
		} else {
			lockImageView.setVisibility(View.VISIBLE);
		}
        if (isCasting()) { // 播放广告时隐藏锁屏按钮
            lockImageView.setVisibility(View.GONE);
        }
        // Visible controls switch the ad view to its compact layout; hidden controls switch it to
        // the portrait layout.
        if (visible) { // show
            portraitAdView.showCompactLayout();
		} else { // hide
            portraitAdView.showPortraitLayout();
        }
    }

	private void hideView(View view) {
		view.setVisibility(View.INVISIBLE);
    }

    /**
     * 设置播放列表
     *
     * @param pConBeans
     */
	@Override
	public void appendPlaylist(CommonBeanList pConBeans) {
		// Empty pages are ignored. Rows are added only while PlayerManager has a playlist, so the
		// adapter and the manager's list grow together.
		if (CollectionUtils.isEmpty(pConBeans)) {
			return;
		}
		if (playlistAdapter == null) {
			playlistAdapter = new SelectableVideoAdapter();
			playlistView.setAdapter(playlistAdapter);
		}
		if (PlayerManager.getInstance().getPlaylist() != null) {
			PlayerManager.getInstance().appendList(pConBeans);
			playlistAdapter.addData(pConBeans);
            playlistView.setHasMore(pConBeans.HasMore());
			playlistAdapter.setSelectedPosition(playlistView, PlayerManager.getInstance().getCurIndex());
		}
	}

    private void initPlaylist(ViewFinder finder) {
        playlistView = (PullAndLoadListView) finder.find(R.id.mv_playlist);
        playlistView.setRefreshable(false);
        // Load-more is enabled only when the global flag is set; otherwise the list starts with no
        // more pages.
        if (GlobalState.isVideoPlayLoad) {
            playlistView.setHasMore(true);
        }

        playlistView.setOnLoadMoreListener(new PullRefreshListener(this));
        playlistView.setOnItemClickListener(new ItemClickListener(this));
        playlistView.setOnExtScrollListener(new ScrollStateListener(this));
    }

	public void share(SHARE_MEDIA media) {
		ShareHelper.getInstance().share(activity, currentBean, media);
	}

	private String getShareLabel(SHARE_MEDIA share, boolean endPage) {
		// Any media other than these three yields an empty label.
		switch (share) {
		case WEIXIN:
			return endPage ? "WX_END" : "WX";
		case WEIXIN_CIRCLE:
			return endPage ? "CIRCLE_END" : "CIRCLE";
		case QQ:
			return endPage ? "QQ_END" : "QQ";
		}
		return "";
	}

	@Override
	public void onPause() {
		updateNotification();
		if (bannerAdView != null) {
			bannerAdView.pausePictures();
		}
		if (portraitAdView != null) {
			portraitAdView.pauseAd();
		}
	}

    @Override
    public void onTogglePlay() {
        // Does nothing before setPlayer. The icon pair is chosen from isPlaying at the moment of
        // the call.
        if (videoPlayer == null) {
            return;
        }
        if (videoPlayer.isPlaying()) {
            playPauseImage.setStatusImage("mv_play_v2", activity);
            pauseImageView.setImageResource(R.drawable.icon_pro_play);
        } else {
            playPauseImage.setStatusImage("mv_pause_v2", activity);
            pauseImageView.setImageResource(R.drawable.icon_pro_pause);
        }
        updateNotification();
    }

	@Override
	public void onResume() {
		// Before setPlayer nothing is restored, including the share overlay and the ads.
		if (videoPlayer == null) {
			return;
		}
		// change state
		if (videoPlayer != null && videoPlayer.isPlaying()) {
			changeState(STATE_PLAYING);
        }
        // An open share overlay is closed and resumeAfterShare cleared, so a pause made by
        // share_tv stays in effect after returning to the screen.
        if (sharesLayout.getVisibility() == View.VISIBLE) {
            sharesLayout.setVisibility(View.GONE);
        }

        if (videoPlayer.isPlaying()) {
			playPauseImage.setStatusImage("mv_pause_v2", activity);
			pauseImageView.setImageResource(R.drawable.icon_pro_pause);
        } else {
			playPauseImage.setStatusImage("mv_play_v2", activity);
			pauseImageView.setImageResource(R.drawable.icon_pro_play);
		}

        resumeAfterShare = false;
        updateNotification();
        // The banner resumes only outside casting and outside portrait mode, where setScreenMode
        // hides it.
        if (bannerAdView != null && !isCasting() && screenMode != PORTRAITSCREEN) {
            bannerAdView.resumePictures();
        }
        if (portraitAdView != null) {
            portraitAdView.resumeAd();
        }
    }

	@Override
	public boolean isAdShowing() {
		// True if the ad view is visible or reports an ad of its own, so a hidden view that still
		// holds an ad counts as showing.
		return portraitAdView.getVisibility() == View.VISIBLE || portraitAdView.isAdShowing();
	}

	@Override
	public void savePlayProgress() {
		// Requires a player even while casting; the position itself then comes from the cast
		// controller through getPlayPosition.
		if (videoPlayer != null) {
			int curTime = getPlayPosition();
            PlayVideoLog.getInstance().setEndPlayTime((long) curTime);
            if (currentBean != null) {
                PlayProgressMgr.saveProgress(currentBean, curTime);
            }
        }
    }

    @Override
    public VideoPlayer2 getPlayer() {
        return videoPlayer;
    }

    /**
     * Stores the mode first, so the isSmallScreen and isFullscreen checks inside the branches
     * already see the new value.
     */
    public void setScreenMode(int mode) {
        screenMode = mode;
        if (screenMode == FULLSCREEN) {
            // mainLayout gets AppInfo.HEIGHT as its width and AppInfo.WIDTH as its height.
            ViewGroup.LayoutParams layoutParams = mainLayout.getLayoutParams();
            layoutParams.width = AppInfo.HEIGHT;
            layoutParams.height = AppInfo.WIDTH;
            mainLayout.setLayoutParams(layoutParams);
            portraitLayout.setVisibility(View.GONE);
            landscapeLayout.setVisibility(View.VISIBLE);
            handler.removeMessages(MSG_HIDE_PORTRAIT_CONTROLS);
            toggleIfSmallScreen();
            setControlsVisible(false);
            bannerAdView.scheduleShow(activity);
            if (isCasting()) {
                // While casting, the controls are shown again half a second later and full screen
                // is toggled back to small, so the cast controls stay reachable.
                landscapeLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setControlsVisible(true);
                        toggleIfFullscreen();
                    }
                }, 500);
                castControllerView.setVisibility(View.VISIBLE);
            } else {
                castControllerView.setVisibility(View.GONE);
            }
            if (isAdShowing()) {
                portraitAdView.showPortraitLayout();
            }
        } else if (screenMode == SMALLSCREEN) {
            toggleIfFullscreen();
            handler.removeMessages(MSG_HIDE_PORTRAIT_CONTROLS);
        } else if (screenMode == PORTRAITSCREEN) {
            // Portrait mode fixes mainLayout at full WIDTH × 210 dp, matching layoutForPortrait,
            // and hides the banner.
            ViewGroup.LayoutParams layoutParams = mainLayout.getLayoutParams();
            layoutParams.width = AppInfo.WIDTH;
            layoutParams.height = (int) DensityUtils.dp2px(210.0f);
            mainLayout.setLayoutParams(layoutParams);
            portraitLayout.setVisibility(View.VISIBLE);
            landscapeLayout.setVisibility(View.GONE);
            layoutForPortrait();
            bannerAdView.hideBanner();
        }
    }

	public void onSystemUiRequest() {
		// Full-screen flags are reapplied only outside portrait mode and only for that activity
		// class.
		if (!isPortraitScreen() && activity instanceof PortraitVideoPlayActivity) {
			OrientationUtils.applyFullScreen(activity);
        }
    }

	@Override
	public void setTitle(String title) { // 设置title
		titleTv.setText(title);
	}

	@Override
	public void setPlayer(VideoPlayer2 player) {
		// In small mode the new player's view is fitted into the measured box at once.
		videoPlayer = player;

        if (screenMode == SMALLSCREEN) {
            applyVideoLayout(1.0f);
        }
    }

    @Override
    public void setDuration(int duration) { // 设置duration
        durationTv.setText(TimeFormat.formatTime(duration));
        totalTimeTv.setText(TimeFormat.formatTime(duration));
        // Stores the length so getDuration stops querying the player for it.
        this.duration = duration;
        // The mid-roll timer's quota and interval follow the length of the video. The ad callback
        // starts the timer when the pre-roll ends; with none showing it has already run, so the
        // timer starts here.
        InterstitialAdController.getInstance().setDuration(duration);
        if (!isAdShowing() && InterstitialAdController.getInstance().canShowAd()) {
            InterstitialAdController.getInstance().setReadyListener(new AdReadyListener(new PlayerAdStateListener(this)));
            InterstitialAdController.getInstance().scheduleTimer();
        }
	}

	@Override
	public void onProgressUpdate(int curTime) {
		Logger.d("curTime--", "" + curTime);
		if (!isBusy && !isDragging && !isTouching) {
			if (Math.abs(curTime - lastReportTime) > 900) {
				lastReportTime = curTime;
				long time = curTime;
				updateProgress(time, false);
				PlayVideoLog.getInstance().setEndPlayTime(time);
				if (currentBean != null) {
					PlayProgressMgr.saveProgress(currentBean, curTime);
				}
			}
			int bufferProgress = getBufferProgress();
			if (getLoadingProgress() < bufferProgress) {
				lastPosition = curTime;
				return;
			}
			if (lastPosition != curTime) {
				// Recovery takes two moving ticks. The first changes BUFFERING back to PLAYING;
				// the next logs the stall time and hides the tip.
				if (pageState == STATE_BUFFERING) {
					pageState = STATE_PLAYING;
				} else {
					if (loadingStartTime != -1) {
						Logger.d("loadingTime",
								"loadingTime----" + (System.currentTimeMillis() - loadingStartTime));
						PlayVideoLog.getInstance().addBufferingTime(System.currentTimeMillis() - loadingStartTime);
						loadingStartTime = -1;
					}
					bufferingTipsTv.setVisibility(View.GONE);
				}
			} else if (bufferingTipsTv.getVisibility() == View.GONE && !DownloadManager3.getInstance().hasTask(currentBean)) {
				if (!isCasting()) {
					bufferingTipsTv.setVisibility(View.VISIBLE);
					portraitLayout.setVisibility(View.GONE);
				}
				pageState = STATE_BUFFERING;
				if (loadingStartTime == -1) {
					loadingStartTime = System.currentTimeMillis();
				}
			}
			lastPosition = curTime;
			return;
		}
		// While busy, dragging or touching during buffering, the stall timer restarts, so that
		// time is not logged as buffering.
		if (pageState == STATE_BUFFERING) {
			loadingStartTime = System.currentTimeMillis();
		}
	}

	@Override
    public int getLoadingProgress() {
        // Primary progress of the loading bar. onProgressUpdate compares it with
        // getBufferProgress.
        return loadingSeekBar.getProgress();
    }

    @SuppressLint("NewApi")
    private void animateLoading(boolean start) {
        // One animator is created and reused. It runs from 10 to 90 over three seconds, reversing
        // without end, until cancel.
        if (start) {
			if (loadingAnimator == null) {
				loadingAnimator = ValueAnimator.ofInt(10, 90);
				loadingAnimator.setTarget(loadingSeekBar);
				loadingAnimator.setDuration(3000);
				loadingAnimator.setRepeatCount(-1);
				loadingAnimator.setRepeatMode(ValueAnimator.REVERSE);
				loadingAnimator.addUpdateListener(new SecondaryProgressAnimatorListener(this));
            }
			if (!loadingAnimator.isRunning()) {
				loadingAnimator.start();
            }
        } else if (loadingAnimator != null) {
            loadingAnimator.cancel();
		}
	}

    // 更新播放进度
    private void updateProgress(long targetTime, boolean absolute) {
        // Positions are stored per mille of the duration; for example, 150,000 of 600,000 ms is
        // 250. With an unknown duration, the bars and labels stay as they are.
        int duration = getDuration();
        if (duration > 0) {
            int position = (int) (targetTime * 1000.0f / duration);
            progressSeekBar.setProgress(position);
            bottomSeekBar.setProgress(position);
            timeTv.setText(TimeFormat.formatTime((int) targetTime));
            currentTimeTv.setText(TimeFormat.formatTime((int) targetTime));
		}
		// Only an absolute update seeks, going to the cast device or the player depending on
		// isCasting.
		if (absolute) {
			if (isCasting()) {
				if (castController != null) {
					castController.seekTo((int) targetTime);
				}
            } else {
                if (videoPlayer != null) {
                    videoPlayer.seekTo((int) targetTime);
                }
            }
        }
    }

	@Override
	public boolean isCasting() {
		// Returns isAdPlaying, the flag that startCasting sets and stopCasting clears.
		return isAdPlaying;
	}

    @Override
    public void onPlayStateChanged(PlayState state) {
        switch (state) {
            // Each new video resets the UI. The loading page is shown only when not casting.
            case PREPAREING:
                resetPlaybackUi();
                if (!isCasting()) {
                    changeState(STATE_PREPARING);
                }
                break;
            case PREPARED:
            case PLAYING:
            case BUFFERING:
                // PREPARED returns early, after restoring the saved position, so it skips the
                // notification update at the end.
                if (state == PlayState.PREPARED) {
                    isPrepared = true;
                    PlayVideoLog.getInstance().setPlayState(1);
                    PlayVideoLog.getInstance().markLoaded();
                    restoreProgress();
                    return;
                }
                if (state == PlayState.BUFFERING) {
                    // BUFFERING is applied only after playback has started, so it never covers the
                    // loading page of a preparing video.
                    if (pageState == STATE_PLAYING || pageState == STATE_BUFFERING) {
                        changeState(STATE_BUFFERING);
                    }
                } else {
                    changeState(STATE_PLAYING);
                }
                handleLockedPause();
                isBusy = false;
                playPauseImage.setStatusImage("mv_pause_v2", activity);
                pauseImageView.setImageResource(R.drawable.icon_pro_pause);
                break;
            case PAUSED:
            case STOPPED:
                // Only while casting does a pause or stop switch the buttons to the play icon.
                if (isCasting()) {
                    playPauseImage.setStatusImage("mv_play_v2", activity);
                    pauseImageView.setImageResource(R.drawable.icon_pro_play);
                }
                break;
            case COMPLETED:
                PlayVideoLog.getInstance().setPlayState(2);
                // Saving 0 means the next open starts from the beginning, because restoreProgress
                // ignores values that are not positive.
                if (currentBean != null) {
                    PlayProgressMgr.saveProgress(currentBean, 0);
                }
                if (!isCasting()) {
                    changeState(STATE_COMPLETED);
                }
                break;
            case ERROR:
                PlayVideoLog.getInstance().setPlayState(0);
                if (currentBean != null) {
                    PlayProgressMgr.saveProgress(currentBean, 0);
                }
                if (!isCasting()) {
                    changeState(STATE_ERROR);
                }
                break;
            case VIDEO_TAKE_OFF:
                PlayVideoLog.getInstance().setPlayState(0);
                if (currentBean != null) {
                    PlayProgressMgr.saveProgress(currentBean, 0);
                }
                if (!isCasting()) {
                    changeState(STATE_TAKEN_OFF);
                }
                break;
            default:
                break;
        }
		updateNotification();
	}

	private void loadAd(AdUnitName adName) {
		// A new PlayerAdStateListener is passed for each load.
		portraitAdView.loadAd(activity, currentBean, adName, new PlayerAdStateListener(this));
	}

	@Override
	public void showVideoAd(boolean show, AdCallback<Object> callback, AdUnitName adName) {
		// A null callback keeps the previous one, so later calls with null still reach it.
		if (callback != null) {
			adCallback = callback;
		}
		if (show) {
			// Any current ad is cleared before the layout is chosen. In SCREENCHANGING none of the
			// three layouts is applied before loading.
			closeVideoAd();
			if (isFullscreen()) {
				portraitAdView.showPortraitLayout();
			} else if (isSmallScreen()) {
				portraitAdView.showCompactLayout();
			} else if (isPortraitScreen()) {
				portraitAdView.showFullScreenLayout();
			}
			loadAd(adName);
		} else if (isCasting() && adCallback != null) {
			adCallback.onResult(null, null);
		}
	}

	@Override
	public void refreshDownloadButton() {
		// The button shows only for a bean with a non-empty download URL, reading "已添加" and
		// disabled once a task exists for its rid.
		if (currentBean == null) {
			downloadTv.setVisibility(View.GONE);
        } else if (!StringUtils.isEmpty(currentBean.mDUrl)) {
            downloadTv.setVisibility(View.VISIBLE);
            if (DownloadManager3.getInstance().hasTask(currentBean.mRid)) {
                downloadTv.setText("已添加");
                downloadTv.setEnabled(false);
            } else {
                downloadTv.setText("下载");
                downloadTv.setEnabled(true);
            }
        } else {
            downloadTv.setVisibility(View.GONE);
        }
	}

    @Override
    public void closeVideoAd() {
        // Clears the ad and the countdown flag together.
        if (portraitAdView != null) {
            portraitAdView.clearAd();
            isAdCounting = false;
        }
    }

    @Override
    public void stopCasting(boolean autoPlay) {
        // The flag is cleared first, so the calls below already see isCasting as false. The play
        // index is set again only when autoPlay is true.
        isAdPlaying = false;
        if (videoPlayer != null) {
            videoPlayer.resumeAfterCast();
        }
        if (castController != null) {
            castController.stop();
        }
        DLNAManager.getInstance().stopCast();

        if (playerListener != null && autoPlay) {
            playerListener.setPlayIndex(PlayerManager.getInstance().getCurIndex());
        }
    }

    @Override
    public void resumeProgressUpdate() {
        // Lets onProgressUpdate resume its bookkeeping.
        isBusy = false;
    }

    @Override
    public void onDestroy() {
		// Stops both timers, the handler queue, the loading animation and the casting resources
		// before unregistering.
		stopHideTimer();
		if (bannerAdView != null) {
			bannerAdView.hideBanner();
        }
        if (castController != null) {
            castController.release();
            castController = null;
        }
        DLNAManager.getInstance().release();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (nextTimer != null) {
            nextTimer.stop();
            nextTimer = null;
        }
        if (loadingAnimator != null) {
            loadingAnimator.cancel();
        }
        // The mid-roll timer and its ready listener outlive the player otherwise.
        InterstitialAdController.getInstance().setReadyListener(null);
        InterstitialAdController.getInstance().cancelTimer();
        EventBus.unregister(this);
    }

	@Override
	public void onDeviceSelected(DlnaDevice device) {
		// Real playback is stopped only when not already casting. The play position is then passed
		// to startCasting.
		if (playerListener != null && playerListener.canCast()) {
			if (isSmallScreen()) {
				lockImageView.setVisibility(View.GONE);
				praiseImageView.setVisibility(View.GONE);
            } else if (!isPortraitScreen()) {
                // In full screen the view returns to small mode so the cast controls are
                // reachable; portrait mode is left as it is.
                toggleIfFullscreen();
            }
            if (!isCasting()) {
                if (videoPlayer != null) {
                    videoPlayer.stop();
                }
            }
            startCasting(false, getPlayPosition());
        } else {
			ToastUtils.showRes(R.string.this_video_not_support_cast_screen);
		}
    }

	@Override
	public void startCasting(boolean countDown, int curIndex) {
		// Sets the flag that isCasting reports before anything else. The cast controller is
		// created once and reused.
		isAdPlaying = true;
		if (castController == null) {
			castController = new CastController(activity, this, castControllerView);
        }
        AdUnitName adUnit = AdUnitName.PORTRAIT_VIDEO_START_AD;
        // In portrait mode the portrait layout is pinned visible, with its control row hidden and
        // no auto-hide pending.
        if (isPortraitScreen()) { // 竖屏进入广告界面，播放、暂停等控制ui需要固定显示
            handler.removeMessages(MSG_HIDE_PORTRAIT_CONTROLS);
            portraitLayout.setVisibility(View.VISIBLE);
            portraitControlLayout.setVisibility(View.GONE);
        }
        stopHideTimer();
        castControllerView.setVisibility(View.VISIBLE);
        // The int is passed straight to the cast controller; onDeviceSelected supplies the current
        // play position here.
        castController.start(countDown, curIndex, adUnit);
        if (videoPlayer != null) {
            videoPlayer.pauseForCast();
        }
    }

	@Override
	public void setLandscape(boolean isLand) {
		isLandscape = isLand;
		// The ad box is the screen minus 97 dp on each side and 88 dp in height. At density 3 with
		// 1080 × 1920 this is 498 × 1656, so scale becomes 0.461.
		int width = AppInfo.WIDTH;
		int height = AppInfo.HEIGHT;
		int adWidth = (int) (width - DensityUtils.dp2px(97 * 2));
		int adHeight = (int) (height - DensityUtils.dp2px(88));
		scale = Math.min(adWidth * 1.0 / width, adHeight * 1.0 / height);
    }

}
