// A stand-in for the support library's FragmentManager (r), written from its callers.
package android.support.v4.app;

import android.app.FragmentManager;

public class r {
	private final FragmentManager m;
	r(FragmentManager m) { this.m = m; }
	public t a() { return new t(m.beginTransaction()); }
	public Fragment a(int id) { return (Fragment) m.findFragmentById(id); }
}
