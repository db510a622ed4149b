/*
 * Holds the item, row holder and VideoPortraitListAdapter behind a download tap. Confirming the
 * permission dialog starts a permission request, and its callback, PortraitPermissionCallback,
 * reads these fields back to add the download.
 */
package com.melnodex.oldboy.ui.adapter;

import com.chad.library.adapter.base.BaseViewHolder;
import com.melnodex.oldboy.data.CommonBean;
import com.melnodex.oldboy.module.dialog.PermissionDialog;
import com.melnodex.oldboy.utils.PermissionUtils;

class PortraitLoginCallback implements PermissionDialog.PermissionDialogListener {
	final CommonBean bean;
	final VideoPortraitListAdapter adapter;
	final BaseViewHolder viewHolder;
	PortraitLoginCallback(VideoPortraitListAdapter videoPortraitListAdapter, CommonBean commonBean, BaseViewHolder baseViewHolder) {
		this.adapter = videoPortraitListAdapter;
		this.bean = commonBean;
		this.viewHolder = baseViewHolder;
	}

	@Override
	public void onConfirm() {
		PermissionUtils.requestPermission(new PortraitPermissionCallback(this));
	}
}
