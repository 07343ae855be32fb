package app.concurrent;

import java.util.concurrent.ThreadFactory;

/** Makes the threads of the serial executors. */
final class SerialThreadFactory implements ThreadFactory {

    static final SerialThreadFactory INSTANCE = new SerialThreadFactory();

    @Override
    public Thread newThread(Runnable runnable) {
        // Normal priority; every thread gets the same name.
        return new Thread(runnable, "SerialExecutor");
    }
}
