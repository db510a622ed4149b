/*
 * Forwards download events from SimpleDownloadListener to DownloadDetailFrg. Progress and state
 * changes go to its update methods, and a removed book is passed on as a failure code. Size and
 * album events are ignored.
 */
package com.melnodex.oldboy.ui.view.mine;

import com.melnodex.oldboy.core.observer.SimpleDownloadListener;
import com.melnodex.oldboy.data.CommonBean;
import com.melnodex.oldboy.download.DownloadState;

class DownloadDetailListener extends SimpleDownloadListener {
    final DownloadDetailFrg fragment;

    DownloadDetailListener(DownloadDetailFrg fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onBeanProgress(CommonBean bean, int progress) {
        // The event is dropped while the bean is null or the fragment's listAdapter is null, so no
        // update reaches a list that is not built yet.
        if (bean != null && this.fragment.listAdapter != null) {
            this.fragment.updateProgress(bean, bean.mDlProgress);
        }
    }

    @Override
    public void onBeanSizeUpdated(CommonBean bean, long finish) {
    }

    @Override
    public void onStateChanged(CommonBean bean, DownloadState state) {
        if (bean != null && this.fragment.listAdapter != null) {
            this.fragment.updateDownloadState(bean, state);
        }
    }

    @Override
    public void onBookRemoved(int failCode) {
        // Unlike the progress and state handlers, this one has no adapter check and always
        // forwards failCode.
        this.fragment.onDownloadFailed(failCode);
    }

    @Override
    public void onAlbumRemoved(int queueRid) {
    }
}
