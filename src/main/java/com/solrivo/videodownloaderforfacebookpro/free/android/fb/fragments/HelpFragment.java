/*
 * Inflates the static help layout as the fragment's view. Passing false keeps the inflater from
 * attaching it to the container, because the fragment manager adds the returned view itself.
 */
package com.solrivo.videodownloaderforfacebookpro.free.android.fb.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solrivo.videodownloaderforfacebookpro.free.android.fb.R;

/** Shows the help text. */
public class HelpFragment extends Fragment
{
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_help, container, false);
	}
}
