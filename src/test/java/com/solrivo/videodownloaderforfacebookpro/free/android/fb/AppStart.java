/*
 * Resolves the launcher class by name from the package manager's launch intent, so the run needs
 * no compile-time reference to it. Drawing relies on the native graphics mode to produce real
 * pixels.
 */
package com.solrivo.videodownloaderforfacebookpro.free.android.fb;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The host's part, not a test: starts the application and the manifest's launcher activity under
 * Robolectric, brings it to resumed, prints its views and writes a PNG of its window to target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	@Test
	public void start() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName())
				.asSubclass(Activity.class);
		// Passing the launch intent keeps its action, category and extras as the activity would
		// see them on a real start.
		Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
		// Runs work posted during start-up so the printed tree and the drawing reflect the settled
		// layout.
		shadowOf(Looper.getMainLooper()).idle();
		View root = activity.getWindow().getDecorView();
		System.out.println("Started " + launcher.getName());
		print(root, "");
		// The bitmap takes the decor view's laid-out size, so that view must have a non-zero width
		// and height.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/" + launcher.getSimpleName() + ".png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screenshot: target/" + launcher.getSimpleName() + ".png");
	}

	/**
	 * Prints depth first, two more spaces per level. Each line gives the class, the id name or
	 * "-", any TextView text, and "(hidden)" for views that are not VISIBLE.
	 */
	private static void print(View view, String indent) {
		String id = view.getId() > 0 && view.getResources() != null ? idName(view) : "-";
		String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
		String shown = view.getVisibility() == View.VISIBLE ? "" : " (hidden)";
		System.out.println(indent + view.getClass().getName() + " id=" + id + text + shown);
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				print(group.getChildAt(i), indent + "  ");
			}
		}
	}

	private static String idName(View view) {
		try {
			return view.getResources().getResourceEntryName(view.getId());
		} catch (RuntimeException e) {
			return String.valueOf(view.getId());
		}
	}
}
