// A stand-in for MoPub's MoPubInterstitial, written from its callers: a load is answered on the main thread.
package com.mopub.mobileads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class MoPubInterstitial {
	public interface InterstitialAdListener {
		void onInterstitialLoaded(MoPubInterstitial interstitial);

		void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode);

		void onInterstitialShown(MoPubInterstitial interstitial);

		void onInterstitialClicked(MoPubInterstitial interstitial);

		void onInterstitialDismissed(MoPubInterstitial interstitial);
	}

	private final Handler handler = new Handler(Looper.getMainLooper());
	private InterstitialAdListener listener;
	private boolean ready;
	private boolean destroyed;

	public MoPubInterstitial(Activity activity, String adUnitId) {
	}

	public void setInterstitialAdListener(InterstitialAdListener listener) {
		this.listener = listener;
	}

	/**
	 * Nothing is fetched and failure is never reported; only destroy stops the loaded callback.
	 */
	public void load() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (destroyed) return;
				ready = true;
				if (listener != null) listener.onInterstitialLoaded(MoPubInterstitial.this);
			}
		});
	}

	public boolean isReady() {
		return ready && !destroyed;
	}

	/**
	 * No ad appears here: the dismissal is posted right after the shown callback.
	 */
	public boolean show() {
		if (!isReady()) return false;
		ready = false;
		if (listener != null) listener.onInterstitialShown(this);
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (!destroyed && listener != null) listener.onInterstitialDismissed(MoPubInterstitial.this);
			}
		});
		return true;
	}

	public void destroy() {
		destroyed = true;
		ready = false;
		handler.removeCallbacksAndMessages(null);
	}
}
