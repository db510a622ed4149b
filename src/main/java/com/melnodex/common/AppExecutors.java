/*
 * Builds one shared instance on first use and hands out an Executor that forwards each task to a
 * Handler on the main looper.
 */
package com.melnodex.common;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

/**
 * Executors shared by the app; mainThread() runs tasks on the main looper.
 */
public class AppExecutors {

    private static volatile AppExecutors instance;

    private final Executor mainThread;

    private AppExecutors() {
        final Handler handler = new Handler(Looper.getMainLooper());
        mainThread = handler::post;
    }

    public static AppExecutors getInstance() {
        // Double-checked locking: the volatile field makes a thread that sees it non-null also see
        // the fully built instance.
        if (instance == null) {
            synchronized (AppExecutors.class) {
                if (instance == null) {
                    instance = new AppExecutors();
                }
            }
        }
        return instance;
    }

    public Executor mainThread() {
        return mainThread;
    }
}
