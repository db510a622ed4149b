/*
 * Drives a history ListView whose rows show cover, numbered title, duration, play count and how
 * far each video was watched, plus share and download buttons; rows reuse a HistoryViewHolder
 * stored as the view's tag. In edit mode select icons appear, and row taps toggle selection
 * through HistoryItemClickListener while share and download taps do nothing. Selection changes go
 * to an optional OnSelectionListener. A download tap queues the item at once or, without
 * permission, passes through PermissionDialog, DownloadLoginCallback and
 * DownloadPermissionCallback back to addToDownloadList.
 */
package com.melnodex.oldboy.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melnodex.common.utils.StringUtils;

import com.melnodex.common.format.NumberFormatter;
import com.melnodex.oldboy.R;
import com.melnodex.oldboy.module.dialog.PermissionDialog;
import com.melnodex.oldboy.data.CommonBean;
import com.melnodex.oldboy.data.mgr.ConfigMgr;
import com.melnodex.oldboy.download.DownloadManager3;
import com.melnodex.oldboy.thirdparty.umeng.ShareHelper;
import com.melnodex.oldboy.ui.base.adapter.BaseDanceListAdapter;
import com.melnodex.oldboy.ui.utils.ImageLoaderUtils;
import com.melnodex.oldboy.ui.utils.TimeFormat;
import com.melnodex.oldboy.ui.view.MainActivity;
import com.melnodex.oldboy.utils.PermissionUtils;
import com.melnodex.oldboy.video.PlayProgressMgr;
import com.melnodex.ui.utils.ListViewUtils;
import com.melnodex.ui.widget.PullAndLoadListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 历史记录适配器
 */
public class HistoryAdapter extends BaseDanceListAdapter<CommonBean> {

    /**
     * Used only to build the PermissionDialog; the inflater comes from MainActivity.Instance
     * instead.
     */
    private Context context;
    /**
     * Optional; every call to it in this class is guarded by a null check, and
     * HistoryItemClickListener reads it too.
     */
    OnSelectionListener selectionListener;
    /**
     * Package-visible so HistoryItemClickListener can branch on it; it also gates share, download
     * and addToDownloadList.
     */
    boolean editMode = false;
    private LayoutInflater inflater;

    /**
     * 选择状态监听器
     */
    public interface OnSelectionListener {
        void onSelectionChanged(boolean isSelectAll, int selectedCount);
        void onEditModeChanged(boolean isEditMode);
    }

    /**
     * 列表项视图缓存
     */
    static class HistoryViewHolder {
        private ImageView authorImg;
        private TextView title;
        private TextView subtitle;
        private TextView playTime;
        private TextView duration;
        private LinearLayout shareLayout;
        private TextView shareText;
        private LinearLayout downLayout;
        private TextView downText;
        ImageView selectIcon;

        private HistoryViewHolder() {
        }
    }

    public HistoryAdapter(Context context) {
        this.context = context;
        // MainActivity.Instance must already be set when this adapter is built.
        this.inflater = LayoutInflater.from(MainActivity.Instance);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HistoryViewHolder holder;
        // Child views are looked up only for a fresh row; recycled rows get the holder back from
        // the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_list_history, parent, false);
            holder = new HistoryViewHolder();

            holder.authorImg = (ImageView) convertView.findViewById(R.id.item_author);
            holder.title = (TextView) convertView.findViewById(R.id.item_title);
            holder.subtitle = (TextView) convertView.findViewById(R.id.item_subtitle);
            holder.playTime = (TextView) convertView.findViewById(R.id.item_play_time);
            holder.shareLayout = (LinearLayout) convertView.findViewById(R.id.share_ll);
            holder.selectIcon = (ImageView) convertView.findViewById(R.id.select_iv);
            holder.duration = (TextView) convertView.findViewById(R.id.item_duration);
            holder.shareText = (TextView) convertView.findViewById(R.id.share_tv);
            holder.downLayout = (LinearLayout) convertView.findViewById(R.id.down_ll);
            holder.downText = (TextView) convertView.findViewById(R.id.down_tv);

            convertView.setTag(holder);
        } else {
            holder = (HistoryViewHolder) convertView.getTag();
        }
        bindView(holder, position, convertView);
        return convertView;
    }

    /**
     * 绑定视图数据
     */
    private void bindView(HistoryViewHolder holder, int position, View convertView) {
        // The title is prefixed with position plus one, so the first row reads "1. " followed by
        // the name.
        final CommonBean item = getItem(position);
        // With no item at this position, the view is returned without being rebound.
        if (item == null) return;

        // 加载图片
        ImageLoaderUtils.displayImage(item.mImgUrl, holder.authorImg);
        
        // 标题
        holder.title.setText(String.format("%d. %s", position + 1, item.mName));
        holder.duration.setText(TimeFormat.formatDuration(item.mDuration));
        holder.subtitle.setText(NumberFormatter.formatCount(item.mPlayCount));
        
        // 选中状态
        holder.selectIcon.setVisibility(editMode ? View.VISIBLE : View.GONE);
        // The selected state is applied even while the icon is hidden, so it is already correct
        // when edit mode turns on.
        holder.selectIcon.setSelected(item.isSelect);
        
        // 播放进度
        int progress = PlayProgressMgr.getPlayPosition(item);
        // A stored position above 0 shows "观看至" with that time; 0 or less shows "已看完".
        if (progress > 0) {
            holder.playTime.setText("观看至" + TimeFormat.formatDuration(progress));
        } else {
            holder.playTime.setText("已看完");
        }
        
        // 点击事件
        convertView.setOnClickListener(new HistoryItemClickListener(this, position, holder, item));
        // The click listener above is rebuilt on every bind with the current position, holder and
        // item, so a recycled view acts on its new row; the long-click listener is the same field
        // each time.
        convertView.setOnLongClickListener(longClickListener);

        // 下载按钮
        bindDownloadButton(item, holder);

        // 分享按钮
        holder.shareLayout.setVisibility(ConfigMgr.isShareEnabled() ? View.VISIBLE : View.GONE);
        // Share taps are ignored in edit mode.
        holder.shareLayout.setOnClickListener(v -> {
            if (!editMode) {
                ShareHelper.getInstance().share(MainActivity.Instance, item);
            }
        });
    }

    /**
     * 绑定下载按钮
     */
    private void bindDownloadButton(CommonBean item, HistoryViewHolder holder) {
        // Rows without a download URL hide the button and get no click listener.
        boolean canDownload = isDownloadable(item);
        holder.downLayout.setVisibility(canDownload ? View.VISIBLE : View.GONE);
        
        if (!canDownload) return;
        
        // Task existence is checked by mRid; a queued item shows "已添加" and its button is selected
        // and disabled.
        boolean inDownload = DownloadManager3.getInstance().hasTask(item.mRid);
        holder.downText.setText(inDownload ? "已添加" : "下载");
        holder.downLayout.setSelected(inDownload);
        holder.downLayout.setEnabled(!inDownload);
        
        holder.downLayout.setOnClickListener(v -> {
            if (editMode) return;
            
            // With permissions already held the item is queued at once; otherwise confirming the
            // dialog starts a permission request, and both of its outcomes end in
            // addToDownloadList.
            if (PermissionUtils.hasPermissions()) {
                addToDownloadList(item, holder);
            } else {
                PermissionDialog loginDialog = new PermissionDialog(context, false);
                loginDialog.show();
                loginDialog.setListener(new DownloadLoginCallback(this, item, holder));
            }
        });
    }

    /**
     * 检查是否可下载
     */
    private boolean isDownloadable(CommonBean item) {
        if (item != null) {
            // An item is downloadable only when mDUrl is non-empty; a null item is not.
            return !StringUtils.isEmpty(item.mDUrl);
        }
        return false;
    }

    /**
     * 添加到下载列表
     */
    void addToDownloadList(CommonBean item, HistoryViewHolder holder) {
        // This guard matters for the delayed permission path: if the row was already queued, or
        // edit mode turned on in the meantime, nothing is added.
        if (holder.downLayout.isEnabled() && !editMode) {
            // A parent bean is built from the item's parent fields (mPid as mRid, mPPid as mPid,
            // mPname as mName) and passed with the item to updateTask.
            CommonBean artistBean = new CommonBean();
            artistBean.mRid = item.mPid;
            artistBean.mPid = item.mPPid;
            artistBean.mName = item.mPname;
            DownloadManager3.getInstance().updateTask(artistBean, item);
            // The holder's views are updated directly, so the row shows "已添加" without a list
            // refresh.
            holder.downText.setText("已添加");
            holder.downLayout.setSelected(true);
            holder.downLayout.setEnabled(false);
        }
    }

    /**
     * 统计选中数量
     */
    final int countSelected() {
        int count = 0;
        for (CommonBean bean : getDataList()) {
            if (bean.isSelect) {
                count++;
            }
        }
        return count;
    }

    /**
     * 判断选中数量是否等于列表总数
     */
    final boolean isFooterPosition(int pos) {
        // Callers pass the selected count, so this is true when every row is selected: 5 of 5
        // gives true, 4 of 5 gives false, and an empty list with 0 selected also gives true.
        return (pos == getDataList().size());
    }

    // ==================== 公共API ====================

    /**
     * 获取选中的ID列表
     */
    public List<Integer> getSelectedIds() {
        List<Integer> ids = new ArrayList<>();
        for (CommonBean bean : getDataList()) {
            if (bean.isSelect) {
                // Ids are the beans' mRid values in list order; nothing selected gives an empty
                // list.
                ids.add(bean.mRid);
            }
        }
        return ids;
    }

    /**
     * 获取选中ID字符串
     */
    public String getSelectedIdsString() {
        StringBuilder sb = new StringBuilder();
        for (CommonBean bean : getDataList()) {
            if (bean.isSelect) {
                // Each id is followed by "|", so ids 12 and 34 give "12|34|", and no selection
                // gives an empty string.
                sb.append(bean.mRid).append("|");
            }
        }
        return sb.toString();
    }

    /**
     * 获取选中的Bean列表
     */
    public List<CommonBean> getSelectedBeans() {
        List<CommonBean> beans = new ArrayList<>();
        for (CommonBean bean : getDataList()) {
            if (bean.isSelect) {
                beans.add(bean);
            }
        }
        return beans;
    }

    /**
     * 全选/取消全选
     */
    public void selectAll(PullAndLoadListView lv, boolean selectAll) {
        // Every bean takes the same flag before the refresh; the listener then gets the full list
        // size or 0.
        for (CommonBean bean : getDataList()) {
            bean.isSelect = selectAll;
        }
        ListViewUtils.refresh(lv, this);
        if (selectionListener != null) {
            selectionListener.onSelectionChanged(selectAll, selectAll ? getDataList().size() : 0);
        }
    }

    /**
     * 设置选择监听器
     */
    public void setSelectionListener(OnSelectionListener listener) {
        this.selectionListener = listener;
    }

    /**
     * 设置编辑模式
     */
    public void setEditMode(PullAndLoadListView lv, boolean isEditMode) {
        this.editMode = isEditMode;
        ListViewUtils.refresh(lv, this);
        if (selectionListener != null) {
            selectionListener.onEditModeChanged(isEditMode);
        }
        
        if (isEditMode) {
            // 进入编辑模式
            if (selectionListener != null) {
                // Entering edit mode keeps earlier selections and reports their count; for
                // example, 2 of 5 selected gives (false, 2).
                int count = countSelected();
                selectionListener.onSelectionChanged(isFooterPosition(count), count);
            }
        } else {
            // 退出编辑模式
            for (CommonBean bean : getDataList()) {
                // Leaving edit mode clears every selection and reports (false, 0).
                bean.isSelect = false;
            }
            if (selectionListener != null) {
                selectionListener.onSelectionChanged(false, 0);
            }
        }
    }
}
