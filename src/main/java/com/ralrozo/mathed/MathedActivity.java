/*
 * Hosts the game in a full-screen portrait window, with the GameView and an ad banner stacked in
 * one AbsoluteLayout. onCreate stores the display size in static fields and registers the ad,
 * analytics and Scoreloop services. The back key, keep-screen-on and onPause all branch on
 * AppScreen screen 65. onPause and onResume toggle the game thread's paused flag through gameView,
 * and onDestroy stops that thread and waits for it to end.
 */
package com.ralrozo.mathed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsoluteLayout;

import com.adwhirl.AdWhirlLayout;
import com.adwhirl.AdWhirlLayout.AdWhirlInterface;
import com.chartboost.sdk.ChartBoost;
import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest.ErrorCode;
import com.ralrozo.an.game.AppScreen;
import com.scoreloop.client.android.ui.OnScoreSubmitObserver;
import com.scoreloop.client.android.ui.OnStartGamePlayRequestObserver;
import com.scoreloop.client.android.ui.ScoreloopManagerSingleton;

public class MathedActivity extends Activity implements AdWhirlInterface, AdListener, OnScoreSubmitObserver,OnStartGamePlayRequestObserver {
	int unusedCount = 0;
	boolean unusedFlag = false;
	AbsoluteLayout rootLayout;
	GameView gameView;
	/**
	 * Set once in onCreate from the default display.
	 */
	static int screenWidth, screenHeight;
	/**
	 * Set true in onPause and false in onDestroy.
	 */
	static boolean paused=false;
	/**
	 * Static and set in onCreate, so getHandler returns null before the first onCreate.
	 */
	static GameHandler gameHandler;
	public static AdBanner adBanner = null;
	public static AdBanner bannerTwo = null;
	public static AdWhirlLayout adWhirlLayout = null;
	public static AdWhirlLayout adWhirlLayout2 = null;
	public AbsoluteLayout.LayoutParams adLayoutParams = null;
	public AbsoluteLayout.LayoutParams adLayoutParams2 = null;
	
	public static GameHandler getHandler(){
		return gameHandler;
	}
	
	@Override
	public void adWhirlGeneric() {
		
	} 
	
	
	/**
	 * Each button and the cancel action go to listener objects that receive this activity.
	 */
	public final void showHelpDialog(){
		new AlertDialog.Builder(this)
		.setOnCancelListener(new GameCancelListener(this))
		.setMessage("Do you like to read Help?")
		.setPositiveButton("Yes", new ConfirmRestartListener(this))
		.setNegativeButton("No", new ResumeGameListener(this))
		.setTitle("Mathed")
		.setIcon(R.drawable.mathedalerticon)
		.show();
	}
	
	/**
	 * The flag changes only when this method runs, so it reflects the screen at the time of the
	 * call.
	 */
	public final void updateKeepScreenOn(){
			// screen 65 is the running game
			if ( AppScreen.getCurrentScreen()==65 )
				gameView.setKeepScreenOn(true);
			else
				gameView.setKeepScreenOn(false);
		}
	
	@Override
	public void onBackPressed() {
		// On screen 65 the timer is paused before the quit dialog appears. Other screens get an
		// exit dialog with no cancel listener.
		if (AppScreen.getCurrentScreen()==65){ 
			MathedGame.pauseTimer();
			new AlertDialog.Builder(this)
			.setOnCancelListener(new ResumeCancelListener(this))
			.setMessage("Do You Want to Quit Current Game?")
			.setPositiveButton("Yes", new RestartMenuListener(this))
			.setNegativeButton("No", new DismissAndEndListener(this))
			.setTitle("Mathed")
			.setIcon(R.drawable.mathedalerticon)
			.show();
		}else{
			new AlertDialog.Builder(this)
			.setMessage("Do you really want to exit Mathed?")
			.setPositiveButton("Yes", new FinishActivityListener(this))
			.setNegativeButton("No", new DismissDialogListener(this))
			.setTitle("Mathed")
			.setIcon(R.drawable.mathedalerticon)
			.show();
		}
		
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// These come before setContentView, because Android requires window features to be
		// requested before content is added.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		Display disp = getWindowManager().getDefaultDisplay();
		screenWidth = disp.getWidth();
		screenHeight = disp.getHeight();
		
		setVolumeControlStream(AudioManager.STREAM_MUSIC);  
		gameView =new GameView(this);
		rootLayout= new AbsoluteLayout(this);		
		gameHandler =  new GameHandler(this);		
		AppScreen.initChartBoost(this, "YOUR_CHARTBOOST_APP_ID","YOUR_CHARTBOOST_APP_SIGNATURE");
		AppScreen.loadHeyzap(this,"Just check in to MATHED android game. Its a fun and addictive math puzzle game!!!");
		AppScreen.initAnalytics(this,"YOUR_ANALYTICS_TRACKING_ID");
		// gameView is added first, so the ad layout added after it is drawn over it.
		rootLayout.addView(gameView);
		try{
			adBanner = new AdBanner(this);
			adBanner.loadAd("YOUR_ADWHIRL_KEY");
			
		    // The banner sits at base y 432 with width 320; it is 50 units high on displays at
		    // least 480 pixels tall and 37 otherwise.
		    if(screenHeight>=480)adBanner.setBounds(AppScreen.scaleX(0.0F),AppScreen.scaleY(432.0F),AppScreen.scaleX(320.0F),AppScreen.scaleY(50.0F));
		    else adBanner.setBounds(AppScreen.scaleX(0.0F),AppScreen.scaleY(432.0F),AppScreen.scaleX(320.0F),AppScreen.scaleY(37.0F));
		    adWhirlLayout = adBanner.getAdLayout();
		    adLayoutParams = adBanner.getLayoutParams();
		    adWhirlLayout.setAdWhirlInterface(this);
		    rootLayout.addView(adWhirlLayout, adLayoutParams); 
		    adWhirlLayout.setVisibility(View.VISIBLE);	
		 
		}catch(Exception e){
			// A banner failure is printed and skipped; gameView is already in rootLayout, so the
			// game still shows.
			System.err.println("Error: " + e.getMessage());
		}		
		setContentView(rootLayout);
		AppScreen.showInterstitialIfDue();
		ScoreloopManagerSingleton.init(this, "YOUR_SCORELOOP_GAME_SECRET");
		ScoreloopManagerSingleton.get().setOnScoreSubmitObserver(this);
		
		ScoreloopManagerSingleton.get().setOnCanStartGamePlayObserver(new AlwaysStartObserver(this));
		ScoreloopManagerSingleton.get().setOnStartGamePlayRequestObserver(new StartGamePlayListener(this));
	}
	
	@Override
	protected void onDestroy() {        
        super.onDestroy();
        AppScreen.analyticsTracker.stopSession();
        paused=false;
        // The thread is told to stop, then polled every 100 ms, so onDestroy blocks the main
        // thread until it exits; an interrupt only prints a trace.
        gameView.getThread().setRunning(false);
        ScoreloopManagerSingleton.destroy();
        // wait for the game thread to finish
        while(gameView.getThread().isAlive()){
			try {
				Thread.sleep(100L);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
        
    } 
	
	@Override
	public void onDismissScreen(Ad ad) {
		
	} 
	
	@Override
	public void onFailedToReceiveAd(Ad ad, ErrorCode errorCode) {
		
	} 
	
	@Override
	public void onLeaveApplication(Ad ad) {
		
	} 
	
	@Override
	protected void onPause() {        
        super.onPause();
        paused=true;
        // Game state is paused only on screen 65, but the drawing thread is paused on every
        // screen.
        if (AppScreen.getCurrentScreen()==65){ 
    		MathedGame.pauseGame();
        }
        gameView.thread.setPaused(true);
    } 
	
	@Override
	public void onPresentScreen(Ad ad) {
		
	} 
	
	@Override
	public void onReceiveAd(Ad ad) {
		
	}

	@Override
	protected void onResume() { 
        super.onResume();
      ChartBoost.getSharedChartBoost(this);
  	
        // Only the thread is unpaused; the game paused in onPause is not resumed here.
        gameView.thread.setPaused(false);
    }
	
	@Override
	public void onScoreSubmit(int status, Exception error) {
		
	}
	
	@Override
	public void onStartGamePlayRequest(Integer cause) {
		
	} 
	
}
