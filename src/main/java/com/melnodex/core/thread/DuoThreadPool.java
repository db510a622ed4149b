package com.melnodex.core.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Background threads of the app. NORMAL jobs queue on one worker and run in the order they were
 * submitted (the DAOs' writes of one row rely on it); IMMEDIATELY jobs start at once on a thread of
 * their own (reused when one is idle).
 */
public class DuoThreadPool {

    public enum JobType {
        NORMAL,
        IMMEDIATELY
    }

    private static final ExecutorService NORMAL_POOL =
            Executors.newSingleThreadExecutor(new NamedFactory("duo-normal"));
    private static final ExecutorService IMMEDIATE_POOL =
            Executors.newCachedThreadPool(new NamedFactory("duo-immediate"));

    private DuoThreadPool() {
    }

    public static void submit(JobType type, Runnable job) {
        if (type == JobType.IMMEDIATELY) {
            IMMEDIATE_POOL.execute(job);
        } else {
            NORMAL_POOL.execute(job);
        }
    }

    public static void runTask(JobType type, Runnable job) {
        submit(type, job);
    }

    private static final class NamedFactory implements ThreadFactory {
        private final String prefix;
        private final AtomicInteger count = new AtomicInteger();

        NamedFactory(String prefix) {
            this.prefix = prefix;
        }

        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, prefix + "-" + count.incrementAndGet());
            t.setDaemon(true);
            return t;
        }
    }
}
