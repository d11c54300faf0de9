// A stand-in for the support library's FragmentActivity, written from its callers.
package android.support.v4.app;

public class FragmentActivity extends android.app.Activity {
	public r f() { return new r(getFragmentManager()); }
	@Override public void onBackPressed() { if (!getFragmentManager().popBackStackImmediate()) super.onBackPressed(); }
}
