// A stand-in for Google Analytics' Tracker (k), written from its callers: hits go to the log (tag GAv4).
package com.google.android.gms.analytics;

import android.util.Log;
import java.util.Map;

public class k {
	public static final String TAG = "GAv4";
	private final String trackingId;
	private String screenName;

	k(String trackingId) {
		this.trackingId = trackingId;
	}

	public void a(String screenName) {
		this.screenName = screenName;
	}

	public void a(Map<String, String> hit) {
		String type = hit.get("&t");
		StringBuilder s = new StringBuilder(type).append(" tid=").append(trackingId);
		if ("screenview".equals(type)) {
			s.append(" cd=").append(screenName);
		} else {
			s.append(" ec=").append(hit.get("&ec")).append(" ea=").append(hit.get("&ea"))
					.append(" el=").append(hit.get("&el"));
		}
		Log.i(TAG, s.toString());
	}

	/**
	 * These three flag setters ignore their argument here, while the real Tracker acts on each.
	 */
	public void a(boolean exceptionReporting) {
	}

	public void b(boolean advertisingIdCollection) {
	}

	public void c(boolean autoActivityTracking) {
	}
}
