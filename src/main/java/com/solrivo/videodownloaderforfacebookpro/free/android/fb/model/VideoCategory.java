package com.solrivo.videodownloaderforfacebookpro.free.android.fb.model;

import android.content.Context;

import java.util.ArrayList;

/**
 * The shared list of category names, filled from the database by SyncLibraryTask.
 */
public class VideoCategory
{
	private static ArrayList<String>	categories	= new ArrayList<String>();

	public static synchronized void setCategories(ArrayList<String> list)
	{
		categories = list;
	}

	public static synchronized ArrayList<String> getAll(Context context)
	{
		return categories;
	}
}
