package com.melnodex.oldboy;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.melnodex.oldboy.ad.AdManager;
import com.melnodex.oldboy.ad.utils.InterstitialAdTracker;
import com.melnodex.oldboy.data.global.GlobalState;
import com.melnodex.oldboy.data.mgr.AppPrefs;
import com.melnodex.oldboy.data.storage.StoragePaths;
import com.melnodex.oldboy.ui.utils.ImageLoaderUtils;
import com.melnodex.oldboy.ui.utils.VideoUtil;
import com.melnodex.oldboy.ui.utils.notification.NotificationHelper;
import com.melnodex.oldboy.ui.view.comment.FileCache;
import com.melnodex.oldboy.ui.view.SplashActivity;
import com.melnodex.oldboy.utils.PrivacyCache;
import com.melnodex.oldboy.utils.SharedPrefsUtil;
import com.melnodex.oldboy.utils.UmengHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The Application. It is the app-wide context, keeps the started activities in order so the top
 * one and the foreground state can be read, and runs the start-up work: image loader, video
 * helper, notification channels, the list file cache, install time, analytics pre-init, and (once the privacy
 * agreement is stored) the full analytics and ad SDK init.
 */
public class App extends Application {
    private static final String KEY_AGREE_PRIVACY = "key_agree_privacy";

    public static String pkgName;

    private static App instance;
    private static Handler mainHandler;

    /**
     * Created activities, oldest first. The last one is the top activity.
     */
    private final List<Activity> activities = new ArrayList<>();
    /**
     * Activities between onStart and onStop. The app is in the foreground while this is above 0.
     */
    private int startedCount = 0;
    private long foregroundStartTime = 0;
    /**
     * When the app last went to the background; 0 until it has gone there once.
     */
    private long backgroundTime = 0;
    private boolean privacyInitDone = false;
    private boolean serviceRunning = false;

    public static App getContext() {
        return instance;
    }

    public static App getInstance() {
        return instance;
    }

    public static Handler getMainHandler() {
        return mainHandler;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        pkgName = getPackageName();
        mainHandler = new Handler(Looper.getMainLooper());
        registerActivityLifecycleCallbacks(new ActivityTracker());

        ImageLoaderUtils.init(this);
        VideoUtil.init(this);
        NotificationHelper.getInstance().createNotificationChannels(this);
        // Comment lists cache their pages as files here.
        FileCache.setDefaultCachePath(StoragePaths.getDir(StoragePaths.DIR_CACHE) + File.separator);
        AppPrefs.recordInstallTime(System.currentTimeMillis());

        if (SharedPrefsUtil.getBoolean2(KEY_AGREE_PRIVACY, false)) {
            initAfterPrivacyAgreed();
        } else {
            // Before consent only Umeng's pre-init runs (UmengHelper checks the same flag).
            UmengHelper.initUmeng();
        }
    }

    /**
     * Stores the agreement so the dialog is not shown again and ApiEndpoints sends the device id,
     * lets the privacy hooks read device data, and starts the full analytics and ad SDKs. The SDK
     * init runs once per process.
     */
    public void initAfterPrivacyAgreed() {
        SharedPrefsUtil.putBoolean(KEY_AGREE_PRIVACY, true);
        PrivacyCache.setPrivacyAgreed(true);
        if (privacyInitDone) {
            return;
        }
        privacyInitDone = true;
        UmengHelper.initUmeng();
        AdManager.getInstance().initAdSdks();
    }

    public boolean isForeground() {
        return startedCount > 0;
    }

    public boolean hasActivity() {
        return !activities.isEmpty();
    }

    /**
     * The most recently created activity that is not yet destroyed, or null.
     */
    public Activity getTopActivity() {
        if (activities.isEmpty()) {
            return null;
        }
        return activities.get(activities.size() - 1);
    }

    public void onServiceCreated() {
        serviceRunning = true;
    }

    public void onServiceDestroyed() {
        serviceRunning = false;
    }

    private void onEnterForeground(Activity activity) {
        long now = System.currentTimeMillis();
        foregroundStartTime = now;
        if (backgroundTime <= 0) {
            return;
        }
        long awayTime = now - backgroundTime;
        // Coming back after an interstitial ad click: report how long after the click.
        if (GlobalState.clickInterstitialAdTime > 0) {
            InterstitialAdTracker.getInstance().reportBackToForeground(now - GlobalState.clickInterstitialAdTime);
            GlobalState.clickInterstitialAdTime = -1;
        }
        // Hot start: after splash_ad_hot_time seconds away the splash shows its ad and finishes.
        if (!(activity instanceof SplashActivity)
                && AdManager.getInstance().isSplashHotAdEnabled()
                && awayTime >= AdManager.getInstance().getSplashAdHotTime() * 1000L) {
            SplashActivity.start(this, false);
        }
    }

    private void onEnterBackground() {
        long now = System.currentTimeMillis();
        backgroundTime = now;
        if (foregroundStartTime > 0) {
            AppPrefs.addAppForegroundTime(now - foregroundStartTime);
        }
        if (GlobalState.clickInterstitialAdTime > 0) {
            InterstitialAdTracker.getInstance().reportEnterBackground();
        }
    }

    private class ActivityTracker implements ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            activities.add(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
            startedCount++;
            if (startedCount == 1) {
                onEnterForeground(activity);
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {
            // A resumed activity that was created earlier moves to the top.
            if (activities.remove(activity)) {
                activities.add(activity);
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
            if (startedCount > 0) {
                startedCount--;
                if (startedCount == 0) {
                    onEnterBackground();
                }
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            activities.remove(activity);
        }
    }
}
