/*
 * Binds video list rows and attaches share and download actions to each one. The row at the
 * player's current index is marked as playing, titles are numbered from one, and the divider is
 * hidden on the first row. The download control appears only for items with a download URL.
 * Tapping it queues a task when permission is granted, or else opens a permission dialog whose
 * callback receives the adapter, the item and the holder. After a task is queued, the control
 * switches to its added state at once.
 */
package com.melnodex.oldboy.ui.adapter;

import android.app.Activity;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melnodex.common.utils.StringUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melnodex.common.format.NumberFormatter;
import com.melnodex.oldboy.R;
import com.melnodex.oldboy.data.CommonBean;
import com.melnodex.oldboy.data.list.CommonBeanList;
import com.melnodex.oldboy.download.DownloadManager3;
import com.melnodex.oldboy.module.dialog.PermissionDialog;
import com.melnodex.oldboy.media.player.PlayerManager;
import com.melnodex.oldboy.thirdparty.umeng.ShareHelper;
import com.melnodex.oldboy.ui.utils.ImageLoaderUtils;
import com.melnodex.oldboy.ui.utils.TimeFormat;
import com.melnodex.oldboy.utils.PermissionUtils;

/**
 * 视频列表适配器
 */
public class VideoPortraitListAdapter extends BaseQuickAdapter<CommonBean, BaseViewHolder> {

    /**
     * Hosts the share call and the permission dialog.
     */
    public Activity activity;

    public VideoPortraitListAdapter(@Nullable CommonBeanList list, Activity activity) {
        super(R.layout.item_list_video, list);
        this.activity = activity;
    }

    @Override
    protected void convert(BaseViewHolder helper, CommonBean item, int position) {
        if (item == null) {
            return;
        }

        // Compared on each bind, so a rebind after the player's index changes moves the marker.
        if (position == PlayerManager.getInstance().getCurrentIndex()) {
            helper.setVisible(R.id.item_playing, true);
        } else {
            helper.setVisible(R.id.item_playing, false);
        }

        helper.setText(R.id.item_tracks, TimeFormat.formatVideoDuration(item.mDuration));

        helper.setText(R.id.item_subtitle, NumberFormatter.formatCount(item.mPlayCount));
        helper.getView(R.id.share_ll).setOnClickListener(arg0 -> {
            ShareHelper.getInstance().share(activity, item);
        }
        );

        bindDownButton(item, helper);

        ImageLoaderUtils.displayImage(item.mImgUrl, (ImageView) helper.getView(R.id.item_big_img));
        // Position is zero-based, so the first item reads "1. name".
        String title = String.format("%d. %s", position + 1, item.mName);
        if (item.isNew) {
            helper.setVisible(R.id.iv_new_video, true);
        } else {
            helper.setGone(R.id.iv_new_video, false);
        }
        helper.setText(R.id.item_title, title);
        if (position == 0) {
            helper.setVisible(R.id.divide_line, false);
        } else {
            helper.setVisible(R.id.divide_line, true);
        }
        helper.setGone(R.id.praise_ll, false);
    }

    private void bindDownButton(CommonBean item, BaseViewHolder helper) {
        boolean enable = isDownloadable(item);
        final TextView downTv = helper.getView(R.id.down_tv);
        final View downLayout = helper.getView(R.id.down_ll);
        // Items without a download URL hide the whole control and get no click listener.
        downLayout.setVisibility(enable ? View.VISIBLE : View.GONE);
        if (enable) {
            // State comes from the download manager by mRid: an existing task shows "已添加",
            // selected and disabled.
            boolean hasDown = DownloadManager3.getInstance().hasTask(item.mRid);
            downTv.setText(hasDown ? "已添加" : "下载");
            downLayout.setSelected(hasDown);
            downLayout.setEnabled(!hasDown);
            downLayout.setOnClickListener(arg0 -> {
                        if (PermissionUtils.hasPermission()) {
                            addDownload(item, helper);
                        } else {
                            PermissionDialog dialog = new PermissionDialog(activity, false);
                            dialog.show();
                            dialog.setListener(new PortraitLoginCallback(this, item, helper));
                        }
                    }
            );
        }
    }

    /**
     * Builds the task from the item's parent fields: mPid becomes the task's mRid, mPPid becomes
     * its mPid, and the parent name and image are copied; the item itself goes to updateTask
     * alongside the task.
     */
    final void addDownload(CommonBean item, BaseViewHolder helper) {
        CommonBean task = new CommonBean();
        task.mRid = item.mPid;
        task.mPid = item.mPPid;
        task.mName = item.mPname;
        task.mImgUrl = item.mPImgUrl;
        DownloadManager3.getInstance().updateTask(task, item);
        // Sets the same added state that bindDownButton shows for an existing task, without
        // waiting for a rebind.
        helper.setText(R.id.down_tv, "已添加");
        View downLayout = helper.getView(R.id.down_ll);
        downLayout.setSelected(true);
        downLayout.setEnabled(false);
    }

    /**
     * A null item is never downloadable; otherwise the result depends on mDUrl not being empty.
     */
    private boolean isDownloadable(CommonBean item) {
        return item == null ? false : !StringUtils.isEmpty(item.mDUrl);
    }
}
