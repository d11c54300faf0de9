/*
 * Runs a short-lived download screen: onCreate reads a URL from the clipboard, and setupWebView
 * loads it into a JavaScript-enabled WebView. When the page finishes, injected scripts click an
 * element, read the first video element's src and pass it to MyJavaScriptInterface.showHTML, which
 * starts a VideoDownloadTask for http or https URLs. The activity then finishes itself three
 * seconds later, so the download runs after it is gone. downloadStarted makes the injection happen
 * once per activity instance.
 */
package com.jalvavo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.a.e;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class MainActivity extends e {

	private boolean videoFound;
	/**
	 * Set false in onCreate and true after the first injection, so later page loads do not repeat
	 * it.
	 */
	private boolean downloadStarted;
	public WebView webView = null;
	private TextView statusText;
	/**
	 * Holds the URL-decoded form of the first video-like URL seen in shouldOverrideUrlLoading; it
	 * starts empty.
	 */
	private String lastVideoUrl = "";
	/**
	 * Replaced in onCreate by the clipboard text before setupWebView loads it.
	 */
	private String startUrl = "https://m.google.com";

	/**
	 * Must run after setContentView and after statusText is assigned, because the client callbacks
	 * write to statusText.
	 */
	@SuppressLint("JavascriptInterface")
	public void setupWebView() {

		// This local variable shadows the webView field, so the field itself is not assigned here.
		WebView webView = (WebView) findViewById(R.id.fb_view);
		
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		// Script in the page reaches the interface as window.HtmlViewer, the name the injected
		// script in onPageFinished calls.
		webView.addJavascriptInterface(new MyJavaScriptInterface(this),
				"HtmlViewer");

		final Activity activity = this;

		webView.setWebChromeClient(new WebChromeClient() {
			public void onProgressChanged(WebView view, int progress) {
				// WebView reports progress as 0 to 100; multiplying by 100 maps it onto the window
				// progress range of 0 to 10000.
				activity.setProgress(progress * 100);
			}
		});

		webView.setWebViewClient(new WebViewClient() {
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				Toast.makeText(activity, "Oh no! " + description,
						Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onPageFinished(WebView view, String url) {

				// onPageFinished fires again for every later load, including the about:blank
				// below; the flag stops the scripts and the delayed finish from being queued a
				// second time.
				if (!downloadStarted) {
					// open the post's video and hand its source URL to the JS interface
					view.loadUrl("javascript:document.getElementsByClassName('_1o0y')[0].click();");
					// The src value goes to showHTML, which runs on a WebView background thread
					// rather than the UI thread.
					view.loadUrl("javascript:window.HtmlViewer.showHTML(document.getElementsByTagName('video')[0].getAttribute( 'src' ));");
					view.loadUrl("about:blank");
					statusText.setText("Starting download...");
					// The Handler is created on the UI thread, so finish runs there after 3000 ms,
					// whether or not showHTML has started a download.
					Handler handler = new Handler();
					handler.postDelayed(new Runnable() {
						public void run() {
							finish();
						}
					}, 3000);
					downloadStarted = true;
					Analytics.sendEvent("DirectActivity", "Video Download","Fetch URL");
				}

			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {

				// The first video-like URL is stored; a later request whose URL is contained in
				// the stored decoded string is blocked and its file name is shown instead. The
				// comparison uses the raw url against the decoded value.
				if ((url.contains("video") || url.contains("mp4"))
						&& !lastVideoUrl.contains(url)) {
					try {
						lastVideoUrl = URLDecoder.decode(url, "ASCII");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				} else if ((url.contains("video") || url.contains("mp4"))
						&& lastVideoUrl.contains(url)) {
					int s = url.lastIndexOf('/', url.lastIndexOf('?') < 0 ? url.length() : url.lastIndexOf('?'));
					int esep = url.lastIndexOf('?');
					if (esep < 0) {
						esep = url.length();
					}
					String fn = url.substring(s + 1,
							Math.min(esep, url.length()));
					Toast.makeText(activity, fn, Toast.LENGTH_SHORT).show();

					// Returning true stops the WebView from loading this URL; false lets it load
					// normally.
					return true;
				}
				return false;
			}
		});
		webView.loadUrl(startUrl);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.fbd_activity_main);

		statusText = (TextView) findViewById(R.id.msg_text);
		statusText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});
		// Pins the window to the top of the screen and clears background dimming, so whatever is
		// behind the window stays visible.
		Window window = getWindow();
		WindowManager.LayoutParams wlp = window.getAttributes();
		wlp.gravity = Gravity.TOP;
		wlp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		window.setAttributes(wlp);

		downloadStarted = false;
		ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
		ClipData clip = clipboard.getPrimaryClip();
		// With no clipboard text there is nothing to load, so the activity closes before
		// setupWebView is reached.
		if (clip == null || clip.getItemCount() == 0 || clip.getItemAt(0).getText() == null) {
			finish();
			return;
		}
		ClipData.Item item = clip.getItemAt(0);
		// Whatever text is on the clipboard is loaded as is; nothing checks that it is a URL.
		startUrl = item.getText().toString();

		statusText.setText("Download will start in a moment...");
		Analytics.sendEvent("DirectActivity", "Video Download","Load Post");
		setupWebView();

	}

	@Override
	protected void onResume() {
	    super.onResume();
	    Analytics.reportScreen("DirectActivity");
	}


	/**
	 * Inner class, so showHTML can set videoFound and reach getApplicationContext of the enclosing
	 * activity.
	 */
	class MyJavaScriptInterface {

		private Context ctx;

		MyJavaScriptInterface(Context ctx) {
			this.ctx = ctx;
		}

		@JavascriptInterface
		public void showHTML(String html) {
			videoFound = true;
			// The logged and checked value is what b.a returns for the raw src string.
			String arg = org.apache.commons.lang3.b.a(html);
			Log.i("JalvaVo", arg);
			// A null or non-http(s) result, for example when no video element was found, ends the
			// call without starting a download.
			if (!isWebUrl(arg)) {
				return;
			}
			// The application context is used because this activity finishes three seconds after
			// the injection, while the task keeps running.
			VideoDownloadTask task = new VideoDownloadTask(
					getApplicationContext());
			task.execute(new String[] { arg });
		}

		private boolean isWebUrl(String value) {
			if (value == null) {
				return false;
			}
			String scheme = Uri.parse(value).getScheme();
			return "http".equalsIgnoreCase(scheme)
					|| "https".equalsIgnoreCase(scheme);
		}
	}

}
