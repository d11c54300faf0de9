// A stand-in for the RenviDor ads SDK's interstitial (a), written from its callers: shows a placeholder dialog.
package com.renvidor.sdk.ads;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class a {
	private final Context context;
	private b listener;

	public a(Context context) {
		this.context = context;
	}

	public void b(String zoneId) {
	}

	public void a(b listener) {
		this.listener = listener;
	}

	public void a() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) listener.a();
			}
		});
	}

	public void f() {
		new AlertDialog.Builder(context).setMessage("Ad placeholder").setPositiveButton(android.R.string.ok, null).show();
	}
}
