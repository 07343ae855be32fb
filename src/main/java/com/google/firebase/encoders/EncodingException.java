package com.google.firebase.encoders;

/** Thrown when an object cannot be encoded. */
public final class EncodingException extends RuntimeException {

    /**
     * Carries only a message; no cause is kept.
     */
    public EncodingException(String message) {
        super(message);
    }
}
