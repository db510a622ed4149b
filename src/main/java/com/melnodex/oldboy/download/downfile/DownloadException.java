package com.melnodex.oldboy.download.downfile;

/**
 * A download that cannot go on: the reason as one of DownloadManager's DOWNLOAD_FAIL_* codes, or
 * as text.
 */
public class DownloadException extends Exception {

    public DownloadException(int code) {
        super("download failed: " + code);
    }

    public DownloadException(String message) {
        super(message);
    }
}
