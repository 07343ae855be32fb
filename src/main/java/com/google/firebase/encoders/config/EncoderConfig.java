package com.google.firebase.encoders.config;

import com.google.firebase.encoders.ObjectEncoder;

/** Takes object encoders keyed by type. */
public interface EncoderConfig {

    /**
     * Returns the config, so registrations can be chained.
     */
    EncoderConfig registerEncoder(Class cls, ObjectEncoder encoder);
}
