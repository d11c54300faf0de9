// A stand-in for the YouTube Android Player API's YouTubePlayerView, written from its callers: it shows the video id.
package com.google.android.youtube.player;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class YouTubePlayerView extends TextView implements c.b {
	public YouTubePlayerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void a(String apiKey, c.a listener) {
		listener.a(this, new c() {
			@Override
			public void a(String videoId) {
				setText(videoId);
			}
		}, false);
	}
}
