// A stand-in for the YouTube Android Player API's YouTubeBaseActivity (b), written from its callers.
package com.google.android.youtube.player;

import android.app.Activity;

public class b extends Activity {
}
