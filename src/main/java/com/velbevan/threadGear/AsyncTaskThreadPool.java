/*
 * A lazily created, process-wide pool with a fixed thread count and an unbounded queue, whose idle
 * threads all time out. Its nested NamedThreadFactory is also used by DbThreadPoolExecutor to name
 * threads and mark them daemon.
 */
package com.velbevan.threadGear;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Shared pool for the app's AsyncTasks (executeOnExecutor) and other short background jobs.
 */
public class AsyncTaskThreadPool extends ThreadPoolExecutor {

    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();

    /**
     * Example: 4 processors give 5 threads, and 1 processor gives max(2, 2) = 2.
     */
    private static final int CORE_POOL_SIZE = Math.max(2, CPU_COUNT + 1);

    private static final int KEEP_ALIVE_SECONDS = 30;

    private static volatile AsyncTaskThreadPool sInstance;

    private AsyncTaskThreadPool() {
        // Core and maximum sizes are equal and the queue is unbounded, so the pool never grows
        // past CORE_POOL_SIZE and extra tasks wait in line.
        super(CORE_POOL_SIZE, CORE_POOL_SIZE, KEEP_ALIVE_SECONDS, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(), new NamedThreadFactory("AsyncTaskThreadPool"));
        // Core threads also end after 30 idle seconds, so an idle pool holds no threads.
        allowCoreThreadTimeOut(true);
    }

    public static AsyncTaskThreadPool getInstance() {
        // Double-checked locking; the volatile field makes the finished pool visible to threads
        // that skip the lock.
        if (null == sInstance) {
            synchronized (AsyncTaskThreadPool.class) {
                if (null == sInstance) {
                    sInstance = new AsyncTaskThreadPool();
                }
            }
        }
        return sInstance;
    }

    static class NamedThreadFactory implements ThreadFactory {

        private final AtomicInteger mCount = new AtomicInteger(1);

        private final String mName;

        NamedThreadFactory(String name) {
            mName = name;
        }

        @Override
        public Thread newThread(Runnable r) {
            // The counter starts at 1, so threads are named "AsyncTaskThreadPool #1", "#2" and so
            // on.
            Thread thread = new Thread(r, mName + " #" + mCount.getAndIncrement());
            // Background work must not keep the process alive on its own.
            thread.setDaemon(true);
            return thread;
        }
    }
}
