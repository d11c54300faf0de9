/*
 * Robolectric tests for the main screen's navigation drawer and back key. The first test walks the
 * drawer by position. At each step it opens the drawer from the home button and checks that the
 * entry swaps in its fragment, retitles the action bar from nav_drawer_items, closes the drawer,
 * checks its row and shows delete only where it applies. Back then returns to the timeline. The
 * second test marks the app as bought before start and expects back on the timeline to finish the
 * activity.
 */
package com.solrivo.videodownloaderforfacebookpro.free.android.fb.activities;

import static com.solrivo.videodownloaderforfacebookpro.free.android.fb.Kit.idle;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import com.solrivo.videodownloaderforfacebookpro.free.android.fb.R;
import com.solrivo.videodownloaderforfacebookpro.free.android.fb.fragments.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	@Test
	public void drawerEntriesOpenScreensAndBackReturns() {
		MainActivity a = Robolectric.setupActivity(MainActivity.class);
		idle();
		assertTrue(a.getCurrentFragment() instanceof TimelineFragment);
		assertEquals("Timeline", a.getActionBar().getTitle().toString());
		ListView drawer = a.findViewById(R.id.list_slidermenu);
		// Indexed by drawer position; position 3 is null because the loop never clicks it.
		Class<?>[] screens = { TimelineFragment.class, DownloadsFragment.class, FavoritesFragment.class, null, AboutFragment.class, HelpFragment.class };
		// The order 1, 2, 4, 5, 0, 1 visits every screen, comes back to the timeline once, and
		// ends on downloads, so the back step afterwards has a screen to leave.
		for (int i : new int[] { 1, 2, 4, 5, 0, 1 }) {
			shadowOf(a).clickMenuItem(android.R.id.home);
			assertEquals(View.VISIBLE, drawer.getVisibility());
			drawer.performItemClick(null, i, i);
			idle();
			assertEquals(screens[i], a.getCurrentFragment().getClass());
			assertEquals(a.getResources().getStringArray(R.array.nav_drawer_items)[i], a.getActionBar().getTitle().toString());
			assertEquals(View.GONE, drawer.getVisibility());
			assertEquals(i, drawer.getCheckedItemPosition());
			View delete = a.findViewById(R.id.action_delete);
			// Only downloads (1) and favorites (2) may show delete; on the other screens the
			// action is either absent or not shown.
			assertEquals(i == 1 || i == 2, delete != null && delete.isShown());
		}
		a.onBackPressed();
		idle();
		assertEquals(TimelineFragment.class, a.getCurrentFragment().getClass());
		assertEquals("Timeline", a.getActionBar().getTitle().toString());
	}

	@Test
	public void backOnTimelineClosesForBuyerWithAdReady() {
		// Written before setupActivity so the flag is already stored when the activity starts;
		// commit writes synchronously, so it is in place before the next line runs.
		RuntimeEnvironment.getApplication().getSharedPreferences("fbVideoDownloader", 0).edit().putBoolean("itemPurchased", true).commit();
		MainActivity a = Robolectric.setupActivity(MainActivity.class);
		idle();
		a.onBackPressed();
		assertTrue(a.isFinishing());
	}
}
