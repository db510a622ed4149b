/*
 * Lists every download task with its state and lets the user play, pause, resume or delete each
 * one. refreshData rebuilds the rows and the two play queues from DownloadManager3.
 * downloadObserver calls refreshData on every state, removal or count change, while a progress
 * tick only patches the one matching row. Taps go through the static onItemClick, which branches
 * on mDownloadState. Storage permission is checked before resuming or playing; when it is missing,
 * a PermissionDialog takes over, with a listener that keeps the bean and position.
 * DownloadTaskAdapter also marks the row whose rid is playing.
 */
package com.melnodex.oldboy.ui.view.mine;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.melnodex.base.utils.CollectionUtils;
import com.melnodex.oldboy.R;
import com.melnodex.oldboy.base.messagemgr.MessageID;
import com.melnodex.oldboy.base.messagemgr.MessageManager;
import com.melnodex.oldboy.core.observer.SimpleDownloadListener;
import com.melnodex.oldboy.data.CommonBean;
import com.melnodex.oldboy.data.global.GlobalConstants;
import com.melnodex.oldboy.data.global.GlobalState;
import com.melnodex.oldboy.data.type.ResType;
import com.melnodex.oldboy.download.DownloadManager3;
import com.melnodex.oldboy.download.DownloadState;
import com.melnodex.oldboy.media.player.AudioPlayerImpl;
import com.melnodex.oldboy.media.player.PlayerManager;
import com.melnodex.oldboy.module.dialog.PermissionDialog;
import com.melnodex.oldboy.ui.base.LoadableFrg;
import com.melnodex.oldboy.ui.widget.audio.CirclePlay;
import com.melnodex.oldboy.utils.PermissionUtils;
import com.melnodex.ui.utils.ListViewUtils;
import com.melnodex.ui.widget.duodialog.DialogButton;
import com.melnodex.ui.widget.duodialog.DuoDialog;

import android.support.v4.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 我的下载: every download task of DownloadManager3, finished and unfinished, with the progress of
 * the running one. A tap plays a finished item from its local file (videos in the video player,
 * audio in the audio player), pauses a running one and starts a paused or failed one again;
 * "删除" removes that one item, the bottom button clears every task. MineHomeFrg opens it for the
 * download entry (vivo and OPPO included).
 */
public class DownloadVideoDetailFrg extends LoadableFrg {

    ListView listView;
    DownloadTaskAdapter adapter;
    /**
     * Finished videos, in list order: the queue handed to the video player.
     */
    List<CommonBean> playList = new ArrayList<>();
    /**
     * Finished audio items, in list order: the queue handed to the audio player.
     */
    private List<CommonBean> audioList = new ArrayList<>();
    private String title = "我的下载";

    /**
     * Attached in onCreate and detached in onDestroy, so it keeps firing while the page is paused.
     * refreshData and updateProgress therefore allow a null adapter, which is the case before
     * createContentView runs.
     */
    private final SimpleDownloadListener downloadObserver = new SimpleDownloadListener() {
        @Override
        public void onBeanProgress(CommonBean bean, int progress) {
            // A progress tick does not rebuild the list; it only copies progress and size onto the
            // matching visible row.
            updateProgress(bean);
        }

        @Override
        public void onStateChanged(CommonBean bean, DownloadState state) {
            refreshData();
        }

        @Override
        public void onBookRemoved(int id) {
            refreshData();
        }

        @Override
        public void onAlbumRemoved(int id) {
            refreshData();
        }

        @Override
        public void onCountsUpdated(int totalCount, int unfinishedCount) {
            refreshData();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // parentBean comes from LoadableFrg. A parent with a name replaces the default title.
        if (parentBean != null && parentBean.mName != null) {
            title = parentBean.mName;
        }
        MessageManager.getInstance().attach(MessageID.OBSERVER_DOWNLOAD, downloadObserver);
    }

    @Override
    public void onDestroy() {
        MessageManager.getInstance().detach(MessageID.OBSERVER_DOWNLOAD, downloadObserver);
        super.onDestroy();
    }

    /**
     * The audio player's events reach the rows while this screen shows.
     */
    @Override
    public void onResume() {
        super.onResume();
        // A new callback is set on each resume and onPause clears it, so only the visible page
        // receives player events.
        AudioPlayerImpl.getInstance().setEventCallback(new DownloadVideoPlayCallback(this));
    }

    @Override
    public void onPause() {
        AudioPlayerImpl.getInstance().setEventCallback(null);
        super.onPause();
    }

    @Override
    protected String getTitle() {
        return title;
    }

    @Override
    protected String getEmptyText() {
        return "暂无下载";
    }

    @Override
    protected View createContentView(ViewGroup container) {
        View view = getInflater().inflate(R.layout.fragment_download_detail, container, false);
        listView = (ListView) view.findViewById(R.id.dl_task_lv);
        adapter = new DownloadTaskAdapter(this);
        listView.setAdapter(adapter);
        // The clear button asks first. 确定 runs DownloadVideoClearClickListener, and 取消 passes no
        // listener.
        view.findViewById(R.id.dl_clear_tv).setOnClickListener(v ->
                DuoDialog.create(getHostActivity(), R.id.common_dialog).show("提示", "确定要清空全部下载吗？",
                        new DialogButton("确定", new DownloadVideoClearClickListener(this)),
                        new DialogButton("取消", null)));
        return view;
    }

    /**
     * Reads the task list again: the rows, and the play queues of the finished items.
     */
    @Override
    protected void refreshData() {
        List<CommonBean> tasks = new ArrayList<>();
        // The tasks are copied into a new list, so adding the dance audio below does not change
        // the list the manager returned. A null from the manager counts as no tasks.
        List<CommonBean> all = DownloadManager3.getInstance().getAllTasks();
        if (all != null) {
            tasks.addAll(all);
        }
        // Dance audio (the 舞曲音频 group) is kept out of the task list; it is shown here too.
        List<CommonBean> danceAudio = DownloadManager3.getInstance().getTasks(GlobalConstants.SpecialIds.WUQU_MUSIC_ID);
        if (danceAudio != null) {
            for (CommonBean bean : danceAudio) {
                // Only leaf resources are added, and contains (which uses equals) skips a bean
                // already listed, so no item appears twice.
                if (ResType.isLeafRes(bean.mResType) && !tasks.contains(bean)) {
                    tasks.add(bean);
                }
            }
        }
        playList.clear();
        audioList.clear();
        // Each finished item goes into exactly one queue by type: Audio into audioList, every
        // other type into playList. play later uses the bean's index in its own queue as the start
        // position.
        for (CommonBean bean : tasks) {
            if (bean.mDownloadState == DownloadState.COMPELETED) {
                if (bean.mResType == ResType.Audio) {
                    audioList.add(bean);
                } else {
                    playList.add(bean);
                }
            }
        }
        if (adapter != null) {
            adapter.setData(tasks);
        }
        // If both sources together give no tasks, the empty page is shown with getEmptyText.
        setState(tasks.isEmpty() ? STATE_EMPTY : STATE_CONTENT);
    }

    public FragmentActivity getAttachedActivity() {
        return getHostActivity();
    }

    List<CommonBean> getAudioList() {
        return audioList;
    }

    /**
     * STATE_EMPTY also drops the rows and both queues before the state changes, so a later tap
     * cannot play a stale item. Other states only change the page state.
     */
    void setPageState(int state) {
        if (state == STATE_EMPTY && adapter != null) {
            adapter.setData(new ArrayList<CommonBean>());
            playList.clear();
            audioList.clear();
        }
        setState(state);
    }

    /**
     * Starts a paused or failed task again and shows it as waiting.
     */
    void download(CommonBean bean, int position) {
        // The bean is marked WAITING at once, so the row updates before the observer's
        // onStateChanged reloads the list from the manager.
        DownloadManager3.getInstance().resumeTask(bean.mRid);
        bean.mDownloadState = DownloadState.WAITING;
        // position is -1 when no row has this rid. In that case only the bean changes and nothing
        // is redrawn.
        if (position >= 0) {
            ListViewUtils.updateItem(listView, adapter, position);
        }
    }

    /**
     * Removes this one task and its file; the rest of its album stays.
     */
    void deleteTask(CommonBean bean) {
        DownloadManager3.getInstance().deleteTask(bean.mRid);
        refreshData();
    }

    private void updateProgress(CommonBean bean) {
        if (adapter == null || bean == null) {
            return;
        }
        // Rows are matched by rid, so the event's bean need not be the same object the adapter
        // holds.
        int index = findPositionByRid(this, bean.mRid);
        if (index == -1) {
            return;
        }
        // Only progress and size are copied. The row keeps its own state, which the next
        // refreshData replaces.
        CommonBean row = adapter.getDataList().get(index);
        row.mDlProgress = bean.mDlProgress;
        row.mFileSize = bean.mFileSize;
        ListViewUtils.updateItem(listView, adapter, index);
    }

    static int findPositionByRid(DownloadVideoDetailFrg fragment, int rid) {
        if (fragment.adapter == null) {
            return -1;
        }
        // VideoDownloadRidFilter selects the row with this rid. A missing adapter gives -1, and
        // the callers treat -1 as no match.
        return CollectionUtils.findIndex(fragment.adapter.getDataList(), new VideoDownloadRidFilter(fragment, rid));
    }

    /**
     * Finished: plays it. Running: pauses it. Paused or failed: starts it again, asking for the
     * storage permission first when it is missing.
     */
    static void onItemClick(DownloadVideoDetailFrg fragment, CommonBean bean) {
        // A task with no state ignores the tap completely.
        if (bean.mDownloadState == null) {
            return;
        }
        // The position is looked up before the switch because both the pause branch and the resume
        // branch redraw that row.
        int position = findPositionByRid(fragment, bean.mRid);
        switch (bean.mDownloadState) {
            case COMPELETED:
                fragment.play(bean);
                break;
            case WAITING:
            case PREPARING:
            case DOWNLODING:
                // Waiting and preparing tasks are paused the same way as running ones. The bean is
                // set to PAUSE locally so the row shows it at once.
                DownloadManager3.getInstance().pauseTask(bean.mRid);
                bean.mDownloadState = DownloadState.PAUSE;
                if (position >= 0) {
                    ListViewUtils.updateItem(fragment.listView, fragment.adapter, position);
                }
                break;
            // This branch covers PAUSE, FAILED and every other non-null state.
            default:
                if (PermissionUtils.hasStoragePermission()) {
                    fragment.download(bean, position);
                } else {
                    PermissionDialog dialog = new PermissionDialog(fragment.getHostActivity(), false);
                    dialog.show();
                    // VideoDownloadRequest keeps the bean and position for the resume that follows
                    // the dialog.
                    dialog.setListener(new VideoDownloadRequest(fragment, bean, position));
                }
                break;
        }
    }

    private void play(CommonBean bean) {
        if (bean.mResType == ResType.Audio) {
            // The start index is the bean's place in audioList, which refreshData filled with the
            // finished audio rows in list order. Audio is started with no current bean, only the
            // queue and the index.
            int position = audioList.indexOf(bean);
            if (PermissionUtils.hasStoragePermission()) {
                PlayerManager.getAudioPlayer().play(null, audioList, position);
            } else {
                PermissionDialog dialog = new PermissionDialog(getHostActivity(), false);
                dialog.show();
                dialog.setListener(new DownloadVideoPermissionListener(this, position));
            }
        } else {
            int position = playList.indexOf(bean);
            if (PermissionUtils.hasStoragePermission()) {
                // The flag is cleared just before the video player starts, the same way the mine
                // strips do it.
                GlobalState.isVideoPlayLoad = false;
                PlayerManager.getVideoPlayer().play(bean, playList, position);
            } else {
                PermissionDialog dialog = new PermissionDialog(getHostActivity(), false);
                dialog.show();
                // For video, the permission listener keeps the bean as well as the position; for
                // audio it keeps only the position.
                dialog.setListener(new DownloadVideoBeanPermissionListener(this, bean, position));
            }
        }
    }

    /**
     * Rows of download tasks: name, state and progress, a delete button.
     */
    static class DownloadTaskAdapter extends BaseAdapter {
        private final DownloadVideoDetailFrg fragment;
        private List<CommonBean> data = new ArrayList<>();
        /**
         * -1 means no row is marked as playing. getView compares each row's rid with this value.
         */
        private int playingRid = -1;
        /**
         * The play-progress circle of the row being played, while it is on screen.
         */
        CirclePlay progressView;

        DownloadTaskAdapter(DownloadVideoDetailFrg fragment) {
            this.fragment = fragment;
        }

        /**
         * The given list is used as it is, not copied. refreshData hands over a freshly built list
         * each time.
         */
        void setData(List<CommonBean> list) {
            data = list;
            notifyDataSetChanged();
        }

        List<CommonBean> getDataList() {
            return data;
        }

        int getPlayingRid() {
            return playingRid;
        }

        void setPlayingRid(int rid) {
            playingRid = rid;
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public CommonBean getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Positions serve as ids, so an item's id changes whenever the list changes.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = fragment.getInflater().inflate(R.layout.item_download_task, parent, false);
            }
            final CommonBean bean = data.get(position);
            TextView name = (TextView) convertView.findViewById(R.id.dl_name_tv);
            TextView state = (TextView) convertView.findViewById(R.id.dl_state_tv);
            ProgressBar progress = (ProgressBar) convertView.findViewById(R.id.dl_progress_pb);
            CirclePlay circle = (CirclePlay) convertView.findViewById(R.id.dl_play_progress);
            name.setText(bean.mName);
            state.setText(stateText(bean));
            progress.setProgress(bean.mDlProgress);
            progress.setVisibility(bean.mDownloadState == DownloadState.COMPELETED ? View.GONE : View.VISIBLE);
            // Only the playing row shows the circle, and progressView is pointed at that row's
            // current view.
            if (bean.mRid == playingRid) {
                circle.setVisibility(View.VISIBLE);
                progressView = circle;
                circle.setDuration(bean.mDuration);
                circle.setProgress(bean.mPlayProgress);
                // As DownloadVideoPlayCallback sets it: 0 started, 1 playing, 2 paused, 3 error.
                switch (bean.mPlayStatus) {
                    case 1:
                        circle.play();
                        break;
                    case 2:
                        circle.pause();
                        break;
                    case 3:
                        circle.error();
                        break;
                    default:
                        circle.reset();
                        break;
                }
            } else {
                circle.setVisibility(View.GONE);
                // A recycled view that used to hold the playing row's circle now shows another
                // row. Clearing progressView stops play progress from reaching the wrong row.
                if (progressView == circle) {
                    progressView = null;
                }
            }
            // Both listeners are set again on every bind because recycled views would otherwise
            // act on their previous bean.
            convertView.setOnClickListener(new DownloadVideoItemClickListener(fragment, bean));
            convertView.findViewById(R.id.dl_delete_tv).setOnClickListener(v -> fragment.deleteTask(bean));
            return convertView;
        }

        private static String stateText(CommonBean bean) {
            if (bean.mDownloadState == null) {
                return "";
            }
            switch (bean.mDownloadState) {
                case COMPELETED:
                    // The byte size is shown in megabytes with one decimal; for example, 5242880
                    // bytes gives 已完成 5.0M. A size of 0 or less shows no number.
                    return bean.mFileSize > 0
                            ? String.format(Locale.getDefault(), "已完成 %.1fM", bean.mFileSize / 1024f / 1024f)
                            : "已完成";
                case DOWNLODING:
                    // %% prints a literal percent sign; for example, progress 42 gives 下载中 42%.
                    return String.format(Locale.getDefault(), "下载中 %d%%", bean.mDlProgress);
                case PREPARING:
                case WAITING:
                    return "等待下载";
                case PAUSE:
                    return String.format(Locale.getDefault(), "已暂停 %d%%", bean.mDlProgress);
                case FAILED:
                    return "下载失败，点击重试";
                default:
                    return "";
            }
        }
    }
}
