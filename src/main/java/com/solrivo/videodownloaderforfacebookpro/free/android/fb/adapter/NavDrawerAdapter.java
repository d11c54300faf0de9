/*
 * Adapts the given list of NavDrawerItem to drawer rows, filling each recycled or newly inflated
 * row with the entry's icon and title.
 */
package com.solrivo.videodownloaderforfacebookpro.free.android.fb.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrivo.videodownloaderforfacebookpro.free.android.fb.R;
import com.solrivo.videodownloaderforfacebookpro.free.android.fb.model.NavDrawerItem;

import java.util.ArrayList;

/** The drawer's rows: an icon and a title for each entry. */
public class NavDrawerAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<NavDrawerItem> navDrawerItems;

	public NavDrawerAdapter(Context context, ArrayList<NavDrawerItem> navDrawerItems) {
		this.context = context;
		this.navDrawerItems = navDrawerItems;
	}

	@Override
	public int getCount() {
		return navDrawerItems.size();
	}

	@Override
	public Object getItem(int position) {
		return navDrawerItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position itself serves as the row id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Rows are recycled, so a view is inflated only when none is handed back.
		if (convertView == null) {
			// attachToRoot is false because the ListView adds the row itself.
			convertView = LayoutInflater.from(context).inflate(R.layout.drawer_list_item, parent, false);
		}
		NavDrawerItem item = navDrawerItems.get(position);
		((ImageView) convertView.findViewById(R.id.nav_icon)).setImageResource(item.getIcon());
		((TextView) convertView.findViewById(R.id.nav_title)).setText(item.getTitle());
		return convertView;
	}
}
