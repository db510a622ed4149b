package com.melnodex.componentbase.local.model;

import com.melnodex.componentbase.local.media.LocalMediaLoader;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * What the media picker offers and how it answers: media types, size and duration limits,
 * folders left out, the selection it starts with, how many may be chosen, and the listeners that
 * get the choice. Made with {@link Builder}.
 */
public class LocalMediaConfig {

    /**
     * One tap picks the item and closes the picker.
     */
    public static final int SELECT_SINGLE = 0;
    /**
     * Items are ticked up to maxSelectCount and handed over with the done button.
     */
    public static final int SELECT_MULTIPLE = 1;

    /**
     * The user closed the picker without choosing.
     */
    public static final int STATUS_CANCELLED = 0;
    public static final int STATUS_DONE = 1;

    /**
     * Asked for the folder of each item; folders it accepts are listed first.
     */
    public interface PathFilter {
        boolean filter(String dirPath);
    }

    /**
     * Asked for the file of each item; files it accepts are left out (they were uploaded before).
     */
    public interface ItemFilter {
        boolean filter(String filePath);
    }

    /**
     * Gets the choice; list is empty when the picker was closed without one.
     */
    public interface ResultListener {
        void onResult(int status, List<LocalMedia> list);
    }

    int themeColor = 0xFFE8453C;
    int selectMode = SELECT_MULTIPLE;
    final Set<Integer> mediaTypes = new HashSet<>();
    long minVideoSize;
    long maxVideoSize = Long.MAX_VALUE;
    long minVideoDuration;
    long maxVideoDuration = Long.MAX_VALUE;
    long minImageSize;
    long maxImageSize = Long.MAX_VALUE;
    long minImageSide;
    long maxImageSide;
    String cacheDir;
    int maxSelectCount = 1;
    List<LocalMedia> selectedMedia = new ArrayList<>();
    PathFilter pathFilter;
    ItemFilter itemFilter;
    List<String> excludeDirs = new ArrayList<>();
    ResultListener resultListener;
    LocalMediaLoader.LoadCallback loadCallback;

    private LocalMediaConfig() {
    }

    public int getThemeColor() {
        return themeColor;
    }

    public int getSelectMode() {
        return selectMode;
    }

    /**
     * True when media of type are offered (all types are when none was named).
     */
    public boolean offers(int type) {
        return mediaTypes.isEmpty() || mediaTypes.contains(type);
    }

    public int getMaxSelectCount() {
        return maxSelectCount;
    }

    public List<LocalMedia> getSelectedMedia() {
        return selectedMedia;
    }

    public String getCacheDir() {
        return cacheDir;
    }

    /**
     * Longest side of a picture handed over; larger ones are scaled down into the cache dir.
     * 0 means no limit.
     */
    public long getMaxImageSide() {
        return maxImageSide;
    }

    /**
     * True for media the picker may offer: a type asked for (all types when none was named),
     * within the size, duration and side limits, outside the excluded folders, and not refused
     * by the item filter.
     */
    public boolean accepts(LocalMedia media) {
        if (!offers(media.getType())) {
            return false;
        }
        if (media.getType() == LocalMedia.TYPE_VIDEO) {
            if (media.getSize() < minVideoSize || media.getSize() > maxVideoSize
                    || media.getDuration() < minVideoDuration || media.getDuration() > maxVideoDuration) {
                return false;
            }
        } else if (media.getType() == LocalMedia.TYPE_IMAGE) {
            if (media.getSize() < minImageSize || media.getSize() > maxImageSize) {
                return false;
            }
            // Sides unknown to the media store (0) are not held against the picture.
            if (media.getWidth() > 0 && media.getHeight() > 0
                    && Math.min(media.getWidth(), media.getHeight()) < minImageSide) {
                return false;
            }
        }
        String dir = parentOf(media.getOriginPath());
        for (String pattern : excludeDirs) {
            if (likeMatches(pattern, dir)) {
                return false;
            }
        }
        return itemFilter == null || !itemFilter.filter(media.getOriginPath());
    }

    /**
     * True when the folder of media is one the path filter puts first.
     */
    public boolean isPreferred(LocalMedia media) {
        return pathFilter != null && pathFilter.filter(parentOf(media.getOriginPath()));
    }

    /**
     * Hands the choice to the listeners.
     */
    public void deliver(int status, List<LocalMedia> list) {
        if (resultListener != null) {
            resultListener.onResult(status, list);
        }
        if (loadCallback != null) {
            loadCallback.onMediaLoaded(true, list);
        }
    }

    private static String parentOf(String path) {
        if (path == null) {
            return "";
        }
        int pos = path.lastIndexOf('/');
        return pos < 0 ? "" : path.substring(0, pos);
    }

    /**
     * SQL LIKE matching where % stands for any text: "%DuoOpera" matches every folder whose path
     * ends with "DuoOpera".
     */
    static boolean likeMatches(String pattern, String text) {
        String[] parts = pattern.split("%", -1);
        if (parts.length == 1) {
            return pattern.equals(text);
        }
        if (!text.startsWith(parts[0])) {
            return false;
        }
        int pos = parts[0].length();
        for (int i = 1; i < parts.length - 1; i++) {
            int found = text.indexOf(parts[i], pos);
            if (found < 0) {
                return false;
            }
            pos = found + parts[i].length();
        }
        String last = parts[parts.length - 1];
        return text.length() - pos >= last.length() && text.endsWith(last);
    }

    public static class Builder {
        private final LocalMediaConfig config = new LocalMediaConfig();

        public Builder themeColor(int color) {
            config.themeColor = color;
            return this;
        }

        public Builder selectMode(int mode) {
            config.selectMode = mode;
            return this;
        }

        /**
         * Adds a media type to offer ({@link LocalMedia#TYPE_VIDEO}, {@link LocalMedia#TYPE_IMAGE}).
         */
        public Builder mediaType(int type) {
            config.mediaTypes.add(type);
            return this;
        }

        public Builder maxVideoSize(long bytes) {
            config.maxVideoSize = bytes;
            return this;
        }

        public Builder minVideoSize(long bytes) {
            config.minVideoSize = bytes;
            return this;
        }

        public Builder minVideoDuration(long ms) {
            config.minVideoDuration = ms;
            return this;
        }

        public Builder maxVideoDuration(long ms) {
            config.maxVideoDuration = ms;
            return this;
        }

        public Builder minImageSize(long bytes) {
            config.minImageSize = bytes;
            return this;
        }

        public Builder maxImageSize(long bytes) {
            config.maxImageSize = bytes;
            return this;
        }

        public Builder minImageSide(long px) {
            config.minImageSide = px;
            return this;
        }

        public Builder maxImageSide(long px) {
            config.maxImageSide = px;
            return this;
        }

        /**
         * Where video thumbnails and scaled pictures are written.
         */
        public Builder cacheDir(String dir) {
            config.cacheDir = dir;
            return this;
        }

        public Builder maxSelectCount(int count) {
            config.maxSelectCount = count;
            return this;
        }

        public Builder selectedMedia(List<LocalMedia> selected) {
            config.selectedMedia = selected == null ? new ArrayList<LocalMedia>() : new ArrayList<>(selected);
            return this;
        }

        public Builder pathFilter(PathFilter filter) {
            config.pathFilter = filter;
            return this;
        }

        public Builder itemFilter(ItemFilter filter) {
            config.itemFilter = filter;
            return this;
        }

        public Builder excludeDirs(List<String> patterns) {
            config.excludeDirs = patterns == null ? new ArrayList<String>() : patterns;
            return this;
        }

        public Builder onResult(ResultListener listener) {
            config.resultListener = listener;
            return this;
        }

        public Builder loadCallback(LocalMediaLoader.LoadCallback callback) {
            config.loadCallback = callback;
            return this;
        }

        public LocalMediaConfig build() {
            return config;
        }
    }
}
