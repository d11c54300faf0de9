/*
 * Shows the help layout and, on every resume, reports the screen name "HelpActivity" through
 * Analytics.
 */
package com.jalvavo;

import android.os.Bundle;
import android.support.v7.a.e;

public class HelpActivity extends e {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_help);

	}
	@Override
	protected void onResume() {
	    super.onResume();
	    Analytics.reportScreen("HelpActivity");
	}
}
