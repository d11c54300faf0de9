// A stand-in for Google Analytics' GoogleAnalytics (g), written from its callers.
package com.google.android.gms.analytics;

import android.content.Context;
import android.content.res.XmlResourceParser;
import org.xmlpull.v1.XmlPullParser;

public class g {
	private final Context context;

	private g(Context context) {
		this.context = context;
	}

	public static g a(Context context) {
		return new g(context);
	}

	public void b(int dispatchPeriodSeconds) {
	}

	// Makes a tracker from an xml resource holding <string name="ga_trackingId">.
	public k a(int xmlRes) {
		String trackingId = null;
		XmlResourceParser p = context.getResources().getXml(xmlRes);
		try {
			for (int t = p.getEventType(); t != XmlPullParser.END_DOCUMENT; t = p.next()) {
				if (t == XmlPullParser.START_TAG && "string".equals(p.getName())
						&& "ga_trackingId".equals(p.getAttributeValue(null, "name"))) {
					trackingId = p.nextText();
				}
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		} finally {
			p.close();
		}
		return new k(trackingId);
	}
}
