// Stand-in for the outside Google Analytics SDK: sends nothing, only logs each call.
package com.google.android.apps.analytics;

import android.content.Context;
import android.util.Log;

/**
 * trackPageView keeps no hit, so dispatch() has nothing to send.
 */
public class GoogleAnalyticsTracker {
	private static final GoogleAnalyticsTracker INSTANCE = new GoogleAnalyticsTracker();

	public static GoogleAnalyticsTracker getInstance() {
		return INSTANCE;
	}

	public void start(String trackId, Context context) {
		Log.i("Analytics", "start(" + trackId + ", " + context + ")");
	}

	public void trackPageView(String page) {
		Log.i("Analytics", "trackPageView(" + page + ")");
	}

	public void dispatch() {
		Log.i("Analytics", "dispatch(): nothing sent");
	}

	public void stopSession() {
		Log.i("Analytics", "stopSession()");
	}
}
