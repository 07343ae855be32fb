package com.google.firebase.encoders.config;

/** Registers its encoders on the given config. */
public interface Configurator {

    /**
     * Called once per configureWith call; register this set's encoders here.
     */
    void configure(EncoderConfig config);
}
