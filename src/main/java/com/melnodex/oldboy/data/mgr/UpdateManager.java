/*
 * Checks remote config for a newer app version and offers an update dialog on the main thread. The
 * dialog leads to an app market or to a self download. update reads the version, URL and show
 * limit from AppConfig. isNewerVersion compares them with the installed version and with the
 * version and cancel count stored in AppPrefs. showUpdateDialog raises that count each time it is
 * shown. The listener classes call back into onUpdateConfirmed and startDownload. The single
 * instance keeps the current download task so cancelDownload can stop it.
 */
package com.melnodex.oldboy.data.mgr;

import android.os.Looper;
import android.text.TextUtils;

import com.melnodex.base.utils.NetworkUtils;
import com.melnodex.oldboy.App;
import com.melnodex.oldboy.AppInfo;
import com.melnodex.oldboy.R;
import com.melnodex.oldboy.ad.AdAppLauncher;
import com.melnodex.oldboy.download.downfile.DownloadAppTask;
import com.melnodex.oldboy.data.storage.StoragePaths;
import com.melnodex.oldboy.thirdparty.umeng.UmengAnalytics;
import com.melnodex.oldboy.ui.view.MainActivity;
import com.melnodex.oldboy.utils.AppConfig;
import com.melnodex.ui.widget.duodialog.DialogButton;
import com.melnodex.ui.widget.duodialog.DuoDialog;

import com.melnodex.common.file.FileUtils;

/***
 * 版本更新
 */
public class UpdateManager {
    /**
     * Temp file path, computed once when the class loads. It is deleted before each download and
     * rewritten after a market launch.
     */
    public static String mPath = StoragePaths.getDir(1) + "/update.tmp";

    private static UpdateManager instance;
    /**
     * The most times the dialog may be shown for one version; update replaces it from config on
     * every call.
     */
    private int dialogShowCount = 2;
    private String downloadUrl;
    private String latestVersion;
    private DownloadAppTask downloadTask;
    private boolean isMarketUpdate;

    private UpdateManager() {
    }

    private void showDownloadDialog() {
        // Any stale temp file is removed first. On a mobile network the user must confirm, and the
        // "continue" button reaches startDownload; otherwise the download starts at once.
        FileUtils.delete(mPath);
        if (NetworkUtils.isMobileNetwork()) {
            DuoDialog.getInstance(MainActivity.getInstance(), R.id.common_dialog)
                    .showWithButtons("温馨提示", "正在使用流量下载，要继续吗？", new DialogButton[]{new DialogButton("继续下载", new UpdateDownloadListener(this)), new DialogButton("暂不下载", null)});
        } else {
            startDownload();
        }
    }

    /**
     * Returns false unless the remote version is above the installed one. If the remote version
     * equals the stored one, it shows only while the cancel count is under the limit; for example,
     * with a limit of 2, two shows stop it. If the stored version is older, it resets the count,
     * stores the remote version and returns true. A stored version newer than the remote one
     * returns false.
     */
    private boolean isNewerVersion() {
        if (compareVersions(latestVersion, AppInfo.VERSION_CODE) <= 0) {
            return false;
        }

        // With nothing stored, "" splits into one non-numeric part, which counts as 0, so any real
        // version compares as newer.
        String closedVersion = AppPrefs.getUpdateVersion();
        if (compareVersions(closedVersion, latestVersion) == 0) {
            if (AppPrefs.getUpdateCancelCount() < dialogShowCount) {
                return true;
            }
        } else if (compareVersions(closedVersion, latestVersion) < 0) {
            AppPrefs.setUpdateCancelCount(0);
            AppPrefs.setUpdateVersion(latestVersion);
            return true;
        }
        return false;
    }

    /**
     * Compares two versions as numbers, part by part ("10" is newer than "9", "1.10" than "1.9");
     * a missing or non-numeric part counts as 0.
     */
    static int compareVersions(String a, String b) {
        // A null string becomes no parts, so null compares equal to "0". Trailing zero parts make
        // no difference either: "2.0" against "2" returns 0.
        String[] pa = a == null ? new String[0] : a.trim().split("\\.");
        String[] pb = b == null ? new String[0] : b.trim().split("\\.");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            long na = i < pa.length ? parseVersionPart(pa[i]) : 0;
            long nb = i < pb.length ? parseVersionPart(pb[i]) : 0;
            if (na != nb) {
                return na < nb ? -1 : 1;
            }
        }
        return 0;
    }

    private static long parseVersionPart(String part) {
        try {
            return Long.parseLong(part.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Falls back to 2 when the value is missing, not a String, or not a number.
     */
    private int readDialogShowCount() {
        int count = 2;
        try {
            count = Integer.parseInt((String) AppConfig.getInstance().getValue("update_dialog_show_count"));
        } catch (Exception ex) {
        }
        return count;
    }

    private boolean readIsMarket() {
        // The value is a match only when it is "true" in any case; a missing value gives false.
        return "true".equalsIgnoreCase((String) AppConfig.getInstance().getValue("update_is_market"));
    }

    private String readDownloadUrl() {
        return (String) AppConfig.getInstance().getValue("update_url");
    }

    private String readLatestVersion() {
        return (String) AppConfig.getInstance().getValue("update_version");
    }

    private void showUpdateDialog() {
        DuoDialog dlg = DuoDialog.getInstance(MainActivity.getInstance(), R.id.common_dialog);
        // A dialog that is already showing is left alone, and neither the count nor the show time
        // changes.
        if (dlg.isShowing()) {
            return;
        }

        // The count rises when the dialog is shown, not when it is cancelled, so the limit caps
        // how many times it appears.
        AppPrefs.setUpdateCancelCount(AppPrefs.getUpdateCancelCount() + 1);
        AppPrefs.updateUpdateDialogTime();
        // A forced update gets one button; the optional update also gets a cancel button.
        if (isForceUpdate()) {
            DuoDialog.getInstance(MainActivity.getInstance(), R.id.common_dialog).showWithButton("提示", "检测到新版本，是否升级？", new DialogButton("确定", new UpdateOkListener(this)));
        } else {
            DuoDialog.getInstance(MainActivity.getInstance(), R.id.common_dialog).showWithButtons("提示", "检测到新版本，是否升级？", new DialogButton[]{new DialogButton("确定", new UpdateInstallListener(this)), new DialogButton("取消", new UpdateCancelListener(this))});
        }
        UmengAnalytics.Ins_Analytics.sendEvent("EVENT_UPDATE_DIALOG_SHOW");
    }

    void onUpdateConfirmed() {
        if (this.isMarketUpdate) {
            // If no market can be opened, it falls back to the self download. After a market
            // launch it replaces the temp file with the version followed by ":false".
            if (!AdAppLauncher.openMarket(App.pkgName, "oppo,vivo,huawei,lenovo,xiaomi,meizu,baidu,qq,qh360,jinli,pp,anzhi,wdj,letv,jifeng,yyh", "EVENT_UPDATE_VERSION")) {
                showDownloadDialog();
            } else {
                FileUtils.delete(mPath);
                FileUtils.writeString(mPath, latestVersion + ":false");
            }
        } else {
            showDownloadDialog();
        }

    }

    /**
     * Each call makes a new task and replaces the stored one, so cancelDownload only reaches the
     * most recent download.
     */
    void startDownload() {
        UmengAnalytics.Ins_Analytics.sendEvent("EVENT_UPDATE_VERSION", "self_down");
        downloadTask = new DownloadAppTask(MainActivity.getInstance(), AppInfo.APP_NAME, App.pkgName, downloadUrl);
        downloadTask.setVersionKey(latestVersion);
        downloadTask.execute(new Void[0]);
    }

    /**
     * Does nothing unless both the version and the URL are non-empty. The market flag is read only
     * after the version check passes. The dialog must be built on the main thread, so calls from
     * other threads post it through MainActivity, which must already exist.
     */
    public void update() {
        latestVersion = readLatestVersion();
        downloadUrl = readDownloadUrl();
        dialogShowCount = readDialogShowCount();
        if (!TextUtils.isEmpty(latestVersion) && !TextUtils.isEmpty(downloadUrl)) {
            if (!isNewerVersion()) {
                return;
            }
            isMarketUpdate = readIsMarket();
            if (Looper.getMainLooper() == Looper.myLooper()) {
                showUpdateDialog();
            } else {
                MainActivity.getInstance().runOnUiThread(new Runnable() {
                    public void run() {
                        showUpdateDialog();
                    }
                });
            }
        }
    }

    public static UpdateManager getInstance() {
        if (instance == null) {
            instance = new UpdateManager();
        }
        return instance;
    }

    public boolean isForceUpdate() {
        // Only the exact string "true" counts here, unlike the case-insensitive market check.
        return "true".equals(AppConfig.getInstance().getValue("update_is_force"));
    }

    public void cancelDownload() {
        // Does nothing if no download has been started.
        if (downloadTask != null) {
            downloadTask.cancel(true);
            downloadTask.cancelNotifications();
        }

    }
}
