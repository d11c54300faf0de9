// A stand-in for Google Analytics' HitBuilders (h), written from its callers.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds hit maps: screen views, and events carrying category, action and label.
 */
public class h {
	public static class d {
		public Map<String, String> a() {
			Map<String, String> m = new HashMap<String, String>();
			m.put("&t", "screenview");
			return m;
		}
	}

	public static class a {
		private final Map<String, String> m = new HashMap<String, String>();

		public a() {
			m.put("&t", "event");
		}

		public a a(String category) {
			m.put("&ec", category);
			return this;
		}

		public a b(String action) {
			m.put("&ea", action);
			return this;
		}

		public a c(String label) {
			m.put("&el", label);
			return this;
		}

		public Map<String, String> a() {
			return new HashMap<String, String>(m);
		}
	}
}
