package com.melnodex.base.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * A repeating timer on the main thread. After start(interval) the listener gets a tick every
 * interval (the first one interval after the start) until stop(); startCount(interval, n) stops
 * by itself after n ticks. getTickCount() counts the ticks since the last start.
 */
public class CountDownHelper {

    /**
     * Gets the ticks. Implement the form that fits; each form hands on to the next one:
     * onTick(timer) to onTick() to onTimeUp().
     */
    public interface CountDownListener {
        default void onTick(CountDownHelper timer) {
            onTick();
        }

        default void onTick() {
            onTimeUp();
        }

        default void onTimeUp() {
        }
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final CountDownListener listener;

    private long interval;
    private int maxTicks;
    private int tickCount;
    private boolean running;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            tickCount++;
            // Scheduled before the listener runs, so a stop() inside the listener wins.
            handler.postDelayed(this, interval);
            if (listener != null) {
                listener.onTick(CountDownHelper.this);
            }
            if (maxTicks > 0 && tickCount >= maxTicks) {
                stop();
            }
        }
    };

    public CountDownHelper(CountDownListener listener) {
        this.listener = listener;
    }

    /**
     * Ticks every intervalMs until stopped, counting from 0 again.
     */
    public void start(long intervalMs) {
        start(intervalMs, intervalMs);
    }

    /**
     * The first tick after delayMs, then every intervalMs until stopped.
     */
    public void start(long delayMs, long intervalMs) {
        schedule(delayMs, intervalMs, 0, true);
    }

    /**
     * Ticks every intervalMs and stops after count ticks.
     */
    public void startCount(long intervalMs, int count) {
        schedule(intervalMs, intervalMs, count, true);
    }

    public void startRepeat(long intervalMs, int count) {
        startCount(intervalMs, count);
    }

    /**
     * Ticks again every intervalMs after a stop, keeping the tick count.
     */
    public void resume(long intervalMs) {
        schedule(intervalMs, intervalMs, maxTicks, false);
    }

    public void stop() {
        running = false;
        handler.removeCallbacks(tick);
    }

    public void cancel() {
        stop();
    }

    public boolean isRunning() {
        return running;
    }

    public int getTickCount() {
        return tickCount;
    }

    private void schedule(long delayMs, long intervalMs, int count, boolean resetCount) {
        handler.removeCallbacks(tick);
        interval = intervalMs;
        maxTicks = count;
        if (resetCount) {
            tickCount = 0;
        }
        running = true;
        handler.postDelayed(tick, delayMs);
    }
}
