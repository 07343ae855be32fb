package o6;

import java.io.IOException;
import java.io.Writer;

/** Encodes an object as text. */
public interface a_2 {

    String a(Object obj);

    void b(Object obj, Writer writer) throws IOException;
}
