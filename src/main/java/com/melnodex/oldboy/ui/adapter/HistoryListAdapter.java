/*
 * Shows watch-history rows with play progress, share and download buttons, plus an edit mode in
 * which rows can be selected. Selection is stored in each item's isSelect field, not in the
 * adapter. getSelectedCount, getSelectedItems and isAllSelected read those flags. setEditMode and
 * selectAll write them, refresh the list and report the new state through SelectionListener.
 * Download taps go through a permission check. Once the download is allowed, addToDownload marks
 * the row as added, so later taps do nothing.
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
import com.melnodex.oldboy.data.CommonBean;
import com.melnodex.oldboy.data.mgr.ConfigMgr;
import com.melnodex.oldboy.download.DownloadManager3;
import com.melnodex.oldboy.module.dialog.PermissionDialog;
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

public class HistoryListAdapter extends BaseDanceListAdapter<CommonBean> {
	/**
	 * Read at bind time to show or hide the select icon. The share and download handlers read it
	 * again at tap time and ignore taps while it is true.
	 */
	boolean editMode = false;
	private Context context;
	private LayoutInflater inflater;
	SelectionListener selectionListener;

	public HistoryListAdapter(Context context) {
		// Inflates with the main activity's instance, not the context passed in; that context is
		// kept for the permission dialog.
		this.inflater = LayoutInflater.from(MainActivity.Instance);
		this.context = context;
	}

	static class HistoryViewHolder {
		private ImageView thumbnail;
		private TextView titleText;
		private TextView subtitleText;
		private TextView playTimeText;
		private TextView durationText;
		private LinearLayout shareLayout;
		private TextView shareText;
		private LinearLayout downloadLayout;
		private TextView downloadText;
		ImageView selectIcon;
	}

	final int getSelectedCount() {
		int cnt = 0;
		for (final CommonBean bean : getDataList()) {
			if (bean.isSelect) {
				++cnt;
			}
		}
		return cnt;
	}

	public List<CommonBean> getSelectedItems() {
		final List<CommonBean> list = new ArrayList<>();
		for (final CommonBean bean : getDataList()) {
			if (bean.isSelect) {
				list.add(bean);
			}
		}
		return list;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		HistoryViewHolder holder;
		// A recycled row already carries its holder as its tag, so the view lookups run only once
		// per inflated view.
		if (view == null) {
			view = inflater.inflate(R.layout.item_list_history, parent, false);
			holder = new HistoryViewHolder();
			holder.thumbnail = view.findViewById(R.id.item_author);
			holder.titleText = view.findViewById(R.id.item_title);
			holder.subtitleText = view.findViewById(R.id.item_subtitle);
			holder.playTimeText = view.findViewById(R.id.item_play_time);
			holder.shareLayout = view.findViewById(R.id.share_ll);
			holder.selectIcon = view.findViewById(R.id.select_iv);
			holder.durationText = view.findViewById(R.id.item_duration);
			holder.shareText = view.findViewById(R.id.share_tv);
			holder.downloadLayout = view.findViewById(R.id.down_ll);
			holder.downloadText = view.findViewById(R.id.down_tv);
			view.setTag(holder);
		} else {
			holder = (HistoryViewHolder) view.getTag();
		}
		bindItemView(holder, position, view);
		return view;

	}

	private void bindDownloadButton(final CommonBean bean, final HistoryViewHolder holder) {
		// Each bind resets the text, selected and enabled state from the download manager, because
		// a recycled row may still show the previous item's state.
		boolean show = canDownload(bean);
		holder.downloadLayout.setVisibility(show ? View.VISIBLE : View.GONE);
		if (show) {
			boolean added = DownloadManager3.getInstance().hasTask(bean.mRid);
			holder.downloadText.setText(added ? "已添加" : "下载");
			holder.downloadLayout.setSelected(added);
			holder.downloadLayout.setEnabled(!added);
			holder.downloadLayout.setOnClickListener(view -> {
				if (editMode) {
					// 编辑模式下屏蔽下载
					return;
				}
				// Without permission, a dialog is shown first, and its listener carries the item
				// and holder so the add can happen later.
				if (PermissionUtils.hasPermission()) {
					addToDownload(bean, holder);
				} else {
					PermissionDialog dialog = new PermissionDialog(context, false);
					dialog.show();
					dialog.setListener(new DownloadLoginCallbackV2(this, bean, holder));
				}
			});
		}
	}

	final boolean isAllSelected(int selectCount) {
		// With an empty list and a count of 0, this returns true.
		return selectCount == getDataList().size();
	}

	private void bindItemView(final HistoryViewHolder holder, final int position, final View view) {
		final CommonBean bean = getItem(position);
		if (bean == null) {
			return;
		}
		ImageLoaderUtils.displayImage(bean.mImgUrl, holder.thumbnail);
		// Numbers rows from 1: position 0 with name "A" shows "1. A".
		holder.titleText.setText(String.format("%d. %s", position + 1, bean.mName));
		holder.durationText.setText(TimeFormat.formatDuration(bean.mDuration));

		holder.subtitleText.setText(NumberFormatter.formatCount(bean.mPlayCount));

		holder.selectIcon.setVisibility(this.editMode ? View.VISIBLE : View.GONE);
		holder.selectIcon.setSelected(bean.isSelect);

		int time = PlayProgressMgr.getProgress(bean);
		// A stored progress above 0 shows how far playback got; 0 or less is shown as watched to
		// the end.
		if (time > 0) {
			holder.playTimeText.setText("观看至" + TimeFormat.formatDuration(time));
		} else {
			holder.playTimeText.setText("已看完");
		}

		view.setOnClickListener(new com.melnodex.oldboy.ui.adapter.ItemClickListener(this, position, holder, bean));
		view.setOnLongClickListener(this.longClickListener);
		bindDownloadButton(bean, holder);
		holder.shareLayout.setVisibility(ConfigMgr.isShareEnabled() ? View.VISIBLE : View.GONE);
		holder.shareLayout.setOnClickListener(view1 -> {
			if (editMode) {
				return;
			}
			ShareHelper.getInstance().share(MainActivity.Instance, bean);
		});
	}

	public void setEditMode(PullAndLoadListView lv, boolean isEdit) {
		editMode = isEdit;
		ListViewUtils.refresh(lv, this);
		SelectionListener listener = selectionListener;
		if (listener != null) {
			listener.onEditModeChanged(isEdit);
		}
		// Entering edit mode reports the selection flags as they stand. Leaving it first clears
		// every flag, so the report is always none selected.
		if (isEdit) {
			if (selectionListener != null) {
				int cnt = getSelectedCount();
				selectionListener.onSelectionChanged(isAllSelected(cnt), cnt);
			}
		} else {
			for (CommonBean bean : getDataList()) {
				bean.isSelect = false;
			}
			if (listener != null) {
				listener.onSelectionChanged(false, 0);
			}
		}
	}


	private boolean canDownload(CommonBean bean) {
		return bean != null && !StringUtils.isEmpty(bean.mDUrl);
	}

	void addToDownload(CommonBean bean, HistoryViewHolder holder) {
		// A disabled layout means the row already shows as added, so a second call adds nothing.
		if (!holder.downloadLayout.isEnabled()) {
			// 已添加下载，直接返回
			return;
		}
		if (editMode) {
			// 编辑模式下屏蔽下载
			return;
		}
		// The download record is built from the item's parent fields: the item's mPid becomes the
		// record's mRid, mPPid becomes its mPid, and mPname becomes its name. The record is then
		// passed together with the item itself.
		CommonBean dlBean = new CommonBean();
		dlBean.mRid = bean.mPid;
		dlBean.mPid = bean.mPPid;
		dlBean.mName = bean.mPname;
		DownloadManager3.getInstance().updateTask(dlBean, bean);
		// Updates the row directly, so it shows as added without waiting for a rebind.
		holder.downloadText.setText("已添加");
		holder.downloadLayout.setSelected(true);
		holder.downloadLayout.setEnabled(false);
	}

	public void selectAll(PullAndLoadListView lv, boolean isSelected) {
		for (CommonBean bean : getDataList()) {
			bean.isSelect = isSelected;
		}
		ListViewUtils.refresh(lv, this);
		SelectionListener listener = selectionListener;
		if (listener != null) {
			// Reports the full list size when selecting and 0 when clearing, without recounting
			// the flags.
			listener.onSelectionChanged(isSelected, isSelected ? getDataList().size() : 0);
		}
	}

	public void setSelectionListener(SelectionListener selectionListener) {
		this.selectionListener = selectionListener;
	}

	public interface SelectionListener {
		void onSelectionChanged(boolean allSelected, int selectCount);

		void onEditModeChanged(boolean editMode);
	}
}
