// A stand-in for the support library's ActionBarDrawerToggle (a), written from its callers.
package android.support.v4.app;

import android.app.Activity;
import android.content.res.Configuration;
import android.support.v4.widget.DrawerLayout;
import android.view.MenuItem;
import android.view.View;

public class a {
	private final Activity act;
	private final DrawerLayout layout;
	private final int icon;
	public a(Activity act, DrawerLayout layout, int icon, int openText, int closeText) {
		this.act = act; this.layout = layout; this.icon = icon;
	}
	/**
	 * Empty here; the library's toggle moves its indicator when the drawer opens.
	 */
	public void a(View drawer) {}
	public void b(View drawer) {}
	public void a() { act.getActionBar().setHomeAsUpIndicator(icon); }
	public void a(Configuration c) { a(); }
	public boolean a(MenuItem item) { return item.getItemId() == android.R.id.home && layout.toggleDrawer(); }
}
