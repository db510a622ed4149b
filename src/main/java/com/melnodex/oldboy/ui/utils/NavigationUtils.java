package com.melnodex.oldboy.ui.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.melnodex.oldboy.R;
import com.melnodex.oldboy.ui.view.MainActivity;

/**
 * Child pages of the main screen. They are stacked over the tabs in R.id.app_child_layout of the
 * bound activity (MainActivity unless another one was bound), each under its tag on the fragment
 * back stack, so that Back takes them off again one by one.
 */
public class NavigationUtils {

    private static FragmentActivity boundActivity;

    public static void bindActivity(FragmentActivity activity) {
        boundActivity = activity;
    }

    private static FragmentActivity getActivity() {
        if (boundActivity != null && !boundActivity.isFinishing()) {
            return boundActivity;
        }
        return MainActivity.Instance;
    }

    /**
     * Puts fragment on top of the child stack of the bound activity, in its child container.
     */
    public static void showFragment(int containerId, Fragment fragment) {
        showFragment(containerId, fragment, fragment.getClass().getName());
    }

    public static void showFragment(Fragment fragment, String tag) {
        showFragment(R.id.app_child_layout, fragment, tag);
    }

    public static void addFragment(Fragment fragment, String tag) {
        showFragment(R.id.app_child_layout, fragment, tag);
    }

    public static void navigateTo(Fragment fragment, String tag) {
        showFragment(R.id.app_child_layout, fragment, tag);
    }

    public static void pushFragment(Fragment fragment, String tag) {
        showFragment(R.id.app_child_layout, fragment, tag);
    }

    private static void showFragment(int containerId, Fragment fragment, String tag) {
        FragmentActivity activity = getActivity();
        if (activity == null || fragment == null) {
            return;
        }
        activity.getSupportFragmentManager().beginTransaction()
                .add(containerId, fragment, tag)
                .addToBackStack(tag)
                .commitAllowingStateLoss();
    }

    /**
     * Puts fragment in containerId in place of what is there, without a back stack entry.
     */
    public static void replaceFragment(FragmentManager fm, int containerId, Fragment fragment) {
        fm.beginTransaction().replace(containerId, fragment).commitAllowingStateLoss();
    }

    /**
     * The child page on top of the bound activity's stack, or null when no child page is open.
     */
    public static Fragment getTopFragment() {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return null;
        }
        FragmentManager fm = activity.getSupportFragmentManager();
        int count = fm.getBackStackEntryCount();
        if (count == 0) {
            return null;
        }
        return fm.findFragmentByTag(fm.getBackStackEntryAt(count - 1).getName());
    }

    /**
     * Back key of the main screen: closes the top child page. False when none is open.
     */
    public static boolean handleBack() {
        return goBack(getActivity());
    }

    public static void goBack() {
        goBack(getActivity());
    }

    /**
     * Closes the top child page of activity. False when it has none, so that the caller can
     * finish the activity itself.
     */
    public static boolean goBack(Activity activity) {
        if (!(activity instanceof FragmentActivity) || activity.isFinishing()) {
            return false;
        }
        FragmentManager fm = ((FragmentActivity) activity).getSupportFragmentManager();
        if (fm.getBackStackEntryCount() == 0) {
            return false;
        }
        fm.popBackStackImmediate();
        return true;
    }

    public static boolean navigateBack(Activity activity) {
        return goBack(activity);
    }

    /**
     * True when activity is the first one of its task.
     */
    public static boolean isRootActivity(Activity activity) {
        return activity != null && activity.isTaskRoot();
    }

    /**
     * Opens the system page of this app's settings, where the user can grant permissions.
     */
    public static void navigateToSettings(Activity activity) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }
}
