// A stand-in for the YouTube Android Player API's YouTubeInitializationResult, written from its callers.
package com.google.android.youtube.player;

public enum YouTubeInitializationResult {
	SUCCESS, INTERNAL_ERROR, NETWORK_ERROR, SERVICE_MISSING, INVALID_APPLICATION_SIGNATURE
}
