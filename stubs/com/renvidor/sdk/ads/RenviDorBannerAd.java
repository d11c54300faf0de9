// A stand-in for the RenviDor ads SDK's banner view, written from its callers: a plain "Ad" placeholder.
package com.renvidor.sdk.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class RenviDorBannerAd extends TextView {
	private b listener;

	public RenviDorBannerAd(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundColor(Color.LTGRAY);
		setGravity(Gravity.CENTER);
	}

	public void setAdUnitID(String adUnitId) {
	}

	public void setListener(b listener) {
		this.listener = listener;
	}

	public void a() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				setText("Ad");
				if (listener != null) listener.a();
			}
		});
	}
}
