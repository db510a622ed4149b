/*
 * Shows a paged list of dance tracks and drives the shared audio player from it. Each JSON page
 * becomes DanceBean rows for the adapter and, in the same order, their audio in playList, so an
 * adapter position doubles as a play-queue index. Row taps play, pause, download or open a video
 * list, chosen by showTitle and the tapped view. On the first load, if the player is already
 * playing this list, the playing row is scrolled to and marked, and further pages are loaded until
 * that row exists. The event bus subscription and the player callback are both released in
 * onDestroy.
 */
package com.melnodex.oldboy.ui.view.frg;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.melnodex.base.utils.ToastUtils;
import com.melnodex.oldboy.AppInfo;
import com.melnodex.oldboy.R;
import com.melnodex.oldboy.base.http.HttpError;
import com.melnodex.oldboy.base.logger.PlayLogger;
import com.melnodex.oldboy.data.CommonBean;
import com.melnodex.oldboy.data.bean.DanceBean;
import com.melnodex.oldboy.data.parser.CommonBeanItemParser;
import com.melnodex.oldboy.download.DownloadManager3;
import com.melnodex.oldboy.event.EventBus;
import com.melnodex.oldboy.event.model.BaseEvent;
import com.melnodex.oldboy.event.message.PlaybackEvent;
import com.melnodex.oldboy.media.player.PlayerManager;
import com.melnodex.oldboy.media.player.AudioPlayerImpl;
import com.melnodex.oldboy.network.ApiEndpoints;
import com.melnodex.oldboy.network.UploadConfig;
import com.melnodex.oldboy.thirdparty.umeng.UmengAnalytics;
import com.melnodex.oldboy.ui.adapter.DanceAdapter;
import com.melnodex.oldboy.ui.base.LoadableFrg;
import com.melnodex.oldboy.ui.base.adapter.BaseDanceListAdapter;
import com.melnodex.oldboy.ui.utils.NavigationUtils;
import com.melnodex.oldboy.ui.widget.SideBar;
import com.melnodex.oldboy.utils.PermissionUtils;
import com.melnodex.oldboy.module.dialog.PermissionDialog;
import com.melnodex.ui.widget.PullAndLoadListView;

import java.util.ArrayList;
import java.util.List;

import com.melnodex.common.json.JsonUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 舞曲列表
 */
public class DanceMusicListFrg extends LoadableFrg implements BaseDanceListAdapter.ItemClickListener<DanceBean> {
    static final String TAG = "DanceMusicListFrg";
    private static final String HOT_KEY_ARG = "is_hot_key";

    PullAndLoadListView listView;
    DanceAdapter danceAdapter;

    /**
     * Audio of every parsed row, appended together with the adapter's rows; play calls index it by
     * adapter position, so the two must stay in step.
     */
    List<CommonBean> playList = new ArrayList<>();

    public static final String SHOW_TITLE_KEY = "show_title_key";
    private boolean showTitle = true;
    private SideBar sideBar;
    private TextView sideDialog;
    int headerCount;
    private int lastPlayPosition = -1;
    /**
     * Cleared only when parseResponse finishes a page normally; early returns leave it set, so the
     * playing-row restore is retried on the next page.
     */
    private boolean firstLoad = true;
    /**
     * Lets onDestroy reset the player callback only when playFirstAudio installed one.
     */
    private boolean playerListenerBound = false;

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BaseEvent eventbean) {
        // A playback event while this list is hidden clears its highlighted row; the adapter is
        // refreshed only when a row was selected.
        if (eventbean instanceof PlaybackEvent) {
            if (!getUserVisibleHint()) {// 重置所有状态
                if (danceAdapter != null && danceAdapter.getSelectedPosition() != -1) {
                    danceAdapter.setSelectedPosition(-1);
                    danceAdapter.refresh();
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.unregister(this);
        if (playerListenerBound) {
            AudioPlayerImpl.getInstance().setEventCallback(null);
            playerListenerBound = false;
        }
    }

    private void initListeners(View rootView) {
        EventBus.register(this);
        danceAdapter.setItemClickListener(this);
        listView.setOnLoadMoreListener(new DanceMusicListRefreshListener(this));
        sideBar.setOnTouchingLetterChangedListener(new DanceMusicListSideBarListener(this));
    }

    @Override
    protected View createContentView(ViewGroup container) {
        View rootView = getInflater().inflate(R.layout.fragment_dance_list, container, false);
        listView = rootView.findViewById(R.id.content_lv);
        // Pull-to-refresh is off and load-more starts disabled; parseResponse turns load-more on
        // from the reply's hasmore flag.
        listView.setRefreshable(false);
        listView.setHasMore(false);
        danceAdapter = new DanceAdapter(defaultDanceCommonBean(), false);
        listView.setAdapter(danceAdapter);
        headerCount = listView.getHeaderViewsCount();
        this.sideBar = rootView.findViewById(R.id.contact_sidebar);

        this.sideDialog = rootView.findViewById(R.id.contact_dialog);
        this.sideBar.setTextView(sideDialog);

        this.sideBar.setVisibility(View.GONE);
        this.sideDialog.setVisibility(View.GONE);
        initListeners(rootView);
        return rootView;
    }

    /**
     * isShowTitle makes row taps play audio instead of opening the video list, and isHot selects
     * the hot list in requests; initView reads both back.
     */
    public static DanceMusicListFrg newInstance(boolean isShowTitle, boolean isHot) {
        DanceMusicListFrg frg = new DanceMusicListFrg();
        Bundle args = new Bundle();
        args.putBoolean(SHOW_TITLE_KEY, isShowTitle);
        args.putBoolean(HOT_KEY_ARG, isHot);
        frg.setArguments(args);
        return frg;
    }

    @Override
    protected int parseResponse(JSONObject response, boolean isRefresh) {
        int stateCode = 4;
        JSONArray jsonArray;
        try {
            jsonArray = response.getJSONArray("list");
        } catch (JSONException e) {
            return stateCode;
        }

        if ((jsonArray == null) || (jsonArray.length() == 0 && page == 0)) {
            return stateCode;
        }

        List<DanceBean> danceList = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            // A row missing any field is skipped whole; its audio reaches playList only after
            // every field has parsed, which keeps playList aligned with the rows.
            try {
                JSONObject jo = (JSONObject) jsonArray.get(i);
                DanceBean dBean = new DanceBean();
                dBean.setTitle(jo.getString("title"));
                dBean.setId(jo.getInt("id"));
                dBean.setPinyin(jo.getString("pinyin"));
                dBean.setVideoCnt(jo.getInt("video_cnt"));
                dBean.setThumb(jo.getString("thumb"));
                CommonBean audio = CommonBeanItemParser.getInstance().parse(jo.getJSONObject("audio"));
                audio.mPname = "舞曲音频";
                audio.mImgUrl = dBean.getThumb();
                dBean.setHotAudio(audio);
                danceList.add(dBean);
                playList.add(audio);
            } catch (JSONException e) {
                // 跳过解析失败的条目
            }
        }
        if (danceList.size() == 0 && page == 0) {
            return 4;
        }

        // 是否有“更多”
        boolean hasMore = false;
        // Only a hasmore of 1 enables load-more; a missing key or any other value leaves it off.
        if (response.has("hasmore")) {
            hasMore = 1 == JsonUtils.getInt(response, "hasmore", 0);
        }
        danceAdapter.addData(danceList);
        listView.setHasMore(hasMore);

        // 数据加载后，设置播放进度
        if (PlayerManager.getAudioPlayer().isPlaying() && firstLoad && getUserVisibleHint()) {
            // Continues only when AppInfo.CURRENT_AUDIO_PLAY_PAGE is 0 for the hot list or 1 for
            // the other list.
            if (AppInfo.CURRENT_AUDIO_PLAY_PAGE == (hotKey ? 0 : 1)) {
                int cPos = PlayerManager.getAudioPlayer().getPlayIndex();
                int progress = AudioPlayerImpl.getInstance().getCurrentPosition();
                // 判断播放歌曲是否位于下一页
                if (cPos >= danceAdapter.getCount()) {
                    // Example: 20 rows are loaded and the play index is 25. page is advanced
                    // before fetchData so the request asks for the next page, and returning early
                    // keeps firstLoad set so this check runs again there.
                    ++page;
                    fetchData();
                    return 1;
                }
                listView.setSelection(cPos);
                DanceBean dBean = danceAdapter.getItem(cPos);
                if (dBean != null) {
                    // Copies the player's position onto the row, onto the adapter's circle view
                    // when one exists, and makes the row the selection.
                    dBean.setStatePause(1);
                    dBean.setProgress(progress);
                    if (danceAdapter.circlePlayView != null) {
                        danceAdapter.circlePlayView.setProgress(progress);
                    }
                    danceAdapter.setSelectedPosition(cPos);
                }
            }
        }
        firstLoad = false;
        ++page;
        if (!danceAdapter.isEmpty()) {
            stateCode = 2;
        }
        return stateCode;
    }

    @Override
    protected void onRequestError(HttpError error, boolean isRefresh) {
        // Skipped when no view exists; otherwise closes whichever indicator, refresh or load-more,
        // matches the failed request.
        if (listView != null) {
            ToastUtils.showToast("加载失败");
            if (isRefresh) {
                listView.onRefreshComplete(false);
            } else {
                listView.onLoadMoreComplete();
            }
        }
    }

    @Override
    protected UploadConfig buildRequest(boolean isRefresh) {
        return ApiEndpoints.getYoukuDanceRequest(page, pageSize, hotKey);
    }

    @Override
    public void onItemClick(View childView, DanceBean data, int position) {
        switch (childView.getId()) {
            case R.id.ll_content:
            case R.id.mCirclePlayView:
                if (showTitle) {
                    playFirstAudio();
                    // Tapping the row that is already selected toggles pause and resume instead of
                    // restarting it.
                    if (danceAdapter.getSelectedPosition() == position) {
                        PlayerManager.getAudioPlayer().pauseOrResume();
                        return;
                    }
                    if (data != null) {
                        playAudio(data.getHotAudio(), position);
                    }
                } else {
                    openVideoList(data);
                }
                break;
            case R.id.btn_down:// 下载
                if (PermissionUtils.hasPermission()) {
                    downloadDance(childView, data);
                } else {
                    PermissionDialog permissionDialog = new PermissionDialog(getSafeActivity(), false);
                    permissionDialog.show();
                    permissionDialog.setListener(new DanceDownloadConfirm(this, childView, data));
                }
                break;
            case R.id.btn_video_list:
                openVideoList(data);
                break;
            default:
                break;
        }
    }

    void downloadDance(View childView, DanceBean data) {
        if (null != data) {
            CommonBean audio = data.getHotAudio();
            // mDUrl is copied into mUrl on the row's audio before the audio is queued under a
            // fresh dance-audio descriptor.
            audio.mUrl = audio.mDUrl;
            DownloadManager3.getInstance().updateTask(defaultDanceCommonBean(), audio);
            Button downLoadButton = (Button) childView;
            // The button is relabelled and disabled, so this button cannot queue the track again.
            downLoadButton.setText("已添加");
            childView.setEnabled(false);
            UmengAnalytics.Ins_Analytics.sendEvent("EVENT_WUQU_DOWN");
            PlayLogger.logDanceDownload(data.getId());
        }
    }

    private void playAudio(CommonBean commonBean, int position) {
        // position indexes playList. Without permission, the dialog appears only when this audio's
        // mRid is reported as downloading; otherwise playback starts anyway.
        if (PermissionUtils.hasPermission()) {
            PlayerManager.getAudioPlayer().play(null, playList, position);
        } else {
            if (DownloadManager3.getInstance().isDownloading(commonBean.mRid)) {
                PermissionDialog permissionDialog = new PermissionDialog(getSafeActivity(), false);
                permissionDialog.show();
                permissionDialog.setListener(new PermissionPlayCallback(this, position));
            } else {
                PlayerManager.getAudioPlayer().play(null, playList, position);
            }
        }
    }

    private void openVideoList(DanceBean data) {
        if (null == data) {
            return;
        }
        // The video-list descriptor uses a fixed mRid of -12 and mPid of 6, plus this dance's id
        // and title.
        CommonBean danceBean = new CommonBean();
        danceBean.mName = "舞曲视频";
        danceBean.mRid = -12;
        danceBean.mPid = 6;
        danceBean.mFrPath = "舞曲视频";
        danceBean.mDanceId = data.getId();
        danceBean.mDanceName = data.getTitle();
        NavigationUtils.navigateTo(VideoListFrg.newDanceInstance(danceBean),
                "VideoListFrg");
        PlayLogger.logDanceVideo(data.getId());
        UmengAnalytics.Ins_Analytics.sendEvent("EVENT_DANCE_VIDEO");
    }

    private CommonBean defaultDanceCommonBean() {
        // Builds a new descriptor on each call, with mRid -13 and mPid 6.
        CommonBean defaultDanceBean = new CommonBean();
        defaultDanceBean.mName = "舞曲音频";
        defaultDanceBean.mRid = -13;
        defaultDanceBean.mPid = 6;
        defaultDanceBean.mFrPath = "舞曲音频";
        return defaultDanceBean;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        // Without arguments, showTitle stays true and hotKey stays false.
        if (null != bundle) {
            showTitle = bundle.getBoolean(SHOW_TITLE_KEY);
            hotKey = bundle.getBoolean(HOT_KEY_ARG);
        }
    }

    @Override
    protected String getTitle() {
        return "";
    }

    @Override
    protected void refreshData() {
        playList.clear();
    }

    /**
     * Chooses the hot list in buildRequest and decides which play-page value parseResponse
     * matches.
     */
    boolean hotKey = false;

    private void playFirstAudio() {
        // 播放前注册播放回调
        AudioPlayerImpl.getInstance().setEventCallback(new DanceMusicPlaybackListener(this));
        playerListenerBound = true;
    }

}
