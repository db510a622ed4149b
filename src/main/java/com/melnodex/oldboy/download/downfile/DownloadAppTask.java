/*
 * Downloads an APK for a package, shows progress in a notification and an optional dialog, and
 * then opens the system installer on the file. Work starts in onPreExecute on the UI thread and
 * moves to doInBackground. That step checks saved offsets in preferences to resume a partial file,
 * then calls the static downloadFile with this task as its progress listener. onPostExecute ends
 * the run with a success or failure notification. Listener callbacks store progress under keys
 * built from the cache file name, so a later task for the same URL can pick up where this one
 * stopped. The static mRunning set and Cancel flag are shared by every instance.
 */
package com.melnodex.oldboy.download.downfile;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.widget.RemoteViews;

import com.melnodex.base.utils.NetworkUtils;
import com.melnodex.base.utils.PrefUtils;
import com.melnodex.base.utils.ToastUtils;
import com.melnodex.oldboy.App;
import com.melnodex.oldboy.R;
import com.melnodex.oldboy.base.log.Logger;
import com.melnodex.oldboy.data.storage.StoragePaths;
import com.melnodex.oldboy.data.mgr.UpdateManager;
import com.melnodex.oldboy.thirdparty.umeng.UmengAnalytics;
import com.melnodex.oldboy.ui.utils.notification.NotificationHelper;
import com.melnodex.common.file.FileUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.HashSet;

public class DownloadAppTask extends AsyncTask<Void, Integer, Boolean> implements DownloadProgressListener {
  private static final String TAG = "b";
  private Context context;
  /**
   * Three distinct IDs let the progress, failure and success notifications be shown and cancelled
   * independently.
   */
  private final int progressNotifyId = 1000 + 922;
  private final int failNotifyId = 1000 + 923;
  private final int successNotifyId = 1000 + 924;
  private NotificationManager notificationManager = null;
  private Notification failNotification = null;
  private Notification successNotification = null;
  private Notification progressNotification = null;
  private ProgressDialog progressDialog;

  private String packageName;
  private String versionKey;
  private String appPackageName;
  private String downloadUrl;
  /**
   * -1 means the size is unknown; prepareCacheFile and the listener callbacks overwrite both
   * lengths from preferences or the server reply.
   */
  public long totalLength = -1;
  public long currentLength = 0;
  private String cachePath;// 整个软件安装包的本地绝对路径。
  private String cacheName;
  /**
   * True when bytes still have to be fetched; prepareCacheFile sets it false only when the saved
   * file is already complete.
   */
  private boolean resuming = false;

  /**
   * Package names of tasks created and not yet finished; onPostExecute removes the name on cancel,
   * on failure, or once the installer is launched.
   */
  public static HashSet<String> mRunning = new HashSet<String>();
  /**
   * Shared by all instances and reset to false by every constructor; onPostExecute and
   * updateProgressNotification check it to skip normal reporting.
   */
  public static boolean Cancel;

  @SuppressWarnings("unused")
  private DownloadAppTask() {
  }

  public DownloadAppTask(Context context, String packageName, String appPackageName, String url) {
    this.context = context;
    Cancel = false;
    this.packageName = packageName;
    this.appPackageName = appPackageName;
    downloadUrl = url;

    notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

    // A second task for a package that already has one is marked cancelled, so AsyncTask ends it
    // through onCancelled rather than onPostExecute; the existing task keeps the set entry.
    if (mRunning.contains(packageName)) {
      Logger.log(TAG, packageName + " download task exists! cancel this!");
      cancel(true);
    } else {
      mRunning.add(packageName);
      Logger.log(TAG, "DownloadAppTask start!");
    }
  }

  @Override
  protected void onCancelled(Boolean result) {
    Logger.log(TAG, "onCancelled.");
    if (progressDialog != null) {
      progressDialog.dismiss();
    }
  }

  @Override
  protected void onPreExecute() {
    Logger.log(TAG, "begin onPreExecute");

    HashMap<String, String> map = new HashMap<String, String>();
    map.put("status", "begin");
    map.put("name", appPackageName);
    UmengAnalytics.Ins_Analytics.sendEvent("EVENT_DOWNLOAD_APP", map);

    // Posts the progress notification at zero; onProgressUpdate later updates this same
    // Notification object rather than building a new one.
    updateProgressNotification(0);

    // The blocking dialog appears only for a forced update of this app itself.
    if (UpdateManager.getInstance().isForceUpdate() && appPackageName.equals(App.pkgName)) {
      showProgressDialog();
    }

    Logger.log(TAG, "end onPreExecute");
  }

  @Override
  protected Boolean doInBackground(Void... params) {
    Logger.log(TAG, "doInBackground");

    if (!prepareCacheFile()) {
      return false;
    }

    // When prepareCacheFile finds the whole file already saved, report full progress and succeed
    // without touching the network.
    if (!resuming) {
      publishProgress(100, 100);
      return true;
    }

    if (NetworkUtils.isNetworkAvailable(App.getContext())) {
      ToastUtils.show("开始下载" + packageName);
      // Resumes from currentLength, which prepareCacheFile has reset to 0 whenever the file on
      // disk does not match the saved offset.
      return downloadFile(downloadUrl, cachePath, currentLength, this);
    }

    // With no network the task ends as a failure, and onPostExecute posts the failure
    // notification.
    return false;
  }

  @Override
  protected void onPostExecute(Boolean result) {

    Logger.log(TAG, "task is near end. onPostExecute.");

    HashMap<String, String> map = new HashMap<String, String>();
    map.put("name", appPackageName);

    // A cancel request overrides the result: only the analytics event and cleanup run, and no
    // success or failure notification is posted.
    if (Cancel) {
      map.put("status", "cancel");
      UmengAnalytics.Ins_Analytics.sendEvent("EVENT_DOWNLOAD_APP", map);
      mRunning.remove(packageName);
      if (progressDialog != null) {
        progressDialog.dismiss();
      }
      return;
    }

    // The progress notification is removed first, so only the result notification remains.
    notificationManager.cancel(progressNotifyId);

    if (!result) {

      map.put("status", "failed");
      UmengAnalytics.Ins_Analytics.sendEvent("EVENT_DOWNLOAD_APP", map);

      // Tapping the failure notification reopens the calling context's class with an update_fail
      // extra; SINGLE_TOP reuses an instance already on top.
      Intent failIntent = new Intent(context, context.getClass());
      failIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
      failIntent.putExtra("update_fail", "yes");
      PendingIntent failPendingIntent = PendingIntent.getActivity(context, 0, failIntent, PendingIntent.FLAG_IMMUTABLE);

      failNotification = NotificationHelper.getInstance().buildAppDownNotification(context).setContentTitle(packageName)
              .setTicker("下载失败").setContentText(packageName + "下载失败，请稍后再试").setSmallIcon(R.drawable.app_logo_small)
              .setContentIntent(failPendingIntent).setWhen(System.currentTimeMillis()).setAutoCancel(true).build();

      notificationManager.notify(failNotifyId, failNotification);
      mRunning.remove(packageName);
      if (progressDialog != null) {
        progressDialog.dismiss();
      }

      ToastUtils.show("下载更新失败,请检查您的网络是否正常。");

      if (appPackageName.equalsIgnoreCase(App.pkgName)) {
        UmengAnalytics.Ins_Analytics.sendEvent("EVENT_UPDATE_DOWN_FAIL");
      }
      return;
    } else {
      if (appPackageName.equalsIgnoreCase(App.pkgName)) {
        UmengAnalytics.Ins_Analytics.sendEvent("EVENT_UPDATE_DOWN_SUCCESS");
      }
    }

    if (progressDialog != null) {
      progressDialog.dismiss();
    }

    // 如果没有失败就生成绝对路径的文件启动安装界面；
    Intent intent = new Intent(Intent.ACTION_VIEW);
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

    // From API 24 a file URI can't be handed to another app, so the APK goes through a
    // FileProvider content URI with read permission granted; the authority is the app package plus
    // .fileprovider.
    if (Build.VERSION.SDK_INT >= 24) {
      intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
      Uri contentUri = FileProvider.getUriForFile(context, App.pkgName + ".fileprovider", new File(cachePath));
      intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
    }
    else {
      intent.setDataAndType(Uri.fromFile(new File(cachePath)), "application/vnd.android.package-archive");
    }

    intent.putExtra("down_finish", "yes");
    try {
      App.getContext().startActivity(intent);
    } catch (Exception e) {
      mRunning.remove(packageName);
      return;
    }
    // The same install intent is reused, so tapping the success notification reopens the
    // installer.
    PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);

    successNotification = NotificationHelper.getInstance().buildAppDownNotification(context).setContentTitle(packageName)
            .setTicker("下载完毕").setContentText(packageName + "下载完毕,点击安装").setSmallIcon(R.drawable.app_logo_small)
            .setContentIntent(pendingIntent).setWhen(System.currentTimeMillis()).setAutoCancel(true).setOngoing(true).build();

    notificationManager.notify(successNotifyId, successNotification);

    map.put("status", "success");
    UmengAnalytics.Ins_Analytics.sendEvent("EVENT_DOWNLOAD_APP", map);

    mRunning.remove(packageName);

    // For the app's own update, writes versionKey followed by :true to the update manager's file;
    // versionKey comes only from setVersionKey.
    if (appPackageName.equalsIgnoreCase(App.pkgName)) {
      FileUtils.writeText(UpdateManager.mPath, versionKey + ":true");
    }
  }

  @Override
  public void onDownloadProgress(long downSize) {
    // Runs on the background thread from the download loop and stores the offset so a later task
    // can resume. Example: 5,242,880 of 10,485,760 bytes gives progress 50 and a dialog label of
    // 5.00M/10.00M, with the bar counted in KB (5120 of 10240).
    currentLength = downSize;
    Logger.log(TAG, "onDownloadProgtess, downSize = " + downSize + ", totalSize = " + totalLength + ", progress = " + ((currentLength * 100) / totalLength));
    PrefUtils.putLong(cacheName + ":current", downSize);
    int progress = (int) ((currentLength * 100) / totalLength);
    publishProgress(100, progress);

    if (progressDialog != null) {
      progressDialog.setProgress((int) (downSize / 1024));
      progressDialog.setMax((int) (totalLength / 1024));
      float totalMega = (float) totalLength / 1024 / 1024;
      progressDialog.setProgressNumberFormat(String.format("%.2fM/%.2fM", (float) downSize / 1024 / 1024, totalMega));
    }
  }

  @Override
  public void onDownloadComplete() {
    // Saving the offset equal to the total lets the next prepareCacheFile treat the file as
    // finished and skip the download, provided the file length matches.
    PrefUtils.putLong(cacheName + ":current", totalLength);
    publishProgress(100, 100);
  }

  @Override
  public void onDownloadStopped() {
  }

  @Override
  public void onTotalSizeKnown(long totalSize) {
    // A total different from the remembered one means a different file, so the in-memory offset
    // restarts at 0; the total is saved either way.
    PrefUtils.putLong(cacheName + ":total", totalSize);
    if (totalLength != totalSize) {
      totalLength = totalSize;
      currentLength = 0;

      if (progressDialog != null) {
        progressDialog.setMax((int) (totalLength / 1024));
      }
    }
  }

  @Override
  public void onInvalidSize(int size) {
  }

  private boolean prepareCacheFile() {
    // The cache name is the lower-cased last path segment of the URL, with .apk appended unless
    // already present, so the same URL maps to the same file and preference keys.
    cacheName = downloadUrl.substring(downloadUrl.lastIndexOf("/") + 1);
    cacheName = cacheName.toLowerCase();
    Logger.log(TAG, "mCacheName = " + cacheName);
    if (!cacheName.contains(".apk")) {
      cacheName += ".apk";
    }
    cachePath = StoragePaths.getDir(3) + "/" + cacheName;
    Logger.log(TAG, "download soft: cachePath = " + cachePath);

    totalLength = PrefUtils.getLong(cacheName + ":total", -1L);
    currentLength = PrefUtils.getLong(cacheName + ":current", 0L);

    Logger.log(TAG, "download soft: totalLength = " + totalLength + "; currentLength = " + currentLength);

    resuming = true;

    File file = new File(cachePath);
    // Single-pass block where each break keeps the offsets as that check left them. Examples with
    // total 1000: offset 1200 deletes the file and clears both; a 300-byte file with offset 400 is
    // deleted and restarted from 0; a 400-byte file with offset 400 resumes at 400; a 1000-byte
    // file with offset 1000 needs no download.
    do {
      if (totalLength <= 0) {
        break;
      }

      if (currentLength < 0) {
        break;
      }

      if (currentLength > totalLength) {
        if (file.exists()) {
          file.delete();
        }
        currentLength = 0;
        totalLength = -1;

        break;
      }

      if (!file.exists() || !file.canWrite() || !file.isFile() || file.length() != currentLength) {
        if (file.exists()) {
          file.delete();
        }
        currentLength = 0;
      } else {
        if (currentLength == totalLength) {
          resuming = false;
        }
      }
    } while (false);

    return true;
  }

  private void showProgressDialog() {
    progressDialog = new ProgressDialog(context);
    progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
    progressDialog.setProgressDrawable(context.getResources().getDrawable(R.drawable.down_progress_style));
    // Not cancelable, so the user can't dismiss it; only onPostExecute or onCancelled closes it.
    progressDialog.setCancelable(false);
    progressDialog.setIndeterminate(false);
    progressDialog.setTitle("下载更新");
    progressDialog.setMessage("正在下载更新，请耐心等待.....");
    progressDialog.show();
  }

  public void setVersionKey(String versionKey) {
    this.versionKey = versionKey;
  }

  /**
   * Static and independent of task state; it reports only through the listener, and each callback
   * is skipped when the listener is null.
   */
  public static boolean downloadFile(String url, String path, long start_pos, DownloadProgressListener listener) {
    Logger.log(TAG, "download soft: url = " + url);
    Logger.log(TAG, "download soft: path = " + path);
    Logger.log(TAG, "start_pos = " + start_pos);

    try {
      URL myURL = new URL(url);
      HttpURLConnection conn = (HttpURLConnection) myURL.openConnection();
      Logger.log(TAG, "download soft: conn = " + conn.toString());
      // Asks the server for the bytes from start_pos onward; a 206 reply confirms the range was
      // honoured.
      conn.setRequestProperty("RANGE", "bytes=" + start_pos + "-");
      conn.connect();

      Logger.log(TAG, "download soft: connect finished!");

      // Without a partial reply the whole file comes again: write it from the start.
      if (start_pos > 0 && conn.getResponseCode() != HttpURLConnection.HTTP_PARTIAL) {
        start_pos = 0;
      }
      // The Range reply's length is what remains; the total adds the part already on disk.
      long filesize = conn.getContentLength();
      // Example: start_pos 400 and a 206 reply of 600 bytes give a filesize of 1000.
      if (filesize > 0) {
        filesize += start_pos;
      }
      // A missing or zero length, -1 or 0, fails the download before any byte is written.
      if (filesize <= 0) {
        Logger.log(TAG, "download soft: filesize Error! filesize= " + filesize);
        if (null != listener) {
          listener.onInvalidSize(0);
        }
        return false;
      }

      if (null != listener) {
        listener.onTotalSizeKnown(filesize);
      }

      Logger.log(TAG, "download soft: filesize = " + filesize);

      InputStream is = null;
      RandomAccessFile outStream = null;
      try {
      is = conn.getInputStream();
      outStream = new RandomAccessFile(path, "rw");
      // Writing starts at start_pos, so bytes already in the file before that offset are kept.
      outStream.seek(start_pos);
      byte[] buffer = new byte[10 * 1024];
      int len;
      // Measured in whole percent; with the test below, a callback fires only after progress has
      // grown by two points or more since the last one.
      int lastProgtess = (int) ((start_pos * 100) / filesize);
      while ((len = is.read(buffer, 0, 10 * 1024)) > 0) {
        outStream.write(buffer, 0, len);
        start_pos += len;
        int progress = (int) ((start_pos * 100) / filesize);
        // 进度增长超过1%时才回调
        if (null != listener && progress - lastProgtess > 1) {
          lastProgtess = progress;
          listener.onDownloadProgress(start_pos);
        }
      }
      } finally {
        // The connection and streams are released whether the copy loop ends normally or throws;
        // an IOException still reaches the catch below and returns false.
        conn.disconnect();
        if (outStream != null) {
          outStream.close();
        }
        if (is != null) {
          is.close();
        }
      }

      // Completion is reported only after the stream ends with read returning a non-positive
      // count.
      if (null != listener) {
        listener.onDownloadComplete();
      }
      return true;
    } catch (MalformedURLException e) {
      e.printStackTrace();
      return false;
    } catch (IOException e) {
      e.printStackTrace();
      return false;
    }
  }

  /**
   * Builds the custom progress layout from scratch; it is called only from onPreExecute and is
   * skipped when Cancel is set.
   */
  private void updateProgressNotification(int progress) {
    if (Cancel) {
      return;
    }

    String tickerText = packageName;
    Intent downIntent = new Intent(context, context.getClass());
    downIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
    RemoteViews remoteView = new RemoteViews(context.getPackageName(), R.layout.download_notif_layout);
    remoteView.setProgressBar(R.id.down_progress_bar, 100, progress, false);
    remoteView.setTextViewText(R.id.down_tv, "正在下载" + packageName + "...");

    progressNotification = NotificationHelper.getInstance().buildAppDownNotification(context).setSmallIcon(R.drawable.icon_download)
            .setTicker(tickerText).setWhen(System.currentTimeMillis()).setContentIntent(PendingIntent.getActivity(context, 0, downIntent, PendingIntent.FLAG_IMMUTABLE))
            .setContent(remoteView).build();
    notificationManager.notify(progressNotifyId, progressNotification);
  }

  @Override
  protected void onProgressUpdate(Integer... progess) {
    // Index 1 carries the percent; index 0 is the maximum, which every publishProgress call passes
    // as 100.
    Logger.log(TAG, "onProgressUpdate: progress = " + progess[1]);

    if (progressNotification != null) {
      // Updates the stored RemoteViews in place and re-posts under the same ID, so the existing
      // notification is replaced.
      progressNotification.contentView.setProgressBar(R.id.down_progress_bar, 100, progess[1], false);
      notificationManager.notify(progressNotifyId, progressNotification);
    }
  }

  public void cancelNotifications() {

    if (notificationManager != null) {
      // Records an early-exit event only when part of the file has been fetched but not all of it;
      // 400 of 1000 counts, while 0 of 1000 or 1000 of 1000 does not.
      if (0 != currentLength && 0 != totalLength && currentLength < totalLength) {
        UmengAnalytics.Ins_Analytics.sendEvent("update_not_down_all_exit");
      }

      notificationManager.cancel(successNotifyId);
      notificationManager.cancel(progressNotifyId);
      notificationManager.cancel(failNotifyId);
    }
  }
}
