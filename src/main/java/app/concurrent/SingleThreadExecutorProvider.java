/*
 * Each get call creates a fresh single-thread ExecutorService using BackgroundThreadFactory and
 * passes it to ExecutorRegistry before returning it.
 */
package app.concurrent;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import provider.InstanceProvider;

/**
 * SingleThreadExecutor provider
 */
public final class SingleThreadExecutorProvider implements InstanceProvider {

  @Override
  public final Object get() {
    ExecutorService threadPool = Executors.newSingleThreadExecutor(
        BackgroundThreadFactory.INSTANCE);
    ExecutorRegistry.register(threadPool);
    return threadPool;
  }
}
