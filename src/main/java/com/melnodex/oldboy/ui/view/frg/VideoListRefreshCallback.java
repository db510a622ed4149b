/*
 * Permission result for a single download. Either outcome calls downloadAudio on the list fragment
 * with the view saved by VideoListCheckCallback and the fragment's audioBean, read when the result
 * arrives.
 */
package com.melnodex.oldboy.ui.view.frg;

import java.util.List;

import com.melnodex.oldboy.utils.PermissionUtils;

class VideoListRefreshCallback implements PermissionUtils.PermissionCallback {

    final VideoListCheckCallback owner;

    VideoListRefreshCallback(VideoListCheckCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onGranted(List<String> grantedList, boolean isAllGranted) {
        owner.listFrg.downloadAudio(owner.view, owner.listFrg.audioBean);
    }

    @Override
    public void onDenied(List<String> deniedList, boolean isAllDenied) {
        owner.listFrg.downloadAudio(owner.view, owner.listFrg.audioBean);
    }
}
