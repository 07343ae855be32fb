/*
 * Lazily creates one value per holder from a one-argument factory, using double-checked locking on
 * a volatile field.
 */
package app.ads;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

public abstract class SingletonHolder<T, A> {
    private volatile Object cachedValue;
    private Function1 creator;

    public final T getOrCreate(A arg) {
        Object it = this.cachedValue;
        if (it != null) {
            return (T) it;
        }

        // The lock makes concurrent first callers wait, so the factory runs once; the winning
        // call's argument is used and later arguments are ignored.
        synchronized (this) {
            it = cachedValue;
            if (it == null) {
                Function1 creator = this.creator;
                Intrinsics.checkNotNull(creator);
                it = creator.invoke(arg);
                this.cachedValue = it;
                // Dropping the factory lets it be collected once the value is cached.
                this.creator = null;
            }
            return (T) it;
        }
    }

    public SingletonHolder(Function1 creator) {
        super();
        Intrinsics.checkNotNullParameter(creator, "creator");
        this.creator = creator;
    }
}
