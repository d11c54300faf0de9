// A stand-in for the support library's ActionBar (a), written from its callers.
package android.support.v7.a;

import android.app.ActionBar;
import android.graphics.drawable.Drawable;

public class a {
	private final ActionBar bar;
	a(ActionBar bar) { this.bar = bar; }
	public void a(CharSequence title) { bar.setTitle(title); }
	public void a(boolean up) { bar.setDisplayHomeAsUpEnabled(up); }
	public void a(Drawable d) { bar.setBackgroundDrawable(d); }
	public void b() { bar.show(); }
	public void c() { bar.show(); }
}
