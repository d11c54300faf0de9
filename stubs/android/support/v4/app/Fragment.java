// A stand-in for the support library's Fragment, written from its callers.
package android.support.v4.app;

public class Fragment extends android.app.Fragment {
	public FragmentActivity h() { return (FragmentActivity) getActivity(); }
	public String g() { return getTag(); }
	public void o() {}
	public void b() {}
	public void q() {}
	@Override public void onResume() { super.onResume(); o(); }
	@Override public void onDestroyView() { super.onDestroyView(); b(); }
	@Override public void onDestroy() { super.onDestroy(); q(); }
}
