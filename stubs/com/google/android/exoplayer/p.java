// A stand-in for ExoPlayer 1.x's track renderer (p), written from its callers: the engine stand-in only counts them.
package com.google.android.exoplayer;

public class p {
}
