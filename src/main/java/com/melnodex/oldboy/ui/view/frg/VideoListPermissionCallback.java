/*
 * Permission result for the album home download flow, reached through AlbumHomeCheckCallback.
 * Whether permission is granted or denied, it casts that callback's fragment to VideoListFrg and
 * calls downloadAll, so a refusal still proceeds.
 */
package com.melnodex.oldboy.ui.view.frg;

import java.util.List;

import com.melnodex.oldboy.utils.PermissionUtils;

class VideoListPermissionCallback implements PermissionUtils.PermissionCallback {
    final AlbumHomeCheckCallback owner;

    VideoListPermissionCallback( AlbumHomeCheckCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onGranted(List<String> grantedList, boolean isAllGranted) {
        ((VideoListFrg)owner.fragment).downloadAll();
    }

    @Override
    public void onDenied(List<String> deniedList, boolean isAllDenied) {
        ((VideoListFrg)owner.fragment).downloadAll();
    }
}
