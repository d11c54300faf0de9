/*
 * Downloads one video URL in the background while a status notification shows progress.
 * onPreExecute builds the notification, which must exist before the other callbacks use it.
 * doInBackground writes the stream to a new .mp4 file, fills the shared VideoItem and publishes
 * progress. onPostExecute then media-scans the file, stores the item in VideoDatabase, marks the
 * notification complete and raises the stored video count. The task is declared without generic
 * types, so the Object-typed overrides cast their arguments and forward to the typed helpers.
 */
package com.jalvavo;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.support.v7.a.o;
import android.util.Log;

import com.jalvavo.db.VideoDatabase;
import com.jalvavo.db.VideoItem;
import com.jalvavo.util.AppStorageUtil;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Date;

public class VideoDownloadTask extends AsyncTask {

	private NotificationManager notificationManager;
	/**
	 * Fixed at 1, so each task posts into the same notification slot and a newer download replaces
	 * the older one's notification.
	 */
	private int notificationId;
	private o.a notificationBuilder;
	private Context context;
	/**
	 * Filled on the background thread in downloadVideo and read in onDownloadFinished on the UI
	 * thread once the download returns.
	 */
	private VideoItem video;

	public VideoDownloadTask(Context context) {
		super();
		this.context = context;
		notificationId = 1;
		video = new VideoItem();

	}

	/**
	 * Returns the absolute path of the saved file, or null when an IOException occurs; null marks
	 * the download as failed in onDownloadFinished.
	 */
	protected String downloadVideo(String... f_url) {
		Analytics.sendEvent("DirectActivity", "Video Download",
				"Downloading");
		try {
			URL url = new URL(f_url[0]);
			File folder = new File(AppStorageUtil.getStorageDir() + "/FB_DIRECT");
			if (!folder.exists()) {
				// mkdir creates only the last folder level, so the storage directory must already
				// exist.
				folder.mkdir();
			}

			// Naming by the current milliseconds gives each download its own file, so the exists
			// check normally passes; if it fails, the method returns null.
			File file = new File(folder, System.currentTimeMillis() + ".mp4");
			if (!file.exists()) {
				long stime = System.currentTimeMillis();
				Log.d("ImageManager", "download begining");
				Log.d("ImageManager", "download url:" + url);
				Log.d("ImageManager", "tostring:" + file.toString());
				URLConnection connection = url.openConnection();
				InputStream input = connection.getInputStream();
				BufferedInputStream bInput = new BufferedInputStream(input);
				FileOutputStream output = new FileOutputStream(file);

				// Two KB is added to every reported total. A content length of 5,000,000 bytes
				// gives 5,000,000 / 1024 = 4882, reported as 4884 KB; an unknown length of -1
				// gives 0 + 2 = 2 KB.
				int totalKB = 2;
				byte[] buffer = new byte[1024];
				int bufferLength = 0; // used to store a temporary size of the
										// buffer
				int downloadedBytes = 0;
				int noOfTimesUpdated = 0;
				// now, read through the input buffer and write the contents to
				// the file
				while ((bufferLength = bInput.read(buffer)) >= 0) {
					// add the data in the buffer to the file output stream
					output.write(buffer, 0, bufferLength);
					// add up the size so we know how much is downloaded
					downloadedBytes += bufferLength;
					noOfTimesUpdated++;
					// Publishing every tenth read of up to 1024 bytes limits notification updates
					// to about one per 10 KB.
					if (noOfTimesUpdated % 10 == 0) {
						publishProgress(new Integer[] {
								downloadedBytes / 1024,
								connection.getContentLength() / 1024
										+ totalKB });

						// See onProgressUpdate
					}
				}
				
				video.setFolderName(folder.getAbsolutePath());
				video.setFileName(file.getName());
				video.setDate(new Date().toString());
				video.setThumbnail(AppStorageUtil.getThumbnailPath(context, file.getAbsolutePath()));
				// The stored size uses the header's content length, not the bytes actually
				// written.
				video.setSize(connection.getContentLength() / 1024 + totalKB);
				// The item is stored with a downloaded value of 0 even after the file has been
				// written.
				video.setDownloaded(0);
				// close the output stream when done
				output.close();
				bInput.close();
				input.close();
				long etime = System.currentTimeMillis();
				Log.d("ImageManager", "download ready in" + ((etime - stime) / 1000)
						+ " sec");
				System.gc();
				return file.getAbsolutePath();
			}

		} catch (IOException e) {
			Log.d("ImageManager", "Error: " + e);
		}
		return null;
	}

	protected void onDownloadFinished(String file_url) {
		// super.onPostExecute is reached here because onPostExecute forwards to this method.
		super.onPostExecute(file_url);

		// Failure updates the notification and returns early, so no scan, database row or count
		// increment happens.
		if (file_url == null) {
			notificationBuilder.a(true);
			notificationBuilder.b("Download failed").a(0, 0, false);
			notificationBuilder.a("Download failed");
			notificationManager.notify(notificationId, notificationBuilder.a());
			return;
		}

		// Scanning the file makes it known to the media store; the callback only logs the outcome.
		MediaScannerConnection.scanFile(
				context,
				new String[] { video.getPath() },
				null,
				new MediaScannerConnection.OnScanCompletedListener() {
					public void onScanCompleted(String path, Uri uri) {
						Log.v("FB_DIRECT","file " + path
								+ " was scanned seccessfully: " + uri);

					}
				});
		
		VideoDatabase db = VideoDatabase.getInstance(context);
		long videoId = db.insertVideo(video);
		// A negative row id is only logged; the notification still reports success.
		if (videoId < 0) {
			Log.e("FB_DIRECT", "video row not inserted");
		} 

		notificationBuilder.a(true);
		notificationBuilder.b("Download complete").a(0,
				0, false);
		notificationBuilder.a("Download complete");
		notificationManager.notify(notificationId,
				notificationBuilder.a());
		
		// The count rises only after a finished download and feeds the "Downloading %d video"
		// title of later tasks.
		AppStorageUtil.incrementVideoCount(context.getSharedPreferences("FB_DIRECT", Activity.MODE_PRIVATE)); 
		Analytics.sendEvent("DirectActivity", "Video Download",
				"After Download");
	}

	protected void updateProgress(Integer... progress) {
		// show the downloaded size in the notification
		super.onProgressUpdate(progress);
		// progress[0] is the downloaded KB and progress[1] the expected total KB, as built in
		// downloadVideo.
		notificationBuilder.a(progress[1], progress[0], false);
		notificationBuilder.b(String.format("Downloading %d of %d KB",
				progress[0], progress[1]));
		notificationBuilder.a(String.format("Downloading %d video",
				AppStorageUtil.getVideoCount(context.getSharedPreferences("FB_DIRECT", Activity.MODE_PRIVATE))));
		notificationManager.notify(notificationId,
				notificationBuilder.a());
	}

	@Override
	protected Object doInBackground(Object[] params) {
		// execute is called with a String[], so the varargs array arrives as that type and the
		// cast holds.
		return downloadVideo((String[]) params);
	}

	protected void onPostExecute(Object result) {
		onDownloadFinished((String) result);
	}

	protected void onPreExecute() {
		// Runs on the UI thread before doInBackground and creates the manager and builder that
		// updateProgress and onDownloadFinished use; without this step those callbacks would hit
		// null fields.
		notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		notificationBuilder = new o.a(context);
		notificationBuilder.a(R.drawable.icon);
		notificationBuilder.a(String.format("Downloading %d video", AppStorageUtil.getVideoCount(context.getSharedPreferences("FB_DIRECT", Activity.MODE_PRIVATE))));

		Intent notificationIntent = new Intent(context,
				VideoGridActivity.class);
		notificationIntent
				.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TASK);
		// Tapping the notification opens the video grid in a freshly cleared task.
		PendingIntent intent = PendingIntent.getActivity(context, 1,
				notificationIntent, 0);
		notificationBuilder.a(intent);

		Analytics.sendEvent("DirectActivity", "Video Download",
				"Before Download");
		super.onPreExecute();
	}

	protected void onProgressUpdate(Object[] progress) {
		updateProgress((Integer[]) progress);
	}

}
