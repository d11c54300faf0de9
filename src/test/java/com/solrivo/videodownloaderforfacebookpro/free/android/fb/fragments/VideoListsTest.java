/*
 * Robolectric tests of the downloads and favorites lists in MainActivity. open() stores one
 * downloaded item d and sets its favorite flag. It writes an empty video file and a 4 by 4 PNG
 * thumbnail, picks the drawer entry and lays out the rows. deleteFirst() ticks the first row,
 * presses delete, confirms and expects an empty list. Deleting from downloads removes both the row
 * and the file. Deleting from favorites only clears the favorite and keeps both.
 */
package com.solrivo.videodownloaderforfacebookpro.free.android.fb.fragments;

import static com.solrivo.videodownloaderforfacebookpro.free.android.fb.Kit.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import com.solrivo.videodownloaderforfacebookpro.free.android.fb.R;
import com.solrivo.videodownloaderforfacebookpro.free.android.fb.activities.MainActivity;
import com.solrivo.videodownloaderforfacebookpro.free.android.fb.adapters.VideoListAdapter;
import com.solrivo.videodownloaderforfacebookpro.free.android.fb.model.Constants;
import com.solrivo.videodownloaderforfacebookpro.free.android.fb.model.VedioItem;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class VideoListsTest {
	/**
	 * Set by open() so a test can check afterwards whether deleting removed the video file.
	 */
	File file;

	/** A downloaded video with its file and thumbnail, then the list screen at drawer entry. */
	ListView open(boolean saved, int entry, MainActivity a) throws Exception {
		VedioItem v = item("d", "http://127.0.0.1:1/d.mp4", "True");
		v.setThumbnailName("d");
		db().insertVideo(v);
		ArrayList<VedioItem> l = new ArrayList<>();
		l.add(v);
		db().setFavorite(l, saved);
		// The folder must exist before the PNG is written into it under the name d, which matches
		// the item's thumbnail name.
		new File(Constants.THUMBNAIL_DIR).mkdirs();
		file = new File(Constants.VIDEO_DIR, "d.mp4");
		file.createNewFile();
		Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(Constants.THUMBNAIL_DIR + "d"));
		((ListView) a.findViewById(R.id.list_slidermenu)).performItemClick(null, entry, entry);
		idle();
		flush();
		ListView list = a.findViewById(R.id.video_list);
		// Lays out the adapter's rows as children; without it getChildAt(0) would have no row to
		// return.
		shadowOf(list).populateItems();
		return list;
	}

	void deleteFirst(MainActivity a, ListView list) throws Exception {
		// Delete acts on checked rows, so the first row is ticked before the menu action.
		list.getChildAt(0).findViewById(R.id.video_check).performClick();
		shadowOf(a).clickMenuItem(R.id.action_delete);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		flush();
		assertEquals(0, list.getCount());
	}

	@Test
	public void downloadsShowOpenAndDelete() throws Exception {
		MainActivity a = Robolectric.setupActivity(MainActivity.class);
		ListView list = open(false, 1, a);
		View row = list.getChildAt(0);
		assertEquals("d", ((TextView) row.findViewById(R.id.video_title)).getText().toString());
		// The row must show the very bitmap object the adapter holds, not a second copy of it.
		assertSame(((VideoListAdapter) list.getAdapter()).getVideo(0).getThumbnailBitmap(),
				((BitmapDrawable) ((ImageView) row.findViewById(R.id.video_thumb)).getDrawable()).getBitmap());
		row.performClick();
		// Tapping a downloaded row opens the player on the local file path, not the web URL.
		assertEquals(Constants.FOLDER_PATH + "d.mp4", shadowOf(a).getNextStartedActivity().getStringExtra("url"));
		deleteFirst(a, list);
		assertTrue(list(null).isEmpty());
		assertFalse(file.exists());
	}

	@Test
	public void favoritesShowAndUnsave() throws Exception {
		MainActivity a = Robolectric.setupActivity(MainActivity.class);
		ListView list = open(true, 2, a);
		assertEquals(1, list.getCount());
		deleteFirst(a, list);
		assertTrue(list(true).isEmpty());
		// Unsaving keeps the download: the full list still has one row and the file is still on
		// disk.
		assertEquals(1, list(null).size());
		assertTrue(file.exists());
	}
}
