/*
 * Receives the result of an MV address lookup and starts playback on the DuoMvPlayer. Each success
 * callback records the source in isLocalFile and isCaching, stores the URI in mvUri and calls
 * playMv; a null URI is only logged. The two file callbacks also clear requestingUrl and, for a
 * complete file, report 100% buffered. A failed lookup clears the request state and reports ERROR.
 * The three success callbacks return at once once isExited is set.
 */
package com.melnodex.oldboy.video;

import android.net.Uri;

import com.melnodex.oldboy.base.log.Logger;
import com.melnodex.oldboy.common.observer.MvCacheObserver;
import com.melnodex.oldboy.data.PlayVideoLog;
import com.melnodex.oldboy.media.data.PlayState;

class DuoMvPlayerUrlCallback implements MvCacheObserver {

    final DuoMvPlayer player;

    DuoMvPlayerUrlCallback(DuoMvPlayer player) {
        this.player = player;
    }

    @Override
    public void onGetMVPlayerUrl(Uri uri) {
        if (player.isExited) {
            return;
        }
        // isLocalFile is set before the null check, so it changes even when no URI arrives. A
        // remote URL leaves requestingUrl as it was.
        player.isLocalFile = false;
        if (uri != null) {
            Logger.d(DuoMvPlayer.TAG, "onGetMVPlayerUrl mvUri = " + uri.toString());
            Logger.d(DuoMvPlayer.TAG, "--1--------------onGetMVPlayerUrl---seekTo-"
                    + player.seekPosition);
            player.mvUri = uri;
            player.isCaching = false;
            player.playMv();
        } else {
            Logger.e(DuoMvPlayer.TAG, "get mv antistealingurl error!");
        }
    }

    @Override
    public void onGetMVPlayerDownedFile(Uri uri) {
        if (player.isExited) {
            return;
        }
        player.isLocalFile = true;
        player.requestingUrl = "";
        if (uri != null) {
            Logger.d(DuoMvPlayer.TAG, "onGetMVPlayerDownedFile mvUri = " + uri.toString());
            player.mvUri = uri;
            player.isCaching = false;
            player.playMv();
            Logger.d(DuoMvPlayer.TAG, "play position = " + player.seekPosition);
            if (player.playListener != null) {
                // A fully downloaded file has nothing left to buffer. 100 is reported and kept in
                // bufferPercent, but only when a listener is set.
                player.playListener.onBufferingUpdate(100);
                player.bufferPercent = 100;
            }
        } else {
            Logger.e(DuoMvPlayer.TAG, "get download mv antistealingurl error!");
        }
    }

    @Override
    public void onGetMVPlayerCacheFile(Uri uri, boolean isFinished) {
        if (player.isExited) {
            return;
        }
        player.isLocalFile = true;
        player.requestingUrl = "";
        if (uri != null) {
            Logger.d(DuoMvPlayer.TAG, "onGetMVPlayerCacheFile mvUri = " + uri.toString() + " isFinished = " + isFinished);
            player.mvUri = uri;
            // With isFinished false the file is still being filled, so isCaching becomes true.
            // seekPosition is then taken from resumePosition when hasResumePosition() holds,
            // otherwise from startPosition. A finished file reports 100% buffered instead.
            player.isCaching = !isFinished;
            player.playMv();
            if (player.isCaching) {
                if (player.hasResumePosition()) {
                    player.seekPosition = player.resumePosition;
                } else {
                    player.seekPosition = player.startPosition;
                }
            } else {
                if (player.playListener != null) {
                    player.playListener.onBufferingUpdate(100);
                    player.bufferPercent = 100;
                }
            }
            Logger.d(DuoMvPlayer.TAG, "play position = " + player.seekPosition);
        } else {
            Logger.e(DuoMvPlayer.TAG, "get cache mv antistealingurl error!");
        }
    }

    @Override
    public void onGetThumb(String thumb) {

    }

    @Override
    public void onGetMVPlayerUrlFailed(int errorcode) {
        Logger.d(DuoMvPlayer.TAG, "onGetMVPlayerUrlFailed error = " + errorcode);
        // Clears the pending request and caching flag, and logs code 4 to PlayVideoLog with the
        // error code as text.
        player.requestingUrl = "";
        player.isCaching = false;
        PlayVideoLog.getInstance().setDdError(4, String.valueOf(errorcode));
        if (player.playListener != null) {
            player.playListener.onPlayStateChanged(PlayState.ERROR);
        }
    }

    @Override
    public void onCheckResult(boolean hasdays) {
        // A check result makes the controller save the play progress.
        player.controller.savePlayProgress();
    }

    @Override
    public void onTimeUpdate(long hasdays) {
        // Clears the waiting flag whatever value arrives.
        player.waitingTimeUpdate = false;
    }

    @Override
    public void onCacheStart() {

    }

    @Override
    public void onCacheProgress(int progress) {

    }

    @Override
    public void onCacheStatus(int status) {

    }
}
