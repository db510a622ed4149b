/*
 * Exits the app through a singleton: exitApp cancels the media notification, finishes
 * MainActivity.Instance, then kills its own process.
 */
package com.melnodex.oldboy.utils;

import android.content.Context;

import com.melnodex.oldboy.ui.utils.MediaNotificationManager;
import com.melnodex.oldboy.ui.view.MainActivity;

public class AppExitManager {
    private static Context appContext;

    private static AppExitManager instance = null;

    private AppExitManager() {

    }

    public static AppExitManager getInstance(Context context) {
        if (instance == null) {
            instance = new AppExitManager();
            appContext = context;
        }

        return instance;
    }

    public void exitApp() {
        // An exception at any step is only printed and skips the later steps, so the process stays
        // alive.
        try {
            MediaNotificationManager.getInstance().cancelNotification();
            MainActivity.Instance.finish();
            android.os.Process.killProcess(android.os.Process.myPid());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
