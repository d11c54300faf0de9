package com.solrivo.videodownloaderforfacebookpro.free.android.fb.util;

/** Web addresses the app opens. */
public class UrlProvider {

	private static final String SURVEY_URL = "https://example.com/survey";

	public static String getSurveyUrl() {
		return SURVEY_URL;
	}
}
