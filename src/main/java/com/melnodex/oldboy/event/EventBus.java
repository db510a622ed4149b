package com.melnodex.oldboy.event;

/**
 * The app's event bus: screens register here for their @Subscribe methods and events are posted
 * here. Everything goes through greenrobot's default bus.
 */
public class EventBus {

    private EventBus() {
    }

    /**
     * Registers the subscriber once; a second call for an object already registered does nothing.
     */
    public static void register(Object subscriber) {
        org.greenrobot.eventbus.EventBus bus = org.greenrobot.eventbus.EventBus.getDefault();
        if (!bus.isRegistered(subscriber)) {
            bus.register(subscriber);
        }
    }

    public static void unregister(Object subscriber) {
        org.greenrobot.eventbus.EventBus bus = org.greenrobot.eventbus.EventBus.getDefault();
        if (bus.isRegistered(subscriber)) {
            bus.unregister(subscriber);
        }
    }

    /**
     * Delivers the event to every registered subscriber whose @Subscribe method takes its type or
     * a super type.
     */
    public static void post(Object event) {
        org.greenrobot.eventbus.EventBus.getDefault().post(event);
    }
}
