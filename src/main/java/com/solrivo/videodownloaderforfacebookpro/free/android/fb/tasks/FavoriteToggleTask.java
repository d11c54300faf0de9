/*
 * Flips the saved flag of one video, in the database and on the item, on a background thread, then
 * reports back on the UI thread to a list adapter or to the player activity. Built with an adapter
 * and position, it updates that list entry or shows a toast on failure. Built with a player, it
 * leaves adapter null and tells the player the new flag and whether the toggle happened. The flip
 * happens only when the database's isVideoSaved check passes.
 */
package com.solrivo.videodownloaderforfacebookpro.free.android.fb.tasks;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.solrivo.videodownloaderforfacebookpro.free.android.fb.R;
import com.solrivo.videodownloaderforfacebookpro.free.android.fb.activities.VideoPlayerActivity;
import com.solrivo.videodownloaderforfacebookpro.free.android.fb.database.VideoDatabase;
import com.solrivo.videodownloaderforfacebookpro.free.android.fb.adapters.VideoListAdapter;
import com.solrivo.videodownloaderforfacebookpro.free.android.fb.model.VedioItem;

import java.util.ArrayList;

public class FavoriteToggleTask extends AsyncTask
{
	private VedioItem		item;
	private VideoListAdapter	adapter	= null;
	private Context			context;
	private int				position;
	/**
	 * Flag before the flip, set in the background step and read afterwards to update the list
	 * entry.
	 */
	private Boolean wasSaved;

	public FavoriteToggleTask(Context context, VideoListAdapter adapter, int position)
	{
		this.context = context;
		this.item = adapter.getVideo(position);
		this.adapter = adapter;
		this.position = position;
	}
	
	public FavoriteToggleTask(VideoPlayerActivity playerActivity, VedioItem item) {

		this.context = playerActivity;
		this.item = item;
	}

	/**
	 * If the item is saved and the check passes, database and item become unsaved and true is
	 * returned; if the check fails, nothing is written, the item keeps its flag and false is
	 * returned.
	 */
	private boolean toggleSaved() {
		VideoDatabase database = new VideoDatabase(context);
		database.prepareDatabase();

		wasSaved = item.isSaved();
		boolean ok = false;
		if (database.isVideoSaved(item))
		{
			ArrayList<VedioItem> list = new ArrayList<VedioItem>(1);
			list.add(item);
			database.setFavorite(list, !wasSaved);
			item.setSaved(!wasSaved);
			ok = true;
		}
		else
		{
			ok = false;
		}
		return ok;
	}

	protected Boolean runToggle(Boolean... args)
	{
		return toggleSaved();
	}

	protected void handleResult(Boolean result) {

		super.onPostExecute(result);
		
		if(adapter != null)
		{
			// A failed toggle in list mode shows the downloadFrist message instead of changing the
			// list.
			if (!result)
			{
				Toast.makeText(context, context.getString(R.string.downloadFrist), Toast.LENGTH_LONG).show();
			}

			if (result)
			{
				// Flips the list copy against wasSaved only when the database was changed.
				adapter.getVideo(position)
						.setSaved(!wasSaved);
				adapter.notifyDataSetChanged();
				adapter.notifyDataSetInvalidated();
			}
		}
		else
		{
			
			((VideoPlayerActivity)context).updateFavorite(item.isSaved(), result);
			
		}
		
	}

	@Override
	protected Object doInBackground(Object[] params)
	{
		return runToggle();
	}

	@Override
	protected void onPostExecute(Object result)
	{
		
		handleResult((Boolean)result);
	}

	@Override
	protected void onPreExecute()
	{
		super.onPreExecute();
	}
}
