/*
 * Shows the Facebook site in a WebView with a page-load progress bar and, unless a purchase flag
 * is set in preferences, a banner ad. A WebViewClient watches each URL the page tries to open.
 * YouTube watch links start a YouTube activity. A video or mp4 link is let through the first time
 * and recorded in pendingUrl; when a URL contained in that record is requested again, it opens in
 * the in-app player. The overridden lifecycle methods step the WebView back in its history,
 * release the ad view and report the screen to analytics.
 */
package com.solrivo.videodownloaderforfacebookpro.free.android.fb.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.analytics.h;
import com.mopub.mobileads.MoPubView;
import com.solrivo.videodownloaderforfacebookpro.free.android.fb.R;
import com.solrivo.videodownloaderforfacebookpro.free.android.fb.activities.FBViedoDownApplication;
import com.solrivo.videodownloaderforfacebookpro.free.android.fb.activities.VideoPlayerActivity;
import com.solrivo.videodownloaderforfacebookpro.free.android.fb.activities.YouTubeBaseActivity;
import com.solrivo.videodownloaderforfacebookpro.free.android.fb.model.Constants;
import com.solrivo.videodownloaderforfacebookpro.free.android.fb.model.VedioItem;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class TimelineFragment extends Fragment
{
	/**
	 * Public and set in onCreateView, so it is null until the view exists; b() checks for that.
	 */
	public WebView	webView	= null;
	/**
	 * Holds the last decoded video URL or YouTube link and starts empty; the contains check
	 * against it decides whether a video link is played or only recorded.
	 */
	private String	pendingUrl	= "";
	/**
	 * Used as the Context for preferences, toasts, intents and the video player.
	 */
	private FragmentActivity hostActivity;
	final ProgressBar	progressBar	= null;
	private MoPubView adView;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		View view =inflater.inflate(R.layout.fragment_timeline, container, false);
		hostActivity = h();
		webView = (WebView)view.findViewById(R.id.fb_view);
		webView.setBackgroundColor(0);
		webView.loadUrl("https://www.facebook.com");
		
		final TextView goText = (TextView)view.findViewById(R.id.tV1);
		final ProgressBar progress = (ProgressBar)view.findViewById(R.id.pB1);
		
		// Set progress percentages
		webView.setWebChromeClient(new WebChromeClient()
		{
			// The bar and label appear when a load below 100 percent starts while they are hidden,
			// and are hidden whenever progress passes 80, so they show only up to 80 percent; a
			// first report of 90 shows and hides them in the same call.
			public void onProgressChanged(WebView view, int newProgress)
			{
				// Update the progress bar with page loading progress
				if ((newProgress < 100) && (progress.getVisibility() == ProgressBar.GONE))
				{
					progress.setVisibility(ProgressBar.VISIBLE);
					goText.setVisibility(View.VISIBLE);

				}
				progress.setProgress(newProgress);
				if (newProgress > 80)
				{
					progress.setVisibility(ProgressBar.GONE);
					goText.setVisibility(View.GONE);
				}
			}
		});

		// Handle clicks on facebook video links
		webView.setWebViewClient(new VideoUrlClient());
		WebSettings webSettings = webView.getSettings();
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setUseWideViewPort(true);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setPluginState(WebSettings.PluginState.ON);
		webSettings.setJavaScriptEnabled(true);
		// Every request reports this fixed mobile browser user agent instead of the WebView
		// default.
		webSettings.setUserAgentString("Mozilla/5.0 (Linux; U; Android 2.0; en-us; Droid Build/ESD20) AppleWebKit/530.17 (KHTML, like Gecko) Version/4.0 Mobile Safari/530.17");

		webSettings.setDomStorageEnabled(true); // Enables DOM storage for the page scripts

		SharedPreferences preferences = hostActivity.getSharedPreferences("fbVideoDownloader",
				Context.MODE_PRIVATE);
		// Defaults to false, so with no stored flag the ad is loaded.
		boolean ispremium = preferences.getBoolean("itemPurchased", false);

		adView = (MoPubView)view.findViewById(R.id.adview);
		if (ispremium)
		{
			adView.setVisibility(View.GONE);
		}
		else
		{
			adView.setAdUnitId("YOUR_MOPUB_AD_UNIT_ID");
			adView.loadAd();
		}
		return view;
	}
	
	
	
	/**
	 * Steps the WebView back one page when it has history, then destroys the ad view before
	 * calling the superclass; both fields are null-checked because they are only set once
	 * onCreateView has run.
	 */
	@Override
	public void b() {
		
		if (webView != null)
		{
			if (webView.canGoBack())
			{
				webView.goBack();
			}
		}
		
		if(adView != null)
		{
			adView.destroy();
		}
		super.b();
	}

	/** Reports this screen to analytics. */
	@Override
	public void o() {
		super.o();
		FBViedoDownApplication.tracker.a("TimeLineFragment");
		FBViedoDownApplication.tracker.a(new h.d().a());
	}

	
	
	/**
	 * Destroys the ad view, if one was created, before handing on to the superclass.
	 */
	@Override
	public void q() {
		if(adView != null)
		{
			adView.destroy();
		}
		super.q();
		
	}



	@Override
	public String toString() {
		return super.toString();
	}


	private class VideoUrlClient extends WebViewClient
	{
		/**
		 * Returning true stops the WebView from loading the URL itself; returning false lets it
		 * load normally, which is what happens for ordinary links and for the first sight of a
		 * video link.
		 */
		public boolean shouldOverrideUrlLoading(WebView view, String url)
		{
			
			System.out.println(url);
			Log.d("URL: ",url);

			boolean isUrlHandled = false;
			if (url.contains("youtube.com/watch?v="))
			{
				pendingUrl = url;
				
				Toast.makeText(hostActivity, hostActivity.getString(R.string.noyoutube), Toast.LENGTH_SHORT).show();
				// 20 is the length of "youtube.com/watch?v=", so the rest starts at the video ID;
				// for ".../watch?v=AbC&t=5" the rest is "AbC&t=5" and the ID is cut at the first
				// '&' to "AbC".
				String urlRequired = url.substring(
						(url.indexOf("youtube.com/watch?v=") + 20));
				String videoId = "";
				if (urlRequired.indexOf('&') != -1)
				{
					videoId = urlRequired.substring(0, urlRequired.indexOf('&'));
				}
				else
				{
					videoId = urlRequired;
				}
				Intent intent = new Intent(hostActivity, YouTubeBaseActivity.class);
				intent.putExtra("videoId", videoId);
				startActivity(intent);
				isUrlHandled = true;
			}
			else
				if ((url.contains("video") || url.contains("mp4")) && !pendingUrl.contains(url))
				{
					// First sight of a video link: its decoded form is stored and false is
					// returned, so the page loads it, and a later URL found inside that stored
					// text takes the branch below.
					try
					{
						pendingUrl = URLDecoder.decode(url, "ASCII");
					}
					catch (UnsupportedEncodingException e)
					{
						e.printStackTrace();
					}

					isUrlHandled = false;
				}
				else
					if ((url.contains("video") || url.contains("mp4")) && pendingUrl.contains(url))
					{
						VedioItem item = new VedioItem();
						// The name ends at the query string, or at the end of the URL if there is none
						int queryStart = url.lastIndexOf('?');
						String videoName = url
								.substring(url.lastIndexOf('/', queryStart == -1 ? url.length() : queryStart) + 1
										, queryStart == -1 ? url.length() : queryStart);

						item.setUrl(url);
						item.setName(videoName.replace(".mp4", ""));
						item.setTitle(videoName.replace(".mp4", ""));
						// Opens the player in timeline mode, and true keeps the WebView from
						// loading the video URL itself.
						VideoPlayerActivity.openVideo(hostActivity, item, url, null, Constants.MODE_TIMELINE, 0);
						isUrlHandled = true;

					}
			return isUrlHandled;
		}
	}

	
	}
