package com.google.firebase.encoders;

import java.io.IOException;
import java.io.Writer;

/** Encodes an object as text. */
public interface DataEncoder {

    /**
     * Returns the text; the overload below writes it to a writer.
     */
    String encode(Object obj);

    void encode(Object obj, Writer writer) throws IOException;
}
