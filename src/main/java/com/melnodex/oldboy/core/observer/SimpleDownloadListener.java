/*
 * Every DownloadListener method is implemented with an empty body, so a subclass overrides only
 * the events it shows.
 */
package com.melnodex.oldboy.core.observer;

import com.melnodex.oldboy.data.CommonBean;
import com.melnodex.oldboy.download.DownloadState;

/**
 * A DownloadListener that ignores every event; observers override the ones they show.
 */
public abstract class SimpleDownloadListener implements DownloadListener {

    @Override
    public void onStateChanged(CommonBean bean, DownloadState state) {
    }

    /**
     * Even the id -100 case is ignored unless overridden.
     */
    @Override
    public void onBookRemoved(int id) {
    }

    @Override
    public void onAlbumRemoved(int id) {
    }

    @Override
    public void onBeanProgress(CommonBean bean, int progress) {
    }

    @Override
    public void onBeanSizeUpdated(CommonBean bean, long size) {
    }

    @Override
    public void onCountsUpdated(int totalCount, int unfinishedCount) {
    }

    @Override
    public void onBeanUpdated(CommonBean bean) {
    }
}
