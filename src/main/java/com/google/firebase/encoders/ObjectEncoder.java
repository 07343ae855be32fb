package com.google.firebase.encoders;

import java.io.IOException;

/** Encodes an object as a set of named fields, given an ObjectEncoderContext. */
public interface ObjectEncoder {

    /**
     * The JSON context passes itself as ctx, cast to ObjectEncoderContext.
     */
    void encode(Object obj, Object ctx) throws IOException;
}
