/*
 * Turns download-task callbacks into Messages on the handler of the DownloadSoUtils it was built
 * with. Every callback first compares the task's packageName with utils.url and ignores other
 * tasks. Message 2201 carries the total and current sizes in KB. Message 2202 carries a text
 * reason for a cancel, a failure with a reason code, a checksum mismatch or a failed rename.
 * Message 2203 is sent only after the checksum passes and the .tmp file has been renamed to .zip.
 */
package com.melnodex.oldboy.download.downso;

import android.os.Message;

import com.melnodex.base.log.AppLog;
import com.melnodex.common.file.FileUtils;
import com.melnodex.oldboy.download.downfile.DownloadInfo;
import com.melnodex.oldboy.download.downfile.DownloadTaskListener;

import java.io.File;

/**
 * 下载so文件的监听器，把下载结果通过DownloadSoUtils的handler发送出去
 */

class DownloadSoListener implements DownloadTaskListener {
    /**
     * Shared state that every callback reads: url to match tasks, md5 and dirPath/fileName for the
     * finish step, and handler to post results.
     */
    final DownloadSoUtils utils;

    DownloadSoListener(DownloadSoUtils downloadSoUtils) {
        utils = downloadSoUtils;
    }

    // 下载被取消
    @Override
    public void onDownloadError(DownloadInfo task) {
        String url = task.packageName;
        // The null check comes first so that equals is never called on a null packageName; tasks
        // for any other URL fall through silently.
        if (url != null && url.equals(utils.url)) {

            AppLog.error(DownloadSoUtils.TAG, "onDownloadCancel: reason");
            Message msg = new Message();
            msg.what = 2202;
            msg.obj = "download cancel";
            utils.handler.sendMessage(msg);
        }
    }

    // 下载失败
    @Override
    public void onDownloadProgress(DownloadInfo task, int reason) {
        String url = task.packageName;
        if (url != null && url.equals(utils.url)) {

            AppLog.error(DownloadSoUtils.TAG, "onDownloadFailed: reason");
            Message msg = new Message();
            // The reason code is built into a string, with the task's name and sizes appended; for
            // example, reason 3, name "a.tmp", sizes 2048 and 1024 give "reason：3(a.tmp  2048
            // 1024)".
            msg.obj = "reason：" + reason;
            if (task != null) {
                msg.obj += "(" + task.name
                        + "  " + task.totalSize + "  " + task.currentSize
                        + ")";
            }
            msg.what = 2202;
            utils.handler.sendMessage(msg);
        }
    }

    @Override
    public void onDownloadPause(DownloadInfo task) {
        String url = task.packageName;
        if (url != null && !url.equals(utils.url)) {
        }
    }

    // 下载进度，以KB为单位发送
    @Override
    public void onDownloadComplete(DownloadInfo task) {
        String url = task.packageName;
        if (url != null && url.equals(utils.url)) {

            Message msg = new Message();
            msg.what = 2201;
            // Integer division truncates toward zero. A total of 3,145,728 bytes gives arg1 3072,
            // and 1,500 bytes gives 1. When currentSize is 0, both args keep the Message default
            // of 0.
            if (task.currentSize != 0) {
                msg.arg1 = (int) (task.totalSize / 1024);
                msg.arg2 = (int) (task.currentSize / 1024);
            }
            utils.handler.sendMessage(msg);
        }
    }

    // 下载结束：校验MD5，再把.tmp文件改名为.zip
    @Override
    public void onDownloadStart(DownloadInfo task) {
        String url = task.packageName;
        if (url != null && url.equals(utils.url)) {

            // Hashes the file found at task.name, then compares that hash with the expected value
            // held by utils.
            String down_file_md5 = FileUtils.getFileMd5(new File(task.name));
            AppLog.debug(DownloadSoUtils.TAG, "down_file_md5:" + down_file_md5);
            // A null utils.md5 skips verification. Otherwise the strings must match exactly, and
            // the comparison is case-sensitive.
            if (utils.md5 == null || utils.md5.equals(down_file_md5)) {
                // The rename must succeed before success is reported. On failure, a 2202 is posted
                // and the method returns, so 2203 is never sent for that task.
                if (!FileUtils.renameFile(utils.dirPath + utils.fileName + ".tmp", utils.dirPath
                        + utils.fileName + ".zip")) {
                    AppLog.debug(DownloadSoUtils.TAG, "fail to rename the downloa ded so file.");

                    Message msg = new Message();
                    msg.what = 2202;
                    msg.obj = "rename failed";
                    utils.handler.sendMessage(msg);
                    return;
                }

                Message msg = new Message();
                msg.what = 2203;
                utils.handler.sendMessage(msg);
            } else {
                AppLog.debug(DownloadSoUtils.TAG, "md5-verification of the downloaded so file failed.");

                Message msg = new Message();
                msg.what = 2202;
                msg.obj = "MD5 validation failed";
                utils.handler.sendMessage(msg);
            }
        }
    }
}
