/*
 * Builds the full list of accepted media in one content-resolver query, then serves pages as
 * slices of it. loadPage is synchronized, so the first caller runs query and all callers after it
 * reuse the stored result. query walks the cursor in date-modified order, drops rows whose file is
 * gone or that the config rejects, and sorts each survivor into a preferred or an other list, each
 * keeping that order, before joining them.
 */
package com.melnodex.componentbase.local.media;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.melnodex.componentbase.local.model.LocalDataSource;
import com.melnodex.componentbase.local.model.LocalMedia;
import com.melnodex.componentbase.local.model.LocalMediaConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Reads the pictures and videos of the device's media store that a {@link LocalMediaConfig}
 * accepts, newest first, with the folders its path filter prefers in front. The first page
 * request reads the store; later pages come from that read.
 */
public class LocalMediaLoader implements LocalDataSource {

    /**
     * Gets media handed over by the picker.
     */
    public interface LoadCallback {
        void onMediaLoaded(boolean isLastPage, List<LocalMedia> list);
    }

    /**
     * Read by index in query (0 id, 1 path, 2 name, 3 type, 4 size, 5 width, 6 height, 7
     * duration), so reordering this array breaks those reads.
     */
    private static final String[] COLUMNS = {
            MediaStore.Files.FileColumns._ID,
            MediaStore.Files.FileColumns.DATA,
            MediaStore.Files.FileColumns.DISPLAY_NAME,
            MediaStore.Files.FileColumns.MEDIA_TYPE,
            MediaStore.Files.FileColumns.SIZE,
            MediaStore.Files.FileColumns.WIDTH,
            MediaStore.Files.FileColumns.HEIGHT,
            MediaStore.Video.VideoColumns.DURATION
    };

    private final Context context;
    private final LocalMediaConfig config;
    /**
     * Null until the first loadPage; afterwards the unmodifiable result of the single query, so
     * files added later are not seen by this loader.
     */
    private List<LocalMedia> all;

    public LocalMediaLoader(Context context, LocalMediaConfig config) {
        // Keeps the application context, so the loader does not hold on to the caller's activity.
        this.context = context.getApplicationContext();
        this.config = config;
    }

    @Override
    public synchronized List<LocalMedia> loadPage(int page, int pageSize) {
        // Only the first call reads the media store; the lock makes concurrent first calls share
        // one query.
        if (all == null) {
            all = query();
        }
        // Example: pageSize 20 over 45 items gives page 2 from 40 to 45 (5 items) and page 3 from
        // 60, which is past the end and returns an empty list.
        int from = page * pageSize;
        if (from >= all.size()) {
            return new ArrayList<>();
        }
        // Copies the slice so callers may change the page without touching the cached list.
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + pageSize)));
    }

    private List<LocalMedia> query() {
        Uri uri = MediaStore.Files.getContentUri("external");
        // Selects only rows whose media type is image or video; args fills the two placeholders.
        String selection = MediaStore.Files.FileColumns.MEDIA_TYPE + "=? OR "
                + MediaStore.Files.FileColumns.MEDIA_TYPE + "=?";
        String[] args = {
                String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE),
                String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO)
        };
        List<LocalMedia> preferred = new ArrayList<>();
        List<LocalMedia> others = new ArrayList<>();
        Cursor c = null;
        try {
            c = context.getContentResolver().query(uri, COLUMNS, selection, args,
                    MediaStore.Files.FileColumns.DATE_MODIFIED + " DESC");
            // A null cursor skips the loop, leaving both lists empty.
            while (c != null && c.moveToNext()) {
                String path = c.getString(1);
                // Store rows whose file no longer exists on disk are skipped.
                if (path == null || !new File(path).exists()) {
                    continue;
                }
                int storeType = c.getInt(3);
                int type = storeType == MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO
                        ? LocalMedia.TYPE_VIDEO : LocalMedia.TYPE_IMAGE;
                // The parent folder's name becomes the media's folder, "" when the path has no
                // parent.
                File parent = new File(path).getParentFile();
                LocalMedia media = new LocalMedia(c.getLong(0), path, nameOf(c.getString(2), path), type,
                        c.getLong(4), c.getInt(5), c.getInt(6),
                        type == LocalMedia.TYPE_VIDEO ? c.getLong(7) : 0L,
                        parent == null ? "" : parent.getName());
                // Pictures serve as their own thumbnail; videos keep thumb null here.
                if (type == LocalMedia.TYPE_IMAGE) {
                    media.setThumb(path);
                }
                // Filtering happens after the entry is built because accepts and isPreferred look
                // at the finished LocalMedia.
                if (!config.accepts(media)) {
                    continue;
                }
                (config.isPreferred(media) ? preferred : others).add(media);
            }
        } finally {
            // Closed in finally so the cursor is released even when a row read throws.
            if (c != null) {
                c.close();
            }
        }
        // Preferred folders come first, and within each group the newest-first order stays.
        preferred.addAll(others);
        return Collections.unmodifiableList(preferred);
    }

    /**
     * The file name without its extension.
     */
    private static String nameOf(String displayName, String path) {
        // A null display name falls back to the file name taken from the path.
        String name = displayName != null ? displayName : new File(path).getName();
        int dot = name.lastIndexOf('.');
        // dot > 0 keeps names that only start with a dot whole: "clip.mp4" gives "clip",
        // ".nomedia" stays ".nomedia".
        return dot > 0 ? name.substring(0, dot) : name;
    }
}
