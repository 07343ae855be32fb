package q5;

/** Supplies an instance on each get() call. */
public interface Provider {

    Object get();
}
