/*
 * Holds state shared by every screen: the screen size, the frame delta, the current screen id, and
 * the ad and analytics handles. setScreenSize must run before any scaling helper is used, and
 * initChartBoost before showInterstitialIfDue. Subclasses supply input, drawing and per-frame
 * updates.
 */
package com.ralrozo.an.game;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;

import com.chartboost.sdk.ChartBoost;
import com.heyzap.sdk.HeyzapLib;

public abstract class AppScreen
{
	private static float screenWidth;
	private static float screenHeight;
	private static int currentScreen;
	private static long frameDelta;
	private static ChartBoost chartBoost;
	private static String checkinMessage;
	
	public static com.google.android.apps.analytics.GoogleAnalyticsTracker analyticsTracker;
	
	public static boolean enabled;
	
	
	public static void setScreenSize (float w, float h)
	{
		screenWidth = w;
		screenHeight = h;
	}
	
	public static void setFrameDelta (long delta)
	{
		frameDelta = delta;
	}
	
	/**
	 * The message is only stored here; getCheckinMessage hands it back later.
	 */
	public static void loadHeyzap (Context c, String message)
	{
		HeyzapLib.load(c, false);
		checkinMessage = message;
		
	}
	
	/**
	 * This arms the ad timer. The first showInterstitialIfDue call shows an ad, and after that one
	 * shows every 15 minutes.
	 */
	public static void initChartBoost (Context c, String appId, String appSignature)
	{
		chartBoost = ChartBoost.getSharedChartBoost(c);
		chartBoost.setAppId(appId);
		chartBoost.setAppSignature(appSignature);
		chartBoost.install();
		
		lastAdTime = System.currentTimeMillis() / 1000;
		adDue = true;
		adIntervalMinutes = 15;
	}
	
	public static void initAnalytics (Context c, String trackId)
	{
		analyticsTracker = com.google.android.apps.analytics.GoogleAnalyticsTracker.getInstance();
		analyticsTracker.start(trackId, c);
		analyticsTracker.trackPageView("/MainMenu");
	}
	
	/**
	 * Maps a coordinate on a 320-wide design to the real width, rounding to the nearest pixel.
	 * With screenWidth 640, scaleX(100) gives 100/320*640+0.5 = 200.
	 */
	public static int scaleX (float originalValue)
	{
		return (int)(originalValue / 320 * screenWidth + 0.5f);
	}
	
	public static int scaleY (float originalValue)
	{
		return (int)(originalValue / 480 * screenHeight + 0.5f);
	}
	
	public static int getCurrentScreen()
	{
		return currentScreen;
	}
	
	/**
	 * Any open message box is closed first so it does not stay over the next screen.
	 */
	public static void setCurrentScreen (int screen)
	{
		
		if (BitmapCache.isMessageVisible() == true)
			BitmapCache.hideMessage();
		
		currentScreen = screen;
	}
	
	public static float getScreenWidth ()
	{
		return screenWidth;
	}
	
	public static float getScreenHeight ()
	{
		return screenHeight;
	}
	
	/**
	 * Ten pixels per 480 of width, truncated; at width 720 this gives 15.
	 */
	public static int getMarginX()
	{
		return (int)(10f / 480 * screenWidth);
	}
	
	public static int getMarginY()
	{
		return (int)(10f / 800 * screenHeight);
	}
	
	public static long getFrameDelta()
	{
		return frameDelta;
	}
	
	public static String getCheckinMessage ()
	{
		return checkinMessage;
	}
	
	private static int adIntervalMinutes;
	static int elapsedSeconds = 60;
	/**
	 * This stays true until the first ad is shown, so the next check shows one whatever the
	 * elapsed time.
	 */
	public static boolean adDue = true;
	public static long lastAdTime = System.currentTimeMillis() / 1000;
	
	/**
	 * Shows an ad and preloads the next one when one is forced or adIntervalMinutes have passed.
	 * With lastAdTime 1000 s, a call at 1900 s has 900 elapsed seconds, which meets 15*60, so it
	 * shows.
	 */
	public static void showInterstitialIfDue ()
	{
		elapsedSeconds = (int) ((System.currentTimeMillis() / 1000) - lastAdTime);
		
		if (adDue || (elapsedSeconds >= adIntervalMinutes * 60))
		{
			chartBoost.showInterstitial();
			chartBoost.cacheInterstitial();
			
			elapsedSeconds = 0;
			lastAdTime = System.currentTimeMillis() / 1000;
			adDue = false;
		}
	}
	
	
	GameScreen aboutScreen;
	Scene optionsScene;
	
	
	
	
	
	public abstract void handleTouch(MotionEvent event);
	
	public abstract void drawScreen(Canvas canvas);
	
	public abstract void update();
}
