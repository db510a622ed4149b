/*
 * Ends the sub-home permission flow. Whether permission is granted or denied, it casts the
 * fragment held by the owning AlbumSubHomeCheckTask to VideoListFrg and calls downloadAll, so a
 * refusal does not stop the download step.
 */
package com.melnodex.oldboy.ui.view.frg;

import java.util.List;

import com.melnodex.oldboy.utils.PermissionUtils;

class AlbumSubHomePermissionCallback implements PermissionUtils.PermissionCallback {

    final AlbumSubHomeCheckTask owner;
    AlbumSubHomePermissionCallback(AlbumSubHomeCheckTask owner) {
        this.owner = owner;
    }

    @Override
    public void onGranted(List<String> grantedList, boolean isAllGranted) {
        //  继续前往下载
        ((VideoListFrg)owner.fragment).downloadAll();
    }

    /**
     * Same action as onGranted; the denied list and flag are not consulted.
     */
    @Override
    public void onDenied(List<String> deniedList, boolean isAllDenied) {
        //  继续前往下载
        ((VideoListFrg)owner.fragment).downloadAll();
    }
}
