// A stand-in for the support library's ActionBarActivity (b), written from its callers.
package android.support.v7.a;

public class b extends e {
	public a g() { return new a(getActionBar()); }
}
