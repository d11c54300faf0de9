/*
 * Robolectric test of how the timeline WebView's client routes URLs. The first call for a video
 * URL lets it load and starts nothing. A second call for the same URL is taken over and opens
 * VideoPlayerActivity with that URL and an item named from the file name before .mp4, even when
 * the query holds a slash. A YouTube watch URL opens YouTubeBaseActivity with only the v value,
 * and an ordinary page loads normally.
 */
package com.solrivo.videodownloaderforfacebookpro.free.android.fb.fragments;

import static com.solrivo.videodownloaderforfacebookpro.free.android.fb.Kit.idle;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import com.solrivo.videodownloaderforfacebookpro.free.android.fb.activities.*;
import com.solrivo.videodownloaderforfacebookpro.free.android.fb.model.VedioItem;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TimelineFragmentTest {
	@Test
	public void urlsAreRememberedPlayedOrSentToYouTube() {
		MainActivity a = Robolectric.setupActivity(MainActivity.class);
		idle();
		WebView w = ((TimelineFragment) a.getCurrentFragment()).webView;
		String video = "https://video.example.com/v/clip.mp4?x=1";
		assertFalse(shadowOf(w).getWebViewClient().shouldOverrideUrlLoading(w, video));
		assertNull(shadowOf(a).getNextStartedActivity());
		// The same URL is intercepted on its second call, so the client must keep the earlier URL
		// between calls.
		assertTrue(shadowOf(w).getWebViewClient().shouldOverrideUrlLoading(w, video));
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(VideoPlayerActivity.class.getName(), i.getComponent().getClassName());
		assertEquals(video, i.getStringExtra("url"));
		assertEquals("clip", ((VedioItem) i.getBundleExtra("bundle").getParcelable("item")).getName());
		String slash = "https://video.example.com/v/clip2.mp4?p=a/b";
		// This first call only registers the URL; its result is not checked.
		shadowOf(w).getWebViewClient().shouldOverrideUrlLoading(w, slash);
		assertTrue(shadowOf(w).getWebViewClient().shouldOverrideUrlLoading(w, slash));
		// The name comes from the path segment clip2.mp4, not from the text after the last slash,
		// which here sits in the query.
		assertEquals("clip2", ((VedioItem) shadowOf(a).getNextStartedActivity().getBundleExtra("bundle").getParcelable("item")).getName());
		assertTrue(shadowOf(w).getWebViewClient().shouldOverrideUrlLoading(w, "https://m.youtube.com/watch?v=abc&t=5"));
		i = shadowOf(a).getNextStartedActivity();
		assertEquals(YouTubeBaseActivity.class.getName(), i.getComponent().getClassName());
		// Only the v value reaches the intent; the t=5 parameter is dropped.
		assertEquals("abc", i.getStringExtra("videoId"));
		assertFalse(shadowOf(w).getWebViewClient().shouldOverrideUrlLoading(w, "https://www.facebook.com/home"));
		assertNull(shadowOf(a).getNextStartedActivity());
	}
}
