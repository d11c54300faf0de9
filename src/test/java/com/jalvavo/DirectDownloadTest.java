/*
 * Robolectric tests of the direct-download flow. They cover the clipboard alarm opening
 * MainActivity, the page's JavaScript interface fetching a video from a local HTTP server, link
 * handling in the web view client, and the video database under concurrent use. Each test starts
 * with a fresh database singleton and a video link already on the clipboard.
 */
package com.jalvavo;

import static com.jalvavo.TestUtil.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.jalvavo.db.VideoDatabase;
import com.jalvavo.db.VideoItem;
import com.jalvavo.service.clipboard.ClipboardAlarmReceiver;
import com.jalvavo.util.AppStorageUtil;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class DirectDownloadTest {
	static final String LINK = "https://www.facebook.com/a/videos/1/";
	Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() throws Exception {
		// Clears the static database instance so rows from one test never leak into the next.
		resetDb();
		app.getSystemService(ClipboardManager.class).setPrimaryClip(ClipData.newPlainText("", LINK));
	}

	@Test
	public void alarmOpensMainActivityOnceForANewLink() throws Exception {
		ClipboardAlarmReceiver.schedule(app);
		AlarmManager am = app.getSystemService(AlarmManager.class);
		for (int i = 0; i < 2; i++) {
			// Fires the scheduled alarm twice with the same clipboard link. Only the first firing
			// may start an activity, which the two assertions below check.
			shadowOf(am).peekNextScheduledAlarm().operation.send();
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	MainActivity.MyJavaScriptInterface page() {
		MainActivity act = Robolectric.buildActivity(MainActivity.class).setup().get();
		WebView web = act.findViewById(R.id.fb_view);
		// The activity opens whatever link is on the clipboard, here LINK from setUp.
		assertEquals(LINK, shadowOf(web).getLastLoadedUrl());
		return (MainActivity.MyJavaScriptInterface) shadowOf(web).getJavascriptInterface("HtmlViewer");
	}

	@Test
	public void pageSourceIsDownloaded() throws Exception {
		byte[] body = new byte[30000];
		// Port 0 lets the OS pick a free port, which is read back through getAddress.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/v.mp4", x -> {
			// Answers 200 only when the query is exactly a=1&b=2, so the download succeeds only if
			// the "&amp;" passed to showHTML is turned back into "&".
			x.sendResponseHeaders("a=1&b=2".equals(x.getRequestURI().getQuery()) ? 200 : 404, body.length);
			x.getResponseBody().write(body);
			x.close();
		});
		server.start();
		NotificationManager nm = app.getSystemService(NotificationManager.class);
		Set<String> seen = new HashSet<>();
		try {
			page().showHTML("http://127.0.0.1:" + server.getAddress().getPort() + "/v.mp4?a=1&amp;b=2");
			// The download runs off the main thread and posts its progress there. Each step
			// therefore runs one pending main-looper task or sleeps 5 ms, then gathers
			// notification texts, and 2000 steps bound the wait.
			for (int i = 0; i < 2000 && !seen.contains("Download complete"); i++) {
				if (!shadowOf(Looper.getMainLooper()).isIdle()) shadowOf(Looper.getMainLooper()).runOneTask();
				else Thread.sleep(5);
				for (Notification n : shadowOf(nm).getAllNotifications())
					seen.add(n.extras.getString(Notification.EXTRA_TEXT));
			}
		} finally {
			server.stop(0);
		}
		assertTrue(seen.toString(), seen.stream().anyMatch(s -> s.matches("Downloading \\d+ of 31 KB")));
		assertTrue(seen.contains("Download complete"));
		File[] files = new File(AppStorageUtil.getStorageDir(), "FB_DIRECT").listFiles();
		assertEquals(1, files.length);
		assertEquals(body.length, Files.size(files[0].toPath()));
		assertEquals(files[0].getPath(), VideoDatabase.getInstance(app).getAllVideos().get(0).getPath());
		assertEquals(1, AppStorageUtil.getVideoCount(AppStorageUtil.getPrefs(app)));
	}

	@Test
	public void emptyClipboardClosesTheScreen() {
		app.getSystemService(ClipboardManager.class).clearPrimaryClip();
		assertTrue(Robolectric.buildActivity(MainActivity.class).setup().get().isFinishing());
	}

	@Test
	public void repeatedVideoLinkShowsItsName() {
		WebView w = Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(R.id.fb_view);
		String url = "https://video.example.com/v/clip.mp4?p=a/b";
		// The first visit to a video link lets the page load, and the second is intercepted and
		// toasts the file name. The expected clip.mp4 shows that the query, whose value ends in
		// "/b", is not used for the name.
		assertFalse(shadowOf(w).getWebViewClient().shouldOverrideUrlLoading(w, url));
		assertTrue(shadowOf(w).getWebViewClient().shouldOverrideUrlLoading(w, url));
		assertEquals("clip.mp4", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void failedDownloadStoresNothing() throws Exception {
		// Nothing listens on port 1 of the loopback address in this test, so the connection fails
		// and the test waits for the failure notification.
		page().showHTML("http://127.0.0.1:1/v.mp4");
		NotificationManager nm = app.getSystemService(NotificationManager.class);
		until(() -> !shadowOf(nm).getAllNotifications().isEmpty()
				&& "Download failed".equals(shadowOf(nm).getAllNotifications().get(0).extras.getString(Notification.EXTRA_TEXT)));
		assertEquals("Download failed", shadowOf(nm).getAllNotifications().get(0).extras.getString(Notification.EXTRA_TEXT));
		assertTrue(VideoDatabase.getInstance(app).getAllVideos().isEmpty());
	}

	@Test
	public void listingWhileStoringKeepsTheConnection() throws Exception {
		VideoDatabase db = VideoDatabase.getInstance(app);
		Thread writer = new Thread(() -> {
			// Inserts and listings run on two threads at once against the one database instance,
			// and all 100 rows must be present afterwards.
			for (int i = 0; i < 100; i++) db.insertVideo(new VideoItem());
		});
		writer.start();
		while (writer.isAlive()) db.getAllVideos();
		writer.join();
		assertEquals(100, db.getAllVideos().size());
	}

	@Test
	public void sourceThatIsNotWebIsIgnored() throws Exception {
		page().showHTML("file:///sdcard/v.mp4");
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(new File(AppStorageUtil.getStorageDir(), "FB_DIRECT").exists());
		assertTrue(shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().isEmpty());
	}
}
