package com.melnodex.oldboy.event.model;

/**
 * Test mode was switched on or off.
 */
public class TestModeEvent extends BaseEvent {
    public final boolean enabled;

    public TestModeEvent(boolean enabled) {
        this.enabled = enabled;
    }
}
