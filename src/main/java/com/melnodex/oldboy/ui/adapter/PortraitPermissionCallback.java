/*
 * Completes the portrait list's download flow: whether the permission request is granted or
 * denied, it calls addDownload on the owner's adapter with the owner's item and holder.
 */
package com.melnodex.oldboy.ui.adapter;

import com.melnodex.oldboy.utils.PermissionUtils;

import java.util.List;

class PortraitPermissionCallback implements PermissionUtils.PermissionCallback {
	final PortraitLoginCallback owner;

	PortraitPermissionCallback(PortraitLoginCallback portraitLoginCallback) {
		this.owner = portraitLoginCallback;
	}

	@Override
	public void onDenied(List<String> list, boolean z) {
		this.owner.adapter.addDownload(this.owner.bean, this.owner.viewHolder);
	}

	@Override
	public void onGranted(List<String> list, boolean z) {
		this.owner.adapter.addDownload(this.owner.bean, this.owner.viewHolder);
	}
}
