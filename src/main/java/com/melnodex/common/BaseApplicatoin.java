package com.melnodex.common;

import android.app.Application;
import android.content.Context;

/**
 * Base class of the app's Application: holds the application context for the libraries that
 * have no context of their own (toasts, network state, permissions ...).
 */
public class BaseApplicatoin extends Application {

    private static Context context;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        context = this;
    }

    /**
     * The application context. When the Application does not extend this class, the one the
     * framework has created is looked up.
     */
    public static Context getContext() {
        return context != null ? context : currentApplication();
    }

    private static Context currentApplication() {
        try {
            return (Context) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }
}
