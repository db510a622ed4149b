package com.melnodex.oldboy.event.message;

import com.melnodex.oldboy.event.model.BaseEvent;

/**
 * Progress of a copy to the USB stick: percent done and speed in MB/s.
 */
public class UsbCopyProgressEvent extends BaseEvent {
    private final int percent;
    private final int speed;

    public UsbCopyProgressEvent(int percent, int speed) {
        this.percent = percent;
        this.speed = speed;
    }

    public int getPercent() {
        return percent;
    }

    public int getSpeed() {
        return speed;
    }
}
