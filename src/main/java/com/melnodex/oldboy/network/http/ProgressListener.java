/*
 * Receives progress of a body write: bytes so far, the total, and a done flag.
 */
package com.melnodex.oldboy.network.http;

public interface ProgressListener {
    void onProgress(long transfered, long total, boolean done);
}
