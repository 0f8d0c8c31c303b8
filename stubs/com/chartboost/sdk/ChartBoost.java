// Stand-in for the outside ChartBoost SDK: shows and caches no interstitial, only logs each call.
package com.chartboost.sdk;

import android.content.Context;
import android.util.Log;

/**
 * The app ID and signature are only logged, not kept, so install() registers nothing with
 * ChartBoost.
 */
public class ChartBoost {
	private static final ChartBoost SHARED = new ChartBoost();

	public static ChartBoost getSharedChartBoost(Context context) {
		Log.i("ChartBoost", "getSharedChartBoost(" + context + ")");
		return SHARED;
	}

	public void setAppId(String appId) {
		Log.i("ChartBoost", "setAppId(" + appId + ")");
	}

	public void setAppSignature(String appSignature) {
		Log.i("ChartBoost", "setAppSignature(" + appSignature + ")");
	}

	public void install() {
		Log.i("ChartBoost", "install()");
	}

	public void showInterstitial() {
		Log.i("ChartBoost", "showInterstitial(): no ad served");
	}

	public void cacheInterstitial() {
		Log.i("ChartBoost", "cacheInterstitial(): nothing cached");
	}
}
