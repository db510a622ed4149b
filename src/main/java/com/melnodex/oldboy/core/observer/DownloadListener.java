package com.melnodex.oldboy.core.observer;

import com.melnodex.oldboy.data.CommonBean;
import com.melnodex.oldboy.download.DownloadState;

/**
 * Download events. The download agent reports to the manager through it, and observers attached
 * under MessageID.OBSERVER_DOWNLOAD get the same calls.
 */
public interface DownloadListener {

    void onStateChanged(CommonBean bean, DownloadState state);

    /**
     * The tasks of the group id were stopped, or all running tasks failed (id -100).
     */
    void onBookRemoved(int id);

    /**
     * The group id was added to or removed from the downloads.
     */
    void onAlbumRemoved(int id);

    void onBeanProgress(CommonBean bean, int progress);

    void onBeanSizeUpdated(CommonBean bean, long size);

    void onCountsUpdated(int totalCount, int unfinishedCount);

    /**
     * A task was added.
     */
    void onBeanUpdated(CommonBean bean);
}
