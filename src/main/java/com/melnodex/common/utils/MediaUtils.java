package com.melnodex.common.utils;

import android.media.MediaMetadataRetriever;

/**
 * Reads facts about local media files.
 */
public class MediaUtils {

    private MediaUtils() {
    }

    /**
     * Width and height of the video at path, as strings {width, height}; "0" for what cannot be
     * read.
     */
    public static String[] getResolution(String path) {
        String width = null;
        String height = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            width = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            height = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
        } catch (RuntimeException e) {
            // unreadable file: both stay "0"
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
        return new String[]{width == null ? "0" : width, height == null ? "0" : height};
    }
}
