package com.solrivo.videodownloaderforfacebookpro.free.android.fb.fragments;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.android.gms.analytics.h;
import com.solrivo.videodownloaderforfacebookpro.free.android.fb.R;
import com.solrivo.videodownloaderforfacebookpro.free.android.fb.activities.FBViedoDownApplication;
import com.solrivo.videodownloaderforfacebookpro.free.android.fb.activities.MainActivity;
import com.solrivo.videodownloaderforfacebookpro.free.android.fb.adapters.VideoListAdapter;
import com.solrivo.videodownloaderforfacebookpro.free.android.fb.model.Constants;
import com.solrivo.videodownloaderforfacebookpro.free.android.fb.model.Deletable;
import com.solrivo.videodownloaderforfacebookpro.free.android.fb.model.VedioItem;
import com.solrivo.videodownloaderforfacebookpro.free.android.fb.tasks.DeleteVideosTask;
import com.solrivo.videodownloaderforfacebookpro.free.android.fb.tasks.LoadListTask;
import com.solrivo.videodownloaderforfacebookpro.free.android.fb.tasks.ThumbnailTask;

import java.util.ArrayList;

/** The stored videos; deleting removes their rows and files. FavoritesFragment reuses it. */
public class DownloadsFragment extends Fragment implements Deletable
{
	protected Boolean filter = null;
	protected int fromWhere = Constants.FROM_LIST;
	protected int deleteMode = Constants.FROM_LIST;
	protected String screenName = "DownloadsFragment";
	private ListView listView;
	private VideoListAdapter adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_videos, container, false);
		listView = (ListView) view.findViewById(R.id.video_list);
		if (adapter != null) {
			listView.setAdapter(adapter);
		}
		return view;
	}

	/** Reports this screen and reloads the list, which the player may have changed. */
	@Override
	public void o() {
		super.o();
		FBViedoDownApplication.tracker.a(screenName);
		FBViedoDownApplication.tracker.a(new h.d().a());
		new LoadListTask(h(), this, filter).execute();
	}

	@Override
	public void onVideosLoaded(ArrayList<VedioItem> videos) {
		if (!isAdded()) {
			return; // the user left this screen before the list came
		}
		// The same adapter is kept, so a player still downloading for one of its rows can mark it.
		if (adapter == null) {
			adapter = new VideoListAdapter(h(), videos, fromWhere);
			listView.setAdapter(adapter);
		} else {
			adapter.getSelectedVideos().clear();
			adapter.clear();
			adapter.addAll(videos);
		}
		new ThumbnailTask(adapter, videos).execute();
	}

	@Override
	public void onProgress(int progress) {
	}

	@Override
	public void deleteSelected() {
		if (adapter == null || adapter.getSelectedVideos().isEmpty()) {
			return;
		}
		final FragmentActivity activity = h();
		MainActivity.showConfirmDialog(activity, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The rows leave the list first; the task then clears the selection it works on.
				for (VedioItem item : adapter.getSelectedVideos()) {
					adapter.remove(item);
				}
				new DeleteVideosTask(activity, adapter, deleteMode).execute();
			}
		}, null, R.string.fb_delete_question);
	}
}
