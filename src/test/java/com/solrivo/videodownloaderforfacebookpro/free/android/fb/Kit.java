package com.solrivo.videodownloaderforfacebookpro.free.android.fb;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Looper;
import com.solrivo.videodownloaderforfacebookpro.free.android.fb.activities.VideoPlayerActivity;
import com.solrivo.videodownloaderforfacebookpro.free.android.fb.database.VideoDatabase;
import com.solrivo.videodownloaderforfacebookpro.free.android.fb.model.Constants;
import com.solrivo.videodownloaderforfacebookpro.free.android.fb.model.VedioItem;
import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Shared test helpers: task flushing, a local HTTP server, stored videos and player starts. */
public class Kit {
	public static void idle() { shadowOf(Looper.getMainLooper()).idle(); }

	/** Waits for queued AsyncTasks (and the ones their results start), running their UI parts. */
	public static void flush() throws Exception {
		for (int i = 0; i < 3; i++) {
			FutureTask<Object> f = new FutureTask<>(() -> null);
			AsyncTask.SERIAL_EXECUTOR.execute(f);
			f.get(20, TimeUnit.SECONDS);
			idle();
		}
	}

	/** Serves body at every path; with hold, sends half of it and waits for hold. */
	public static String serve(byte[] body, CountDownLatch hold) throws Exception {
		HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		s.createContext("/", x -> {
			x.sendResponseHeaders(200, body.length);
			OutputStream o = x.getResponseBody();
			o.write(body, 0, hold == null ? body.length : body.length / 2);
			o.flush();
			try { if (hold != null) hold.await(); } catch (InterruptedException e) {}
			x.close();
		});
		s.start();
		return "http://127.0.0.1:" + s.getAddress().getPort() + "/v/";
	}

	public static VedioItem item(String name, String url, String status) {
		new File(Constants.VIDEO_DIR).getParentFile().mkdirs(); // the storage folder Constants was built with
		VedioItem v = new VedioItem();
		v.setName(name);
		v.setTitle(name);
		v.setUrl(url);
		v.setDownloadStatus(status);
		return v;
	}

	public static VideoDatabase db() { return new VideoDatabase(RuntimeEnvironment.getApplication()); }

	public static ArrayList<VedioItem> list(Boolean saved) { return db().queryVideos(saved, ""); }

	/** The player as openVideo starts it. */
	public static VideoPlayerActivity player(VedioItem v, String path, int from) {
		Intent i = new Intent().putExtra("url", path).putExtra("fromWhere", from);
		Bundle b = new Bundle();
		b.putParcelable("item", v);
		VideoPlayerActivity.adapter = null;
		return Robolectric.buildActivity(VideoPlayerActivity.class, i.putExtra("bundle", b)).setup().get();
	}
}
