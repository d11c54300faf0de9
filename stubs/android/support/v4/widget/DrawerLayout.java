// A stand-in for the support library's DrawerLayout, written from its callers: the drawer child shows over the content.
package android.support.v4.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class DrawerLayout extends FrameLayout {
	private android.support.v4.app.a listener;
	private View drawer;

	public DrawerLayout(Context c, AttributeSet s) { super(c, s); }

	public static class g extends FrameLayout.LayoutParams {
		public g(Context c, AttributeSet s) { super(c, s); }
		public g(int w, int h) { super(w, h); }
		public g(ViewGroup.LayoutParams p) { super(p); }
	}

	@Override public g generateLayoutParams(AttributeSet s) { return new g(getContext(), s); }
	@Override protected g generateDefaultLayoutParams() { return new g(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT); }
	@Override protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) { return new g(p); }
	@Override protected boolean checkLayoutParams(ViewGroup.LayoutParams p) { return p instanceof g; }

	@Override protected void onFinishInflate() {
		super.onFinishInflate();
		for (int i = 0; i < getChildCount(); i++) {
			View v = getChildAt(i);
			// Hides each child that has a gravity with GONE; the library's DrawerLayout keeps
			// drawers off-screen and opens them by sliding, not by visibility.
			if (((g) v.getLayoutParams()).gravity != g.UNSPECIFIED_GRAVITY) { drawer = v; v.setVisibility(GONE); }
		}
	}

	public void setDrawerListener(android.support.v4.app.a l) { listener = l; }
	public boolean j(View v) { return v.getVisibility() == VISIBLE; }
	public void i(View v) {
		if (!j(v)) return;
		v.setVisibility(GONE);
		if (listener != null) v.post(() -> listener.b(v));
	}
	public boolean toggleDrawer() {
		if (drawer == null) return false;
		if (j(drawer)) { i(drawer); return true; }
		drawer.setVisibility(VISIBLE);
		if (listener != null) listener.a(drawer);
		return true;
	}
}
