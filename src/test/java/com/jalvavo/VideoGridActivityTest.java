package com.jalvavo;

import static com.jalvavo.TestUtil.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.GridView;
import android.widget.PopupMenu;

import com.jalvavo.db.VideoDatabase;
import com.jalvavo.db.VideoItem;
import com.jalvavo.util.AppStorageUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Robolectric tests of the downloaded-video grid: trial and subscription gating on start, item
 * order and playback, the options menu that switches the clipboard watch, and each row's share and
 * delete menu. Every test starts from a fresh database holding two empty files, a.mp4 then b.mp4,
 * in FB_DIRECT.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoGridActivityTest {
	/**
	 * One day in milliseconds: 24 × 3600 × 1000 = 86,400,000. The L keeps the product in long
	 * arithmetic.
	 */
	static final long DAY = 24 * 3600 * 1000L;
	SharedPreferences prefs;
	File a, b;

	@Before
	public void setUp() throws Exception {
		resetDb();
		prefs = AppStorageUtil.getPrefs(RuntimeEnvironment.getApplication());
		File dir = new File(AppStorageUtil.getStorageDir(), "FB_DIRECT");
		dir.mkdirs();
		// b is inserted after a, so a newest-first grid shows b in position 0.
		a = video(dir, "a.mp4");
		b = video(dir, "b.mp4");
	}

	File video(File dir, String name) throws Exception {
		File f = new File(dir, name);
		// Creating and closing the stream leaves an empty file, which is enough for the grid and
		// delete checks.
		new FileOutputStream(f).close();
		VideoItem v = new VideoItem();
		v.setFolderName(dir.getPath());
		v.setFileName(name);
		VideoDatabase.getInstance(RuntimeEnvironment.getApplication()).insertVideo(v);
		return f;
	}

	VideoGridActivity start() throws Exception {
		VideoGridActivity act = Robolectric.buildActivity(VideoGridActivity.class).setup().get();
		// Start-up ends either by finishing the activity or by setting the grid adapter. Waiting
		// for either lets both kinds of test go on as soon as start-up settles.
		until(() -> act.isFinishing() || grid(act).getAdapter() != null);
		return act;
	}

	GridView grid(VideoGridActivity act) {
		return act.findViewById(R.id.vid_grid);
	}

	@Test
	public void withinTrialShowsDownloadsNewestFirstAndPlaysOne() throws Exception {
		// A first launch two days back stays inside the trial, while four days back (below) ends
		// it.
		prefs.edit().putLong("first_launch_time", System.currentTimeMillis() - 2 * DAY).commit();
		VideoGridActivity act = start();
		GridView grid = grid(act);
		assertFalse(act.isFinishing());
		assertFalse(prefs.getBoolean("trail_one_finish", false));
		assertEquals(2, grid.getCount());
		assertEquals(120, grid.getChildAt(1).findViewById(R.id.thumb).getHeight());
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		Intent view = shadowOf(act).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		// Tapping position 0 plays b, the newer file, through an ACTION_VIEW intent.
		assertEquals(b.getPath(), view.getData().getPath());
	}

	@Test
	public void pastTrialUnpaidCloses() throws Exception {
		prefs.edit().putLong("first_launch_time", System.currentTimeMillis() - 4 * DAY).commit();
		VideoGridActivity act = start();
		// Past the trial without a purchase, the screen closes and records that the trial ended.
		assertTrue(act.isFinishing());
		assertTrue(prefs.getBoolean("trail_one_finish", false));
	}

	@Test
	public void pastTrialSubscribedShowsGrid() throws Exception {
		prefs.edit().putBoolean("trail_one_finish", true).commit();
		// With the trial already over, owning direct_monthly in the fake store keeps the grid
		// open.
		pay("direct_monthly");
		VideoGridActivity act = start();
		assertFalse(act.isFinishing());
		assertEquals(2, grid(act).getCount());
	}

	@Test
	public void menuSwitchesWatchAndOpensScreens() throws Exception {
		VideoGridActivity act = start();
		// Without a stored first launch time, start-up writes one and schedules one alarm.
		assertTrue(prefs.getLong("first_launch_time", 0) > 0);
		AlarmManager am = act.getSystemService(AlarmManager.class);
		assertEquals(1, shadowOf(am).getScheduledAlarms().size());
		Menu menu = new RoboMenu(act);
		act.onCreateOptionsMenu(menu);
		MenuItem sw = menu.findItem(R.id.activate);
		// The watch starts on. The first toggle turns it off, so the title offers to activate, the
		// alarm is cancelled and TOGGLE_KEY becomes false; the second toggle restores all of it.
		act.onOptionsItemSelected(sw);
		assertEquals(act.getString(R.string.activate), sw.getTitle());
		assertEquals(R.drawable.toggle_off, shadowOf(sw.getIcon()).getCreatedFromResId());
		assertFalse(prefs.getBoolean("TOGGLE_KEY", true));
		assertEquals(0, shadowOf(am).getScheduledAlarms().size());
		assertEquals("Direct app deactivated.", ShadowToast.getTextOfLatestToast());
		act.onOptionsItemSelected(sw);
		assertEquals(act.getString(R.string.deactivate), sw.getTitle());
		assertEquals(R.drawable.toggle_on, shadowOf(sw.getIcon()).getCreatedFromResId());
		assertTrue(prefs.getBoolean("TOGGLE_KEY", false));
		assertEquals(1, shadowOf(am).getScheduledAlarms().size());
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Direct app activated."));
		act.onOptionsItemSelected(menu.findItem(R.id.settings));
		assertEquals("Settings will be added soon", ShadowToast.getTextOfLatestToast());
		for (Class<?> c : new Class<?>[] { HelpActivity.class, AboutActivity.class }) {
			act.onOptionsItemSelected(menu.findItem(c == HelpActivity.class ? R.id.help : R.id.about));
			Intent i = shadowOf(act).getNextStartedActivity();
			assertEquals(c.getName(), i.getComponent().getClassName());
			// Building each opened screen with its intent checks that Help and About start without
			// error.
			Robolectric.buildActivity(c.asSubclass(Activity.class), i).setup();
		}
	}

	PopupMenu pick(VideoGridActivity act, int pos, int id) {
		// Opens the row's own popup menu and invokes its click listener directly with the chosen
		// item.
		grid(act).getChildAt(pos).findViewById(R.id.menu).performClick();
		PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
		shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(id));
		return popup;
	}

	@Test
	public void itemMenuSharesAndDeletes() throws Exception {
		VideoGridActivity act = start();
		pick(act, 0, R.id.share);
		Intent chooser = shadowOf(act).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Uri uri = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
		// Strips the trailing numeric row id, so only the media-store collection path is compared.
		assertEquals(MediaStore.Video.Media.EXTERNAL_CONTENT_URI.getPath(), uri.getPath().replaceAll("/\\d+$", ""));
		// Sharing registers b with the media store, and the inserted _data column holds b's path.
		assertEquals(b.getPath(), shadowOf(act.getContentResolver()).getInsertStatements().get(0).getContentValues().get("_data"));
		pick(act, 0, R.id.delete);
		// Deleting removes the media-store row matching b's path, the file itself and its database
		// row, leaving only a.mp4.
		assertEquals(b.getPath(), shadowOf(act.getContentResolver()).getDeleteStatements().get(0).getSelectionArgs()[0]);
		assertFalse(b.exists());
		assertTrue(a.exists());
		assertEquals(1, grid(act).getCount());
		assertEquals(1, VideoDatabase.getInstance(act).getAllVideos().size());
		assertEquals("a.mp4", VideoDatabase.getInstance(act).getAllVideos().get(0).getFileName());
	}
}
