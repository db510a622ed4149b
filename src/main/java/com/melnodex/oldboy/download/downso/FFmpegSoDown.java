package com.melnodex.oldboy.download.downso;

/**
 * The download of the ffmpeg libraries, shared by FfmpegUtils' callers: the downloader in use and
 * whether a download is running.
 */
enum FFmpegSoDown {
    Ins;

    DownloadSoUtils mDownloadSoUtil;

    boolean isDownloading = false;
}
