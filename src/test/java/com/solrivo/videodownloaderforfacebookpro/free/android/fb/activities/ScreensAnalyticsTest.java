/*
 * Robolectric tests that read analytics hits back from the log under the tag GAv4. The YouTube
 * screen must show the passed videoId and report a screen view. Analytics from com.jalvavo must
 * log events and screen views in the same format. Starting the home screen must leave an alert
 * dialog showing, which is this file's check for the interstitial.
 */
package com.solrivo.videodownloaderforfacebookpro.free.android.fb.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;
import com.jalvavo.Analytics;
import com.solrivo.videodownloaderforfacebookpro.free.android.fb.R;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ScreensAnalyticsTest {
	private static String lastHit() {
		List<ShadowLog.LogItem> l = ShadowLog.getLogsForTag("GAv4");
		// Takes the newest message; with nothing logged under the tag, get(-1) throws instead of
		// returning null.
		return l.get(l.size() - 1).msg;
	}

	@Test
	public void youTubeScreenShowsVideoAndReportsScreen() {
		Intent i = new Intent().putExtra("videoId", "abc123");
		YouTubeBaseActivity a = Robolectric.buildActivity(YouTubeBaseActivity.class, i).setup().get();
		assertEquals("abc123", ((TextView) a.findViewById(R.id.videoView1)).getText().toString());
		assertEquals("screenview tid=UA-00000000-1 cd=YoutubeBaseActivity", lastHit());
	}

	@Test
	public void directPartReportsThroughApplication() {
		Analytics.sendEvent("Cat", "Act", "Lab");
		assertEquals("event tid=UA-00000000-1 ec=Cat ea=Act el=Lab", lastHit());
		Analytics.reportScreen("DirectActivity");
		assertEquals("screenview tid=UA-00000000-1 cd=DirectActivity", lastHit());
	}

	@Test
	public void homeInterstitialLoadsAndShows() {
		Robolectric.buildActivity(HomeActivity.class).setup();
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}
}
