package com.melnodex.oldboy.ui.view.mine;

import java.util.List;

import com.melnodex.base.utils.ToastUtils;
import com.melnodex.oldboy.utils.PermissionUtils;

/**
 * Finishes the permission step for a video download. When permission is granted it downloads the
 * request's bean at its list position.
 */
class VideoDownloadPermissionCallback implements PermissionUtils.PermissionCallback {
    final VideoDownloadRequest task;

    VideoDownloadPermissionCallback(VideoDownloadRequest videodownloadrequest) {
        task = videodownloadrequest;
    }

    @Override
    public void onGranted(List<String> list, boolean flag) {
        task.fragment.download(task.bean, task.position);
    }

    @Override
    public void onDenied(List<String> list, boolean flag) {
        // A true flag opens the system settings. A false flag only shows a hint toast.
        if (flag) {
            PermissionUtils.openSettings(task.fragment.getHostActivity());
        } else {
            ToastUtils.showHint("\u8BE5\u6587\u4EF6\u9700\u8981\u6388\u6743\u624D\u53EF\u4EE5\u7EE7\u7EED\u4E0B\u8F7D");
        }
    }
}
