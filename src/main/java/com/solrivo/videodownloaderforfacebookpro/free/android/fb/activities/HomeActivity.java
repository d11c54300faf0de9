package com.solrivo.videodownloaderforfacebookpro.free.android.fb.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.a.e;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.jalvavo.VideoGridActivity;
import com.google.android.gms.analytics.h;
import com.google.android.gms.plus.PlusOneButton;
import com.solrivo.videodownloaderforfacebookpro.free.android.fb.R;
import com.solrivo.videodownloaderforfacebookpro.free.android.fb.util.UrlProvider;
import com.renvidor.sdk.ads.RenviDorBannerAd;

public class HomeActivity extends e {

	private PlusOneButton plusOneButton;
	private String adUnitId = "YOUR_RENVIDOR_BANNER_UNIT_ID";
	private String zoneId = "YOUR_RENVIDOR_INTERSTITIAL_UNIT_ID";
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);

		RenviDorBannerAd adView = (RenviDorBannerAd) findViewById(R.id.banner_view);
		adView.setAdUnitID(adUnitId);
		adView.setListener(new com.renvidor.sdk.ads.b() {
			
		});
	adView.a();
	
	final com.renvidor.sdk.ads.a interstitialAd = new com.renvidor.sdk.ads.a(this);
	interstitialAd.b(zoneId);
	interstitialAd.a(new com.renvidor.sdk.ads.b() {
		
		@Override
		public void a() {
			interstitialAd.f();
			
		}
	});
	interstitialAd.a();
	
		
		SharedPreferences settings = getSharedPreferences("fbVideoDownloader", 0);
		

		Button fbPageButton = (Button) findViewById(R.id.fb_page_button);
		fbPageButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Perform action on click

				Intent i = new Intent(HomeActivity.this, MainActivity.class);
				startActivity(i);

			}
		});

		Button fbVideosButton = (Button) findViewById(R.id.fb_direct);
		fbVideosButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Perform action on click

				Intent i = new Intent(HomeActivity.this, VideoGridActivity.class);
				startActivity(i);

			}
		});

		final Button surveyButton = (Button) findViewById(R.id.survey_button);
		surveyButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				FBViedoDownApplication.trackEvent("HomeActivity", "Show Survey Clicked", "Button");
				String btnUrl = UrlProvider.getSurveyUrl();
				settings.edit().putBoolean("SHOW_SURVEY", false).commit();
				v.setVisibility(View.GONE);
				Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(btnUrl));
				startActivity(browserIntent);

			}
		});

		Button button = (Button) findViewById(R.id.btn_got_it);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				FBViedoDownApplication.trackEvent("HomeActivity", "Got It Clicked", "Button");

				LinearLayout msgLayout = (LinearLayout) findViewById(R.id.home_msg_layout);
				msgLayout.setVisibility(View.GONE);

				settings.edit().putBoolean("SHOW_MSG", false).commit();

			}
		});

		boolean showMsg = settings.getBoolean("SHOW_MSG", true);
		boolean doShowSurvey = settings.getBoolean("SHOW_SURVEY", true);

		if (!showMsg) {
			LinearLayout msgLayout = (LinearLayout) findViewById(R.id.home_msg_layout);
			msgLayout.setVisibility(View.GONE);
		}

		if (!doShowSurvey) {
			surveyButton.setVisibility(View.GONE);
		}
		
		plusOneButton = (PlusOneButton) findViewById(R.id.plus_one_button);

	}

	
	
	@Override
	protected void onResume() {
		super.onResume();
		String url = "https://play.google.com/store/apps/details?id=com.solrivo.videodownloaderforfacebookpro.free.android.fb";
		int requestCode = 0;

		plusOneButton.a(url, requestCode);
		FBViedoDownApplication.tracker.a("HomeActivity");
		FBViedoDownApplication.tracker.a(new h.d().a());

	}
}
