/*
 * Shows a single YouTube video whose id comes from the "videoId" intent extra, in the player view
 * of the youtupe_player_activity layout. onCreate stores the id and hands the view the API key
 * with this activity as the listener. The callback that receives a player passes it the stored id;
 * the other callback ignores its YouTubeInitializationResult.
 */
package com.solrivo.videodownloaderforfacebookpro.free.android.fb.activities;

import android.os.Bundle;

import com.google.android.gms.analytics.h;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayerView;
import com.google.android.youtube.player.b;
import com.google.android.youtube.player.c;
import com.solrivo.videodownloaderforfacebookpro.free.android.fb.R;

public class YouTubeBaseActivity extends b implements c.a {

    private String videoId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.youtupe_player_activity);
        videoId = getIntent().getStringExtra("videoId");
        YouTubePlayerView youTubePlayerView = (YouTubePlayerView) findViewById(R.id.videoView1);
        youTubePlayerView.a("YOUR_YOUTUBE_API_KEY",
                this);
    }

    @Override
    public void a(c.b provider, c player, boolean wasRestored) {
        // A restored player is not given the id again, so playback state carried over by the
        // player is kept.
        if (!wasRestored) {
            player.a(videoId);
        }
    }

    @Override
    public void a(c.b provider,
                                        YouTubeInitializationResult result) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        FBViedoDownApplication.tracker.a("YoutubeBaseActivity");
        FBViedoDownApplication.tracker.a(new h.d().a());
    }
}
