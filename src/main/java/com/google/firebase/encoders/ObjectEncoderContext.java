package com.google.firebase.encoders;

import java.io.IOException;

/** Context an object encoder writes its named fields to. */
public interface ObjectEncoderContext {

    /**
     * Returns the context itself, so field calls can be chained.
     */
    ObjectEncoderContext add(String name, Object value) throws IOException;
}
