/*
 * Once started, walks the media list on its own thread, creates a thumbnail for each video that
 * lacks one and stores it on the item. It reports through a Handler on the main looper. For each
 * index it posts a ready callback (when there is a thumbnail) and then a progress callback, and
 * after the loop it posts the whole map. Posts on one handler run in order, so the map arrives
 * last and complete.
 */
package com.melnodex.oldboy.ui.controller;

import android.os.Handler;
import android.os.Looper;
import android.support.v4.util.LongSparseArray;
import android.text.TextUtils;

import com.melnodex.componentbase.local.model.LocalMedia;
import com.melnodex.oldboy.ui.utils.VideoUtil;

import java.util.List;

/**
 * Makes the thumbnails of the videos of an upload (a JPEG of one frame each, in cacheDir) before
 * the files go up. Each video that gets one has it set as its thumb. The listener hears, on the
 * main thread, each thumbnail, the progress and at the end all thumbnails by media id.
 */
public class VideoThumbnailGenerateThread extends Thread {

    public interface ThumbnailListener {
        void onThumbnailReady(int assetIndex, LocalMedia item);

        void onThumbnailsGenerated(LongSparseArray<String> thumbnail);

        void onThumbnailProgress(int current, int total);
    }

    private final List<LocalMedia> medias;
    private final String cacheDir;
    /**
     * Bound to the main looper, so every callback runs on the main thread whichever thread builds
     * this object.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private ThumbnailListener listener;

    public VideoThumbnailGenerateThread(List<LocalMedia> medias, String cacheDir) {
        this.medias = medias;
        this.cacheDir = cacheDir;
    }

    public void setOnGenerateListener(ThumbnailListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        final LongSparseArray<String> thumbnails = new LongSparseArray<>();
        // With a null list, total is 0 and the loop is skipped, so only an empty map is delivered.
        final int total = medias == null ? 0 : medias.size();
        for (int i = 0; i < total; i++) {
            final LocalMedia item = medias.get(i);
            if (item != null && item.getType() == LocalMedia.TYPE_VIDEO) {
                String thumb = item.getThumb();
                // An existing thumb is kept; only a missing or empty one is created. When creation
                // returns null the video gets no ready callback and no map entry, but it still
                // counts for progress.
                if (TextUtils.isEmpty(thumb)) {
                    thumb = VideoUtil.getOrCreateThumbnail(item.getPath(), cacheDir,
                            "thumb_" + item.getId() + ".jpg");
                    if (thumb != null) {
                        item.setThumb(thumb);
                    }
                }
                if (thumb != null) {
                    thumbnails.put(item.getId(), thumb);
                    final int index = i;
                    post(new Runnable() {
                        @Override
                        public void run() {
                            // The listener is read when the runnable runs, not when it is posted,
                            // so a listener set or cleared later applies to callbacks still
                            // queued.
                            if (listener != null) {
                                listener.onThumbnailReady(index, item);
                            }
                        }
                    });
                }
            }
            // Progress counts every item, not only videos: a picture and two videos report 1/3,
            // 2/3, 3/3.
            final int current = i + 1;
            post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onThumbnailProgress(current, total);
                    }
                }
            });
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onThumbnailsGenerated(thumbnails);
                }
            }
        });
    }

    private void post(Runnable r) {
        mainHandler.post(r);
    }
}
