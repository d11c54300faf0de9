package com.solrivo.videodownloaderforfacebookpro.free.android.fb.model;

import android.os.Environment;

import java.io.File;

/**
 * Shared constants of the fb part: where the player was opened from and the download folders.
 */
public class Constants
{
	public static final int		FROM_LIST		= 0;
	public static final int		FROM_SAVED		= 1;
	public static final int		MODE_TIMELINE	= 2;
	public static final int		MODE_SAVED		= 3;

	public static final String	VIDEO_DIR		= Environment.getExternalStorageDirectory() + File.separator + "FBVideos";
	public static final String	FOLDER_PATH		= VIDEO_DIR + File.separator;
	public static final String	THUMBNAIL_DIR	= FOLDER_PATH + ".thumbnails" + File.separator;
}
