/*
 * Static helpers for the shared preferences file, thumbnail paths and images, MediaStore cleanup,
 * and a persistent video counter.
 */
package com.jalvavo.util;

import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;

// Storage, preferences and media helpers of the Direct part.
public class AppStorageUtil {
	private static final String COUNT_KEY = "VIDEO_COUNT";

	public static File getStorageDir() {
		return Environment.getExternalStorageDirectory();
	}

	public static SharedPreferences getPrefs(Context context) {
		// A single private preferences file, read and written by the clipboard receiver and the
		// video counter alike.
		return context.getSharedPreferences("FB_DIRECT", Context.MODE_PRIVATE);
	}

	public static String getThumbnailPath(Context context, String videoPath) {
		// Named after the video's file name plus ".jpg" inside the cache dir; for example,
		// "/x/clip.mp4" gives "<cache>/clip.mp4.jpg".
		return new File(context.getCacheDir(), new File(videoPath).getName() + ".jpg").getPath();
	}

	public static Bitmap getVideoThumbnail(String videoPath) {
		return ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Images.Thumbnails.MINI_KIND);
	}

	public static void removeFromMediaStore(ContentResolver resolver, File file) {
		// Removes only MediaStore rows whose _data column equals the file's absolute path; the
		// file itself stays.
		resolver.delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "_data=?",
				new String[] { file.getAbsolutePath() });
	}

	public static int getVideoCount(SharedPreferences prefs) {
		return prefs.getInt(COUNT_KEY, 0);
	}

	public static void incrementVideoCount(SharedPreferences prefs) {
		// Read then written: a missing count reads as 0, so the first call stores 1.
		prefs.edit().putInt(COUNT_KEY, getVideoCount(prefs) + 1).commit();
	}
}
