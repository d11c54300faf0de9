/*
 * SQLite helper for two tables: VIDEO, keyed by video name, and CATEGORY. Each method opens its
 * own database connection and closes it before returning. Videos are upserted by name, flagged as
 * saved with a timestamp, deleted by name, or read back filtered and sorted.
 */
package com.solrivo.videodownloaderforfacebookpro.free.android.fb.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.solrivo.videodownloaderforfacebookpro.free.android.fb.model.VedioItem;

import java.util.ArrayList;

/**
 * SQLite store of the fb part's videos, one row per video name, and of the category names.
 */
public class VideoDatabase extends SQLiteOpenHelper
{
	/**
	 * NAME is the primary key, so each video name has at most one row. SAVED holds 1 or 0, and
	 * FAVORITE_TIME holds the millisecond time it was saved.
	 */
	private static final String	CREATE_VIDEO	= "CREATE TABLE VIDEO (NAME TEXT PRIMARY KEY, TITLE TEXT, URL TEXT, DOWNLOAD_STATUS TEXT, SAVED INTEGER, FAVORITE_TIME INTEGER, THUMBNAIL TEXT)";
	private static final String	CREATE_CATEGORY	= "CREATE TABLE CATEGORY (NAME TEXT PRIMARY KEY)";

	public VideoDatabase(Context context)
	{
		// Schema version 1; onCreate builds both tables the first time the file is opened.
		super(context, "FB_VIDEOS.DB", null, 1);
	}

	/**
	 * Opens the database once, which creates the tables on first use.
	 */
	public void prepareDatabase()
	{
		getWritableDatabase().close();
	}

	/**
	 * A video already stored under the same name keeps its row and saved flag; the rest is updated.
	 */
	public void insertVideo(VedioItem item)
	{
		SQLiteDatabase db = getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("TITLE", item.getTitle());
		values.put("URL", item.getUrl());
		values.put("DOWNLOAD_STATUS", item.getDownloadStatus());
		values.put("THUMBNAIL", item.getThumbnailName());
		// update returns the number of rows changed, so 0 means no row has this name yet, and only
		// then are NAME, SAVED and FAVORITE_TIME added and the row inserted.
		if (db.update("VIDEO", values, "NAME=?", new String[] { item.getName() }) == 0)
		{
			values.put("NAME", item.getName());
			values.put("SAVED", item.isSaved() ? 1 : 0);
			values.put("FAVORITE_TIME", item.getFavoriteTime());
			db.insert("VIDEO", null, values);
		}
		db.close();
	}

	public boolean isVideoSaved(VedioItem item)
	{
		SQLiteDatabase db = getReadableDatabase();
		// True when any row has this name, whatever its SAVED flag.
		long count = DatabaseUtils.queryNumEntries(db, "VIDEO", "NAME=?", new String[] { item.getName() });
		db.close();
		return count > 0;
	}

	public void setFavorite(ArrayList<VedioItem> videos, boolean saved)
	{
		SQLiteDatabase db = getWritableDatabase();
		// Unsaving stores time 0; saving stamps every item in the batch with the same time.
		long time = saved ? System.currentTimeMillis() : 0;
		for (VedioItem item : videos)
		{
			ContentValues values = new ContentValues();
			values.put("SAVED", saved ? 1 : 0);
			values.put("FAVORITE_TIME", time);
			// Only existing rows change; the in-memory items are updated even when no row matched.
			db.update("VIDEO", values, "NAME=?", new String[] { item.getName() });
			item.setSaved(saved);
			item.setFavoriteTime(time);
		}
		db.close();
	}

	public void deleteVideos(ArrayList<VedioItem> videos)
	{
		SQLiteDatabase db = getWritableDatabase();
		for (VedioItem item : videos)
			db.delete("VIDEO", "NAME=?", new String[] { item.getName() });
		db.close();
	}

	/**
	 * filter null gives every stored video (downloaded or saved for later), otherwise the videos
	 * whose saved flag equals it; a non-empty query keeps the names that contain it.
	 */
	public ArrayList<VedioItem> queryVideos(Boolean filter, String query)
	{
		// An always-true start lets each optional condition be appended with AND.
		String selection = "1=1";
		ArrayList<String> args = new ArrayList<String>();
		if (filter != null)
		{
			selection += " AND SAVED=?";
			args.add(filter ? "1" : "0");
		}
		if (query != null && query.length() > 0)
		{
			selection += " AND NAME LIKE ?";
			// Wrapped in % wildcards for a substring match; for example, "cat" becomes "%cat%". A
			// % or _ typed in the query acts as a wildcard too.
			args.add("%" + query + "%");
		}
		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor = db.query("VIDEO", null, selection, args.toArray(new String[0]), null, null,
				Boolean.TRUE.equals(filter) ? "FAVORITE_TIME DESC" : "ROWID DESC");
		ArrayList<VedioItem> videos = new ArrayList<VedioItem>();
		while (cursor.moveToNext())
		{
			VedioItem item = new VedioItem();
			item.setName(cursor.getString(cursor.getColumnIndex("NAME")));
			item.setTitle(cursor.getString(cursor.getColumnIndex("TITLE")));
			item.setUrl(cursor.getString(cursor.getColumnIndex("URL")));
			item.setDownloadStatus(cursor.getString(cursor.getColumnIndex("DOWNLOAD_STATUS")));
			item.setSaved(cursor.getInt(cursor.getColumnIndex("SAVED")) == 1);
			item.setFavoriteTime(cursor.getLong(cursor.getColumnIndex("FAVORITE_TIME")));
			item.setThumbnail(cursor.getString(cursor.getColumnIndex("THUMBNAIL")));
			// The stored thumbnail value also fills the thumbnail name, which insertVideo writes
			// back.
			item.setThumbnailName(item.getThumbnail());
			videos.add(item);
		}
		cursor.close();
		db.close();
		return videos;
	}

	public ArrayList<String> queryCategories()
	{
		SQLiteDatabase db = getReadableDatabase();
		// Category names come back in alphabetical order.
		Cursor cursor = db.query("CATEGORY", new String[] { "NAME" }, null, null, null, null, "NAME");
		ArrayList<String> categories = new ArrayList<String>();
		while (cursor.moveToNext())
			categories.add(cursor.getString(0));
		cursor.close();
		db.close();
		return categories;
	}

	@Override
	public void onCreate(SQLiteDatabase db)
	{
		db.execSQL(CREATE_VIDEO);
		db.execSQL(CREATE_CATEGORY);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
	}
}
