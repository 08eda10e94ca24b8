/*
 * Holds one process-wide cached thread pool behind an eagerly created singleton. initPool must run
 * before execute, because until then executor is null and execute throws NullPointerException.
 * Calling initPool again replaces the pool without shutting the old one down.
 */
package com.solnotix.community.util;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * 任务类
 */
public class TaskExecutor {
    private ThreadPoolExecutor executor;
    private static TaskExecutor instance = new TaskExecutor();

    private TaskExecutor() {
    }

    /**
     * @return 单例
     */
    public static TaskExecutor getInstance() {
        return instance;
    }

    /**
     * 初始化线程池
     */
    public void initPool() {
        // newCachedThreadPool starts threads on demand, reuses idle ones and drops threads idle
        // for 60 seconds. The cast holds because it returns a ThreadPoolExecutor.
        executor = (ThreadPoolExecutor) Executors.newCachedThreadPool();
    }

    /**
     * 执行任务
     * 
     * @param task 要在线程池中执行的任务
     */
    public void execute(Runnable task) {
        executor.execute(task);
    }
}
