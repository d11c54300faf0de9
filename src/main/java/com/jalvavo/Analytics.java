/*
 * Forwards screen and event reports to static methods of a class that is looked up by name at run
 * time, so this code builds without that class on its compile path. Any exception, such as a
 * missing class, a missing method or a failure thrown by the target, is printed and swallowed, so
 * callers never see an error.
 */
package com.jalvavo;

import java.lang.reflect.Method;

public class Analytics {
	// forwards to the host application's analytics through reflection
	public static void reportScreen(String screenName) {
		try {
			Class<?> cls = Class
					.forName("com.solrivo.videodownloaderforfacebookpro.free.android.fb.activities.FBViedoDownApplication");

			// The created instance is discarded; the methods below are invoked with a null
			// receiver, which works only if they are static.
			cls.newInstance();
			Method screenHandler = cls.getDeclaredMethod("trackScreen",
					String.class);
			screenHandler.invoke(null, screenName);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void sendEvent(String category, String action, String label) {
		try {
			Class<?> cls = Class
					.forName("com.solrivo.videodownloaderforfacebookpro.free.android.fb.activities.FBViedoDownApplication");

			cls.newInstance();
			// The three String parameter types must match the target's declaration exactly, or
			// getDeclaredMethod throws and the event is dropped.
			Method eventHandler = cls.getDeclaredMethod("trackEvent", String.class,
					String.class, String.class);
			eventHandler.invoke(null, category, action, label);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
