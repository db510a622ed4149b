/*
 * Relays Uploader events for the entry at currentIndex back into UploadManager, reaching the
 * manager through the ThumbnailGenerateListener it was built with. Progress is passed to the
 * callback and stored as a percentage on that entry. An error marks the entry with state 8 and
 * lets failCurrent move on. Completion removes the entry and calls startUpload for the next one.
 * Each step checks callback for null and that currentIndex still lies inside uploads, because
 * reset nulls the list and cancelAt shrinks it.
 */
package com.melnodex.oldboy.service;

import com.melnodex.oldboy.network.Uploader;

class NetworkUploadListener implements Uploader.UploadListener {

    final UploadManager.ThumbnailGenerateListener listener;

    NetworkUploadListener(UploadManager.ThumbnailGenerateListener listener) {
        this.listener = listener;
    }

    @Override
    public void onProgress(long progress, long total) {
        if (listener.manager.callback != null) {
            listener.manager.callback.onCompressProgress(progress, total);
        }

        // A zero total gives 0 rather than dividing by zero; multiplying before dividing keeps
        // integer precision, e.g. 300 of 1200 gives 300*100/1200 = 25.
        long p = total > 0 ? progress * 100 / total : 0;
        if (listener.manager.uploads != null && listener.manager.uploads.size() > listener.manager.currentIndex) {
            listener.manager.uploads.get(listener.manager.currentIndex).progress = (int) p;
        }
    }

    @Override
    public void onStart() {
        if (listener.manager.callback != null) {
            listener.manager.callback.onCancelled();
        }
    }

    @Override
    public void onError(int index, Object data) {
        if (listener.manager.callback != null) {
            listener.manager.callback.onItemError(index, data);
        }

        if (listener.manager.uploads != null && listener.manager.uploads.size()
                > listener.manager.currentIndex) {
            // startUpload only picks entries in state 5, so a state-8 entry is skipped until
            // retryAt resets it.
            listener.manager.uploads.get(listener.manager.currentIndex).uploadState = 8;
        }
        listener.manager.failCurrent();
    }

    @Override
    public void onComplete() {
        if (listener.manager.callback != null) {
            listener.manager.callback.onQueueEmpty();
        }

        if (listener.manager.uploads != null && listener.manager.uploads.size() >
                listener.manager.currentIndex) {
            // The finished entry leaves the list, so the next startUpload scan sees only what
            // remains.
            listener.manager.uploads.remove(listener.manager.currentIndex);
        }

        listener.manager.startUpload();
    }

    @Override
    public void onItemDone(int index, int progress) {
        if (listener.manager.callback != null) {
            listener.manager.callback.onItemProgress(index, progress);
        }
    }
}
