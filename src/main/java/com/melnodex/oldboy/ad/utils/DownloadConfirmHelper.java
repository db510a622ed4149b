/*
 * Answers the ad SDK's download confirmation request: ApkInfoHelper turns the info string into an
 * app-details URL, and a DownloadConfirmDialog shows those details and reports the user's choice
 * to the given callback. The scenes value is only logged.
 */
package com.melnodex.oldboy.ad.utils;

import android.app.Activity;
import android.util.Log;

import com.qq.e.comm.compliance.DownloadConfirmCallBack;
import com.qq.e.comm.compliance.DownloadConfirmListener;

/**
 * 广点通下载合规实现
 */

final class DownloadConfirmHelper implements DownloadConfirmListener {

    @Override
    public void onDownloadConfirm(Activity activity, int scenes, String info, DownloadConfirmCallBack callback) {
        Log.d("DownloadConfirmHelper", "scenes:" + scenes + " info url:" + info);
        DownloadConfirmDialog dialog = new DownloadConfirmDialog(activity, ApkInfoHelper.getApkInfoUrl(info), callback);
        dialog.show();
    }
}
