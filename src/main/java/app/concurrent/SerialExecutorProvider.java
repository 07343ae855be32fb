package app.concurrent;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import q5.ExecutorRegistry;
import q5.Provider;

/**
 * SerialExecutor provider returns single thread executor
 */
public final class SerialExecutorProvider implements Provider {

  @Override
  public final Object get() {
    // Each call builds a new single thread executor, so tasks given to one instance run one at a
    // time in order.
    final ExecutorService executor =
        Executors.newSingleThreadExecutor(SerialThreadFactory.INSTANCE);
    // Registered so the registry keeps a reference to the new executor.
    ExecutorRegistry.register(executor);
    return executor;
  }
}
