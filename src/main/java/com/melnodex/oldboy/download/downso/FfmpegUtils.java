/*
 * A single enum instance makes sure a set of native libraries is present before a feature runs.
 * checkCompressSoReady reports ready at once when the URL saved in preferences matches the current
 * download URL. Otherwise it first asks for consent when off Wi-Fi, then starts or rejoins a
 * DownloadSoUtils run kept in FFmpegSoDown.Ins, and shows a progress dialog. SoDownloadListener
 * posts each download and unzip step to the main thread and updates that dialog. On success it
 * saves the URL, which makes hasNewSo false and lets initSDK load the libraries.
 * FFmpegSoDown.Ins.isDownloading keeps a second run from starting while one is active.
 */
package com.melnodex.oldboy.download.downso;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.support.annotation.NonNull;

import com.melnodex.common.utils.StringUtils;

import com.melnodex.base.utils.PrefUtils;
import com.melnodex.common.AppExecutors;
import com.melnodex.base.log.AppLog;
import com.melnodex.base.utils.NetworkUtils;
import com.melnodex.oldboy.App;
import com.melnodex.oldboy.R;
import com.melnodex.oldboy.data.storage.StoragePaths;
import com.melnodex.oldboy.module.dialog.CustomAlertDialog;
import com.melnodex.oldboy.thirdparty.umeng.UmengAnalytics;
import com.melnodex.oldboy.utils.AppConfig;
import com.melnodex.oldboy.utils.AppUtils;

import java.io.File;

public enum FfmpegUtils {
    Ins;

    private static final String MODULE_NAME = "上传";
    private static final String TAG = FfmpegUtils.class.getSimpleName();

    /**
     * Ends with "/" because DownloadSoUtils joins the directory and the file name by
     * concatenation.
     */
    private static final String DOWNLOAD_DIR = StoragePaths.BaseSDFilesPath + "/";
    /**
     * The last max from a progress callback. It is used to fill the bar when unzipping starts.
     */
    private int mDialogMax;
    /**
     * Created lazily and then reused by every dialog, so it keeps the URL it read on first
     * creation.
     */
    private SoDownloadListener mDownloadSoListener;

    @SuppressLint("StaticFieldLeak")
    private static DownloadProgressDialog mDownloadProgressDlg = null;
    /**
     * Set to true when the user accepts the download prompt, and never set back. Later starts on
     * mobile data then go ahead without asking.
     */
    private boolean isAgree = false;

    /**
     * The status is read before startDownload, so a failed earlier run is noticed first and its
     * guard flag cleared. The status also chooses the dialog text.
     */
    private void downloadFFmpegSo(Activity activity, final SoReadyCallback callback) {
        DownloadSoUtils.STATUS status = DownloadSoUtils.STATUS.STATUS_PREPARE;
        if (FFmpegSoDown.Ins.mDownloadSoUtil != null) {
            status = FFmpegSoDown.Ins.mDownloadSoUtil.getStatus();
            // A failed run leaves isDownloading set. Clearing it here lets startDownload begin a
            // new run.
            if (status == DownloadSoUtils.STATUS.STATUS_FAILED) {
                FFmpegSoDown.Ins.isDownloading = false;
            }
        }

        startDownload();

        // Reattached so that a run already under way reports to the current dialog.
        if (FFmpegSoDown.Ins.mDownloadSoUtil != null) {
            FFmpegSoDown.Ins.mDownloadSoUtil.setListener(getDownloadSoListener());
        }

        // The old dialog's dismiss listener posts its clearing step and checks identity first. The
        // new dialog assigned next is therefore not cleared by it.
        if (mDownloadProgressDlg != null && mDownloadProgressDlg.isShowing()) {
            mDownloadProgressDlg.dismiss();
        }

        mDownloadProgressDlg = new DownloadProgressDialog(activity, callback);

        mDownloadProgressDlg.setCancelable(true);
        mDownloadProgressDlg.setCanceledOnTouchOutside(false);
        mDownloadProgressDlg.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        mDownloadProgressDlg.setProgressDrawable(App.getContext().getResources().getDrawable(R.drawable.down_progress_style));
        // 100 is only a placeholder. The first progress callback replaces it with the real total.
        mDownloadProgressDlg.setMax(100);
        mDownloadProgressDlg.setMessage("正在下载" + MODULE_NAME + "模块...");
        mDownloadProgressDlg.setProgress(0);
        AppLog.log(TAG, "show download dialog.");
        mDownloadProgressDlg.show();
        // During unzip no more download progress arrives, so the unzip text and a full bar are
        // shown directly.
        if (status == DownloadSoUtils.STATUS.STATUS_UNZIP) {
            mDownloadProgressDlg.setMessage("正在解压，需要10秒钟左右...");
            mDownloadProgressDlg.setProgress(100);
        }
    }

    /**
     * Reuses an existing DownloadSoUtils. Its start2 returns at once when a run is active or has
     * already succeeded.
     */
    private void downloadSo() {
        if (FFmpegSoDown.Ins.mDownloadSoUtil == null) {
            FFmpegSoDown.Ins.mDownloadSoUtil = new DownloadSoUtils(getSoDownUrl(), DOWNLOAD_DIR, "ffmpeg", getSoMd5());
            FFmpegSoDown.Ins.mDownloadSoUtil.setListener(getDownloadSoListener());
        }
        FFmpegSoDown.Ins.mDownloadSoUtil.start2();
    }

    private SoDownloadListener getDownloadSoListener() {
        if (mDownloadSoListener == null) {
            mDownloadSoListener = new SoDownloadListener(getSoDownUrl());
        }
        return mDownloadSoListener;
    }

    /**
     * A non-empty config value "url_32" overrides the built-in default. The config is initialized
     * before it is read.
     */
    private static String getSoDownUrl() {
        AppUtils.initConfig();
        String url_32 = "http://downloads.example/so/ffmpeg32_102.zip";
        if (!StringUtils.isEmpty((String) AppConfig.getInstance().getValue("url_32"))) {
            return (String) AppConfig.getInstance().getValue("url_32");
        }
        return url_32;
    }

    /**
     * Same override rule, using the config key "md5_32".
     */
    private static String getSoMd5() {
        AppUtils.initConfig();
        String url_md5 = "7b14aa0b51dde85a80ff17ce2ec64e66";
        if (!StringUtils.isEmpty((String) AppConfig.getInstance().getValue("md5_32"))) {
            return (String) AppConfig.getInstance().getValue("md5_32");
        }
        return url_md5;
    }

    private static int getSoVersion() {
        AppUtils.initConfig();
        return 102;
    }

    /**
     * Loads the three libraries in the order listed, and only when no new download is needed.
     * Returns whether it loaded them. System.load throws UnsatisfiedLinkError if a file is missing
     * or cannot be linked.
     */
    public static boolean initSDK() {
        boolean result = false;
        if (!hasNewSo()) {
            File file = App.getContext().getDir("libs", 0);
            System.load(file.getAbsolutePath() + "/libmp3lame.so");
            System.load(file.getAbsolutePath() + "/libffmpeg.so");
            System.load(file.getAbsolutePath() + "/libmedia-handle.so");
            result = true;
        }
        return result;
    }

    /**
     * Compares the current URL with the one saved after the last successful unzip. The empty
     * default makes this true on first use. A changed "url_32" config value also makes it true, so
     * the libraries are fetched again.
     */
    private static boolean hasNewSo() {
        String cachedUrl = PrefUtils.getString("key_ffmpeg_so_url", "");
        return !getSoDownUrl().equals(cachedUrl);
    }

    private static boolean needDownload() {
        return hasNewSo();
    }

    /**
     * Checks run in this order: a run already active, no network, then mobile data without
     * consent. Each blocked case except the first sends a reason event and returns without setting
     * the flag.
     */
    private void startDownload() {
        if (FFmpegSoDown.Ins.isDownloading) {
            return;
        }
        if (!NetworkUtils.isNetworkAvailable(App.getContext())) {
            UmengAnalytics.Ins_Analytics.sendEvent("down_so_fail_reason", "没有网络");
            return;
        } else if (!NetworkUtils.isWifi(App.getContext()) && !isAgree) {
            UmengAnalytics.Ins_Analytics.sendEvent("down_so_fail_reason", "使用流量");
            return;
        }

        // The flag is set before the download starts, so any later call returns at the first
        // check.
        if (hasNewSo()) {
            FFmpegSoDown.Ins.isDownloading = true;
            downloadSo();
        }
    }

    /**
     * The callback gets onResult(true) right away when nothing is needed. Otherwise it gets
     * onResult(true) only after a successful unzip, or onCancel if the consent dialog closes
     * without agreement.
     */
    public void checkCompressSoReady(@NonNull final Activity activity, final SoReadyCallback callback) {
        if (!needDownload()) {
            if (callback != null) {
                callback.onResult(true);
                UmengAnalytics.Ins_Analytics.sendEvent("event_compress_so_ready");
            }
        } else {
            if (!NetworkUtils.isWifi(App.getContext())) {
                // A one-element array lets both lambdas share a changeable flag. The dismiss
                // listener uses it to tell the download button's own dismiss apart from any other
                // way of closing.
                final boolean[] accepted = {false};
                CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(activity);
                builder.setTitle("温馨提示")
                        .setMessage("使用" + MODULE_NAME + "功能需要下载相关模块，将会使用您几兆流量，继续吗？")
                        .setRightButton("下载", d -> {
                            // yes
                            accepted[0] = true;
                            d.dismiss();
                            isAgree = true;
                            UmengAnalytics.Ins_Analytics.sendEvent("event_down_so_dialog", "yes");
                            downloadFFmpegSo(activity, callback);
                        })
                        .setLeftButton("暂不下载", null)
                        .setOnDismissListener(d -> {
                            if (accepted[0]) {
                                return;
                            }
                            UmengAnalytics.Ins_Analytics.sendEvent("event_down_so_dialog", "no");
                            if (callback != null) {
                                callback.onCancel();
                            }
                        })
                        .show();
                UmengAnalytics.Ins_Analytics.sendEvent("event_down_so_dialog", "show");
            } else {
                downloadFFmpegSo(activity, callback);
            }

            // Sent whenever a download is needed, including when the user then declines.
            UmengAnalytics.Ins_Analytics.sendEvent("event_compress_so_not_ready");
        }
    }

    /**
     * Starts a download without any dialog. Off Wi-Fi it only proceeds if the user agreed earlier.
     */
    public void tryDownloadSo() {
        if (needDownload()) {
            startDownload();
        }
    }

    /**
     * onCancel does nothing by default, so subclasses only override it when they care about a
     * declined download.
     */
    public abstract static class SoReadyCallback {
        protected abstract void onResult(boolean isReady);

        protected void onCancel() {
        }
    }

    private static class DownloadProgressDialog extends ProgressDialog {
        private SoReadyCallback callback;

        DownloadProgressDialog(Activity activity, SoReadyCallback aCallback) {
            super(activity);
            callback = aCallback;
            // The clearing step runs on the main thread and only if the static field still refers
            // to this dialog, so dismissing an old dialog never clears a newer one.
            setOnDismissListener(dialog -> (AppExecutors.getInstance().mainThread()).execute(() -> {
                if (mDownloadProgressDlg == dialog) {
                    mDownloadProgressDlg = null;
                }
            }));
        }

        /**
         * Does nothing when no callback was given.
         */
        void notifyResult(boolean result) {
            if (callback != null) {
                callback.onResult(result);
            }
        }
    }

    private class SoDownloadListener implements DownloadSoUtils.DownloadListener {
        private String url;

        public SoDownloadListener(String aUrl) {
            url = aUrl;
        }

        @Override
        public void onProgress(final int progress, final int max) {
            (AppExecutors.getInstance().mainThread()).execute(() -> {
                if (mDownloadProgressDlg != null) {
                    mDownloadProgressDlg.setMessage("正在下载" + MODULE_NAME + "模块...");
                    mDownloadProgressDlg.setProgress(progress);
                    mDownloadProgressDlg.setMax(max);
                    mDialogMax = max;
                    mDownloadProgressDlg.setProgressNumberFormat(String.format("%.2fM/%.2fM", progress / 1024f, max / 1024f));
                }
            });
        }

        @Override
        public void onDownloadStart() {
            UmengAnalytics.Ins_Analytics.sendEvent("down_so_event", "download_start");

            (AppExecutors.getInstance().mainThread()).execute(() -> {
                if (mDownloadProgressDlg != null) {
                    mDownloadProgressDlg.setMessage("正在下载" + MODULE_NAME + "模块...");
                }
            });
        }

        @Override
        public void onUnzipSuccess() {
            UmengAnalytics.Ins_Analytics.sendEvent("down_so_event", "unzip_success");

            (AppExecutors.getInstance().mainThread()).execute(() -> {
                // Saving the URL first marks the libraries as current, so hasNewSo turns false for
                // initSDK and the next check.
                PrefUtils.putString("key_ffmpeg_so_url", url);

                // Cleared on success too, so a later URL change can start a new run.
                FFmpegSoDown.Ins.isDownloading = false;
                if (mDownloadProgressDlg != null) {
                    mDownloadProgressDlg.setMessage(MODULE_NAME + "模块加载成功");
                    mDownloadProgressDlg.notifyResult(true);
                    // Dismissing also clears the static dialog field through the dismiss listener.
                    mDownloadProgressDlg.dismiss();
                }
            });
        }

        @Override
        public void onUnzipStart() {
            UmengAnalytics.Ins_Analytics.sendEvent("down_so_event", "unzip_start");
            (AppExecutors.getInstance().mainThread()).execute(() -> {
                if (mDownloadProgressDlg != null) {
                    mDownloadProgressDlg.setMessage("正在解压，需要10秒钟左右...");
                    // Uses the last real total so the bar shows full while extracting.
                    mDownloadProgressDlg.setProgress(mDialogMax);
                }
            });
        }

        @Override
        public void onDownloadSuccess() {
            UmengAnalytics.Ins_Analytics.sendEvent("down_so_event", "download_success");
        }

        @Override
        public void onDownloadFailed(final String error) {
            UmengAnalytics.Ins_Analytics.sendEvent("down_so_event", "download_failed");
            UmengAnalytics.Ins_Analytics.sendEvent("down_so_fail_reason", error);
            (AppExecutors.getInstance().mainThread()).execute(() -> {
                // Clearing the flag allows a retry. The dialog stays open with the failure text,
                // and the callback is not told.
                FFmpegSoDown.Ins.isDownloading = false;
                if (mDownloadProgressDlg != null) {
                    mDownloadProgressDlg.setMessage("加载" + MODULE_NAME + "模块失败，请稍后再试...");
                }
            });
        }

        @Override
        public void onUnzipFailed(final String error) {
            UmengAnalytics.Ins_Analytics.sendEvent("down_so_event", "unzip_failed");
            UmengAnalytics.Ins_Analytics.sendEvent("unzip_so_fail_reason", error);
            (AppExecutors.getInstance().mainThread()).execute(() -> {
                // Same handling as a download failure: the flag is cleared for a retry and the
                // dialog shows the failure text.
                FFmpegSoDown.Ins.isDownloading = false;
                if (mDownloadProgressDlg != null) {
                    mDownloadProgressDlg.setMessage("加载" + MODULE_NAME + "模块失败，请稍后再试...");
                }
            });
        }
    }
}
