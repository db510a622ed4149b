package com.melnodex.oldboy.event.observer;

/**
 * An observer of a shown/hidden state that ignores the change; subclasses override it.
 */
public abstract class SimpleObserver {

    public void onStateChanged(boolean show) {
    }
}
