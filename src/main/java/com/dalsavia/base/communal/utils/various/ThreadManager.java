/*
 * Singleton around one cached thread pool for background work.
 */
package com.dalsavia.base.communal.utils.various;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * 后台线程池
 */
public class ThreadManager {
    private static final ThreadManager instance = new ThreadManager();
    /**
     * A cached pool starts a new thread whenever none is idle and reuses idle ones, so tasks never
     * wait in a queue behind each other.
     */
    private final ExecutorService threadPool = Executors.newCachedThreadPool();

    public static ThreadManager getInstance() {
        return instance;
    }

    public void execute(Runnable runnable) {
        threadPool.execute(runnable);
    }

    public Future<?> submit(Runnable runnable) {
        return threadPool.submit(runnable);
    }

    public ExecutorService getThreadPool() {
        return threadPool;
    }
}
