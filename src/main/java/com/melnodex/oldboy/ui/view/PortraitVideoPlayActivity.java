/*
 * Plays PlayerManager's current item in a portrait screen, with the video and its
 * PortraitVideoController overlay on top and a single-page list of the playlist's items below. The
 * activity is also the PlayListController the controller calls back for previous, next,
 * play-by-index, pause and resume, and each of these moves through PlayerManager and then
 * playCurrent. playCurrent is the one path to playback: it logs the previous play, stops the
 * player, sets the controller to preparing, and then checks the URL, the download, the network and
 * the storage permission before it starts the video and its ad. PlayerManager holds the shared
 * state (current bean, playlist and index), and the static Instance points at this activity from
 * initData until onDestroy. Audio focus is requested on each resume and given up only in
 * onDestroy.
 */
package com.melnodex.oldboy.ui.view;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.melnodex.base.utils.NetworkUtils;
import com.melnodex.base.utils.ToastUtils;
import com.melnodex.common.utils.StringUtils;
import com.melnodex.oldboy.AppInfo;
import com.melnodex.oldboy.R;
import com.melnodex.oldboy.ad.AdUnitName;
import com.melnodex.oldboy.data.CommonBean;
import com.melnodex.oldboy.data.PlayVideoLog;
import com.melnodex.oldboy.data.global.GlobalState;
import com.melnodex.oldboy.data.list.CommonBeanList;
import com.melnodex.oldboy.data.list.CurPlaylist;
import com.melnodex.oldboy.data.mgr.HistoryManager;
import com.melnodex.oldboy.data.mgr.PlayStatMgr;
import com.melnodex.oldboy.data.type.SourceType;
import com.melnodex.oldboy.download.DownloadManager3;
import com.melnodex.oldboy.media.data.PlayState;
import com.melnodex.oldboy.media.player.PlayerManager;
import com.melnodex.oldboy.module.dialog.PermissionDialog;
import com.melnodex.oldboy.ui.base.BaseActivity;
import com.melnodex.oldboy.ui.utils.MediaNotificationManager;
import com.melnodex.oldboy.ui.view.frg.PortraitRecommendFrg;
import com.melnodex.oldboy.utils.PermissionUtils;
import com.melnodex.oldboy.video.DuoMvPlayer;
import com.melnodex.oldboy.video.controller.PortraitVideoController;
import com.melnodex.oldboy.video.player.PlayListController;
import com.melnodex.oldboy.video.player.VideoPlayer2;
import com.melnodex.oldboy.video.player.VideoPlayerView;
import com.melnodex.ui.utils.ClickUtils;
import com.melnodex.ui.widget.duodialog.DialogButton;
import com.melnodex.ui.widget.duodialog.DuoDialog;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import java.util.ArrayList;
import java.util.List;

/**
 * Portrait player screen: the video on top (PortraitVideoController over a DuoMvPlayer) and, below
 * it, the list of the playlist's videos (PortraitRecommendFrg). Turning the phone plays full screen.
 */
public class PortraitVideoPlayActivity extends BaseActivity implements PlayListController {

    /** The showing instance, null when none is. */
    public static PortraitVideoPlayActivity Instance;

    /**
     * The tab strip above the pager; it draws one title for each entry of titles.
     */
    MagicIndicator indicator;

    /**
     * Both the pager adapter and the navigator adapter take their page count from this list, so
     * the tabs and pages match; initPages adds its only entry.
     */
    final List<String> titles = new ArrayList<>();

    /**
     * The video view from the layout. This class starts, pauses, resumes and stops it, while the
     * controller draws over it.
     */
    private DuoMvPlayer player;

    /**
     * Made lazily by getController. isAdPlaying, onResume, onPause and onDestroy read the field
     * directly, so before it exists they report no ad or do nothing.
     */
    private PortraitVideoController controller;

    private PortraitRecommendFrg recommendFrg;

    private AudioManager audioManager;

    /**
     * The same instance must be passed to abandonAudioFocus, which then nulls it together with
     * audioManager.
     */
    private AudioManager.OnAudioFocusChangeListener audioFocusListener;

    /**
     * True only until the first playCurrent call, so the play log is submitted for the item that
     * played before, and not before the first play.
     */
    private boolean firstPlay = true;

    @Override
    protected void initViews() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_portrait_video_play;
    }

    @Override
    protected boolean useEventBus() {
        return false;
    }

    @Override
    protected void preCreate() {
        super.preCreate();
        // With no current bean there is nothing to play, so the screen closes.
        if (PlayerManager.getInstance().getCurrentBean() == null) {
            finish();
        }
    }

    /**
     * Makes one controller, with this activity as both its context and its play-list controller,
     * and reuses it on later calls.
     */
    private PortraitVideoController getController() {
        if (controller == null) {
            controller = new PortraitVideoController(this, this);
        }
        return controller;
    }

    @Override
    protected void initData(Bundle savedState) {
        // Stays set until onDestroy clears it.
        Instance = this;
        // onDestroy clears this flag again.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        player = findViewById(R.id.melnodex_player);
        player.setBackgroundColor(Color.TRANSPARENT);
        // The controller is bound to the player here and again in playCurrent before each start.
        getController().setPlayer(player);

        RelativeLayout rootLayout = findViewById(R.id.root_layout);
        // The controller's plugin view is laid over the root layout at full width and at its own
        // height.
        rootLayout.addView(getController().getPlugin(),
                new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
        // Starts in portrait mode; onConfigurationChanged switches between this mode and full
        // screen.
        getController().setScreenMode(PortraitVideoController.PORTRAITSCREEN);

        // The pages are built before playCurrent so that recommendFrg is already set when
        // playCurrent asks it to refresh. playCurrent still checks isAdded, because the fragment
        // may not be attached yet.
        initPages();
        playCurrent();
    }

    private void initPages() {
        titles.add(getString(R.string.portrait_recommend_title));
        recommendFrg = PortraitRecommendFrg.newInstance();
        final ViewPager viewPager = findViewById(R.id.portrait_view_pager);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // The same fragment serves any position; titles has one entry, so 0 is the only
                // position asked for.
                return recommendFrg;
            }

            @Override
            public int getCount() {
                return titles.size();
            }
        });

        indicator = findViewById(R.id.portrait_indicator);
        CommonNavigator navigator = new CommonNavigator(this);
        // Lets the titles share the full width of the strip.
        navigator.setAdjustMode(true);
        navigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView titleView = new SimplePagerTitleView(context);
                titleView.setText(titles.get(index));
                titleView.setNormalColor(Color.GRAY);
                titleView.setSelectedColor(Color.BLACK);
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewPager.setCurrentItem(index);
                    }
                });
                return titleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator lineIndicator = new LinePagerIndicator(context);
                // The line under the selected title is as wide as the title text.
                lineIndicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                return lineIndicator;
            }
        });
        indicator.setNavigator(navigator);
        viewPager.addOnPageChangeListener(new PageChangeListener(this));
    }

    /**
     * Items that list fragments loaded later: the ones not yet in the playlist join it, and the
     * list below the video shows them.
     */
    public void setRecommendList(CommonBeanList list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        CurPlaylist playlist = PlayerManager.getInstance().getPlaylist();
        List<CommonBean> added = new ArrayList<>();
        for (CommonBean bean : list) {
            // With no playlist every item counts as new. For example, a list A, B, C against a
            // playlist that holds B appends A and C.
            if (playlist == null || !playlist.contains(bean)) {
                added.add(bean);
            }
        }
        // Called even when added is empty, which happens when all items are already in the
        // playlist.
        PlayerManager.getInstance().appendList(added);
        // Before its view is made the list below reads the playlist itself.
        if (recommendFrg != null && recommendFrg.getView() != null) {
            // The fragment gets the whole list, including items that were already in the playlist.
            recommendFrg.appendList(list);
        }
    }

    protected void playCurrent() {
        if (!firstPlay) {
            // Submits the log of the item that played before this one.
            PlayVideoLog.getInstance().submit();
        }
        firstPlay = false;
        PlayVideoLog.getInstance().initFromPlayer();
        CommonBean bean = PlayerManager.getInstance().getCurrentBean();
        if (bean == null) {
            return;
        }
        PlayVideoLog.getInstance().setCommonBean(bean);
        // Only marks the notification artwork as pending and redraws the notification for the new
        // item; the player is stopped just below.
        release();
        // The play is recorded before the URL check, so an item with an empty URL is counted as
        // well.
        PlayStatMgr.getInstance().record(null, bean);
        if (player != null) {
            player.stop();
        }
        // The preparing state and the title are shown before any check, so the checks that return
        // early leave the overlay in the preparing state unless they set another one.
        getController().onPlayStateChanged(PlayState.PREPAREING);
        getController().setTitle(bean.mName);
        if (recommendFrg != null && recommendFrg.isAdded()) {
            // Redraws which row of the list is marked as playing.
            recommendFrg.refreshPlayingState();
        }

        if (StringUtils.isEmpty(bean.mDUrl)) {
            // With no URL the overlay shows the taken-off state and nothing starts.
            getController().onPlayStateChanged(PlayState.VIDEO_TAKE_OFF);
            return;
        }
        getController().setPlayer(player);

        // Without a download, playback needs a connection, and on mobile data a confirmation.
        if (!DownloadManager3.getInstance().hasTask(bean)) {
            if (!NetworkUtils.isConnected()) {
                // The toast tells the user there is no network; the video stays stopped.
                ToastUtils.showLong("您当前处于无网络状态，请检测重试");
                return;
            }
            // GlobalState.PLAY_NOT_WIFI skips the question. Otherwise the dialog's two buttons
            // hand over to PlayerClickListener (cancel) and NotWifiPlayClickListener (continue).
            if (NetworkUtils.isMobileNetwork() && !GlobalState.PLAY_NOT_WIFI) {
                DuoDialog.create(this, R.id.video_dialog).show("提示",
                        "当前正在使用手机流量，流量费用由运营商收取，确定要继续播放吗？",
                        new DialogButton[]{new DialogButton("取消 ", new PlayerClickListener(this)),
                                new DialogButton("继续播放 ", new NotWifiPlayClickListener(this))});
                return;
            }
        } else if (!PermissionUtils.hasStoragePermission()
                && DownloadManager3.getInstance().isDownloading(bean.mRid)) {
            // Reached for an item that has a download task but is still downloading while the
            // storage permission is missing; the start then waits on StoragePermissionRequester.
            // Any other item with a download task plays at once, with no network check.
            PermissionDialog dialog = new PermissionDialog(this, false);
            dialog.show();
            dialog.setListener(new StoragePermissionRequester(this));
            return;
        }
        // Reached only when every check above has passed.
        prepareAndLoadAd();
    }

    /** Starts the current video and the ad before it. */
    void prepareAndLoadAd() {
        // The player type is set for the log before the video starts.
        PlayVideoLog.getInstance().setPlayerType("melnodex");
        if (player != null) {
            player.startPlay();
        }
        // The start ad is requested right after the start call, not after the video is ready.
        loadAD();
    }

    @Override
    public void loadAD() {
        getController().showVideoAd(true, null, AdUnitName.PORTRAIT_VIDEO_START_AD);
    }

    @Override
    public void playPrevious() {
        // playCurrent plays PlayerManager's current bean and not the value getPrev returns. A null
        // from getPrev only shows a toast.
        CurPlaylist pl = PlayerManager.getInstance().getPlaylist();
        if (pl == null) {
            return;
        }
        if (pl.getPrev() == null) {
            ToastUtils.showShort("没有上一首了");
        } else {
            playCurrent();
        }
    }

    @Override
    public void next() {
        // Gated by ClickUtils.canClick under its own key with a 500 ms window. playPrevious and
        // autoPlayNext have no such gate.
        if (!ClickUtils.canClick("videoplaynext", 500L)) {
            return;
        }
        CurPlaylist pl = PlayerManager.getInstance().getPlaylist();
        if (pl == null) {
            return;
        }
        if (pl.getNext() == null) {
            ToastUtils.showShort("没有下一首了");
        } else {
            playCurrent();
        }
    }

    @Override
    public void autoPlayNext() {
        CurPlaylist pl = PlayerManager.getInstance().getPlaylist();
        // The size check also keeps the modulo below from dividing by zero.
        if (pl == null || pl.size() == 0) {
            return;
        }
        // Wraps to the start after the last item.
        PlayerManager.getInstance().setIndex((pl.getCurIndex() + 1) % pl.size());
        playCurrent();
    }

    @Override
    public void setPlayIndex(int position) {
        PlayerManager.getInstance().setIndex(position);
        playCurrent();
    }

    @Override
    public void seekToIndex(int position) {
        // Same as setPlayIndex: it sets the index and plays that item from the start.
        setPlayIndex(position);
    }

    @Override
    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    @Override
    public boolean isAdPlaying() {
        return controller != null && controller.isAdShowing();
    }

    @Override
    public boolean canCast() {
        CommonBean bean = PlayerManager.getInstance().getCurrentBean();
        // The same URL test that makes playCurrent show the taken-off state.
        return bean != null && !StringUtils.isEmpty(bean.mDUrl);
    }

    @Override
    public VideoPlayerView createVideoView(VideoPlayer2 videoPlayer, SourceType source) {
        // The controller is the video view whatever player or source is passed.
        return getController();
    }

    @Override
    public void resumePlayback() {
        if (player != null) {
            player.resume();
        }
    }

    @Override
    public void togglePlay() {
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
    public void exit() {
        finish();
    }

    @Override
    public void pausePlayback() {
        if (player != null) {
            player.pause();
        }
    }

    @Override
    public void release() {
        // Touches only the media notification; the player itself is stopped and released in
        // onDestroy.
        MediaNotificationManager.getInstance().artworkPending = true;
        MediaNotificationManager.getInstance().updateNotification();
    }

    private void requestAudioFocus() {
        if (audioManager == null) {
            audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        }
        if (audioFocusListener == null) {
            audioFocusListener = new AudioFocusListener(this);
        }
        // Asks for transient focus on the music stream. The manager and the listener are made once
        // and reused on later resumes.
        audioManager.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
    }

    private void abandonAudioFocus() {
        if (audioManager != null && audioFocusListener != null) {
            audioManager.abandonAudioFocus(audioFocusListener);
        }
        audioFocusListener = null;
        audioManager = null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // While casting, or before the controller exists, the local player is left alone and no
        // focus is requested.
        if (controller == null || controller.isCasting()) {
            return;
        }
        if (player != null) {
            player.resume();
        }
        // Requested on every resume but given up only in onDestroy, not in onPause.
        requestAudioFocus();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // While casting, leaving the screen does not pause the cast.
        if (controller == null || controller.isCasting()) {
            return;
        }
        if (player != null) {
            player.pause();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Screen width and height swap with the orientation, so the shared metrics are read again.
        AppInfo.initScreenMetrics(this);
        View content = findViewById(R.id.portrait_content_layout);
        View playerLayout = findViewById(R.id.player_layout);
        ViewGroup.LayoutParams lp = playerLayout.getLayoutParams();
        // Landscape hides the list and lets the player fill the height in full-screen mode.
        // Portrait shows the list again and gives the player the fixed portrait_player_height.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            content.setVisibility(View.GONE);
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
            getController().setScreenMode(PortraitVideoController.FULLSCREEN);
        } else {
            content.setVisibility(View.VISIBLE);
            lp.height = getResources().getDimensionPixelSize(R.dimen.portrait_player_height);
            getController().setScreenMode(PortraitVideoController.PORTRAITSCREEN);
        }
        // Setting the params again makes the new height take effect in the next layout.
        playerLayout.setLayoutParams(lp);
        // Called after the mode switch so the controller handles the system bars for the new mode.
        getController().onSystemUiRequest();
    }

    @Override
    public void onBackPressed() {
        // In full screen, back turns the phone upright again first.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onDestroy();
        // The play log and the history entry are written before the player is torn down, while the
        // current bean is still known.
        PlayVideoLog.getInstance().submit();
        CommonBean bean = PlayerManager.getInstance().getCurrentBean();
        if (bean != null) {
            HistoryManager.getInstance().saveHistory(bean);
        }
        // The try makes sure an exception from stopping the player or the controller still lets
        // Instance, the notification and audio focus be cleared below.
        try {
            if (player != null) {
                player.stop();
                player.release();
            }
            if (controller != null) {
                controller.onDestroy();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Instance = null;
        release();
        abandonAudioFocus();
    }
}
