/*
 * Robolectric tests of the remove-ads purchase in MainActivity and of IabHelper's handling of
 * purchase results. The fake billing service from TestUtil is bound only where pay() is called.
 */
package com.jalvavo.billing.util;

import static com.jalvavo.TestUtil.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.ListView;

import com.solrivo.videodownloaderforfacebookpro.free.android.fb.R;
import com.solrivo.videodownloaderforfacebookpro.free.android.fb.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class IabHelperTest {
	static final String SKU = "com.solrivo.videodownloaderforfacebookpro.free.android.fb";
	SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("fbVideoDownloader", 0);

	MainActivity removeAds() {
		MainActivity act = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Runs posted start-up work before the drawer entry at position 3 is tapped.
		shadowOf(Looper.getMainLooper()).idle();
		ListView drawer = act.findViewById(R.id.list_slidermenu);
		drawer.performItemClick(null, 3, 3);
		return act;
	}

	@Test
	public void paidRemoveAdsSetsFlagAndHidesAds() throws Exception {
		// The store owns no SKUs, so the flag stays false until the purchase result arrives.
		pay();
		MainActivity act = removeAds();
		assertFalse(prefs.getBoolean("itemPurchased", false));
		// Request code 10001 with RESULT_OK and purchase data for SKU is what marks the item
		// bought and shows the congratulation toast.
		shadowOf(act).callOnActivityResult(10001, Activity.RESULT_OK, bought(SKU));
		assertTrue(prefs.getBoolean("itemPurchased", false));
		assertEquals(act.getString(R.string.Congratulation), ShadowToast.getTextOfLatestToast());
		((ListView) act.findViewById(R.id.list_slidermenu)).performItemClick(null, 0, 0);
		shadowOf(Looper.getMainLooper()).idle();
		// Reopening drawer entry 0 after the purchase must leave the ad view gone.
		assertEquals(android.view.View.GONE, act.findViewById(R.id.adview).getVisibility());
	}

	@Test
	public void unpaidRemoveAdsChangesNothing() {
		// No billing service is bound here, so tapping remove-ads sets no flag and shows no toast.
		removeAds();
		assertFalse(prefs.getBoolean("itemPurchased", false));
		assertNull(ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void removeAdsWhenAlreadyRemoved() {
		prefs.edit().putBoolean("itemPurchased", true).commit();
		MainActivity act = removeAds();
		assertEquals(act.getString(R.string.alreadyremoved), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void activityResultBranches() {
		pay();
		Activity act = Robolectric.setupActivity(Activity.class);
		IabHelper helper = new IabHelper(act, "key");
		helper.startSetup(r -> {});
		shadowOf(Looper.getMainLooper()).idle();
		List<IabResult> results = new ArrayList<>();
		IabHelper.OnIabPurchaseFinishedListener l = (r, p) -> { results.add(r); assertNull(p); };
		// Each result must reach the listener with a null purchase. The mismatched request code 7
		// is refused and reports nothing, so only two results are recorded.
		helper.launchPurchaseFlow(act, SKU, 10001, l, "");
		assertFalse(helper.handleActivityResult(7, Activity.RESULT_OK, bought(SKU)));
		assertTrue(helper.handleActivityResult(10001, Activity.RESULT_CANCELED, null));
		helper.launchPurchaseFlow(act, SKU, 10001, l, "");
		// RESPONSE_CODE 0 without purchase data or a signature yields BAD_RESPONSE rather than
		// success.
		assertTrue(helper.handleActivityResult(10001, Activity.RESULT_OK, new Intent().putExtra("RESPONSE_CODE", 0)));
		assertEquals(2, results.size());
		assertEquals(IabHelper.USER_CANCELED, results.get(0).response);
		assertEquals(IabHelper.BAD_RESPONSE, results.get(1).response);
	}
}
