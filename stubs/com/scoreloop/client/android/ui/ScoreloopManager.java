// Stand-in for the outside Scoreloop SDK: keeps the observers the game gives it for
// LeaderboardsScreenActivity. It reaches no server: onGamePlayEnded logs the score and mode and
// reports each submit to the kept submit observer as failed (status 0, an Exception "no server").
package com.scoreloop.client.android.ui;

import android.util.Log;

public class ScoreloopManager {
	OnScoreSubmitObserver submitObserver;
	OnCanStartGamePlayObserver canStartObserver;
	OnStartGamePlayRequestObserver startObserver;

	public void setOnScoreSubmitObserver(OnScoreSubmitObserver o) {
		Log.i("Scoreloop", "setOnScoreSubmitObserver(" + o + ")");
		submitObserver = o;
	}

	public void setOnCanStartGamePlayObserver(OnCanStartGamePlayObserver o) {
		Log.i("Scoreloop", "setOnCanStartGamePlayObserver(" + o + ")");
		canStartObserver = o;
	}

	public void setOnStartGamePlayRequestObserver(OnStartGamePlayRequestObserver o) {
		Log.i("Scoreloop", "setOnStartGamePlayRequestObserver(" + o + ")");
		startObserver = o;
	}

	public void onGamePlayEnded(Double score, Integer mode) {
		Log.i("Scoreloop", "onGamePlayEnded(" + score + ", " + mode + "): not sent, no server");
		if (submitObserver != null) submitObserver.onScoreSubmit(0, new Exception("no server"));
	}
}
