/*
 * Provider that builds a new ContextComponent on each get() from the Context returned by the
 * wrapped provider, caching nothing.
 */
package app.di;

import android.content.Context;

import provider.InstanceProvider;

public final class ActivityProvider implements InstanceProvider {
    private final InstanceProvider contextProvider;

    @Override
    public final Object get() {
        // The wrapped provider must yield a Context, or this cast throws ClassCastException.
        Context context = (Context) contextProvider.get();
        return new ContextComponent(context);
    }

    public ActivityProvider(InstanceProvider contextProvider) {
        this.contextProvider = contextProvider;
    }
}
