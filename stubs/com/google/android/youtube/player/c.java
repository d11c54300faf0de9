// A stand-in for the YouTube Android Player API's YouTubePlayer (c), written from its callers.
package com.google.android.youtube.player;

public interface c {
	void a(String videoId);

	interface a {
		void a(b provider, c player, boolean wasRestored);

		void a(b provider, YouTubeInitializationResult result);
	}

	interface b {
	}
}
