/*
 * Reuses the downloads screen, set only through inherited fields, to show saved videos and to open
 * the player and delete in the saved mode.
 */
package com.solrivo.videodownloaderforfacebookpro.free.android.fb.fragments;

import com.solrivo.videodownloaderforfacebookpro.free.android.fb.model.Constants;

/** The saved videos; deleting only unsaves them. */
public class FavoritesFragment extends DownloadsFragment
{
	public FavoritesFragment() {
		filter = Boolean.TRUE;
		fromWhere = Constants.FROM_SAVED;
		deleteMode = Constants.MODE_SAVED;
		screenName = "FavoritesFragment";
	}
}
