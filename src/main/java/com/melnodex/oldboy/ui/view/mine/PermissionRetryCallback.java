package com.melnodex.oldboy.ui.view.mine;

import java.util.List;

import com.melnodex.oldboy.utils.PermissionUtils;

/**
 * Both outcomes call onPermissionFinished, so the host continues whether the user grants or
 * denies.
 */
class PermissionRetryCallback implements PermissionUtils.PermissionCallback {
    final PermissionRetryListener owner;

    PermissionRetryCallback(PermissionRetryListener owner) {
        this.owner = owner;
    }

    @Override
    public void onDenied(List<String> list, boolean never) {
        owner.host.onPermissionFinished();
    }

    @Override
    public void onGranted(List<String> list, boolean all) {
        owner.host.onPermissionFinished();
    }
}
