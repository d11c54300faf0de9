/*
 * Keeps a local copy of playWhenReady and the playback state so they can be read at once, while
 * forwarding playback commands to an f instance. The f instance reports back by posting messages
 * to eventHandler, and a(Message) updates the local state and fans each event out to the
 * registered listeners. Changes to playWhenReady are counted until f acknowledges them, so
 * listeners learn when the last requested change has taken effect. Calling d() stops both f and
 * any queued events.
 */
package com.google.android.exoplayer;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.util.Arrays;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Mirrors state reported through eventHandler and relays it to listeners on the thread that built
 * this object.
 */
final class e implements d {
    private final f internalPlayer;
    private final Handler eventHandler;

    private final CopyOnWriteArraySet<c> listeners;
    private final boolean[] rendererHasMedia;
    private final boolean[] rendererEnabledFlags;

    private boolean playWhenReady;
    private int playbackState;
    private int pendingPlayWhenReadyAcks;

    @SuppressLint("HandlerLeak")
    public e(int rendererCount, int minBufferMs, int minRebufferMs) {
        Log.i("ExoPlayerImpl", "Init 1.4.2");
        this.playWhenReady = false;
        // Playback state starts at 1 and is changed only by messages 1 and 2 from the internal
        // player.
        this.playbackState = 1;
        this.listeners = new CopyOnWriteArraySet<c>();
        this.rendererHasMedia = new boolean[rendererCount];
        this.rendererEnabledFlags = new boolean[rendererCount];
        // Every entry of rendererEnabledFlags starts true. Entries of rendererHasMedia start false.
        for (int i = 0; i < rendererEnabledFlags.length; i++) {
            rendererEnabledFlags[i] = true;
        }
        // A Handler built with no arguments binds to the Looper of the constructing thread, so
        // every listener callback in a(Message) runs on that thread.
        this.eventHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                e.this.a(msg);
            }
        };
        // The internal player gets the handler to post events back, plus the starting
        // playWhenReady and the rendererEnabledFlags array.
        this.internalPlayer = new f(eventHandler, playWhenReady, rendererEnabledFlags, minBufferMs, minRebufferMs);
    }

    @Override
    public long e() {
        return internalPlayer.b();
    }

    @Override
    public long f() {
        return internalPlayer.a();
    }

    @Override
    public int a() {
        return playbackState;
    }

    @Override
    public void a(long positionMs) {
        internalPlayer.a(positionMs);
    }

    // Handles events posted back from the internal player
    void a(Message msg) {
        switch (msg.what) {
            case 1:
                boolean[] newRendererValid = (boolean[]) msg.obj;
                // Only the posted array's length is copied, so it must not hold more entries than
                // rendererCount; any trailing entries keep their earlier values.
                System.arraycopy(newRendererValid, 0, rendererHasMedia, 0, newRendererValid.length);
                playbackState = msg.arg1;
                for (d.c listener : listeners) {
                    listener.onPlayerStateChanged(playWhenReady, playbackState);
                }
                break;
            case 2:
                playbackState = msg.arg1;
                for (d.c listener : listeners) {
                    listener.onPlayerStateChanged(playWhenReady, playbackState);
                }
                break;
            case 3:
                // pendingPlayWhenReadyAcks counts a(boolean) changes still pending. onPlayWhenReadyCommitted fires only
                // when the last of them is acknowledged.
                pendingPlayWhenReadyAcks--;
                if (pendingPlayWhenReadyAcks == 0) {
                    for (d.c listener : listeners) {
                        listener.onPlayWhenReadyCommitted();
                    }
                }
                break;
            case 4:
                ExoPlaybackException exception = (ExoPlaybackException) msg.obj;
                for (d.c listener : listeners) {
                    listener.onPlayerError(exception);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void a(d.a target, int messageType, Object message) {
        internalPlayer.a(target, messageType, message);
    }

    @Override
    public void a(d.c listener) {
        listeners.add(listener);
    }

    @Override
    public void a(boolean playWhenReady) {
        // Repeating the current value does nothing, so it neither notifies listeners nor adds a
        // pending acknowledgement.
        if (this.playWhenReady != playWhenReady) {
            this.playWhenReady = playWhenReady;
            // For example, a(true) followed by a(false) before any acknowledgement leaves the
            // count at 2, and only the second message 3 brings it to 0.
            pendingPlayWhenReadyAcks++;
            internalPlayer.a(playWhenReady);
            for (d.c listener : listeners) {
                // Listeners hear the new flag at once with the last known playbackState, before
                // the internal player has acted on it.
                listener.onPlayerStateChanged(playWhenReady, playbackState);
            }
        }
    }

    @Override
    public void a(p... renderers) {
        // Clears rendererHasMedia so that it is refilled by message 1.
        Arrays.fill(rendererHasMedia, false);
        internalPlayer.a(renderers);
    }

    @Override
    public boolean b() {
        return playWhenReady;
    }

    @Override
    public void c() {
        internalPlayer.c();
    }

    @Override
    public void d() {
        internalPlayer.d();
        // Drops every queued event, so no listener callback runs for messages posted before this
        // call.
        eventHandler.removeCallbacksAndMessages(null);
    }
}
