package com.google.firebase.encoders;

import java.io.IOException;

/** Context a value encoder writes its single value to. */
public interface ValueEncoderContext {

    /**
     * Each call writes one value; returns the context for chaining.
     */
    ValueEncoderContext add(String value) throws IOException;

    ValueEncoderContext add(boolean value) throws IOException;
}
