/*
 * Callback shape for a transfer: byte progress, then either success with a code and text, or
 * failure.
 */
package com.melnodex.oldboy.network.http;

import java.io.IOException;

public interface ProgressCallback {
    void onProgress(int currentBytes, int totalBytes);
    void onSuccess(int retCode, String callbackString);
    void onFailure(IOException e);
}
