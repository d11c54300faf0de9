/*
 * Shows the about layout and, on every resume, reports the screen name "AboutActivity" through
 * Analytics.
 */
package com.jalvavo;

import android.os.Bundle;
import android.support.v7.a.e;

public class AboutActivity extends e {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_about);

	}

	
	@Override
	protected void onResume() {
	    super.onResume();
	    Analytics.reportScreen("AboutActivity");
	}

	
}
