/*
 * Binds each VedioItem to a list row and keeps two pieces of per-list state: the items ticked for
 * deletion and the positions with a running download. Row listeners are reattached on every bind,
 * so they capture that row's current item and position.
 */
package com.solrivo.videodownloaderforfacebookpro.free.android.fb.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solrivo.videodownloaderforfacebookpro.free.android.fb.R;
import com.solrivo.videodownloaderforfacebookpro.free.android.fb.activities.VideoPlayerActivity;
import com.solrivo.videodownloaderforfacebookpro.free.android.fb.model.VedioItem;
import com.solrivo.videodownloaderforfacebookpro.free.android.fb.tasks.FavoriteToggleTask;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * Rows of the Downloads or Favorites list: thumbnail, title, a tick for deletion and a favourite
 * star; a tap opens the player.
 */
public class VideoListAdapter extends ArrayAdapter<VedioItem> {

	private Context context;
	private int fromWhere;
	/**
	 * Items ticked in the list; DownloadsFragment reads this list to decide what to delete.
	 */
	private ArrayList<VedioItem> selectedVideos = new ArrayList<VedioItem>();
	/**
	 * Keyed by list position, not by item, so a position refers to whatever row sits there now.
	 */
	private HashSet<Integer> downloading = new HashSet<Integer>();

	public VideoListAdapter(Context context, ArrayList<VedioItem> videos, int fromWhere) {
		super(context, 0, videos);
		this.context = context;
		this.fromWhere = fromWhere;
	}

	public VedioItem getVideo(int position) {
		return getItem(position);
	}

	public int getFromWhere() {
		return fromWhere;
	}

	public ArrayList<VedioItem> getSelectedVideos() {
		return selectedVideos;
	}

	public void markDownloaded(Integer position) {
		downloading.remove(position);
		// A position no longer inside the list, for example after rows were removed, only drops
		// its spinner.
		if (position >= 0 && position < getCount()) {
			getItem(position).setDownloadStatus("True");
		}
		notifyDataSetChanged();
	}

	public void markDownloading(Integer position) {
		downloading.add(position);
		notifyDataSetChanged();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.video_list_item, parent, false);
		}
		final VedioItem item = getItem(position);
		ImageView thumb = (ImageView) convertView.findViewById(R.id.video_thumb);
		if (item.getThumbnailBitmap() != null) {
			thumb.setImageBitmap(item.getThumbnailBitmap());
		} else {
			thumb.setImageResource(R.drawable.icon);
		}
		((TextView) convertView.findViewById(R.id.video_title)).setText(item.getTitle());
		// The progress view shows only for positions marked as downloading.
		convertView.findViewById(R.id.video_progress).setVisibility(downloading.contains(position) ? View.VISIBLE : View.GONE);

		final CheckBox check = (CheckBox) convertView.findViewById(R.id.video_check);
		// Recycled rows keep the old tick, so it is reset from the selection on each bind.
		check.setChecked(selectedVideos.contains(item));
		check.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The click arrives after the box toggled, so isChecked is already the new state.
				if (check.isChecked()) {
					selectedVideos.add(item);
				} else {
					selectedVideos.remove(item);
				}
			}
		});

		ImageView star = (ImageView) convertView.findViewById(R.id.video_fav);
		star.setImageResource(item.isSaved() ? R.drawable.fav_on_btn : R.drawable.fav_off_btn);
		star.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The task gets this adapter and the row's position.
				new FavoriteToggleTask(context, VideoListAdapter.this, position).execute();
			}
		});

		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The player receives this adapter, the list's origin and the position along with
				// the item.
				VideoPlayerActivity.openVideo(context, item, null, VideoListAdapter.this, getFromWhere(), position);
			}
		});
		return convertView;
	}
}
