// A stand-in for MoPub's MoPubView, written from its callers: a plain grey "Ad" placeholder box.
package com.mopub.mobileads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class MoPubView extends TextView {
	public MoPubView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundColor(Color.LTGRAY);
		setGravity(Gravity.CENTER);
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void loadAd() {
		setText("Ad");
	}

	public void destroy() {
		setText("");
	}
}
