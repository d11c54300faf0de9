/*
 * Declares a player contract in which callers pass typed messages to targets, register listeners
 * for state changes, errors and playWhenReady acknowledgements, and obtain an implementation from
 * the nested factory.
 */
package com.google.android.exoplayer;

public interface d {

    interface a {

        void a(int messageType, Object message) throws ExoPlaybackException;

    }

    interface c {

        void onPlayerStateChanged(boolean playWhenReady, int playbackState);

        void onPlayerError(ExoPlaybackException exception);

        void onPlayWhenReadyCommitted();

    }

    final class b {

        /**
         * Builds the e implementation, which sizes its per-renderer flag arrays from
         * rendererCount.
         */
        public static d a(int rendererCount, int minBufferMs, int minRebufferMs) {
            return new e(rendererCount, minBufferMs, minRebufferMs);
        }

    }

    long e();

    long f();

    // Current playback state
    int a();

    // Passes a message to the given target
    void a(a target, int messageType, Object message);

    void a(c listener);

    // Sets whether playback should start once ready
    void a(boolean playWhenReady);

    boolean b();

    void a(p... renderers);

    void a(long positionMs);

    void c();

    void d();

}
