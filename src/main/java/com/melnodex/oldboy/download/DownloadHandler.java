/*
 * Android Handler subclass whose message callback ignores every message delivered to it.
 */
package com.melnodex.oldboy.download;

import android.os.Handler;
import android.os.Message;

public class DownloadHandler extends Handler {
    private int dispatchCount = 0;
    private int errorCount = 0;

    @Override
    public void handleMessage(Message msg) {
    }
}
