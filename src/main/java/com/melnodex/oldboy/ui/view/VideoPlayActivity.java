/*
 * Landscape full-screen video activity that plays the current item of the shared PlayerManager
 * playlist. initData sets up the window and attaches the controller plugin view, then playCurrent
 * closes the old play log, records stats and passes the item to prepareBean, which chooses a path
 * by download URL, casting, download task and network state before startPlayback starts the player
 * and the start ad. The plugin drives next, previous, pause and exit through the
 * PlayListController methods. Audio focus is requested on each resume and given up on destroy, and
 * orientation requests are blocked from the first resume until destroy.
 */
package com.melnodex.oldboy.ui.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.melnodex.base.log.AppLog;
import com.melnodex.base.utils.NetworkUtils;
import com.melnodex.base.utils.ToastUtils;
import com.melnodex.common.utils.DensityUtils;
import com.melnodex.oldboy.AppInfo;
import com.melnodex.oldboy.R;
import com.melnodex.oldboy.ad.AdUnitName;
import com.melnodex.oldboy.base.log.Logger;
import com.melnodex.oldboy.base.logger.PlayLogger;
import com.melnodex.oldboy.data.CommonBean;
import com.melnodex.oldboy.data.PlayVideoLog;
import com.melnodex.oldboy.data.global.GlobalState;
import com.melnodex.oldboy.data.list.CommonBeanList;
import com.melnodex.oldboy.data.list.CurPlaylist;
import com.melnodex.oldboy.data.mgr.AppPrefs;
import com.melnodex.oldboy.data.mgr.HistoryManager;
import com.melnodex.oldboy.data.mgr.PlayStatMgr;
import com.melnodex.oldboy.data.type.SourceType;
import com.melnodex.oldboy.download.DownloadManager3;
import com.melnodex.oldboy.download.DownloadState;
import com.melnodex.oldboy.media.data.PlayState;
import com.melnodex.oldboy.media.player.PlayerManager;
import com.melnodex.oldboy.test.TestVideoPlugin;
import com.melnodex.oldboy.thirdparty.umeng.UmengAnalytics;
import com.melnodex.oldboy.ui.base.BaseActivity;
import com.melnodex.oldboy.ui.utils.MediaNotificationManager;
import com.melnodex.oldboy.utils.PermissionUtils;
import com.melnodex.oldboy.utils.notch.NotchManager;
import com.melnodex.oldboy.video.DuoMvPlayer;
import com.melnodex.oldboy.video.VideoHelper;
import com.melnodex.oldboy.video.player.PlayListController;
import com.melnodex.oldboy.video.player.VideoPlayer2;
import com.melnodex.oldboy.video.player.VideoPlayerView;
import com.melnodex.oldboy.video.controller.VideoPlayerPlugin;
import com.melnodex.oldboy.module.dialog.PermissionDialog;
import com.melnodex.ui.utils.ClickUtils;
import com.melnodex.ui.widget.duodialog.DialogButton;
import com.melnodex.ui.widget.duodialog.DuoDialog;

import com.melnodex.common.utils.StringUtils;

import java.util.HashMap;

public class VideoPlayActivity extends BaseActivity implements PlayListController {

	private static final String TAG = VideoPlayActivity.class.getSimpleName();
	/**
	 * Static handle to the live activity, set in initData and cleared in onDestroy; null before
	 * and after that span.
	 */
	public static VideoPlayActivity Instance;

	/**
	 * DuoMvPlayer view from the layout; stopped on every item change and only released in
	 * onDestroy.
	 */
	private DuoMvPlayer player;
	/**
	 * Controller overlay, created lazily by getPlugin; call getPlugin wherever it may not exist
	 * yet.
	 */
	private VideoPlayerView plugin;

	/**
	 * Audio manager and listener are created in requestAudioFocus and nulled by abandonAudioFocus;
	 * the AudioFocusRequest is only built on API 26 and above.
	 */
	private AudioManager audioManager;
	private AudioFocusRequest audioFocusRequest;
	private AudioManager.OnAudioFocusChangeListener audioFocusListener;
	/**
	 * Source of the item being played; onResume and onPause only resume or pause the DuoMvPlayer
	 * when this is Melnodex.
	 */
	private SourceType sourceType = SourceType.Melnodex;

	/**
	 * Players registered through createVideoView, one per source type; a later registration for
	 * the same type replaces the earlier one.
	 */
	HashMap<SourceType, VideoPlayer2> pluginsByType = new HashMap<>();

	/**
	 * Gate for setRequestedOrientation: true until the first onResume so the landscape request in
	 * initData applies, then false until onDestroy opens it again for the portrait reset.
	 */
	private boolean orientationAllowed = true;

	/**
	 * Becomes false after the first playCurrent, so each later item change submits the previous
	 * play log first.
	 */
	private boolean firstPlay = true;
	private boolean started = true;
	/**
	 * Last value from onMultiWindowModeChanged, checked together with isInMultiWindowMode in
	 * onConfigurationChanged.
	 */
	private boolean inMultiWindowMode = false;
	/**
	 * Set again by playCurrent for each item; loadAD shows the start ad only while it is true.
	 */
	private boolean adEnabled = true;

	@Override
	protected void initViews() {
	}

	/**
	 * Stops without releasing, so the same player can start again for the next item; does nothing
	 * before the player view has been found.
	 */
	private void stopPlayer() {

		if (player != null) {
			player.stop();
		}

	}

	/**
	 * Builds the controller on first use: the test plugin when the test preference is on,
	 * otherwise the normal plugin, each given this activity for both constructor arguments.
	 */
	private VideoPlayerView getPlugin() {
		if (plugin == null) {
			if (AppPrefs.isOpenTest()) {
				plugin = new TestVideoPlugin(this, this);
			} else {
				plugin = new VideoPlayerPlugin(this, this);
			}
		}
		return plugin;
	}

	/**
	 * Gives up focus by the same API path used to request it: the AudioFocusRequest on API 26 and
	 * above, the listener below that. Nulling the manager and listener afterwards makes a second
	 * call do nothing.
	 */
	@TargetApi(Build.VERSION_CODES.FROYO)
	private void abandonAudioFocus() {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO) {
			return;
		}
		AppLog.log(TAG, "Abandon audio focus");
		if (audioManager != null && audioFocusListener != null) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				audioManager.abandonAudioFocusRequest(audioFocusRequest);
			} else {
				audioManager.abandonAudioFocus(audioFocusListener);
			}
			audioFocusListener = null;
			audioManager = null;
		}
	}

	private void setFullscreenFlags() {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
			// 通过这行代码隐藏状态栏
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		} else {
			// IMMERSIVE_STICKY keeps the bars hidden again after a swipe shows them briefly, and
			// the LAYOUT_ flags let content lay out behind the bars.
			int uiOptions = View.SYSTEM_UI_FLAG_FULLSCREEN
					| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
					| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
					| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
			final View decorView = getWindow().getDecorView();
			decorView.setSystemUiVisibility(uiOptions);
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_video_v2;
	}

	@Override
	protected boolean useEventBus() {
		return false;
	}

	@Override
	protected void initData(Bundle savedState) {
		// Goes through the overridden setRequestedOrientation and takes effect because
		// orientationAllowed is still true before the first onResume.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); // 添加保持屏幕常亮
		NotchManager.getInstance().adaptNotch(this);
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED
					, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
		}

		Instance = this;

		setFullscreenFlags();
		// The plugin must exist before the multi-window check and before its view is added below.
		plugin = getPlugin();
		// Starting inside multi-window switches the plugin with setLandscape(true) at once, as
		// onConfigurationChanged does on later changes.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && isInMultiWindowMode()) {
			if (null != plugin) {
				plugin.setLandscape(true);
			}
		}

		RelativeLayout mainLayout = findViewById(R.id.main_layout);

		// Added at child index 1 of main_layout, so it draws above the first child.
		mainLayout.addView(plugin.getPlugin(), 1,
				new RelativeLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT));

		// The cast assumes melnodex_player is a DuoMvPlayer; any other view type throws
		// ClassCastException.
		player = (DuoMvPlayer) findViewById(R.id.melnodex_player);
		player.setBackgroundColor(Color.TRANSPARENT);  //关键：把VideoView背景色设为透明

		playCurrent();
	}

	/**
	 * Finishes the activity when PlayerManager has no current item, since there is nothing to
	 * play; playCurrent also returns early on a null item.
	 */
	@Override
	protected void preCreate() {
		super.preCreate();

		CommonBean bean = PlayerManager.getInstance().getCurrentBean();
		if (bean == null) {
			finish();
		}
	}

	@Override
	public void setPlayIndex(int i) {
		PlayerManager.getInstance().setIndex(i);
		playCurrent();
	}

	@Override
	@Deprecated
	public void seekToIndex(int toIndex) {

	}

	/**
	 * Appends to the plugin's playlist rather than replacing it.
	 */
	public void setPlaylist(CommonBeanList list) {
		VideoPlayerView pl = getPlugin();
		if (pl != null) {
			pl.appendPlaylist(list);
		}
	}

	@Override
	public boolean isPlaying() {
		// Asks the player held by the plugin, which can be a registered VideoPlayer2 rather than
		// the DuoMvPlayer field; false when none is set.
		VideoPlayer2 player = getPlugin().getPlayer();
		return player != null && player.isPlaying();
	}

	@Override
	public boolean isAdPlaying() {
		CommonBean bean = PlayerManager.getInstance().getCurrentBean();
		if (bean != null) {
			return !StringUtils.isEmpty(bean.mDUrl);
		}
		return false;
	}

	@Override
	public void togglePlay() {
		VideoPlayer2 player = getPlugin().getPlayer();
		if (player == null) {
			return;
		}
		if (player.isPlaying()) {
			player.pause();
		} else {
			player.resume();
		}
	}

	@Override
	public void autoPlayNext() {
		if (ClickUtils.canClick("videoplaynext", 500L)) {
			stopPlayer();

			CurPlaylist pl = PlayerManager.getInstance().getPlaylist();
			// An empty or missing playlist leaves playback stopped, since stopPlayer has already
			// run.
			if (pl == null || pl.size() == 0) {
				return;
			}
			// Wraps to the start after the last item: with 5 items and current index 4, (4 + 1) %
			// 5 gives 0.
			int nextIdx = (pl.getCurIndex() + 1) % pl.size();
			PlayerManager.getInstance().setIndex(nextIdx);
			playCurrent();
		}
	}

	@Override
	public void exit() {
		exitActivity();
	}

	@Override
	public void pausePlayback() {
		VideoPlayer2 player = getPlugin().getPlayer();
		if (player != null) {
			player.pause();
		}
	}

	@Override
	public void resumePlayback() {
		VideoPlayer2 player = getPlugin().getPlayer();
		if (player != null) {
			player.resume();
		}
	}

	@Override
	public void playPrevious() {
		CurPlaylist pl = PlayerManager.getInstance().getPlaylist();
		if (pl != null) {
			if (pl.getPrev() == null) {
				ToastUtils.showShort("没有上一首了");
			} else {
				playCurrent();
			}
		}
	}

	@Override
	public void loadAD() {
		// 是否加载广告
		if (adEnabled) {
			plugin.showVideoAd(true, null, AdUnitName.LONG_VIDEO_START_AD);
		}
	}

	@Override
	public void release() {
		MediaNotificationManager.getInstance().artworkPending = true;
		MediaNotificationManager.getInstance().updateNotification();
	}

	private void exitActivity() {
		finish();
	}

	/**
	 * Submits the previous play log except on the first call, then starts a new log; when there is
	 * a current item it records the play stat, re-enables the start ad and prepares the item.
	 */
	protected void playCurrent() {
		if (!firstPlay) {
			PlayVideoLog.getInstance().submit();
		}
		firstPlay = false;
		// Runs before the null check, so a new log is started even when there is no item to play.
		PlayVideoLog.getInstance().initFromPlayer();
		CommonBean bean = PlayerManager.getInstance().getCurrentBean();
		if (bean == null) {
			return;
		}
		PlayVideoLog.getInstance().setCommonBean(bean);
		release();
		PlayStatMgr.getInstance().record(null, bean);

		adEnabled = true;
		prepareBean(bean);
	}

	@TargetApi(Build.VERSION_CODES.FROYO)
	private void requestAudioFocus() {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO) {
			return;
		}
		AppLog.log(TAG, "Request audio focus");
		if (audioManager == null) {
			audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		}
		if (audioFocusListener == null) {
			audioFocusListener = new VideoPlayAudioFocusListener(this);
		}

		// Request audio focus for playback
		int result;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			// Built once and then reused on every later request.
			if (audioFocusRequest == null) {
				AudioAttributes audioAttributes = new AudioAttributes.Builder()
						.setUsage(AudioAttributes.USAGE_MEDIA)
						.setContentType(AudioAttributes.CONTENT_TYPE_MOVIE)
						.build();
				audioFocusRequest = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT)
						.setAudioAttributes(audioAttributes)
						.setAcceptsDelayedFocusGain(true)
						.setOnAudioFocusChangeListener(audioFocusListener)
						.build();
			}

			result = audioManager.requestAudioFocus(audioFocusRequest);

		} else {
			result = audioManager.requestAudioFocus(audioFocusListener,
					// Use the music stream.
					AudioManager.STREAM_MUSIC,
					// Request transient focus.
					AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
		}

		if (result != AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
			AppLog.log(TAG, "请求焦点失败. " + result);
		} else {
			AppLog.log(TAG, "请求焦点结果. " + result);
		}
	}

	private void showNonWifiDialog() {
		if (NetworkUtils.isMobileNetwork() && !GlobalState.PLAY_NOT_WIFI) {
			DuoDialog.create(this, R.id.video_dialog).show("提示",
					"当前处于非wifi网络，继续播放可能消耗较大流量，建议您播放已下载资源",
					new DialogButton[]{new DialogButton("取消 ", new VideoPlayOverlayClickListener(this)),
							new DialogButton("继续播放 ", new VideoPlayMobileDataAllowListener(this))});
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		orientationAllowed = false;
		setFullscreenFlags();

		if (null == plugin || plugin.isCasting()) {
			return;
		}

		// For other sources only the plugin is resumed.
		if (this.sourceType == SourceType.Melnodex) {
			if (null != player) {
				player.resume();
			}
		}

		plugin.onResume();
		requestAudioFocus();
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (null == plugin) {
			return;
		}

		plugin.savePlayProgress();
		if (plugin.isCasting()) {
			return;
		}

		if (this.sourceType == SourceType.Melnodex) {
			if (null != player) {
				player.pause();
			}
		}
		plugin.onPause();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		Logger.log(TAG, "onConfigurationChanged==");
		if (inMultiWindowMode
				|| (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && isInMultiWindowMode())) {
			AppInfo.HEIGHT = (int) DensityUtils.dpToPx(newConfig.screenHeightDp);
			if (null != plugin) {
				plugin.setLandscape(true);
			}
		} else {
			AppInfo.initScreenMetrics(this);
		}
	}

	@Override
	public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
		super.onMultiWindowModeChanged(isInMultiWindowMode);
		this.inMultiWindowMode = isInMultiWindowMode;
		Logger.log(TAG, "onMultiWindowModeChanged==");
		if (!inMultiWindowMode) {
			setFullscreenFlags();
			AppInfo.initScreenMetrics(this);
			if (null != plugin) {
				plugin.setLandscape(false);
			}
		}
	}

	@Override
	public void setRequestedOrientation(int requestedOrientation) {
		if (orientationAllowed) {
			super.setRequestedOrientation(requestedOrientation);
		}
	}


	@Override
	protected void onDestroy() {
		orientationAllowed = true;
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); // 取消保持屏幕常亮

		super.onDestroy();
		PlayVideoLog.getInstance().submit();

		CommonBean bean = PlayerManager.getInstance().getCurrentBean();
		if (bean != null) {
			HistoryManager.getInstance().saveHistory(bean);
		}

		// Teardown exceptions are printed and swallowed so clearing Instance, the notification
		// refresh and abandoning audio focus still run.
		try {
			if (player != null) {
				player.stop();
				player.release();
			}

			// getPlugin creates a plugin here if none exists, which is then destroyed straight
			// away.
			if (getPlugin() != null) {
				getPlugin().onDestroy();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		Instance = null;

		release();
		abandonAudioFocus();
	}

	@Override
	public VideoPlayerView createVideoView(VideoPlayer2 player, SourceType sourceType) {
		if (null != sourceType && null != player) {
			// Players are kept per source type. Only the Melnodex entry is read back, in
			// checkNetworkAndPlay.
			pluginsByType.put(sourceType, player);
		}
		return getPlugin();
	}

	/**
	 * Attaches a player to the plugin, then decides how to start. Items without a download task
	 * need a connection and, on mobile data without prior consent, a confirmation dialog; items
	 * with a task play at once unless storage permission is missing while the download is still
	 * running, in which case a permission dialog is shown first.
	 */
	private void checkNetworkAndPlay(CommonBean bean) {

		// A registered Melnodex player takes priority; otherwise the DuoMvPlayer itself is used if
		// it is a VideoPlayer2.
		VideoPlayer2 videoPlayer = pluginsByType.get(SourceType.Melnodex);
		if (null != videoPlayer) {
			getPlugin().setPlayer(videoPlayer);
		} else if (player instanceof VideoPlayer2) {
			getPlugin().setPlayer((VideoPlayer2) player);
		}

		// player is used without a null check, so initData must have found the view.
		player.setVisibility(View.VISIBLE);

		if (!DownloadManager3.getInstance().hasTask(bean)) {
			// A finished download with no task means the file is gone: it is marked FAILED and the
			// code falls through to the online checks.
			if (DownloadManager3.getInstance().isFinished(bean.mRid)) {
				ToastUtils.showShort("下载视频已删除，尝试在线播放");
				DownloadManager3.getInstance().setState(bean, DownloadState.FAILED);
			}
			// Without a connection the method returns without starting playback or loading the ad.
			if (!NetworkUtils.isConnected()) {
				ToastUtils.showLong("您当前处于无网络状态，请检测重试");
				return;
			}
			// On mobile data the dialog buttons decide what happens; playback starts here only on
			// a non-mobile network or after mobile playback was allowed.
			if (NetworkUtils.isMobileNetwork() && !GlobalState.PLAY_NOT_WIFI) {
				DuoDialog.create(this, R.id.video_dialog).show("提示",
						"当前正在使用手机流量，流量费用由运营商收取，确定要继续播放吗？",
						new DialogButton[]{new DialogButton("取消 ", new VideoPlayControlClickListener(this)),
								new DialogButton("继续播放 ", new VideoPlayMobileDataConfirmListener(this))});
			} else {
				startPlayback();
			}
		} else {
			// With storage permission playback starts; without it the permission dialog appears
			// only while the download is running, and any other state starts playback anyway.
			if (PermissionUtils.hasStoragePermission()) {
				startPlayback();
			} else if (DownloadManager3.getInstance().isDownloading(bean.mRid)) {
				PermissionDialog dialog = new PermissionDialog(this, false);
				dialog.show();
				dialog.setListener(new VideoPlayPermissionRequestListener(this));
			} else {
				startPlayback();
			}
		}
	}

	/**
	 * 视频播放前的逻辑
	 */
	private void prepareBean(CommonBean bean) {
		// Stops current playback and puts the plugin in the preparing state before the item is
		// classified.
		stopPlayer();

		getPlugin().onPlayStateChanged(PlayState.PREPAREING);
		if (plugin != null) {
			plugin.refreshDownloadButton();
		}

		// While casting, an item with a download URL goes to the cast target with a new play id
		// and local playback is skipped; any other item ends casting and continues locally.
		if (getPlugin().isCasting()) {
			if (isAdPlaying()) {
				getPlugin().startCasting(true, VideoHelper.generatePlayId(bean));
				return;
			} else {
				getPlugin().stopCasting(false);
			}
		}

		// Taken from the item, but overwritten with Melnodex for the supported file types below.
		sourceType = bean.mResSrc;

		// Only URLs ending in .mp4, .mdl or .acc play locally, and the match is case-sensitive:
		// 'a.mp4' passes while 'a.MP4', 'a.m3u8' or an empty mDUrl fall through.
		if (!StringUtils.isEmpty(bean.mDUrl)
				&& (bean.mDUrl.endsWith(".mp4") || bean.mDUrl.endsWith(".mdl") || bean.mDUrl.endsWith(".acc"))) {
			this.sourceType = SourceType.Melnodex;

			checkNetworkAndPlay(bean);
			return;
		}

		if (plugin != null) {
			// Any other item is put into the VIDEO_TAKE_OFF state and reported to analytics with
			// its mFrPath; nothing is played.
			plugin.onPlayStateChanged(PlayState.VIDEO_TAKE_OFF);
		}

		// 不支持的视频格式
		UmengAnalytics.Ins_Analytics.sendEvent("event_video_no_ddurl", bean.mFrPath);

		// A play failure is logged only when a finished download exists; search results are logged
		// with id 0 instead of mRid.
		if (DownloadManager3.getInstance().isFinished(bean.mRid)) {
			PlayLogger.logPlayFailed(bean.isSearch ? 0 : bean.mRid, bean.mThirdPartyId);
		}
	}

	/**
	 * Tags the play log with the melnodex player type, starts the DuoMvPlayer if present, then
	 * requests the start ad.
	 */
	final void startPlayback() {
		PlayVideoLog.getInstance().setPlayerType("melnodex");
		if (null != player) {
			player.startPlay();
		}
		loadAD();
	}

	private void reportPlayback() {
		CurPlaylist pl = PlayerManager.getInstance().getPlaylist();
		CommonBean bean = pl.getCurBean();
		if (bean != null) {
			PlayLogger.logPlay(bean.isSearch ? 0 : bean.mRid, bean.mThirdPartyId);
		}
	}

	@Override
	public void next() {
		if (ClickUtils.canClick("videoplaynext", 500L)) {
			CurPlaylist pl = PlayerManager.getInstance().getPlaylist();
			if (pl != null) {
				if (pl.getNext() == null) {
					ToastUtils.showShort("没有下一首了");
				} else {
					playCurrent();
				}
			}
		}
	}

	@Override
	public boolean canCast() {
		CommonBean bean = PlayerManager.getInstance().getCurrentBean();
		return bean != null && !StringUtils.isEmpty(bean.mDUrl);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		exitActivity();
	}

}
