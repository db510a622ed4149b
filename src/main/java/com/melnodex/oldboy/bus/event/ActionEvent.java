package com.melnodex.oldboy.bus.event;

import com.melnodex.oldboy.event.model.BaseEvent;

/**
 * An action finished with the given result code.
 */
public class ActionEvent extends BaseEvent {
    private final int result;

    public ActionEvent(int result) {
        this.result = result;
    }

    public int getResult() {
        return result;
    }
}
