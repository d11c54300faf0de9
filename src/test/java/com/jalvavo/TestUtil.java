/*
 * Polls the main looper until a condition holds, drops the database singleton, and builds a fake
 * in-app billing service and purchase result intents.
 */
package com.jalvavo;

import static org.robolectric.Shadows.shadowOf;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.android.vending.billing.IInAppBillingService;
import com.jalvavo.db.VideoDatabase;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

// Shared test helpers; the paid billing service lives only here.
public class TestUtil {
	public static void until(BooleanSupplier done) throws Exception {
		// Runs up to 1000 rounds of idling plus a 5 ms sleep, about 5 s. On timeout it returns
		// without failing, so callers assert the condition afterwards.
		for (int i = 0; i < 1000; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean()) return;
			Thread.sleep(5);
		}
	}

	public static void resetDb() throws Exception {
		Field f = VideoDatabase.class.getDeclaredField("instance");
		f.setAccessible(true);
		// Sets the private static instance field to null, so the next getInstance call builds a
		// new database object.
		f.set(null, null);
	}

	public static Intent bought(String sku) {
		// Builds a purchase result shaped as the helper reads it: response code 0, JSON purchase
		// data naming the SKU, and a signature string.
		return new Intent().putExtra("RESPONSE_CODE", 0)
				.putExtra("INAPP_PURCHASE_DATA", "{\"productId\":\"" + sku + "\"}")
				.putExtra("INAPP_DATA_SIGNATURE", "sig");
	}

	// Hands the app a store service that owns the given SKUs and opens every purchase.
	public static void pay(String... owned) {
		final ArrayList<String> data = new ArrayList<>();
		for (String s : owned) data.add("{\"productId\":\"" + s + "\"}");
		IInAppBillingService.Stub paid = new IInAppBillingService.Stub() {
			public int isBillingSupported(int v, String p, String t) { return 0; }
			public Bundle getSkuDetails(int v, String p, String t, Bundle q) { return answer("DETAILS_LIST", new ArrayList<String>()); }
			public Bundle getPurchases(int v, String p, String t, String c) {
				Bundle b = answer("INAPP_PURCHASE_DATA_LIST", data);
				// The same JSON list doubles as the signature list, so each owned SKU has a
				// matching entry.
				b.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", data);
				return b;
			}
			public Bundle getBuyIntent(int v, String p, String sku, String t, String d) {
				Bundle b = answer("DETAILS_LIST", null);
				b.putParcelable("BUY_INTENT", PendingIntent.getActivity(RuntimeEnvironment.getApplication(), 0, new Intent("buy"), PendingIntent.FLAG_IMMUTABLE));
				return b;
			}
		};
		// Binding to the store's billing intent in package com.android.vending now connects to
		// this stub.
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
				new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending"),
				new ComponentName("com.android.vending", "Billing"), paid);
	}

	static Bundle answer(String key, ArrayList<String> list) {
		Bundle b = new Bundle();
		b.putInt("RESPONSE_CODE", 0);
		b.putStringArrayList(key, list);
		return b;
	}
}
