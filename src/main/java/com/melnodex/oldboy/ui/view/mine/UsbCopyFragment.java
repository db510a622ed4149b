/*
 * Lists the completed downloads and copies a chosen file to a USB stick. The list is gathered
 * once, when the view is built, from all download tasks plus those of one special group id. A copy
 * button starts UsbCopyManager.copyFile, and the stick's state, copy progress and copy result come
 * back as events on the main thread. Those events update the state line, the progress bar and the
 * status text.
 */
package com.melnodex.oldboy.ui.view.mine;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.melnodex.base.utils.ToastUtils;
import com.melnodex.common.file.FileUtils;
import com.melnodex.oldboy.R;
import com.melnodex.oldboy.data.CommonBean;
import com.melnodex.oldboy.data.global.GlobalConstants;
import com.melnodex.oldboy.device.usb.CopyInfo;
import com.melnodex.oldboy.device.usb.UsbCopyDialog;
import com.melnodex.oldboy.device.usb.UsbCopyManager;
import com.melnodex.oldboy.download.DownloadManager3;
import com.melnodex.oldboy.download.DownloadState;
import com.melnodex.oldboy.event.EventBus;
import com.melnodex.oldboy.event.model.BaseEvent;
import com.melnodex.oldboy.event.message.UsbCopyProgressEvent;
import com.melnodex.oldboy.event.message.UsbCopyStatusEvent;
import com.melnodex.oldboy.event.model.UsbStateEvent;
import com.melnodex.oldboy.ui.base.BaseTitleFrg;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 拷贝到U盘: the finished downloads, each with a button that copies its file to the USB stick
 * through UsbCopyManager. The stick's state, and the progress and result of a copy, come as events.
 * "如何拷贝到U盘" opens UsbCopyDialog (help, buying a stick).
 */
public class UsbCopyFragment extends BaseTitleFrg {

    private TextView stateText;
    private TextView copyStatusText;
    private ProgressBar copyProgress;
    private final List<CommonBean> files = new ArrayList<>();
    private FileAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lasts from onCreate to onDestroy, longer than the view, so events can
        // arrive when no view has been built yet.
        EventBus.register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.unregister(this);
        super.onDestroy();
    }

    @Override
    protected String getTitle() {
        return "拷贝到U盘";
    }

    @Override
    protected View createContentView(ViewGroup container) {
        View view = getInflater().inflate(R.layout.fragment_usb_copy, container, false);
        stateText = (TextView) view.findViewById(R.id.usb_state_tv);
        copyStatusText = (TextView) view.findViewById(R.id.usb_copy_status_tv);
        copyProgress = (ProgressBar) view.findViewById(R.id.usb_copy_pb);
        ListView listView = (ListView) view.findViewById(R.id.usb_file_lv);
        adapter = new FileAdapter();
        listView.setAdapter(adapter);
        view.findViewById(R.id.usb_help_tv).setOnClickListener(v -> new UsbCopyDialog(getHostActivity()).show());
        // Files go in before the state line is set, and each build of the view gathers them again.
        loadFiles();
        updateState();
        return view;
    }

    private void loadFiles() {
        // Cleared first because the field outlives the view, so a rebuilt view would otherwise
        // list every file twice.
        files.clear();
        List<CommonBean> tasks = new ArrayList<>();
        List<CommonBean> all = DownloadManager3.getInstance().getAllTasks();
        if (all != null) {
            tasks.addAll(all);
        }
        // Dance audio (the 舞曲音频 group) is kept out of the task list.
        List<CommonBean> danceAudio = DownloadManager3.getInstance().getTasks(GlobalConstants.SpecialIds.WUQU_MUSIC_ID);
        // The group's tasks are fetched by id and appended, so its completed files are listed as
        // well.
        if (danceAudio != null) {
            tasks.addAll(danceAudio);
        }
        for (CommonBean bean : tasks) {
            // Only COMPELETED tasks are kept, and a bean that contains already finds is skipped,
            // so a task returned by both calls is listed once.
            if (bean.mDownloadState == DownloadState.COMPELETED && !files.contains(bean)) {
                files.add(bean);
            }
        }
        adapter.notifyDataSetChanged();
    }

    private void updateState() {
        UsbCopyManager manager = UsbCopyManager.getInstance();
        if (manager.isDeviceConnected()) {
            // Both values are printed with two decimals, for example a total of 14.5 and free
            // space of 3.256 give 总容量14.50G 剩余3.26G.
            stateText.setText(String.format(Locale.getDefault(), "U盘已连接  总容量%.2fG  剩余%.2fG",
                    manager.totalCapacity, manager.getFreeSpace()));
        } else {
            stateText.setText("未检测到U盘，请用OTG线连接U盘");
        }
    }

    /**
     * Copies the item's downloaded file; the file may stand under its rid or under its name.
     */
    void copy(CommonBean bean) {
        UsbCopyManager manager = UsbCopyManager.getInstance();
        if (!manager.isDeviceConnected()) {
            ToastUtils.show("请先连接U盘");
            return;
        }
        // The path under the rid is tried first; if no file exists there, the name-based path is
        // used without checking it.
        String path = DownloadManager3.getFilePath(bean);
        if (!FileUtils.exists(path)) {
            path = DownloadManager3.getNamedFilePath(bean);
        }
        manager.copyFile(path, bean);
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BaseEvent event) {
        // stateText is set only in createContentView, so this skips events that come before any
        // view exists.
        if (stateText == null) {
            return;
        }
        if (event instanceof UsbStateEvent) {
            updateState();
        } else if (event instanceof UsbCopyProgressEvent) {
            UsbCopyProgressEvent progress = (UsbCopyProgressEvent) event;
            copyProgress.setVisibility(View.VISIBLE);
            copyProgress.setProgress(progress.getPercent());
            // %% prints a literal percent sign, so a percent of 42 and a speed of 3 show 正在拷贝 42%
            // 3MB/s.
            copyStatusText.setText(String.format(Locale.getDefault(), "正在拷贝 %d%%  %dMB/s",
                    progress.getPercent(), progress.getSpeed()));
        } else if (event instanceof UsbCopyStatusEvent) {
            UsbCopyStatusEvent status = (UsbCopyStatusEvent) event;
            // Status -1 marks the start of a copy: the bar is shown and reset to 0, and the name
            // and directory are shown when a CopyInfo is given.
            if (status.getStatus() == -1) {
                CopyInfo info = status.getCopyInfo();
                copyProgress.setVisibility(View.VISIBLE);
                copyProgress.setProgress(0);
                copyStatusText.setText(info == null ? "正在拷贝" : "正在拷贝 " + info.getName() + " 到 " + info.getDirectory());
            } else {
                // Any other status ends the copy: 1 shows success, any other value shows failure,
                // and the state line is refreshed to show the new free space.
                copyProgress.setVisibility(View.GONE);
                copyStatusText.setText(status.getStatus() == 1 ? "拷贝完成" : "拷贝失败");
                updateState();
            }
        }
    }

    private class FileAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return files.size();
        }

        @Override
        public CommonBean getItem(int position) {
            return files.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Positions serve as ids because the list is only replaced, never reordered, while
            // shown.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused and only its text and listener are replaced.
            if (convertView == null) {
                convertView = getInflater().inflate(R.layout.item_usb_copy_file, parent, false);
            }
            final CommonBean bean = files.get(position);
            ((TextView) convertView.findViewById(R.id.usb_file_name_tv)).setText(bean.mName);
            // The listener is set again on each bind, so a recycled row copies the bean now at its
            // position and not the one it showed before.
            convertView.findViewById(R.id.usb_file_copy_tv).setOnClickListener(v -> copy(bean));
            return convertView;
        }
    }
}
