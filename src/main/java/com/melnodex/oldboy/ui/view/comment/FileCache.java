/*
 * Abstract base for data stored in a file by subclass code (onReadCache, onWriteCache), with
 * freshness tracked separately: each successful writeCache stores the current time in
 * SharedPrefsUtil under cachePath + cacheKey + ".time". isCacheOutOfDate compares the time since
 * that stamp with a validity window in minutes, and a stamp of 0 counts as stale. setForceOld also
 * arms a one-shot flag that makes the next freshness check report stale. Changing the path or key
 * through the setters changes which file and which stamp are used.
 */
package com.melnodex.oldboy.ui.view.comment;

import com.melnodex.oldboy.base.log.Logger;
import com.melnodex.oldboy.utils.SharedPrefsUtil;

import java.io.File;
import java.util.Date;

public abstract class FileCache<T> {

    private static final String TAG = "I";
    private static String sDefaultCachePath;
    protected String mCachePath;
    protected String mCacheKey;
    private int mValidMinutes = 120; // 2 hours
    private boolean forceOld = false;
    public static String SUFFIX_TIME = ".time";

    public static String getDefaultCachePath() {
        return sDefaultCachePath;
    }

    public static void setDefaultCachePath(String defaultCachePath) {
        sDefaultCachePath = defaultCachePath;
    }

    public FileCache(String cacheKey) {
        // Uses the static default path, so setDefaultCachePath must run first or the constructor
        // throws.
        this(sDefaultCachePath, cacheKey);
    }

    public FileCache(String cachePath, String cacheKey) {
        if (cachePath == null) {
            throw new RuntimeException("The cache path can't be null!");
        }

        mCachePath = cachePath;
        mCacheKey = cacheKey;
    }

    protected abstract T onReadCache();

    protected abstract boolean onWriteCache(T data);

    protected boolean deleteCache(T data) {
        // Path and key are joined without a separator, so any separator must already end
        // mCachePath.
        String filePath = mCachePath + mCacheKey;
        if (filePath.length() == 0) return false;
        File file = new File(filePath);
        if (file.delete()) {
            // Zeroing the stamp makes isCacheOutOfDate report stale after a delete.
            SharedPrefsUtil.putLong(mCachePath + mCacheKey + SUFFIX_TIME, 0);
            return true;
        }
        return false;
    }

    public Date getCacheTime() {
        try {
            long time = new File(mCachePath + mCacheKey).lastModified();
            // A lastModified of 0 maps to null; this reads the file's own time, not the stored
            // stamp.
            if (time == 0)
                return null;
            Date d = new Date();
            d.setTime(time);
            return d;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    public boolean isCacheOutOfDate() {
        if (forceOld) {
            forceOld = false;
            return true;
        }
        return isCacheOutOfDate(mValidMinutes);
    }

    public boolean isCacheOutOfDate(int validMinutes) {
        if (forceOld) {
            forceOld = false;
            return true;
        }
        // A missing stamp defaults to 0 and counts as stale.
        long saveTime = SharedPrefsUtil.getLong2(mCachePath + mCacheKey + SUFFIX_TIME, 0);
        if (saveTime == 0)
            return true;

        long cacheTime = System.currentTimeMillis() - saveTime;
        long cacheSec = cacheTime / 1000;
        // Example: 3725 seconds logs as 1 hour, 2 minutes, 5 seconds.
        Logger.d(TAG, "time since cached: " + cacheSec / 3600 + "小时" + cacheSec % 3600 / 60 + "分钟" + cacheSec % 60 + "秒");
        // The default 120 minutes is 7,200,000 ms; the long literal keeps the final multiplication
        // in long.
        if (cacheTime > validMinutes * 60 * 1000L) {
            Logger.d(TAG, "cache out of date.");
            return true;
        } else {
            Logger.d(TAG, "cache is valid. use cache.");
            return false;
        }
    }

    public T readCache() {
        return onReadCache();
    }

    public void setCacheKey(String key) {
        mCacheKey = key;
    }

    public void setCachePath(String path) {
        mCachePath = path;
    }

    /**
     * 单位是分钟
     */
    public void setCacheValidTime(int min) {
        if (min < 0)
            return;
        mValidMinutes = min;
    }

    public void setForceNew() {
        // Stamps the current time without writing data, so the existing file counts as fresh.
        SharedPrefsUtil.putLong(mCachePath + mCacheKey + SUFFIX_TIME, System.currentTimeMillis());
    }

    public void setForceOld() {
        forceOld = true;
        // The flag is consumed by the first check, but the zeroed stamp keeps reporting stale
        // until the next successful write or setForceNew.
        SharedPrefsUtil.putLong(mCachePath + mCacheKey + SUFFIX_TIME, 0);
    }

    public boolean writeCache(T data) {
        boolean ret = onWriteCache(data);

        // A failed write leaves the previous stamp in place.
        if (ret) {
            SharedPrefsUtil.putLong(mCachePath + mCacheKey + SUFFIX_TIME, System.currentTimeMillis());
        }

        return ret;
    }
}
