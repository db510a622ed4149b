package com.melnodex.oldboy.download;

/**
 * What a Downloader reports to its agent; the ordinal is the message's what.
 */
public enum DownloadEvent {
    STATE_CHANGED,
    PROGRESS_REPORT,
    FILELENGTH_REPORT,
    ERROR
}
