package com.melnodex.oldboy.base.messagemgr;

/**
 * The kinds of observers MessageManager keeps; each kind has its own observer interface.
 */
public enum MessageID {
    /** core.observer.DownloadListener */
    OBSERVER_DOWNLOAD,
    /** base.observer.LoginObserver */
    OBSERVER_LOGIN,
    /** event.observer.AppObserver */
    OBSERVER_APP,
    /** common.observer.MvCacheObserver */
    OBSERVER_MVCACHE
}
