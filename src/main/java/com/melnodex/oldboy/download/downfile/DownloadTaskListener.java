/*
 * Callbacks for a download entry's start, percent progress, pause, completion and error, each
 * receiving its DownloadInfo.
 */
package com.melnodex.oldboy.download.downfile;

public interface DownloadTaskListener {

  void onDownloadStart(DownloadInfo info);

  void onDownloadProgress(DownloadInfo info, int progress);

  void onDownloadPause(DownloadInfo info);

  void onDownloadComplete(DownloadInfo info);

  void onDownloadError(DownloadInfo info);

}
