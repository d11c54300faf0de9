// A stand-in for the support library's NotificationCompat (ac) and its Builder (ac.d), written from its callers.
package android.support.v4.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;

/**
 * Builds a platform Notification by passing each setter of d straight to Notification.Builder.
 */
public class ac {
	public static class d {
		private final Notification.Builder n;
		public d(Context c) { n = new Notification.Builder(c); }
		public d a(int icon) { n.setSmallIcon(icon); return this; }
		public d a(CharSequence title) { n.setContentTitle(title); return this; }
		public d b(CharSequence text) { n.setContentText(text); return this; }
		public d a(long when) { n.setWhen(when); return this; }
		public d a(PendingIntent p) { n.setContentIntent(p); return this; }
		public d a(boolean cancel) { n.setAutoCancel(cancel); return this; }
		public d a(int max, int progress, boolean indeterminate) { n.setProgress(max, progress, indeterminate); return this; }
		public Notification a() { return n.build(); }
	}
}
