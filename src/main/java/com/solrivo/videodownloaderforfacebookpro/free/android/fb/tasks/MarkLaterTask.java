/*
 * Saves one video with download status "Later" through the database on a background thread, then
 * calls the player activity's onSavedForLater on the UI thread.
 */
package com.solrivo.videodownloaderforfacebookpro.free.android.fb.tasks;

import android.content.Context;
import android.os.AsyncTask;

import com.solrivo.videodownloaderforfacebookpro.free.android.fb.activities.VideoPlayerActivity;
import com.solrivo.videodownloaderforfacebookpro.free.android.fb.database.VideoDatabase;
import com.solrivo.videodownloaderforfacebookpro.free.android.fb.model.VedioItem;

public class MarkLaterTask extends AsyncTask
{
	private VedioItem	item;
	private Context		context;
	private int			position;

	public MarkLaterTask(VideoPlayerActivity playerActivity, VedioItem item, int position)
	{
		this.context = playerActivity;
		this.item = item;
		this.position = position;
	}

	private Boolean markLater() {

		VideoDatabase database = new VideoDatabase(context);
		database.prepareDatabase();

		item.setDownloadStatus("Later");


		database.insertVideo(item);

		// The result is always null, and onMarkDone does not look at it.
		return null;
	}

	protected Boolean runMarkLater(Boolean... args)
	{
		return markLater();
	}

	/**
	 * The constructor only accepts a VideoPlayerActivity, so the cast of context below holds.
	 */
	protected void onMarkDone(Boolean result)
	{
		super.onPostExecute(result);
		((VideoPlayerActivity)context).onSavedForLater();
	}

	@Override
	protected Object doInBackground(Object[] params)
	{
		return runMarkLater();
	}

	@Override
	protected void onPostExecute(Object result)
	{
		onMarkDone((Boolean)result);
	}

	@Override
	protected void onPreExecute()
	{
		super.onPreExecute();
	}
}
