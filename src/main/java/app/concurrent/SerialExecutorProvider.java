/*
 * Each get call builds a new single-thread ExecutorService on SerialThreadFactory and passes it to
 * ExecutorRegistry before returning it.
 */
package app.concurrent;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import provider.InstanceProvider;

/**
 * SerialExecutor provider returns single thread executor
 */
public final class SerialExecutorProvider implements InstanceProvider {

  @Override
  public final Object get() {
    final ExecutorService executor =
        Executors.newSingleThreadExecutor(SerialThreadFactory.INSTANCE);
    ExecutorRegistry.register(executor);
    return executor;
  }
}
