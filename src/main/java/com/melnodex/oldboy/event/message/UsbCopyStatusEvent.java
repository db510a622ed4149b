package com.melnodex.oldboy.event.message;

import com.melnodex.oldboy.device.usb.CopyInfo;
import com.melnodex.oldboy.event.model.BaseEvent;

/**
 * Status of a copy to the USB stick: -1 started (with what is copied), 1 done, 0 failed.
 */
public class UsbCopyStatusEvent extends BaseEvent {
    private final int status;
    private final CopyInfo copyInfo;

    public UsbCopyStatusEvent(int status) {
        this(status, null);
    }

    public UsbCopyStatusEvent(int status, CopyInfo copyInfo) {
        this.status = status;
        this.copyInfo = copyInfo;
    }

    public int getStatus() {
        return status;
    }

    public CopyInfo getCopyInfo() {
        return copyInfo;
    }
}
