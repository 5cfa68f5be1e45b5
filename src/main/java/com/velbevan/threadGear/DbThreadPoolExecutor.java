/*
 * A lazily created pool with one thread and an unbounded FIFO queue, so submitted tasks run one at
 * a time in order. It borrows AsyncTaskThreadPool's NamedThreadFactory for named daemon threads.
 */
package com.velbevan.threadGear;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Single worker for database jobs, so they run one after another in the order they were given.
 */
public class DbThreadPoolExecutor extends ThreadPoolExecutor {

    private static volatile DbThreadPoolExecutor sInstance;

    private DbThreadPoolExecutor() {
        // With one thread, a task waits until the one before it ends. After 30 idle seconds the
        // thread ends, and the next task gets a new one with the order still kept.
        super(1, 1, 30, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(),
                new AsyncTaskThreadPool.NamedThreadFactory("DbThreadPoolExecutor"));
        allowCoreThreadTimeOut(true);
    }

    public static DbThreadPoolExecutor getInstance() {
        if (null == sInstance) {
            synchronized (DbThreadPoolExecutor.class) {
                if (null == sInstance) {
                    sInstance = new DbThreadPoolExecutor();
                }
            }
        }
        return sInstance;
    }
}
