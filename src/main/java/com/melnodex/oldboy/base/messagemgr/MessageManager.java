package com.melnodex.oldboy.base.messagemgr;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps observers by MessageID and calls them on the main thread. Also runs small jobs on the
 * main thread, at once or after a delay.
 */
public class MessageManager {

    private static final MessageManager INSTANCE = new MessageManager();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<MessageID, List<Object>> observers = new EnumMap<>(MessageID.class);

    private MessageManager() {
    }

    public static MessageManager getInstance() {
        return INSTANCE;
    }

    /**
     * Adds the observer under id. An observer already there is not added twice.
     */
    public void attach(MessageID id, Object observer) {
        if (observer == null) {
            return;
        }
        synchronized (observers) {
            List<Object> list = observers.get(id);
            if (list == null) {
                list = new ArrayList<>();
                observers.put(id, list);
            }
            if (!list.contains(observer)) {
                list.add(observer);
            }
        }
    }

    public void detach(MessageID id, Object observer) {
        synchronized (observers) {
            List<Object> list = observers.get(id);
            if (list != null) {
                list.remove(observer);
            }
        }
    }

    /**
     * Runs caller once for every observer attached under id, in the order they were attached, with
     * caller.ob set to that observer. On the main thread this happens at once, from other threads
     * it is posted to the main thread.
     */
    public <T> void dispatch(final MessageID id, final Caller<T> caller) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            callAll(id, caller);
        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callAll(id, caller);
                }
            });
        }
    }

    @SuppressWarnings("unchecked")
    private <T> void callAll(MessageID id, Caller<T> caller) {
        Object[] targets;
        synchronized (observers) {
            List<Object> list = observers.get(id);
            if (list == null || list.isEmpty()) {
                return;
            }
            // A copy, so that an observer may detach itself while being called.
            targets = list.toArray();
        }
        for (Object target : targets) {
            caller.ob = (T) target;
            caller.call();
        }
        caller.ob = null;
    }

    /**
     * Runs the runner on the main thread after the jobs already queued there.
     */
    public void post(final Runner runner) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                runner.call();
            }
        });
    }

    /**
     * Runs the runner on the main thread after delayMillis.
     */
    public void runDelayed(long delayMillis, final Runner runner) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                runner.call();
            }
        }, delayMillis);
    }

    /**
     * What to do with each observer; ob is the observer being called.
     */
    public abstract static class Caller<T> {
        protected T ob;

        public abstract void call();
    }

    /**
     * A job for the main thread.
     */
    public interface Runner {
        void call();
    }
}
