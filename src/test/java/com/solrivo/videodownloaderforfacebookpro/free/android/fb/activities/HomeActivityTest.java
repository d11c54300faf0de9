/*
 * Robolectric tests for the home screen, where each test builds a fresh HomeActivity through
 * start() and reads a view's visibility through shown(). Dismissing the message and pressing the
 * survey button must hide those views in the current instance and also in a new one. The survey
 * click must also fire a VIEW intent at UrlProvider's survey URL, and the two entry buttons must
 * start MainActivity and VideoGridActivity.
 */
package com.solrivo.videodownloaderforfacebookpro.free.android.fb.activities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import com.jalvavo.VideoGridActivity;
import com.solrivo.videodownloaderforfacebookpro.free.android.fb.R;
import com.solrivo.videodownloaderforfacebookpro.free.android.fb.util.UrlProvider;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
	HomeActivity start() { return Robolectric.setupActivity(HomeActivity.class); }

	int shown(HomeActivity h, int id) { return h.findViewById(id).getVisibility(); }

	@Test
	public void gotItHidesMessageForGood() {
		HomeActivity h = start();
		assertEquals(View.VISIBLE, shown(h, R.id.home_msg_layout));
		h.findViewById(R.id.btn_got_it).performClick();
		assertEquals(View.GONE, shown(h, R.id.home_msg_layout));
		// A second start() that finds the message already hidden shows the choice is kept beyond
		// the first activity.
		assertEquals(View.GONE, shown(start(), R.id.home_msg_layout));
	}

	@Test
	public void surveyOpensAddressAndHides() {
		HomeActivity h = start();
		h.findViewById(R.id.survey_button).performClick();
		Intent i = shadowOf(h).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, i.getAction());
		assertEquals(UrlProvider.getSurveyUrl(), i.getDataString());
		assertEquals(View.GONE, shown(h, R.id.survey_button));
		assertEquals(View.GONE, shown(start(), R.id.survey_button));
	}

	@Test
	public void buttonsOpenBothParts() {
		HomeActivity h = start();
		h.findViewById(R.id.fb_page_button).performClick();
		// getNextStartedActivity takes the oldest queued intent off the queue, so each check sees
		// only the intent of its own click.
		assertEquals(MainActivity.class.getName(), shadowOf(h).getNextStartedActivity().getComponent().getClassName());
		h.findViewById(R.id.fb_direct).performClick();
		assertEquals(VideoGridActivity.class.getName(), shadowOf(h).getNextStartedActivity().getComponent().getClassName());
	}
}
