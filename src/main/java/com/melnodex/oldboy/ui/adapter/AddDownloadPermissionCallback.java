/*
 * Receives the result of the permission request started by AddDownloadLoginCallback and reads the
 * item, row holder and adapter back from that owner to queue the download.
 */
package com.melnodex.oldboy.ui.adapter;

import com.melnodex.oldboy.utils.PermissionUtils;

import java.util.List;

class AddDownloadPermissionCallback implements PermissionUtils.PermissionCallback {
	final AddDownloadLoginCallback owner;

	AddDownloadPermissionCallback(AddDownloadLoginCallback addDownloadLoginCallback) {
		this.owner = addDownloadLoginCallback;
	}

	@Override
	public void onDenied(List<String> list, boolean z) {
		// A denial leads to the same call as a grant.
		this.owner.adapter.addToDownload(this.owner.bean, this.owner.viewHolder);
	}

	@Override
	public void onGranted(List<String> list, boolean z) {
		this.owner.adapter.addToDownload(this.owner.bean, this.owner.viewHolder);
	}
}
