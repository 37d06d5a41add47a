/*
 * Provides one shared thread pool for background work, built once in static fields.
 */
package com.dalsavia.sdk.http;

import android.util.Log;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class CustomExecutor {

    private static final int CORE_POOL_SIZE = 5;
    private static final int MAXIMUM_POOL_SIZE = 16;
    private static final int KEEP_ALIVE = 3;
    private static final BlockingQueue<Runnable> sPoolWorkQueue = new LinkedBlockingQueue<Runnable>(20);

    private static final ThreadFactory sThreadFactory = new ThreadFactory() {
        private final AtomicInteger mCount = new AtomicInteger(1);

        public Thread newThread(Runnable r) {
            // Names threads with a counter starting at 1 and logs each creation.
            Thread t = new Thread(r, "GameCenter AsyncTask #" +mCount.getAndIncrement());
            Log.d("", "创建新线程：" +t.getName());
            return t;
        }
    };

    /**
     * Runs up to 5 threads first, then queues up to 20 tasks; only a full queue adds threads, up
     * to 16, and extras idle for 3 seconds stop. With 16 busy and 20 waiting, CallerRunsPolicy
     * runs the task on the submitting thread.
     */
    private static final ExecutorService THREAD_POOL_EXECUTOR = new ThreadPoolExecutor(CORE_POOL_SIZE, MAXIMUM_POOL_SIZE, KEEP_ALIVE, TimeUnit.SECONDS, sPoolWorkQueue, sThreadFactory, new ThreadPoolExecutor.CallerRunsPolicy());

    public static final ExecutorService getAsyncTaskExecutor() {
        return THREAD_POOL_EXECUTOR;
    }
}
