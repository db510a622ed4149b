package com.melnodex.oldboy.common.observer;

import android.net.Uri;

/**
 * Results of the video cache for the player: where to play from (stream, downloaded file or cache
 * file), and the cache's progress. Attached under MessageID.OBSERVER_MVCACHE.
 */
public interface MvCacheObserver {

    void onGetMVPlayerUrl(Uri uri);

    void onGetMVPlayerDownedFile(Uri uri);

    void onGetMVPlayerCacheFile(Uri uri, boolean isFinished);

    void onGetThumb(String thumb);

    void onGetMVPlayerUrlFailed(int errorcode);

    void onCheckResult(boolean hasdays);

    void onTimeUpdate(long hasdays);

    void onCacheStart();

    void onCacheProgress(int progress);

    void onCacheStatus(int status);
}
