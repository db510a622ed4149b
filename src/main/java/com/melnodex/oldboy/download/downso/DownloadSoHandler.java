/*
 * Turns numbered messages into state changes on the owning DownloadSoUtils and into calls to its
 * listener, on whatever looper it is given (DownloadSoUtils passes the main looper). The what
 * codes are the same numbers as the MSG_ constants in DownloadSoUtils. Download start, progress,
 * failure and success are acted on only when the owner's status fits that step, so late or
 * repeated messages are logged and dropped. Unzip failure and success are forwarded in any status.
 * All messages are handled one at a time on that looper's thread, so the owner's status, progress
 * and downloadTask fields change in a fixed order.
 */
package com.melnodex.oldboy.download.downso;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.melnodex.base.log.AppLog;
import com.melnodex.oldboy.download.downfile.DownloadManager;

class DownloadSoHandler extends Handler {
    /**
     * The owner whose status, progress, listener and downloadTask fields this handler reads and
     * writes directly.
     */
    final DownloadSoUtils owner;

    DownloadSoHandler(DownloadSoUtils downloadSoUtils, Looper looper) {
        super(looper);
        owner = downloadSoUtils;
    }

    @Override
    public void handleMessage(Message message) {
        String info;
        switch (message.what) {
            case 2200: // download start
                AppLog.log(DownloadSoUtils.TAG, "receive MESSAGE_DOWNLOAD_START");
                // Start counts only when moving out of PREPARE, so onDownloadStart fires once for
                // each reset done by start2.
                if (owner.status == DownloadSoUtils.STATUS.STATUS_PREPARE) {
                    owner.status = DownloadSoUtils.STATUS.STATUS_DOWNLOAD;
                    if (owner.listener != null) {
                        owner.listener.onDownloadStart();
                    }

                    AppLog.log(DownloadSoUtils.TAG, "begin download now! inform the listener.");
                }
                break;

            case 2201: // download progress
                if (owner.status == DownloadSoUtils.STATUS.STATUS_DOWNLOAD) {
                    // arg1 is the amount done and arg2 the total. Both are stored on the owner
                    // before the listener is called, so getProgress already returns the new value
                    // inside onProgress.
                    owner.progress = message.arg1;
                    owner.maxProgress = message.arg2;

                    if (owner.listener != null) {
                        owner.listener.onProgress(owner.progress, owner.maxProgress);
                    }
                } else {
                    AppLog.log(DownloadSoUtils.TAG, "discard MESSAGE_DOWNLOAD_PROGRESS, because of wrong status. mStatus = " + owner.status);
                }
                break;

            case 2202: // download failed
                // Default reason, used when obj is not a String, for example when it is null.
                info = "未知错误";
                if (message.obj instanceof String) {
                    info = (String) message.obj;
                }

                if (owner.status == DownloadSoUtils.STATUS.STATUS_DOWNLOAD) {
                    owner.onDownloadFailed(info);
                } else {
                    AppLog.log(DownloadSoUtils.TAG, "MESSAGE_DOWNLOAD_FAILED discarded because of the wrong status.");
                }

                // Runs even when the status check above dropped the message, so the task listener
                // is detached after any failure report.
                DownloadManager.getInstance().removeListener(owner.downloadTask);
                owner.downloadTask = null;
                break;
            case 2203: // download success
                if (owner.status == DownloadSoUtils.STATUS.STATUS_DOWNLOAD) {
                    AppLog.log(DownloadSoUtils.TAG, "MESSAGE_DOWNLOAD_SUCCESS received from the so-download thread.");
                    owner.onDownloadFinished();
                } else {
                    AppLog.log(DownloadSoUtils.TAG, "MESSAGE_DOWNLOAD_SUCCESS discarded because of the wrong status.");
                }

                DownloadManager.getInstance().removeListener(owner.downloadTask);
                owner.downloadTask = null;
                break;
            case 2204: // unzip start
                // Accepted only right after onDownloadFinished has set DOWNLOAD_FINISH. Moving to
                // UNZIP makes any repeat of this message fall into the else branch.
                if (owner.status == DownloadSoUtils.STATUS.STATUS_DOWNLOAD_FINISH) {
                    AppLog.log(DownloadSoUtils.TAG, "MESSAGE_UNZIP_START received, begin unzip");
                    owner.status = DownloadSoUtils.STATUS.STATUS_UNZIP;
                    if (owner.listener != null) {
                        owner.listener.onUnzipStart();
                    }
                } else {
                    AppLog.log(DownloadSoUtils.TAG, "the second MESSAGE_UNZIP_START discarded! because of wrong status.");
                }
                break;

            case 2205: // unzip failed
                info = "未知错误";
                if (message.obj instanceof String) {
                    info = (String) message.obj;
                }

                AppLog.log(DownloadSoUtils.TAG, "so-unzip thread failed!");
                // No status check here, so a failure from the unzip thread reaches the owner
                // whatever the current status.
                owner.onUnzipFailed(info);
                break;
            case 2206: // unzip success
                AppLog.log(DownloadSoUtils.TAG, "so-unzip thread success!");
                owner.onUnzipFinished();
                break;
        }

    }
}
