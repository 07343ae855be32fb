package o6;

import java.io.IOException;

/** Encodes an object as a set of named fields, given an e_2 context. */
public interface d_2 {

    void a(Object obj, Object ctx) throws IOException;
}
