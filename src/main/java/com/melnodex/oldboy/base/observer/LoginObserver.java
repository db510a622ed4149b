package com.melnodex.oldboy.base.observer;

/**
 * Told when the signed-in user or the user's profile changed. Attached under
 * MessageID.OBSERVER_LOGIN.
 */
public interface LoginObserver {
    void onLoginChanged();
}
