// Stand-in for the outside Scoreloop SDK: the observer handed the pack a leaderboard asks to play.
package com.scoreloop.client.android.ui;

public interface OnStartGamePlayRequestObserver {
	void onStartGamePlayRequest(Integer mode);
}
