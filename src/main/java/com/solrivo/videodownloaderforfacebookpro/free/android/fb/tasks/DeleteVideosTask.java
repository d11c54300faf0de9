/*
 * Removes the videos selected in a list adapter on a background thread, then clears that selection
 * on the UI thread. In saved mode only the saved flag of the videos is unset in the database. In
 * any other mode their database rows, mp4 files and thumbnail files are deleted.
 */
package com.solrivo.videodownloaderforfacebookpro.free.android.fb.tasks;

import android.content.Context;
import android.os.AsyncTask;

import com.solrivo.videodownloaderforfacebookpro.free.android.fb.adapters.VideoListAdapter;
import com.solrivo.videodownloaderforfacebookpro.free.android.fb.database.VideoDatabase;
import com.solrivo.videodownloaderforfacebookpro.free.android.fb.model.Constants;
import com.solrivo.videodownloaderforfacebookpro.free.android.fb.model.VedioItem;

import java.io.File;
import java.util.ArrayList;

public class DeleteVideosTask extends AsyncTask
{
	private ArrayList<VedioItem>	videos;
	private VideoListAdapter		adapter;
	private Context					context;
	private int						mode;

	public DeleteVideosTask(Context context, VideoListAdapter adapter, int mode)
	{
		this.context = context;
		this.adapter = adapter;
		// The selection is read here at construction, and the same adapter's selection is cleared
		// once the work is done.
		videos = this.adapter.getSelectedVideos();
		this.mode = mode;
	}
	
	private void deleteVideos()
	{
		VideoDatabase database = new VideoDatabase(context);
		database.prepareDatabase();
		
		// The user wants to remove the videos from library
		if(mode == Constants.MODE_SAVED)
			database.setFavorite(videos, false); 			// Update the database in the "saved" field
		
		else 												// Remove the videos from the database
		{		
			// Rows go first; then, for each video, the name-plus-".mp4" file in the video
			// directory and the bare-name file in the thumbnail directory are deleted, and a file
			// that is already gone just makes delete return false without error.
			database.deleteVideos(videos);
			
			// Delete Files
			for(int i = 0; i < videos.size(); i++)
			{
				File videoDirectory = new File(Constants.VIDEO_DIR);
				File videoFile = new File(videoDirectory,  videos.get(i).getName() + ".mp4");
				videoFile.delete();
				File thumbnailDirectory= new File(Constants.THUMBNAIL_DIR);
				File thumbnailFile= new File(thumbnailDirectory,videos.get(i).getName());
				thumbnailFile.delete();
			}
		}
	}

	protected String runDelete(Boolean... args)
	{
		deleteVideos();
		return null;
	}

	protected void onDeleteFinished(String result)
	{
		super.onPostExecute(result);
		
		// Runs on the UI thread after the background delete, emptying the adapter's selection
		// list.
		adapter.getSelectedVideos().clear();
	}

	@Override
	protected Object doInBackground(Object[] params)
	{
		return runDelete();
	}

	@Override
	protected void onPostExecute(Object result)
	{
		onDeleteFinished((String) result);
	}

	@Override
	protected void onPreExecute()
	{
		super.onPreExecute();
	}
}
