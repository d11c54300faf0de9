/*
 * Downloads one video's URL to an mp4 file named after the item in the video directory, reporting
 * progress to the player activity. On success it records the item as downloaded in the database
 * and shows a notification. The volatile running flag may be cleared from another thread through
 * setRunning, which stops the copy loop and deletes the partial file; I/O errors cancel the task,
 * so they end in onCancelled too. When the target file already exists, no network request is made,
 * but the item is still marked and the notification shown.
 */
package com.solrivo.videodownloaderforfacebookpro.free.android.fb.tasks;

import android.os.AsyncTask;
import android.util.Log;

import com.solrivo.videodownloaderforfacebookpro.free.android.fb.R;
import com.solrivo.videodownloaderforfacebookpro.free.android.fb.activities.VideoPlayerActivity;
import com.solrivo.videodownloaderforfacebookpro.free.android.fb.database.VideoDatabase;
import com.solrivo.videodownloaderforfacebookpro.free.android.fb.model.Constants;
import com.solrivo.videodownloaderforfacebookpro.free.android.fb.model.VedioItem;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class DownloadTask extends AsyncTask
{
	private VedioItem			item;
	/**
	 * Read between buffer reads by the worker thread and written by setRunning or onCancelled,
	 * hence volatile.
	 */
	private volatile boolean	running	= true;
	private int					position	= -1;
	private VideoPlayerActivity	player;

	public DownloadTask(VideoPlayerActivity player, VedioItem item, int position)
	{
		this.player = player;
		this.item = item;
		this.position = position;
	}

	/**
	 * mkdir makes only the last directory level, so the video directory is created only if its
	 * parent already exists.
	 */
	private void deletePartial()
	{
		// delete partial downloaded files
		File videoDirectory = new File(Constants.VIDEO_DIR);
		// have the object build the directory structure, if needed.
		if (!videoDirectory.exists())
			videoDirectory.mkdir();

		File f = new File(videoDirectory, item.getName() + ".mp4");
		if (f.exists())
			f.delete();
	}

	/**
	 * Stores the item through insertVideo after setting its status to "True".
	 */
	private void markDownloaded()
	{
		VideoDatabase	database	= new VideoDatabase(player);
		database.prepareDatabase();
		item.setDownloadStatus("True");
		database.insertVideo(item);
	}

	protected String runDownload(String... args)
	{
		String urlText = item.getUrl();
		download(urlText, "");
		return null;
	}

	protected void onDownloadFinished(String result)
	{
		super.onPostExecute(result);
		player.onDownloadFinished();
	}

	/**
	 * A malformed URL makes new URL throw before any file is touched, and it falls into the
	 * IOException handler.
	 */
	public void download(final String urlText, String fileName)
	{
		try
		{
			if (running)
			{
				URL url = new URL(urlText);

				// get download file path
				File videoDirectory = new File(Constants.VIDEO_DIR);
				// have the object build the directory structure, if needed.
				if (!videoDirectory.exists())
					videoDirectory.mkdir();

				File file = new File(videoDirectory, item.getName() + ".mp4");
				// An existing file is taken as complete: the copy is skipped, but the item is
				// still marked and announced below.
				if (!file.exists())
				{
					long	startTime	= System.currentTimeMillis();
					Log.d("ImageManager", "download begining");
					Log.d("ImageManager", "download url:" + url);
					Log.d("ImageManager", "tostring:" + file.toString());
					/*
					 * Open a connection to that URL.
					 */
					URLConnection	connection	= url.openConnection();
					InputStream		inputStream	= connection.getInputStream();
					BufferedInputStream	bis	= new BufferedInputStream(inputStream);

					FileOutputStream bos	= new FileOutputStream(file);

					byte[]			buffer		= new byte[1024];
					int				count		= 0;
					// Size in whole kilobytes plus 2, sent with every chunk as the total;
					// 5,000,000 bytes gives 4882 + 2 = 4884, and an unknown length of -1 gives 0 +
					// 2 = 2.
					int	total = connection.getContentLength()/1024 + 2;
					// Each pass writes only the count actually read, which can be under 1024, and
					// publishes the pair {total, 1}; the stop and cancel checks come before each
					// read.
					while (running && !isCancelled() && (count = bis.read(buffer)) >= 0)
					{
						bos.write(buffer, 0, count);
						publishProgress(new int[][] { { total, 1 } });
					}
					bos.close();

					bis.close();
					inputStream.close();

					Log.d("ImageManager", "download ready in"
							+ ((System.currentTimeMillis() - startTime) / 1000)
							+ " sec");
					System.gc();
				}

			}

			// A stop ends the copy loop early; the stopped download is not marked.
			if (running)
			{
				markDownloaded();
			}

			if (running)
			{

				VideoPlayerActivity.showDownloadFinishedNotification(player,
						player.getString(R.string.downloadFinished) + Constants.VIDEO_DIR);
			}

		}
		catch (IOException e)
		{
			Log.d("ImageManager", "Error: " + e);
			// Ends as a stop does: onCancelled deletes the partial file and the player is not told
			// the download finished.
			cancel(false);
		}
	}

	/**
	 * Clearing the flag deletes the mp4 at once from the calling thread; setting it to true only
	 * sets the flag.
	 */
	public void setRunning(boolean running)
	{
		this.running = running;
		if (!running)
		{
			deletePartial();
		}

	}

	/**
	 * Runs on the UI thread; only the first published pair is used, giving the player the total
	 * and the step of 1.
	 */
	protected void updateProgress(int[]... progress)
	{
		super.onProgressUpdate(progress);
		int[]	kb	= progress[0];
		player.updateProgress(kb[0], kb[1]);
	}

	@Override
	protected Object doInBackground(Object[] arg0)
	{
		return runDownload();
	}

	@Override
	protected void onCancelled()
	{
		// Runs on the UI thread in place of onPostExecute once the task is cancelled, so
		// onDownloadFinished is never reached on that path.
		running	= false;
		deletePartial();
		super.onCancelled();
	}

	@Override
	protected void onPostExecute(Object result)
	{
		onDownloadFinished((String) result);
	}

	@Override
	protected void onPreExecute()
	{
		// Shows the player's progress UI on the UI thread before the background download starts.
		player.showProgress();
		
		super.onPreExecute();
	}

	@Override
	protected void onProgressUpdate(Object[] values)
	{
		updateProgress((int[][]) values);
	}
}
