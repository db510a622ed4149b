/*
 * Runs on the looper it is given and applies the upload messages from Uploader to that object's
 * counters and flags, then forwards each one to its listener. The message codes match Uploader's
 * constants: 100 start, 101 progress, 103 item done, 102 complete, 104 error.
 */
package com.melnodex.oldboy.network;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class UploadHandler extends Handler {
    final Uploader uploader;
    UploadHandler(Uploader uploader, Looper looper) {
        super(looper);
        this.uploader = uploader;
    }

    @Override
    public void handleMessage( final Message msg) {
        // With no listener set, every message is dropped, so busy, running and the counters stay
        // as they were.
        if( uploader.listener==null) {
            return;
        }
        switch( msg.what ) {
            case 100:
                uploader.running = true;
                uploader.listener.onStart();
                break;
            case 101: {
                uploader.running = true;
                // arg1 holds the bytes sent since the previous progress message, so the total sent
                // is summed here and capped at totalBytes.
                uploader.uploadedBytes += msg.arg1;
                // A zero total is raised to 1; for example, total 0 with 512 bytes sent reports 1
                // of 1.
                if( uploader.totalBytes==0 ) {
                    uploader.totalBytes = 1;
                }
                if( uploader.uploadedBytes>uploader.totalBytes ) {
                    uploader.uploadedBytes = uploader.totalBytes;
                }
                uploader.listener.onProgress(uploader.uploadedBytes, uploader.totalBytes);
                break;
            }
            case 103: {
                // A zero count is raised to 1, so the listener never gets a total of zero.
                if (uploader.totalCount == 0) {
                    uploader.totalCount = 1;
                }
                uploader.currentIndex += 1;
                uploader.listener.onItemDone(uploader.currentIndex, uploader.totalCount);
                break;
            }
            case 102:
                // Clearing busy here is what lets Uploader accept its next upload.
                uploader.busy = false;
                uploader.running = false;
                uploader.listener.onComplete();
                break;
            case 104: {
                uploader.busy = false;
                int errCode = msg.arg1;
                Object extra = msg.obj;
                uploader.running = false;
                uploader.listener.onError(errCode, extra);
                break;
            }
        }
    }
}
