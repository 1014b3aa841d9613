/*
 * Creates thread pools whose threads are named with a prefix and a running number, plus a
 * rejection handler that writes to the error log. The default pool sizes core and maximum to the
 * processor count plus one.
 */
package unnamed;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 工具类，默认创建线程池
 */
public class ThreadPoolFactory {

    private ThreadPoolFactory() {
        // Throwing here also blocks instances created through reflection.
        throw new RuntimeException(Delimiters.NO_INSTANCE);
    }

    public static Executor newDefaultExecutor() {

        int processors;
        try {
            processors = Runtime.getRuntime().availableProcessors();
        } catch (Throwable th) {
            th.printStackTrace();
            // When the processor count cannot be read, 3 is assumed, which gives 4 threads.
            processors = 3;
        }
        // For example, 8 processors give 9 core and 9 maximum threads; since both are equal, the
        // 10-second keep-alive only applies to threads above core size, so none time out.
        int coresize = processors + 1;
        return newExecutor(coresize, coresize, 10, TimeUnit.SECONDS);
    }

    public static Executor newExecutor(int coreSize, int maxSize, long keepAliveTime, TimeUnit unit) {
        ThreadFactory mThreadFactory = new ThreadFactory() {

            // Each pool gets its own counter, so its threads are numbered from 1.
            private final AtomicInteger mThreadCount = new AtomicInteger(1);

            @Override
            public Thread newThread(Runnable r) {
                return new Thread(r, Delimiters.THREAD_NAME_PREFIX + mThreadCount.getAndIncrement());
            }
        };

        //任务被拒绝时只记录日志
        return new ThreadPoolExecutor(coreSize, maxSize, keepAliveTime, unit, new LinkedBlockingQueue<Runnable>(), mThreadFactory, new RejectedExecutionHandler() {
            @Override
            public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
                // Because the LinkedBlockingQueue is unbounded, extra tasks wait in the queue
                // instead of growing the pool, so this runs chiefly after shutdown; the rejected
                // task is neither run nor retried.
                ErrorLogger.logError(ThreadPoolFactory.class.getName(), Delimiters.EXECUTOR_PREFIX + executor.toString());
            }
        });
    }
}
