package com.solrivo.videodownloaderforfacebookpro.free.android.fb.model;

import java.util.ArrayList;

/**
 * A screen whose list of videos can be loaded and have its selected rows deleted.
 */
public interface Deletable
{
	void deleteSelected();

	void onVideosLoaded(ArrayList<VedioItem> videos);

	void onProgress(int progress);
}
