package com.melnodex.base.utils;

import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

/**
 * Device model, Android version and external storage state.
 */
public class DeviceUtils {

    private DeviceUtils() {
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getAndroidVersion() {
        return Build.VERSION.RELEASE;
    }

    public static boolean isSdCardMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static boolean hasSdcard() {
        return isSdCardMounted();
    }

    /**
     * Free space on external storage in MB, or 0 when it is not mounted.
     */
    public static long getAvailableSpaceMb() {
        if (!isSdCardMounted()) {
            return 0;
        }
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        return stat.getAvailableBytes() / (1024L * 1024L);
    }

    public static long getAvailableSpace() {
        return getAvailableSpaceMb();
    }
}
