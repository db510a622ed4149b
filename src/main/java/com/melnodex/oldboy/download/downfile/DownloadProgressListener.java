/*
 * Callbacks through which downloadFile reports an invalid size, the total size, byte progress and
 * completion.
 */
package com.melnodex.oldboy.download.downfile;

public interface DownloadProgressListener {
  public void onInvalidSize(int filesize);

  public void onTotalSizeKnown(long totalSize);

  public void onDownloadProgress(long totalCompleted);

  public void onDownloadStopped();

  public void onDownloadComplete();
}
