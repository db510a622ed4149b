package com.melnodex.oldboy.event.model;

/**
 * State of the USB stick: 0 attached, 1 access permitted, -1 detached or copy ended.
 */
public class UsbStateEvent extends BaseEvent {
    private final int state;

    public UsbStateEvent(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }
}
