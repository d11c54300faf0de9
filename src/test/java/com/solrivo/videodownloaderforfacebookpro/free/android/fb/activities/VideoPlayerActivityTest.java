/*
 * Robolectric tests of the video player screen: download, save for later, stop, favorite, share
 * and passing an item through an intent. open() puts body behind a local URL from serve and opens
 * the player on an item in timeline mode. save() types a name into the newest dialog and confirms
 * it. Each download test clicks a button, names the file with save(), then calls flush() before it
 * checks the file under Constants.VIDEO_DIR, the stored row from list(null), the toast and which
 * of the share, download and stop buttons are visible.
 */
package com.solrivo.videodownloaderforfacebookpro.free.android.fb.activities;

import static com.solrivo.videodownloaderforfacebookpro.free.android.fb.Kit.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.os.Parcel;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import com.solrivo.videodownloaderforfacebookpro.free.android.fb.R;
import com.solrivo.videodownloaderforfacebookpro.free.android.fb.model.Constants;
import com.solrivo.videodownloaderforfacebookpro.free.android.fb.model.VedioItem;
import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayerActivityTest {
	/**
	 * Only the length is checked: a full download must leave a file of 20000 bytes, and the
	 * dropped and held transfers send 10000.
	 */
	final byte[] body = new byte[20000];

	VideoPlayerActivity open(String name, String status) throws Exception {
		// The name is appended to the served base, so the item's URL ends in name.mp4, for example
		// v.mp4.
		String url = serve(body, null) + name + ".mp4";
		return player(item(name, url, status), url, Constants.MODE_TIMELINE);
	}

	void save(VideoPlayerActivity p, String name) {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(d).getView()).setText(name);
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Lets the work queued by the confirm click run before the caller's next step.
		idle();
	}

	@Test
	public void downloadStoresFileNotifiesAndShowsShare() throws Exception {
		VideoPlayerActivity p = open("v", "false");
		assertEquals(View.GONE, p.findViewById(R.id.shareBtn).getVisibility());
		p.findViewById(R.id.downloadBtn).performClick();
		save(p, "clip");
		// The file, row and notification checks below all come after flush(), because the download
		// runs off the main thread.
		flush();
		assertEquals(20000, new File(Constants.VIDEO_DIR, "clip.mp4").length());
		assertTrue(((ProgressBar) p.findViewById(R.id.downloadProgress)).getProgress() > 0);
		assertTrue(((TextView) p.findViewById(R.id.textProgress)).getText().toString().contains("%"));
		// A finished download is stored with the status string True, against false before download
		// and Later when saved for later.
		assertEquals("True", list(null).get(0).getDownloadStatus());
		assertEquals(1, shadowOf((NotificationManager) p.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().size());
		assertEquals(View.VISIBLE, p.findViewById(R.id.shareBtn).getVisibility());
		assertEquals(View.GONE, p.findViewById(R.id.downloadBtn).getVisibility());
		// A failed interstitial after a download must leave the player open.
		p.onInterstitialFailed(null, null);
		assertFalse(p.isFinishing());
	}

	@Test
	public void droppedDownloadIsNotKept() throws Exception {
		// Port 0 lets the system pick a free port. The handler sends 200 with length 0, which
		// means chunked, writes half the body and then throws, so the client sees the transfer cut
		// off.
		HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		s.createContext("/", x -> {
			x.sendResponseHeaders(200, 0);
			x.getResponseBody().write(body, 0, 10000);
			x.getResponseBody().flush();
			throw new RuntimeException("dropped");
		});
		s.start();
		String url = "http://127.0.0.1:" + s.getAddress().getPort() + "/d.mp4";
		VideoPlayerActivity p = player(item("d", url, "false"), url, Constants.MODE_TIMELINE);
		p.findViewById(R.id.downloadBtn).performClick();
		save(p, "d");
		flush();
		// A broken transfer must leave no partial file and no stored row, and share stays hidden.
		assertFalse(new File(Constants.VIDEO_DIR, "d.mp4").exists());
		assertTrue(list(null).isEmpty());
		assertEquals(View.GONE, p.findViewById(R.id.shareBtn).getVisibility());
	}

	@Test
	public void emptyNameKeepsOldName() throws Exception {
		VideoPlayerActivity p = open("v", "false");
		p.findViewById(R.id.downloadBtn).performClick();
		// An empty name shows the invalid-name toast, yet a row is still stored under the item's
		// own name v.
		save(p, "");
		flush();
		assertEquals(p.getString(R.string.saveAsMessageInvalid), ShadowToast.getTextOfLatestToast());
		assertEquals("v", list(null).get(0).getName());
	}

	@Test
	public void laterThenDownloadedStaysOneRow() throws Exception {
		VideoPlayerActivity p = open("v", "false");
		// Saving with false stores the item with status Later and shows the saved-for-later toast
		// instead of downloading.
		p.showSaveDialog(false);
		save(p, "v");
		flush();
		assertEquals(p.getString(R.string.savedForLaterDownload), ShadowToast.getTextOfLatestToast());
		assertEquals("Later", list(null).get(0).getDownloadStatus());
		p.findViewById(R.id.downloadBtn).performClick();
		save(p, "v");
		flush();
		// Downloading an item saved earlier for later updates its row to True rather than adding a
		// second one.
		assertEquals(1, list(null).size());
		assertEquals("True", list(null).get(0).getDownloadStatus());
	}

	@Test
	public void backAsksAndStopRemovesPartialFile() throws Exception {
		// hold is released only near the end, and until then the file stays at 10000 bytes, so the
		// download is still running while back and stop are tried.
		CountDownLatch hold = new CountDownLatch(1);
		String url = serve(body, hold) + "s.mp4";
		VideoPlayerActivity p = player(item("s", url, "false"), url, Constants.MODE_TIMELINE);
		p.findViewById(R.id.downloadBtn).performClick();
		save(p, "s");
		File f = new File(Constants.VIDEO_DIR, "s.mp4");
		// Polls at most 200 times with 20 ms sleeps, about 4 seconds, for the first 10000 bytes to
		// land.
		for (int i = 0; i < 200 && f.length() < 10000; i++) Thread.sleep(20);
		assertEquals(10000, f.length());
		idle();
		assertEquals(View.VISIBLE, p.findViewById(R.id.stopBtn).getVisibility());
		p.onBackPressed();
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		// Back during a download asks first instead of finishing; the negative button carries the
		// continuDownload label.
		assertEquals(p.getString(R.string.continuDownload), d.getButton(AlertDialog.BUTTON_NEGATIVE).getText());
		assertFalse(p.isFinishing());
		d.dismiss();
		p.findViewById(R.id.stopBtn).performClick();
		// Stop deletes the partial file at once, and after hold is released and flushed it must
		// still be gone, with no stored row.
		assertFalse(f.exists());
		assertEquals(p.getString(R.string.downloadCancled), ShadowToast.getTextOfLatestToast());
		hold.countDown();
		flush();
		assertFalse(f.exists());
		assertTrue(list(null).isEmpty());
	}

	@Test
	public void favoriteFlipsStoredAndTellsUnstored() throws Exception {
		VideoPlayerActivity p = open("u", "false");
		// On an item that is not stored, favorite only asks for a download first and stores
		// nothing.
		p.findViewById(R.id.addToFavorite).performClick();
		flush();
		assertEquals(p.getString(R.string.downloadFrist), ShadowToast.getTextOfLatestToast());
		assertTrue(list(null).isEmpty());
		VedioItem v = item("f", "http://127.0.0.1:1/f.mp4", "True");
		db().insertVideo(v);
		// A stored item opened from the list plays from its local path under FOLDER_PATH.
		p = player(v, Constants.FOLDER_PATH + "f.mp4", Constants.FROM_LIST);
		ImageView fav = p.findViewById(R.id.addToFavorite);
		// Each click flips the stored favorite flag and the image between fav_on_btn and
		// fav_off_btn; list(true) holds the favorites.
		fav.performClick();
		flush();
		assertEquals(R.drawable.fav_on_btn, shadowOf(fav.getDrawable()).getCreatedFromResId());
		assertEquals("f", list(true).get(0).getName());
		fav.performClick();
		flush();
		assertEquals(R.drawable.fav_off_btn, shadowOf(fav.getDrawable()).getCreatedFromResId());
		assertTrue(list(true).isEmpty());
	}

	/**
	 * Joins every field the item must carry through a parcel, so one equality check covers all of
	 * them.
	 */
	static String fields(VedioItem v) {
		return v.getName() + v.getTitle() + v.getUrl() + v.getDownloadStatus() + v.isSaved() + v.getFavoriteTime() + v.getThumbnail() + v.getThumbnailName();
	}

	@Test
	public void itemSurvivesBundleTrip() {
		VedioItem v = item("b", "http://127.0.0.1:1/b.mp4", "True");
		v.setSaved(true);
		v.setFavoriteTime(7);
		v.setThumbnail("t");
		v.setThumbnailName("tn");
		Activity a = Robolectric.setupActivity(Activity.class);
		VideoPlayerActivity.openVideo(a, v, null, null, Constants.FROM_LIST, 0);
		Intent i = shadowOf(a).getNextStartedActivity();
		// Writing the intent to a Parcel and reading it back makes the item go through its
		// Parcelable code instead of staying the same object.
		Parcel p = Parcel.obtain();
		i.writeToParcel(p, 0);
		p.setDataPosition(0);
		i = Intent.CREATOR.createFromParcel(p);
		// Without the class loader, the unparcelled bundle could not rebuild the VedioItem when it
		// is read.
		i.setExtrasClassLoader(VedioItem.class.getClassLoader());
		assertEquals(fields(v), fields(i.getBundleExtra("bundle").getParcelable("item")));
		VideoPlayerActivity pl = Robolectric.buildActivity(VideoPlayerActivity.class, i).setup().get();
		// The player rebuilt from the parcelled intent must show favorite on and share visible,
		// taken from the item's saved flag and True status.
		assertEquals(R.drawable.fav_on_btn, shadowOf(((ImageView) pl.findViewById(R.id.addToFavorite)).getDrawable()).getCreatedFromResId());
		assertEquals(View.VISIBLE, pl.findViewById(R.id.shareBtn).getVisibility());
	}

	@Test
	public void shareSendsStoredFileUri() throws Exception {
		VedioItem v = item("h", "http://127.0.0.1:1/h.mp4", "True");
		File f = new File(Constants.VIDEO_DIR, "h.mp4");
		f.getParentFile().mkdir();
		Files.write(f.toPath(), body);
		VideoPlayerActivity p = player(v, Constants.FOLDER_PATH + "h.mp4", Constants.FROM_LIST);
		p.findViewById(R.id.shareBtn).performClick();
		Intent send = shadowOf(p).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		Uri media = send.getParcelableExtra(Intent.EXTRA_STREAM);
		// The shared URI must be a media-store video row: with the trailing /id removed, its path
		// equals the external video content path.
		assertEquals(MediaStore.Video.Media.EXTERNAL_CONTENT_URI.getPath(), media.getPath().replaceAll("/\\d+$", ""));
		// The first insert into the content resolver must carry the file's path in _data, so the
		// file is registered before it is shared.
		assertEquals(f.getPath(), shadowOf(p.getContentResolver()).getInsertStatements().get(0).getContentValues().get("_data"));
	}
}
