/*
 * Runs tasks on a shared cached thread pool, which reuses idle threads and starts new ones when
 * all are busy.
 */
package com.ixvirex.mjpet.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 在后台线程执行任务
 */
public class AsyncHandler {

    private static final ExecutorService sExecutor = Executors.newCachedThreadPool();

    public static void post(Runnable r) {
        sExecutor.execute(r);
    }
}
