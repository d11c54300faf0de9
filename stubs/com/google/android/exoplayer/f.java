// A stand-in for ExoPlayer 1.x's internal engine (f), written from its caller e: plays no media, reports via e's Handler.
package com.google.android.exoplayer;

import android.os.Handler;

final class f {
    private final Handler handler;
    private final int minBufferMs;
    private boolean playWhenReady;
    private boolean released;
    private int state = 1;
    private long positionMs;

    f(Handler handler, boolean playWhenReady, boolean[] rendererEnabledFlags, int minBufferMs, int minRebufferMs) {
        this.handler = handler;
        this.playWhenReady = playWhenReady;
        this.minBufferMs = minBufferMs;
    }

    private void report(int what, int arg1, Object obj) {
        if (!released) {
            handler.obtainMessage(what, arg1, 0, obj).sendToTarget();
        }
    }

    private void setState(int newState) {
        if (state != newState) {
            state = newState;
            report(2, state, null);
        }
    }

    // Prepares: reports state 2 (preparing) with one has-media flag a renderer, then buffering and ready.
    void a(p... renderers) {
        boolean[] hasMedia = new boolean[renderers.length];
        for (int i = 0; i < renderers.length; i++) {
            hasMedia[i] = renderers[i] != null;
        }
        state = 2;
        report(1, state, hasMedia);
        setState(3);
        setState(4);
    }

    void a(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
        report(3, 0, null);
    }

    void a(d.a target, int messageType, Object message) {
        try {
            target.a(messageType, message);
        } catch (ExoPlaybackException e) {
            report(4, 0, e);
        }
    }

    void a(long positionMs) {
        this.positionMs = positionMs;
    }

    long a() {
        return positionMs;
    }

    // When ready, the stand-in counts minBufferMs as buffered ahead of the position.
    long b() {
        return state == 4 ? positionMs + minBufferMs : positionMs;
    }

    void c() {
        setState(1);
    }

    void d() {
        c();
        released = true;
    }
}
