package com.melnodex.oldboy.event.observer;

/**
 * Told when the app's background service is connected. Attached under MessageID.OBSERVER_APP.
 */
public interface AppObserver {
    void onServiceConnected();
}
