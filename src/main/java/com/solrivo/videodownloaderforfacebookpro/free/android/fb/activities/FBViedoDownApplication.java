package com.solrivo.videodownloaderforfacebookpro.free.android.fb.activities;

import android.app.Application;
import android.content.Context;

import com.google.android.gms.analytics.g;
import com.google.android.gms.analytics.h;
import com.google.android.gms.analytics.k;
import com.solrivo.videodownloaderforfacebookpro.free.android.fb.R;

/**
 * Application class holding the GA tracker.
 */
public class FBViedoDownApplication extends Application {

	/**
	 * Log or request tracking for Google Analytics.
	 */

	public static k tracker;
	private g analytics;

	public static void trackScreen(String screenName) {
		
		 tracker.a(screenName);
		 tracker.a(new h.d().a());

	}

	public static void trackEvent(String category, String action, String label) {
		tracker.a(new h.a()
						.a(category).b(action).c(label).a());
	}



	@Override
	public void onCreate() {
		super.onCreate();
		 analytics = g.a((Context) this);
		 analytics.b(1800);
		 tracker = analytics.a(R.xml.global_tracker);
		
		 tracker.a(true);
		 tracker.c(true);
		 tracker.b(true);
	}
	
	
}
