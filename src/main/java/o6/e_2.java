package o6;

import java.io.IOException;

/** Context an object encoder writes its named fields to. */
public interface e_2 {

    e_2 a(String name, Object value) throws IOException;
}
