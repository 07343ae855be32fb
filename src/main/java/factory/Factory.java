package factory;

/** Creates an instance on each create() call. */
public interface Factory {

    /**
     * The result is an Object, so callers cast it themselves.
     */
    Object create();
}
