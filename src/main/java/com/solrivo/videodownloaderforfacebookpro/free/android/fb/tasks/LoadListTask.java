/*
 * Reads the video list from the database on a background thread and hands it to a Deletable
 * listener on the UI thread. The filter and an optional search query are passed unchanged to
 * queryVideos; the three-argument constructor leaves the query empty, and filter may be null.
 */
package com.solrivo.videodownloaderforfacebookpro.free.android.fb.tasks;

import android.app.Activity;
import android.os.AsyncTask;

import com.solrivo.videodownloaderforfacebookpro.free.android.fb.database.VideoDatabase;
import com.solrivo.videodownloaderforfacebookpro.free.android.fb.model.Deletable;
import com.solrivo.videodownloaderforfacebookpro.free.android.fb.model.VedioItem;

import java.util.ArrayList;

/**
 * AsyncTask for loading the list of videos from database
 * 
 */

public class LoadListTask extends AsyncTask {

	private Activity activity;
	/**
	 * Written by the background step and read in onLoadFinished, which AsyncTask runs only after
	 * doInBackground returns.
	 */
	private ArrayList<VedioItem> videos;
	private Deletable listener;
	private Boolean filter = null;
	private String query = "";

	/**
	 * 
	 * @param activity
	 *            the hosting activity
	 * @param listener
	 *            the listener to receive the list of results.
	 * @param filter
	 *            the type of videos to fetch
	 */
	public LoadListTask(Activity activity, Deletable listener, Boolean filter) {

		this.activity = activity;
		this.listener = listener;
		this.filter = filter;
	}

	public LoadListTask(Activity activity, Deletable listener, Boolean filter,
			String query) {

		this.activity = activity;
		this.listener = listener;
		this.filter = filter;
		this.query = query;
	}

	private void loadVideos() {

		VideoDatabase database = new VideoDatabase(activity);
		database.prepareDatabase();
		videos = database.queryVideos(filter, query);
	}

	protected String runLoad(String... args) {

		loadVideos();
		return null;
	}

	protected void onLoadFinished(String result) {

		super.onPostExecute(result);
		// Called on the UI thread with the list queryVideos returned.
		listener.onVideosLoaded(videos);
	}

	protected void onLoadProgress(final Integer... progress) {

		super.onProgressUpdate(progress);

		// Only the first progress value is forwarded.
		listener.onProgress(progress[0]);

	}

	@Override
	protected Object doInBackground(Object[] params) {

		return runLoad();
	}

	@Override
	protected void onPostExecute(Object result) {

		onLoadFinished((String) result);
	}

	@Override
	protected void onPreExecute() {

		super.onPreExecute();
	}

	@Override
	protected void onProgressUpdate(Object[] values) {

		onLoadProgress((Integer[]) values);
	}
}
