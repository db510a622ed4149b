/*
 * Maps numeric message codes onto an UploadManager. Code 9012 sets its compressing flag, 1112
 * advances to the next item, 1113 calls applySizeLimit and then advances, and 1114 reposts 1112
 * through the manager's own handler.
 */
package com.melnodex.oldboy.service;

import android.os.Handler;
import android.os.Message;

class CompressHandler extends Handler {

    final UploadManager service;

    CompressHandler(UploadManager service) {
        this.service = service;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 9012:
                service.compressing = true;
                break;
            case 1113:
                service.applySizeLimit();
                // falls through to continue with the next item
            case 1112:
                service.compressNext();
                break;
            // Code 1114 does not advance directly. It queues 1112 on service.handler, so the
            // advance happens on a later pass through the queue.
            case 1114:
                service.handler.sendEmptyMessage(1112);
                break;
        }
    }
}
