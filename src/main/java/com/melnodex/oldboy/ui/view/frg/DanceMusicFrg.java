/*
 * Lists dance tracks page by page, each row carrying its own audio bean, and plays, pauses or
 * downloads that audio or opens the dance's video list. parseResponse turns each JSON row into a
 * DanceBean for the adapter and appends the same row's audio bean to beanList, so a row position
 * is also that audio's index in the play list. Taps arrive through onItemClick, where playback and
 * download first check the permission and fall back to a dialog. The fragment registers with the
 * event bus when its view is built and unregisters on destroy. It attaches a playback callback to
 * the shared audio player only when a row is played, and removes it again on destroy.
 */
package com.melnodex.oldboy.ui.view.frg;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.melnodex.base.utils.ToastUtils;
import com.melnodex.oldboy.AppInfo;
import com.melnodex.oldboy.R;
import com.melnodex.oldboy.base.http.HttpError;
import com.melnodex.oldboy.base.logger.PlayLogger;
import com.melnodex.oldboy.event.EventBus;
import com.melnodex.oldboy.event.model.BaseEvent;
import com.melnodex.oldboy.event.message.PlaybackEvent;
import com.melnodex.oldboy.data.CommonBean;
import com.melnodex.oldboy.data.bean.DanceBean;
import com.melnodex.oldboy.data.list.CommonBeanList;
import com.melnodex.oldboy.data.parser.CommonBeanItemParser;
import com.melnodex.oldboy.download.DownloadManager3;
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

import com.melnodex.common.json.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 舞曲 -> 音频
 *
 */
public class DanceMusicFrg extends LoadableFrg implements BaseDanceListAdapter.ItemClickListener<DanceBean> {
    static final String TAG = "DanceMusicFrg";
    public static final String SHOW_TITLE_KEY = "show_title_key";


    PullAndLoadListView listView;
    int headerCount;
    CommonBeanList beanList = new CommonBeanList();
    private boolean showTitle = true;

    SideBar sideBar;
    private TextView dialogText;
    DanceAdapter adapter;
    int playingPosition = -1;
    private boolean firstLoad = true;
    /**
     * True only while this fragment's callback is set on the shared player, so onDestroy clears
     * the callback only if this fragment set it.
     */
    private boolean playerListenerBound = false;


    /**
     * Fixed parent bean for the dance audio. It is used as the adapter's bean and as the group a
     * download is filed under, and a fresh copy is built on each call.
     */
    private CommonBean createMusicBean() {
        CommonBean bean = new CommonBean();
        bean.mName = "舞曲音频";
        bean.mRid = -13;
        bean.mPid = 6;
        bean.mFrPath = "舞曲音频";
        return bean;
    }

    private void bindPlayerListener() {
        // The player holds a single callback, so this replaces whatever callback was set before.
        AudioPlayerImpl.getInstance().setEventCallback(new DanceMusicPlaybackListener2(this));
        playerListenerBound = true;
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

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BaseEvent event) {
        // Any playback event that arrives while this tab is not visible clears the row highlight,
        // so no stale row stays marked as playing.
        if (event instanceof PlaybackEvent) {
            // 在不显示状态下取消播放背景
            if (!getUserVisibleHint() && adapter != null && adapter.getSelectedPosition() != -1) {
                adapter.setSelectedPosition(-1);
                adapter.refresh();
            }
        }
    }

    public static DanceMusicFrg newInstance(boolean isShowTitle) {
        DanceMusicFrg instance = new DanceMusicFrg();
        Bundle bundle = new Bundle();
        bundle.putBoolean(SHOW_TITLE_KEY, isShowTitle);
        instance.setArguments(bundle);
        return instance;
    }

    private void bindListeners(View mainView) {
        EventBus.register(this);
        adapter.setItemClickListener(this);
        listView.setOnLoadMoreListener(new DanceMusicRefreshListener(this));
        sideBar.setOnTouchingLetterChangedListener(new DanceMusicSideBarListener(this));
        listView.setOnScrollListener(new DanceMusicScrollListener(this));

    }

    @Override
    protected View createContentView(ViewGroup container) {
        View mainView = getInflater().inflate(R.layout.fragment_dance_list, container, false);
        listView = mainView.findViewById(R.id.content_lv);
        // Refresh is off, and load-more stays off until parseResponse sees a response that reports
        // more pages.
        listView.setRefreshable(false);
        listView.setLoadMoreEnabled(false);
        adapter = new DanceAdapter(createMusicBean(), true);
        listView.setAdapter(adapter);
        headerCount = listView.getHeaderViewsCount();

        sideBar = mainView.findViewById(R.id.contact_sidebar);
        dialogText = mainView.findViewById(R.id.contact_dialog);
        sideBar.setTextView(dialogText);

        // Event bus registration happens in bindListeners and is paired with the unregister in
        // onDestroy.
        bindListeners(mainView);
        return mainView;
    }


    @Override
    protected String getTitle() {
        return "";
    }

    @Override
    protected void refreshData() {
        // Only the play list is emptied here; this method leaves the adapter rows and the page
        // counter as they are.
        beanList.clear();
    }

    @Override
    protected int parseResponse(JSONObject socketResult, boolean isRefresh) {
        // beanList holds the audio beans of every page parsed, in the adapter's row order.
        JSONArray objArray;
        try {
            objArray = socketResult.getJSONArray("list");
        } catch (JSONException e) {
            return 4;
        }
        // && binds tighter than ||, so this catches a null array or an empty array on the first
        // page. An empty array on a later page falls through, adds no rows and still advances the
        // page.
        if (objArray == null
                || objArray.length() == 0
                && page == 0) {
            return 4;
        }

        List<DanceBean> datas = new ArrayList<DanceBean>();

        for (int i = 0; i < objArray.length(); i++) {
            try {
                // Both lists are appended only after every field has parsed, so a row with a bad
                // field is skipped in both and their indices stay aligned.
                JSONObject obj = (JSONObject) objArray.get(i);
                DanceBean danceBean = new DanceBean();
                danceBean.setTitle(obj.getString("title"));
                danceBean.setId(obj.getInt("id"));
                danceBean.setPinyin(obj.getString("pinyin"));
                danceBean.setVideoCnt(obj.getInt("video_cnt"));
                danceBean.setThumb(obj.getString("thumb"));

                JSONObject musicJSON = obj.getJSONObject("audio");
                CommonBean tmpAudioBean = CommonBeanItemParser.getInstance().parse(musicJSON);

                // The audio bean takes the group name and uses the dance's thumbnail as its cover.
                tmpAudioBean.mPname = "舞曲音频";
                tmpAudioBean.mImgUrl = danceBean.getThumb();
                danceBean.setHotAudio(tmpAudioBean);

                datas.add(danceBean);

                // 舞曲音频列表，可直接用于播放
                beanList.add(tmpAudioBean);

            } catch (JSONException e) {
            }
        }
        // A first page with no parsable rows returns 4; a later page with none carries on.
        if (datas.size() == 0 && page == 0) {
            return 4;
        }
        // More pages are assumed only when the "hasmore" key is present and equals 1. A missing
        // key or 0 turns load-more off.
        final boolean has_more = socketResult.has("hasmore")
                && 1 == JsonUtils.getInt(socketResult, "hasmore", 0);
        adapter.addData(datas);
        listView.setLoadMoreEnabled(has_more);

        // Restores the playing row once, on the first load, when audio is playing, this tab is
        // visible and the recorded play page is 2, the index DanceMusicHomeFrg gives this
        // fragment. The player's play index serves as the row position because the rows and
        // beanList share their order.
        if (PlayerManager.getAudioPlayer().isPlaying() && firstLoad && getUserVisibleHint() && AppInfo.CURRENT_AUDIO_PLAY_PAGE == 2) {
            int position = PlayerManager.getAudioPlayer().getPlayIndex();
            int progress = AudioPlayerImpl.getInstance().getCurrentPosition();
            DanceBean bean = adapter.getItem(position);
            if (bean != null) {
                bean.setStatePause(1);
                bean.setProgress(progress);
                if (adapter.circlePlayView != null) {
                    adapter.circlePlayView.setProgress(progress);
                }
                adapter.setSelectedPosition(position);
                listView.setSelection(position);
            }
        }
        // firstLoad is cleared after every response so the restore runs at most once, and page
        // then points at the next page for buildRequest.
        firstLoad = false;
        page++;
        return !adapter.isEmpty() ? 2 : 4;
    }

    @Override
    protected void onRequestError(HttpError error, boolean isRefresh) {
        // Does nothing before the view exists; otherwise it stops whichever spinner matches the
        // kind of request.
        if (listView != null) {
            ToastUtils.showMessage("加载失败");
            if (isRefresh) {
                listView.stopRefresh(false);
            } else {
                listView.stopLoadMore();
            }
        }
    }

    @Override
    protected UploadConfig buildRequest(boolean isRefresh) {
        // page is advanced by parseResponse; isRefresh is not used here.
        return ApiEndpoints.getDanceListRequest(page, pageSize);
    }

    @Override
    public void onItemClick(View view, DanceBean model, int position) {
        switch (view.getId()) {
            // 播放/暂停
            case R.id.mCirclePlayView:
                PlayerManager.getAudioPlayer().togglePause();
                break;
            // 试听
            case R.id.ll_content:
                // With showTitle set, tapping a row plays or pauses its audio: the selected row
                // toggles, and any other row starts the list from its position. Without showTitle
                // the row opens the video list instead.
                if (showTitle) {
                    bindPlayerListener();
                    if (adapter.getSelectedPosition() == position) {
                        PlayerManager.getAudioPlayer().togglePause();
                    } else if (model != null) {
                        playFromList(model.getHotAudio(), position);
                    }

                } else {
                    openVideoList(model);
                }
                break;
            case R.id.btn_video_list:
                openVideoList(model);
                break;
            case R.id.btn_down:
                // Without the permission, the dialog's DanceMusicPlayRequest listener keeps the
                // view and bean for the download.
                if (PermissionUtils.hasPermission()) {
                    downloadMusic(view, model);
                } else {
                    PermissionDialog dialog = new PermissionDialog(getHostActivity(), false);
                    dialog.show();
                    dialog.setListener(new DanceMusicPlayRequest(DanceMusicFrg.this, view, model));

                }
                break;
            default:
                break;
        }
    }

    void downloadMusic(View view, DanceBean model) {
        if (model != null) {
            CommonBean commonBean = model.getHotAudio();
            // The url is pointed at the download url before queueing. This is the same bean object
            // stored in beanList.
            commonBean.mUrl = commonBean.mDUrl;
            DownloadManager3.getInstance().updateTask(createMusicBean(), commonBean);
            ((Button) view).setText("已添加");
            // The tapped view is the btn_down button, relabelled above and disabled here so the
            // track is not queued again from this row.
            view.setEnabled(false);
            UmengAnalytics.Ins_Analytics.sendEvent("EVENT_WUQU_DOWN");
            PlayLogger.logDanceDownload(model.getId());
        }
    }

    private void playFromList(CommonBean model, int position) {
        if (PermissionUtils.hasPermission()) {
            // position indexes beanList, the audio beans of all pages in row order.
            PlayerManager.getAudioPlayer().play(null, (List<CommonBean>) beanList, position);
        } else {
            // Without the permission, a finished download of this track brings up the dialog
            // first, while a track that has not been downloaded plays straight away.
            if (DownloadManager3.getInstance().isFinished(model.mRid)) {
                PermissionDialog dialog = new PermissionDialog(getHostActivity(), false);
                dialog.show();
                dialog.setListener(new DanceMusicPlayRequestWithPosition(DanceMusicFrg.this, position));

            } else {
                PlayerManager.getAudioPlayer().play(null, (List<CommonBean>) beanList, position);
            }
        }


    }

    private void openVideoList(DanceBean model) {
        if (model == null) {
            return;
        }
        // Parent bean for the dance's videos, carrying the dance id and title that VideoListFrg
        // receives.
        CommonBean beanParent = new CommonBean();
        beanParent.mName = "舞曲视频";
        beanParent.mRid = -12;
        beanParent.mPid = 6;
        beanParent.mFrPath = "舞曲视频";
        beanParent.mDanceId = model.getId();
        beanParent.mDanceName = model.getTitle();
        Fragment frg = VideoListFrg.newDanceInstance(beanParent);
        NavigationUtils.showFragment(frg, "VideoListFrg");
        PlayLogger.logDanceVideo(model.getId());
        UmengAnalytics.Ins_Analytics.sendEvent("EVENT_DANCE_VIDEO");

    }

    @Override
    protected void onViewCreated(View v) {
        Bundle args = getArguments();
        if (args != null) {
            // getBoolean returns false when the key is missing; newInstance always sets it.
            showTitle = args.getBoolean(SHOW_TITLE_KEY);
        }
    }


}
