package app.ads;

import functions.ViewBindingFactory;

import runtime.NullChecks;

public abstract class SingletonHolder {
    private volatile Object cachedValue;
    private ViewBindingFactory creator;

    /**
     * Double-checked locking: the volatile read skips the lock once set, and the second check
     * inside stops two threads from both creating.
     */
    public final Object getOrCreate(Object arg) {
        Object it = this.cachedValue;
        if (it != null) {
            return it;
        }

        synchronized (this) {
            it = cachedValue;
            if (it == null) {
                ViewBindingFactory creator = this.creator;
                NullChecks.checkNotNull(creator);
                it = creator.invoke(arg);
                this.cachedValue = it;
                // The creator is dropped after first use so it can be garbage collected; it is
                // never needed again.
                this.creator = null;
            }
            return it;
        }
    }

    /**
     * The creator must be non-null; a later argument is ignored once the value exists.
     */
    public SingletonHolder(ViewBindingFactory creator) {
        super();
        NullChecks.checkParameter(creator, "creator");
        this.creator = creator;
    }
}
