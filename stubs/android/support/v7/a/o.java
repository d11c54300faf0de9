// A stand-in for the support library's NotificationCompat (o) and its Builder (o.a), written from its callers.
package android.support.v7.a;

import android.content.Context;

public class o {
	public static class a extends android.support.v4.app.ac.d {
		public a(Context c) { super(c); }
	}
}
