/*
 * Holds one app-wide fixed pool of four threads for background work, reached through
 * getInstance().
 */
package cn.telvebex.gamehall.util.executor;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * 后台任务线程池
 */
public class ExecutorManager {

    private static final ExecutorManager instance = new ExecutorManager();

    public final Executor executor = Executors.newFixedThreadPool(4);

    public static ExecutorManager getInstance() {
        return instance;
    }
}
