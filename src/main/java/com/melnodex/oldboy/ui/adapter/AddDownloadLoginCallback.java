/*
 * Carries a tapped video row from VideoListAdapter into the permission flow: when the user
 * confirms the permission dialog, it requests the permission and passes itself to the callback
 * that later queues the download.
 */
package com.melnodex.oldboy.ui.adapter;

import com.melnodex.oldboy.data.CommonBean;
import com.melnodex.oldboy.module.dialog.PermissionDialog;
import com.melnodex.oldboy.utils.PermissionUtils;

class AddDownloadLoginCallback implements PermissionDialog.PermissionDialogListener {
	final CommonBean bean;
	final VideoListAdapter.VideoViewHolder viewHolder;
	final VideoListAdapter adapter;

	AddDownloadLoginCallback(VideoListAdapter videoListAdapter, CommonBean commonBean, VideoListAdapter.VideoViewHolder videoViewHolder) {
		this.adapter = videoListAdapter;
		this.bean = commonBean;
		this.viewHolder = videoViewHolder;
	}

	@Override
	public void onConfirm() {
		PermissionUtils.requestPermission(new AddDownloadPermissionCallback(this));
	}
}
