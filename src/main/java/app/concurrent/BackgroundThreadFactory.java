/*
 * One shared INSTANCE makes every thread, named BackgroundExecutor and set to Thread.MIN_PRIORITY,
 * so the scheduler may favour other threads.
 */
package app.concurrent;

import java.util.concurrent.ThreadFactory;

/** Makes low-priority threads for background executors. */
final class BackgroundThreadFactory implements ThreadFactory {

    static final BackgroundThreadFactory INSTANCE = new BackgroundThreadFactory();

    @Override
    public Thread newThread(Runnable runnable) {
        Thread thread = new Thread(runnable, "BackgroundExecutor");
        thread.setPriority(Thread.MIN_PRIORITY);
        return thread;
    }
}
