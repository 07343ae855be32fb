/*
 * Collects executors in a static synchronized list that register may call from any thread; nothing
 * here removes or shuts them down, and a duplicate is stored again.
 */
package app.concurrent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;

/** Keeps a reference to each executor the providers create. */
public final class ExecutorRegistry {

    private static final List<ExecutorService> executors =
            Collections.synchronizedList(new ArrayList<>());

    private ExecutorRegistry() {}

    public static void register(ExecutorService executor) {
        executors.add(executor);
    }
}
