/*
 * Fills in thumbnail bitmaps for the videos in a list adapter, or saves one given bitmap to the
 * thumbnail directory. In list mode each item's bitmap is read from a local file, or downloaded
 * and saved when only a web URL is available. It is then attached to the item, and a progress
 * update refreshes the adapter on the UI thread. In single mode only saveBitmap runs and no
 * adapter is used.
 */
package com.solrivo.videodownloaderforfacebookpro.free.android.fb.tasks;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ArrayAdapter;

import com.solrivo.videodownloaderforfacebookpro.free.android.fb.adapters.VideoListAdapter;
import com.solrivo.videodownloaderforfacebookpro.free.android.fb.activities.MainActivity;
import com.solrivo.videodownloaderforfacebookpro.free.android.fb.model.Constants;
import com.solrivo.videodownloaderforfacebookpro.free.android.fb.model.VedioItem;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

public class ThumbnailTask extends AsyncTask
{
	ArrayAdapter<?>	adapter;
	Bitmap			bitmap;
	private boolean	singleMode;
	private String	fileName;

	/**
	 * List mode iterates the adapter's own items.
	 */
	public ThumbnailTask(VideoListAdapter adapter, ArrayList<VedioItem> videos)
	{
		this.adapter = adapter;
		singleMode = false;
	}

	public ThumbnailTask(Bitmap bitmap, String fileName)
	{
		this.bitmap = bitmap;
		this.fileName = fileName;
		singleMode = true;
	}

	/**
	 * Returns null on any failure, including a stream that BitmapFactory cannot decode.
	 */
	private Bitmap downloadBitmap(String url)
	{
		Bitmap bitmap = null;
		try
		{
			URL	address	= new URL(url);
			HttpURLConnection	con	= (HttpURLConnection) address.openConnection();
			InputStream			is	= con.getInputStream();
			bitmap = BitmapFactory.decodeStream(is);
			is.close();
			con.disconnect();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return bitmap;
	}

	public Bitmap loadBitmap(String picUrl)
	{
		Bitmap bitmap = null;
				try
		{
			// The name is appended to the directory string with no separator added; decodeFile
			// returns null for a missing or undecodable file.
			bitmap = BitmapFactory.decodeFile(Constants.THUMBNAIL_DIR + picUrl.trim());
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return bitmap;
	}

	protected Bitmap runLoad(String... args)
	{
		Bitmap bitmap = null;
		if (singleMode)
		{
			saveBitmap(this.bitmap, this.fileName);
		}
		else
		{
			for (int i = 0; i < adapter.getCount(); i++)
			{
				VedioItem item = (VedioItem)adapter.getItem(i);
				if (item.getThumbnail() != null)
				{
					// Thumbnail "a.png" loads that file; an empty or "http..." thumbnail falls
					// back to the item name, with ".mp4" stripped when it ends the name, so
					// "clip.mp4" loads "clip".
					if (item.getThumbnail().length() != 0 && !item.getThumbnail().startsWith("http"))
					{
						bitmap = loadBitmap(item.getThumbnail());
					}
					else if (item.getName().endsWith(".mp4"))
					{
						bitmap = loadBitmap(item.getName().replace(".mp4", "").trim());
					}
					else
					{
						bitmap = loadBitmap(item.getName().trim());
					}
				}
				else
				{
					bitmap = null;
				}
				// Only web thumbnails are downloaded, and only when MainActivity reports a
				// network; a downloaded bitmap is saved under the item's name.
				if (bitmap == null && item.getThumbnail() != null && item.getThumbnail().startsWith("http"))
				{
					// Download bitmap
					if(MainActivity.isNetworkAvailable()){
					bitmap = downloadBitmap(item.getThumbnail());
					
						// Save the bitmap locally
					if (bitmap != null) saveBitmap(bitmap,  item.getName());
					}
				}
				if (bitmap != null)
				{
					item.setThumbnailBitmap(bitmap);
					// Each bitmap found triggers one progress update, so the adapter is refreshed
					// once per thumbnail.
					publishProgress(new Void[0]);
				}
			}
		}
		// In list mode this is the result for the last item; in single mode it stays null.
		return bitmap;
	}

	protected void onThumbnailReady(Bitmap result)
	{
		super.onPostExecute(result);
	}

	protected void onThumbnailProgress(Void... values)
	{
		super.onProgressUpdate(values);
		if (adapter != null)
		{
			adapter.notifyDataSetChanged();
			adapter.notifyDataSetInvalidated();
		}
	}

	/**
	 * Writes a PNG only when no file of that name exists; an existing file is kept and still
	 * counts as success, and false comes back only when an exception is thrown.
	 */
	public boolean saveBitmap(Bitmap b, String picName)
	{
		boolean ok = false;
		String directory = Constants.THUMBNAIL_DIR;
		try
		{

			File f = new File(directory);
			// have the object build the directory structure, if needed.
			if (!f.exists())
				f.mkdirs();

			f = new File(f, picName);
			if (!f.exists())
			{

				f.createNewFile();

				try (OutputStream fOut = new FileOutputStream(f))
				{
					// PNG is lossless, so the quality value 100 has no effect.
					b.compress(Bitmap.CompressFormat.PNG, 100, fOut);
					fOut.flush();
				}
			}

			ok = true;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return ok;
	}

	@Override
	protected Object doInBackground(Object[] params)
	{
		return runLoad();
	}

	@Override
	protected void onPostExecute(Object result)
	{
		onThumbnailReady((Bitmap)result);
	}

	@Override
	protected void onProgressUpdate(Object[] values)
	{
		onThumbnailProgress((Void[])values);
	}
}
