package o6;

import java.io.IOException;

/** Encodes an object as a single value, given a g_2 context. */
public interface f_2 {

    void a(Object obj, Object ctx) throws IOException;
}
