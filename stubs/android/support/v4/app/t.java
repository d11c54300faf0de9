// A stand-in for the support library's FragmentTransaction (t), written from its callers.
package android.support.v4.app;

import android.app.FragmentTransaction;

public class t {
	private final FragmentTransaction x;
	t(FragmentTransaction x) { this.x = x; }
	public t a(int id, Fragment f, String tag) { x.replace(id, f, tag); return this; }
	public t a(String name) { x.addToBackStack(name); return this; }
	public int a() { return x.commit(); }
}
