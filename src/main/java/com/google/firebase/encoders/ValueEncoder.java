package com.google.firebase.encoders;

import java.io.IOException;

/** Encodes an object as a single value, given a ValueEncoderContext. */
public interface ValueEncoder {

    /**
     * Built-in encoders cast ctx to ValueEncoderContext and write one value.
     */
    void encode(Object obj, Object ctx) throws IOException;
}
