// A stand-in for ExoPlayer 1.x's ExoPlaybackException, written from its callers.
package com.google.android.exoplayer;

public class ExoPlaybackException extends Exception {

    public ExoPlaybackException(String message) {
        super(message);
    }
}
