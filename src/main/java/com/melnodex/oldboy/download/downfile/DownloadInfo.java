/*
 * Holds one download's URL, display name, package, local cache path and progress counters. The
 * checking constructor derives the cache path from the URL, the second restores a saved entry as
 * given, and the third copies another entry field by field.
 */
package com.melnodex.oldboy.download.downfile;

import com.melnodex.common.utils.Md5Utils;
import com.melnodex.common.utils.StringUtils;

import java.math.BigInteger;

public class DownloadInfo {
  public String packageName;
  public String url;
  public String name;
  private String cachePath;

  public long totalSize;
  public long currentSize;
  public boolean completed;

  public DownloadInfo(String url, String name, String packageName, String cache_dir) throws DownloadException {
    // Rejects empty values and URLs not starting with http in any letter case; https also passes
    // this prefix test.
    if (StringUtils.isEmpty(url) || StringUtils.isEmpty(name) || !url.toLowerCase().startsWith("http") || StringUtils.isEmpty(packageName)
            || StringUtils.isEmpty(cache_dir)) {
      throw new DownloadException("invalid url or local path");
    }
    this.url = url;
    this.packageName = packageName;
    this.name = name;

    // 缓存文件名由url的哈希值转为36进制得到
    byte[] d = Md5Utils.hash(url.getBytes());
    BigInteger n = new BigInteger(d);
    cachePath = cache_dir + (n.abs().toString(36));
    currentSize = 0;
    totalSize = 0;
    completed = false;
  }

  public String getCachePath() {
    return cachePath;
  }

  public DownloadInfo(String url, String name, String packageName, String localPath, long totalSize, long currentSize, boolean completed) {
    this.packageName = packageName;
    this.url = url;
    this.name = name;
    cachePath = localPath;
    this.totalSize = totalSize;
    this.currentSize = currentSize;
    this.completed = completed;
  }

  public DownloadInfo(DownloadInfo testEntry) {
    // A null source leaves every field at its default: null strings, zero sizes and false.
    if (null == testEntry) {
      return;
    }
    this.packageName = testEntry.packageName;
    this.url = testEntry.url;
    this.name = testEntry.name;
    this.cachePath = testEntry.getCachePath();
    this.totalSize = testEntry.totalSize;
    this.currentSize = testEntry.currentSize;
    this.completed = testEntry.completed;
  }
}
