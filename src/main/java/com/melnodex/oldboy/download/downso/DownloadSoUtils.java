/*
 * Fetches a zip archive through the shared DownloadManager, checks it against an MD5 when one is
 * given, and extracts it into the app's private "libs" directory. start2 clears leftover files,
 * resets state, registers a DownloadSoListener, posts the start message and starts the download.
 * Progress and outcome messages are handled by DownloadSoHandler on the main looper, which calls
 * back into onDownloadFinished, onDownloadFailed, onUnzipFinished or onUnzipFailed. status moves
 * through PREPARE, DOWNLOAD, DOWNLOAD_FINISH and UNZIP, and ends in SUCCESS or FAILED. The running
 * flag stops a second start2 until a final callback clears it.
 */
package com.melnodex.oldboy.download.downso;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;

import com.melnodex.common.BaseApplicatoin;
import com.melnodex.base.log.AppLog;
import com.melnodex.common.file.FileUtils;
import com.melnodex.oldboy.download.downfile.DownloadManager;
import com.melnodex.oldboy.download.downfile.DownloadTaskListener;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class DownloadSoUtils {
    /**
     * Log tag, also used by DownloadSoHandler.
     */
    static final String TAG = "DownloadSoUtils";

    // download message
    private static final int MSG_DOWNLOAD_START = 2200;
    /**
     * DownloadSoHandler switches on the literal numbers 2200 to 2206. Changing a value here needs
     * the matching case there changed too.
     */
    private static final int MSG_DOWNLOAD_PROGRESS = 2201;
    private static final int MSG_DOWNLOAD_FAILED = 2202;
    private static final int MSG_DOWNLOAD_SUCCESS = 2203;

    // unzip message
    private static final int MSG_UNZIP_START = 2204;
    private static final int MSG_UNZIP_FAILED = 2205;
    private static final int MSG_UNZIP_SUCCESS = 2206;

    /**
     * start2 sets PREPARE, and DownloadSoHandler and the on* methods set the rest. SUCCESS is
     * final for this object because start2 returns at once on it. FAILED lasts until the next
     * start2.
     */
    public enum STATUS {
        STATUS_PREPARE,         // 准备
        STATUS_DOWNLOAD,        // 下载
        STATUS_DOWNLOAD_FINISH, // 下载结束
        STATUS_UNZIP,           // 解压缩
        STATUS_FAILED,          // 失败
        STATUS_SUCCESS          // 成功
    }

    /**
     * Every call comes from code run by DownloadSoHandler, so on the main looper thread. A step is
     * silently skipped when no listener is set.
     */
    public interface DownloadListener {
        void onDownloadSuccess();

        void onDownloadStart();
        void onUnzipSuccess();
        void onUnzipStart();
        void onProgress(int progress, int max);
        void onDownloadFailed(String error);
        void onUnzipFailed(String error);
    }

    /**
     * Set once in the constructor. dirPath is joined to fileName by plain string concatenation, so
     * it must end with a separator: "dir/" + "ffmpeg" + ".tmp" gives "dir/ffmpeg.tmp".
     */
    String url;
    String fileName;
    String dirPath;
    /**
     * May be null or empty. In that case the archive is extracted without a checksum test.
     */
    String md5;

    /**
     * Set under the lock in start2 and read under it in isReady. Cleared by the final success or
     * failure callbacks.
     */
    private boolean running = false;

    DownloadSoUtils.STATUS status;
    int progress;
    int maxProgress;
    /**
     * Registered with DownloadManager for the current run. DownloadSoHandler unregisters it and
     * sets it to null once the download reports success or failure.
     */
    DownloadTaskListener downloadTask;
    DownloadSoUtils.DownloadListener listener;

    /**
     * Bound to the main looper, so state changes driven by messages run on the UI thread whichever
     * thread posts them.
     */
    Handler handler = new DownloadSoHandler(this, Looper.getMainLooper());

    /**
     * maxProgress keeps its default of 0 until the first progress message arrives.
     */
    public DownloadSoUtils(String url, String soDirPath, String soName,@Nullable String soMd5) {
        this.status = STATUS.STATUS_PREPARE;
        this.progress = 0;

        AppLog.log(TAG, "down_url== " + url);
        this.url = url;
        this.dirPath = soDirPath;
        this.fileName = soName;
        this.md5 = soMd5;
    }

    /**
     * Removes both the download target and the archive. Called before each run and after each
     * final result.
     */
    private void deleteTempFiles() {
        FileUtils.deleteFile(dirPath + fileName + ".tmp");
        FileUtils.deleteFile(dirPath + fileName + ".zip");
    }

    private void resetState() {
        progress = 0;
        status = STATUS.STATUS_PREPARE;
    }

    /**
     * Status must be DOWNLOAD_FINISH before the unzip thread starts, because DownloadSoHandler
     * accepts the unzip start message only in that status.
     */
    final void onDownloadFinished() {
        this.status = STATUS.STATUS_DOWNLOAD_FINISH;
        if (this.listener != null) {
            this.listener.onDownloadSuccess();
        }
        this.unzipSo();
        AppLog.log(TAG,"all download threads success! ready to unzip. inform the listener.");
    }

    /**
     * The listener hears of success before the temp files go. Clearing running does not allow a
     * restart, because start2 also returns on SUCCESS.
     */
    final void onUnzipFinished() {
        this.status = STATUS.STATUS_SUCCESS;
        if (this.listener != null) {
            this.listener.onUnzipSuccess();
        }
        this.deleteTempFiles();
        this.running = false;
    }

    private void unzipSo() {
        // The first argument is the directory name handed to getDir; the second is the archive
        // path built like the other temp paths.
        this.unzipInBackground("libs", this.dirPath + this.fileName + ".zip");
    }
    public void start2() {
        // The check and the setting of running happen under one lock, so two callers cannot both
        // get past it. The rest of the method runs without the lock.
        synchronized (this) {
            if (this.running) {
                return;
            }
            // A finished object never downloads again, because only resetState, further down,
            // moves status away from SUCCESS.
            if (this.status == STATUS.STATUS_SUCCESS) {
                return;
            }
            this.running = true;
        }

        // Resetting to PREPARE before the start message is posted is what lets DownloadSoHandler
        // accept that message.
        this.deleteTempFiles();
        this.resetState();
        File mSoDir = new File(this.dirPath);
        // A missing directory that cannot be created is reported with the same failure code the
        // download uses, carrying the path in obj.
        if (!mSoDir.isDirectory()) {
            if (!mSoDir.mkdirs()) {
                Message msg = new Message();
                msg.what = 2202;
                msg.obj = "dir error: " + this.dirPath;
                this.handler.sendMessage(msg);
                return;
            }
        }

        String tmpPath = this.dirPath + this.fileName + ".tmp";
        // The start message is queued before startDownload is called, so on the main looper it is
        // handled before any message posted later to this handler.
        this.downloadTask = new DownloadSoListener(this);
        DownloadManager.getInstance().addListener(this.downloadTask);
        this.handler.sendEmptyMessage(MSG_DOWNLOAD_START);
        DownloadManager.getInstance().startDownload(this.url, tmpPath, this.url);
    }

    /**
     * The last arg1 from a progress message, or 0 after a reset.
     */
    public int getProgress() {
        return this.progress;
    }

    public DownloadSoUtils.STATUS getStatus() {
        synchronized (this) {
            return this.status;
        }
    }

    /**
     * Cleans up, marks FAILED, tells the listener, then clears running so start2 can try again.
     */
    final void onUnzipFailed(String msg) {
        AppLog.log(TAG, "at least one of the both unzip threads failed! inform the listener and quit.");
        this.deleteTempFiles();
        this.status = STATUS.STATUS_FAILED;
        if (this.listener != null) {
            this.listener.onUnzipFailed(msg);
        }
        this.running = false;
    }

    /**
     * Same cleanup order as onUnzipFailed. Also called from DownloadSoHandler.
     */
    void onDownloadFailed(String msg) {
        this.deleteTempFiles();
        this.status = STATUS.STATUS_FAILED;
        if (this.listener != null) {
            this.listener.onDownloadFailed(msg);
        }
        AppLog.log(TAG, "at least one of the download threads failed! inform the listener and quit.");
        this.running = false;
    }

    public boolean isReady() {
        // Returns true only when the extracted file named fileName exists in the private libs
        // directory and no run is in progress. A missing file gives false whatever the state of
        // running.
        File mSoDir = BaseApplicatoin.getContext().getDir("libs", 0);
        File mSoLib = new File(mSoDir, this.fileName);
        if (!mSoLib.exists() && !mSoLib.isDirectory()) {
            return false;
        } else {
            synchronized (this) {
                return !this.running;
            }
        }
    }

    /**
     * Runs the check and extraction on a new thread. Every outcome goes back to the main looper as
     * a message, and the start message always goes first.
     */
    private void unzipInBackground(final String path, final String fileName) {
        (new Thread(new Runnable() {
            public void run() {
                try {
                    DownloadSoUtils.this.handler.sendEmptyMessage(MSG_UNZIP_START);
                    String expectedMd5 = DownloadSoUtils.this.md5;
                    // The expected value is trimmed and compared ignoring case, so " ABC " matches
                    // "abc". A mismatch posts a failure and skips extraction. An I/O error while
                    // hashing ends in the IOException branch below.
                    if (expectedMd5 != null && expectedMd5.length() > 0
                            && !expectedMd5.trim().equalsIgnoreCase(fileMd5(new File(fileName)))) {
                        Message msg = new Message();
                        msg.what = MSG_UNZIP_FAILED;
                        msg.obj = "md5 error: " + fileName;
                        DownloadSoUtils.this.handler.sendMessage(msg);
                        return;
                    }
                    ZipInputStream zipFile = new ZipInputStream(new FileInputStream(fileName));
                    BufferedInputStream bis = new BufferedInputStream(zipFile);
                    try {
                    // getDir creates the directory if it is missing.
                    File unzipPath = BaseApplicatoin.getContext().getDir(path, 0);
                    AppLog.log(TAG, "unzip path = " + unzipPath.getAbsolutePath());

                    ZipEntry entry;
                    while ((entry = zipFile.getNextEntry()) != null) {
                        File unzipFile = new File(unzipPath, entry.getName());
                        // skip entries that would end up outside the unzip directory
                        if (!unzipFile.getCanonicalPath().startsWith(unzipPath.getCanonicalPath() + File.separator)) {
                            continue;
                        }
                        // Creates parent folders for an entry that is not yet on disk, for example
                        // "a/b/lib.so" needs "a/b".
                        if (!unzipFile.exists()) {
                            File unzipFileDir = new File(unzipFile.getParent());
                            unzipFileDir.mkdirs();
                        }

                        if (entry.isDirectory()) {
                            unzipFile.mkdirs();
                        } else {
                            // An existing file is deleted before being written again.
                            if (unzipFile.exists() && unzipFile.isFile()) {
                                unzipFile.delete();
                            }

                            FileOutputStream fos = new FileOutputStream(unzipFile);
                            BufferedOutputStream bos = new BufferedOutputStream(fos);
                            try {

                            int readSize;
                            // Reads through bis, which wraps zipFile, so the loop ends when the
                            // current entry ends, and the next getNextEntry moves to the following
                            // one.
                            while ((readSize = bis.read()) != -1) {
                                bos.write(readSize);
                            }
                            } finally {
                            bos.close();
                            fos.close();
                            }
                        }
                    }

                    } finally {
                    bis.close();
                    zipFile.close();
                    }
                    // Success is posted only after every entry is written and both streams are
                    // closed.
                    Message msg = new Message();
                    msg.what = MSG_UNZIP_SUCCESS;
                    DownloadSoUtils.this.handler.sendMessage(msg);
                } catch (FileNotFoundException e) {
                    // The exception message may be null. DownloadSoHandler then falls back to its
                    // default reason, because it only uses obj when it is a String.
                    Message msg = new Message();
                    msg.what = MSG_UNZIP_FAILED;
                    msg.obj = e.getMessage();
                    DownloadSoUtils.this.handler.sendMessage(msg);
                    e.printStackTrace();
                } catch (IOException e) {
                    Message msg = new Message();
                    msg.what = MSG_UNZIP_FAILED;
                    msg.obj = e.getMessage();
                    DownloadSoUtils.this.handler.sendMessage(msg);
                    e.printStackTrace();
                }

            }
        })).start();
    }

    /**
     * Hashes the file in 8192-byte chunks and returns lowercase hex, 32 characters for MD5. A byte
     * 0x0a gives "a" from toHexString, which the padding turns into "0a".
     */
    private static String fileMd5(File file) throws IOException {
        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            // Wrapped so callers only need to handle IOException.
            throw new IOException(e);
        }
        FileInputStream in = new FileInputStream(file);
        try {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                digest.update(buffer, 0, n);
            }
        } finally {
            in.close();
        }
        StringBuilder sb = new StringBuilder();
        for (byte b : digest.digest()) {
            String hex = Integer.toHexString(b & 0xff);
            if (hex.length() == 1) {
                sb.append('0');
            }
            sb.append(hex);
        }
        return sb.toString();
    }

    /**
     * Synchronized like the other accessors of shared state. DownloadSoHandler reads the field on
     * the main looper thread.
     */
    public void setListener(DownloadSoUtils.DownloadListener listener) {
        synchronized (this) {
            this.listener = listener;
        }
    }
}
