package com.google.android.exoplayer;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.util.Arrays;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Mirrors state reported through handler a and relays it to listeners on the thread that built
 * this object.
 */
final class e implements d {
    private final f b;
    private final Handler a;

    private final CopyOnWriteArraySet<c> c;
    private final boolean[] d;
    private final boolean[] e;

    private boolean f;
    private int g;
    private int h;

    @SuppressLint("HandlerLeak")
    public e(int rendererCount, int minBufferMs, int minRebufferMs) {
        Log.i("ExoPlayerImpl", "Init 1.4.2");
        this.f = false;
        // State is 1 until the first state message arrives.
        this.g = 1;
        this.c = new CopyOnWriteArraySet<c>();
        this.d = new boolean[rendererCount];
        this.e = new boolean[rendererCount];
        // Every entry of e starts true. Entries of d start false.
        for (int i = 0; i < e.length; i++) {
            e[i] = true;
        }
        // The no-argument Handler binds to the current thread's Looper, so construction must
        // happen on a thread that has one.
        this.a = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                e.this.a(msg);
            }
        };
        this.b = new f(a, f, e, minBufferMs, minRebufferMs);
    }

    @Override
    public long e() {
        return b.b();
    }

    @Override
    public long f() {
        return b.a();
    }

    @Override
    public int a() {
        return g;
    }

    @Override
    public void a(long positionMs) {
        b.a(positionMs);
    }

    // Handles events posted back from the internal player
    void a(Message msg) {
        switch (msg.what) {
            case 1:
                boolean[] newRendererValid = (boolean[]) msg.obj;
                // Copies into the existing array, so a message array longer than rendererCount
                // would throw.
                System.arraycopy(newRendererValid, 0, d, 0, newRendererValid.length);
                g = msg.arg1;
                // CopyOnWriteArraySet lets listeners be added during dispatch without a
                // ConcurrentModificationException.
                for (d.c listener : c) {
                    listener.onPlayerStateChanged(f, g);
                }
                break;
            case 2:
                g = msg.arg1;
                for (d.c listener : c) {
                    listener.onPlayerStateChanged(f, g);
                }
                break;
            case 3:
                // h counts a(boolean) changes still pending. onPlayWhenReadyCommitted fires only
                // when the last of them is acknowledged.
                h--;
                if (h == 0) {
                    for (d.c listener : c) {
                        listener.onPlayWhenReadyCommitted();
                    }
                }
                break;
            case 4:
                ExoPlaybackException exception = (ExoPlaybackException) msg.obj;
                for (d.c listener : c) {
                    listener.onPlayerError(exception);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void a(d.a target, int messageType, Object message) {
        b.a(target, messageType, message);
    }

    @Override
    public void a(d.c listener) {
        c.add(listener);
    }

    @Override
    public void a(boolean playWhenReady) {
        // Passing the current value does nothing: no count, no call on b, no callback.
        if (this.f != playWhenReady) {
            this.f = playWhenReady;
            h++;
            b.a(playWhenReady);
            for (d.c listener : c) {
                listener.onPlayerStateChanged(playWhenReady, g);
            }
        }
    }

    @Override
    public void a(p... renderers) {
        // Clears d so that it is refilled by message 1.
        Arrays.fill(d, false);
        b.a(renderers);
    }

    @Override
    public boolean b() {
        return f;
    }

    @Override
    public void c() {
        b.c();
    }

    @Override
    public void d() {
        b.d();
        // Drops queued messages so that no listener is called after this point.
        a.removeCallbacksAndMessages(null);
    }
}
