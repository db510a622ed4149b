package com.melnodex.oldboy.ui.view.user;

import android.app.Activity;

import com.melnodex.base.utils.ToastUtils;
import com.melnodex.oldboy.download.downso.FfmpegUtils;
import com.melnodex.oldboy.ui.utils.NavigationUtils;
import com.melnodex.oldboy.ui.view.MainActivity;

/**
 * The compression module is there (or was just fetched): the picked media are queued for upload
 * and the page closes. Cancelling the module download keeps the page open.
 */
class CompressReadyCallback extends FfmpegUtils.SoReadyCallback {
    final UploadFrg fragment;

    CompressReadyCallback(UploadFrg fragment) {
        this.fragment = fragment;
    }

    @Override
    protected void onResult(boolean isReady) {
        if (fragment.getActivity() == null) {
            return;
        }
        fragment.isUploading = true;
        fragment.publishContent();
        ToastUtils.show("已加入上传队列");
        Activity activity = fragment.getSafeActivity();
        if (!NavigationUtils.goBack(activity) && !(activity instanceof MainActivity)) {
            activity.finish();
        }
    }
}
