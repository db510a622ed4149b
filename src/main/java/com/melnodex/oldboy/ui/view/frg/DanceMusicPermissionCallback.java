/*
 * Handles the permission result for a dance music download request: both outcomes call the
 * fragment's downloadMusic with the view and bean held by the request.
 */
package com.melnodex.oldboy.ui.view.frg;

import com.melnodex.oldboy.utils.PermissionUtils;

import java.util.List;

class DanceMusicPermissionCallback implements PermissionUtils.PermissionCallback {
    final DanceMusicPlayRequest request;

    // The download dialog is shown whether or not the permission was granted
    @Override
    public void onDenied(List<String> deniedPermissions, boolean isNeverAsk) {
        this.request.fragment.downloadMusic(this.request.view, this.request.bean);
    }

    @Override
    public void onGranted(List<String> list, boolean isAllGranted) {
        // Neither the granted list nor the isAllGranted flag is checked, so a partial grant also
        // goes on to downloadMusic.
        this.request.fragment.downloadMusic(this.request.view, this.request.bean);
    }

    DanceMusicPermissionCallback(DanceMusicPlayRequest danceMusicPlayRequest) {
        this.request = danceMusicPlayRequest;
    }
}
