/*
 * Receives a downloaded file, or the IOException that stopped the download.
 */
package com.melnodex.oldboy.network.http;

import java.io.File;
import java.io.IOException;

public interface DownloadCallback {
    void onDownloaded(File file);
    void onFailure(IOException e);
}
