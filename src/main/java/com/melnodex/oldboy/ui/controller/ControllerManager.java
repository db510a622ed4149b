package com.melnodex.oldboy.ui.controller;

import android.support.v4.app.FragmentActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Joins the main screen's controllers: the top bar (MainViewController) and the tab bar
 * (MainTabController). It also formats the times that the lists show.
 */
public class ControllerManager {

    private static ControllerManager instance;

    private MainTabController mainTabController;
    private MainViewController mainViewController;

    public ControllerManager() {
        instance = this;
    }

    public static ControllerManager getInstance() {
        if (instance == null) {
            instance = new ControllerManager();
        }
        return instance;
    }

    /**
     * Builds the tab bar and its pages in the activity's layout.
     */
    public void setActivity(FragmentActivity activity) {
        mainTabController = new MainTabController();
        mainTabController.attach(activity);
        if (mainViewController != null) {
            mainTabController.setOnTabChangeListener(mainViewController);
        }
    }

    /**
     * The top bar hears the tab changes.
     */
    public MainTabController getTabController() {
        return mainTabController;
    }

    public void setMainViewController(MainViewController controller) {
        this.mainViewController = controller;
        if (mainTabController != null) {
            mainTabController.setOnTabChangeListener(controller);
        }
    }

    /**
     * Today's date, as yyyy-MM-dd.
     */
    public String getDate() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
    }

    /**
     * How long ago a time in milliseconds was: 刚刚, N分钟前, N小时前, 昨天, then MM-dd within
     * this year and yyyy-MM-dd before it.
     */
    public String formatTime(long timeMillis) {
        long now = System.currentTimeMillis();
        long diff = now - timeMillis;
        if (diff < 60 * 1000L) {
            return "刚刚";
        }
        if (diff < 60 * 60 * 1000L) {
            return diff / (60 * 1000L) + "分钟前";
        }
        if (diff < 24 * 60 * 60 * 1000L) {
            return diff / (60 * 60 * 1000L) + "小时前";
        }
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(timeMillis);
        Calendar yesterday = Calendar.getInstance();
        yesterday.setTimeInMillis(now);
        yesterday.add(Calendar.DAY_OF_YEAR, -1);
        if (then.get(Calendar.YEAR) == yesterday.get(Calendar.YEAR)
                && then.get(Calendar.DAY_OF_YEAR) == yesterday.get(Calendar.DAY_OF_YEAR)) {
            return "昨天";
        }
        Calendar current = Calendar.getInstance();
        current.setTimeInMillis(now);
        if (then.get(Calendar.YEAR) == current.get(Calendar.YEAR)) {
            return new SimpleDateFormat("MM-dd", Locale.CHINA).format(new Date(timeMillis));
        }
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(timeMillis));
    }

    /**
     * Same as {@link #formatTime(long)} for a time in seconds as the server sends it in posts,
     * comments and messages. Text that is no number is shown as it is.
     */
    public String formatTime(String timeSeconds) {
        if (timeSeconds == null) {
            return "";
        }
        try {
            return formatTime(Long.parseLong(timeSeconds.trim()) * 1000L);
        } catch (NumberFormatException e) {
            return timeSeconds;
        }
    }
}
