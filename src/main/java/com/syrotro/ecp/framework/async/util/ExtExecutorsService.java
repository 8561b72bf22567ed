/*
 * Provides one lazily created, process-wide fixed thread pool for asynchronous work, plus switches
 * that say whether work should run asynchronously. The pool size comes from the first caller's
 * argument, or else from the necp.executors.number-threads system property with a default of 10;
 * size arguments on later calls are ignored. beAsync(Object) also turns async off for objects
 * whose runtime class name is listed in necp.speedup.exclude-classes. destroy shuts the pool down
 * and clears the field, so the next INSTANCE call builds a new pool.
 */
package com.syrotro.ecp.framework.async.util;

import com.syrotro.ecp.framework.cons.ServerProps;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Async 异步处理线程池
 */
public final class ExtExecutorsService {
    private static final Logger LOGGER = LoggerFactory.getLogger(ExtExecutorsService.class);

    private static volatile ExecutorService INSTANCE = null;

    //线程池大小配置项
    public static final String NUM_THREADS_CONFIG = "necp.executors.number-threads";
    
    public static final String BE_ASYNC_CONFIG = "necp.executors.be-async";

    /**
     * A non-integer property makes parseInt throw during class initialization, so the class then
     * fails to load.
     */
    private static int numThreads = Integer.parseInt(System.getProperty(NUM_THREADS_CONFIG, "10"));
    
    /**
     * Boolean.valueOf gives false for any text other than "true" in any case.
     */
    private static boolean beAsync = Boolean.valueOf(System.getProperty(BE_ASYNC_CONFIG, "true"));
    
    /**
     * Names must match getTypeName exactly; entries are not trimmed, so "a.B, c.D" does not
     * exclude "c.D".
     */
    private static List<String> noSpeedupClasses = Arrays.asList(ServerProps.getProperty("necp.speedup.exclude-classes", "").split(","));


    private ExtExecutorsService() {
    } //single-class

    public static boolean beAsync() {
    	return beAsync;
    }
    
    public static boolean beAsync(Object obj) {
    	return beAsync && !noSpeedup(obj);
    }
    
    private static boolean noSpeedup(Object obj) {
    	String clazzName = obj.getClass().getTypeName();
    	return noSpeedupClasses.contains(clazzName);
    }
    /**
     * INSTANCE()
     * 获取对象
     * @return 返回唯一对象的引用
     */
    public static ExecutorService INSTANCE() {
        return genINSTANCE(null);
    }

    /**
     * INSTANCE(numThreads)
     * 根据线程数量获取对象
     * 注意！始终是单例的
     * 第一次创建后就不再创建
     * @param numThreads number of threads used by executors 
     * @return 返回唯一对象的引用
     */
    public static ExecutorService INSTANCE(Integer numThreads) {
        return genINSTANCE(numThreads);
    }

    /**
     * Double-checked locking: the volatile field makes a pool built under the lock fully visible
     * to other threads, and the local copy avoids a second volatile read on the fast path.
     */
    private static ExecutorService genINSTANCE(Integer numThreads) {
        ExecutorService instance = INSTANCE;
        if (null == instance) {
            synchronized (ExtExecutorsService.class) {
                if (null == INSTANCE) {
                    init(numThreads);
                }
                instance = INSTANCE;
            }
        }
        return instance;
    }

    private static void init(Integer numThreads) {
        // A size of zero or less makes newFixedThreadPool throw IllegalArgumentException, and
        // INSTANCE then stays null.
        int poolSize = null == numThreads ? ExtExecutorsService.numThreads : numThreads;
        INSTANCE = Executors.newFixedThreadPool(poolSize, new DefaultThreadFactory());
        if (LOGGER.isInfoEnabled()) {
            LOGGER.info("Executors newFixedThreadPool {} thread ", poolSize);
        }
    }

    /**
     * Names threads "Async-pool-N-thread-M", where N counts factories and M counts threads per
     * factory; the first thread of the first pool is "Async-pool-1-thread-1".
     */
    private static class DefaultThreadFactory implements ThreadFactory {
        static final AtomicInteger POOL_NUMBER = new AtomicInteger(1);
        private final ThreadGroup group;
        private final AtomicInteger threadNumber = new AtomicInteger(1);
        private final String namePrefix;

        DefaultThreadFactory() {
            SecurityManager s = System.getSecurityManager();
            group = (s != null) ? s.getThreadGroup() : Thread.currentThread().getThreadGroup();
            namePrefix = "Async-pool-" + POOL_NUMBER.getAndIncrement() + "-thread-";
        }

        public Thread newThread(Runnable r) {
            Thread t = new Thread(group, r, namePrefix + threadNumber.getAndIncrement(), 0);
            // Forces non-daemon threads with normal priority, whatever the creating thread has, so
            // pool threads keep the JVM alive until shutdown.
            if (t.isDaemon()) {
                t.setDaemon(false);
            }
            if (t.getPriority() != Thread.NORM_PRIORITY) {
                t.setPriority(Thread.NORM_PRIORITY);
            }
            return t;
        }
    }

    /**
     * Uses the same class lock as creation; shutdown lets queued tasks finish but rejects new
     * ones.
     */
    public static synchronized void destroy() {
        if (null != INSTANCE) {
            INSTANCE.shutdown();
            INSTANCE = null;
        }
    }
}
