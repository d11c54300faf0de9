/*
 * Loads the category list from the database on a background thread and stores it through
 * VideoCategory.setCategories; there is no onPostExecute override, so callers get no completion
 * callback.
 */
package com.solrivo.videodownloaderforfacebookpro.free.android.fb.tasks;

import android.content.Context;
import android.os.AsyncTask;

import com.solrivo.videodownloaderforfacebookpro.free.android.fb.database.VideoDatabase;
import com.solrivo.videodownloaderforfacebookpro.free.android.fb.model.VideoCategory;

public class SyncLibraryTask extends AsyncTask {

	private Context context;

	public SyncLibraryTask(Context context) {
		this.context = context;
	}

	private void syncLibrary() {

		VideoDatabase database = new VideoDatabase(context);
		database.prepareDatabase();

		// The categories are replaced from the worker thread.
		VideoCategory.setCategories(database.queryCategories());
	}

	protected Void runSync(Void... args) {

		syncLibrary();

		return null;
	}

	@Override
	protected Object doInBackground(Object[] params) {

		return runSync();
	}


	@Override
	protected void onPreExecute() {

		super.onPreExecute();
	}
}
