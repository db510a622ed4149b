package com.melnodex.oldboy.data.storage;

import android.content.Context;
import android.os.Environment;

import com.melnodex.oldboy.App;
import com.melnodex.oldboy.AppInfo;
import com.melnodex.oldboy.data.CommonBean;

import java.io.File;

/**
 * The app's directories. Files and cache live in the app's external dirs (internal ones when no
 * external storage is mounted). Downloads of an item that was stored with storage permission go
 * to a folder of the app in shared storage, others stay in the app's files dir.
 */
public class StoragePaths {
    /**
     * Directory types for getDir.
     */
    public static final int DIR_UPDATE = 1;
    public static final int DIR_CACHE = 3;
    public static final int DIR_MEDIA = 7;
    public static final int DIR_LOG = 12;

    public static final String BaseSDFilesPath;
    public static final String BaseSDCachePath;

    static {
        Context context = App.getContext();
        File files = context.getExternalFilesDir(null);
        if (files == null) {
            files = context.getFilesDir();
        }
        File cache = context.getExternalCacheDir();
        if (cache == null) {
            cache = context.getCacheDir();
        }
        BaseSDFilesPath = files.getAbsolutePath();
        BaseSDCachePath = cache.getAbsolutePath();
    }

    /**
     * Path of the directory of that type, created if missing.
     */
    public static String getDir(int type) {
        String path;
        switch (type) {
            case DIR_UPDATE:
                path = BaseSDFilesPath + "/update";
                break;
            case DIR_CACHE:
                path = BaseSDCachePath;
                break;
            case DIR_MEDIA:
                path = BaseSDFilesPath + "/media";
                break;
            case DIR_LOG:
                path = BaseSDFilesPath + "/log";
                break;
            default:
                path = BaseSDFilesPath + "/" + type;
                break;
        }
        return makeDir(path);
    }

    public static String getVideoDir(CommonBean bean) {
        return makeDir(getDownloadRoot(bean) + "/video");
    }

    public static String getAudioDir(CommonBean bean) {
        return makeDir(getDownloadRoot(bean) + "/audio");
    }

    public static String getTempDir(CommonBean bean) {
        return makeDir(getDownloadRoot(bean) + "/temp");
    }

    private static String getDownloadRoot(CommonBean bean) {
        if (bean.isHasStorgePermission
                && Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + AppInfo.PROD;
        }
        return BaseSDFilesPath;
    }

    private static String makeDir(String path) {
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return path;
    }
}
