package provider;

/** Supplies an instance on each get() call. */
public interface InstanceProvider {

    /**
     * The result is an Object, so callers cast it themselves.
     */
    Object get();
}
