// Stand-in for the outside Scoreloop SDK: the observer asked whether a leaderboard may start play.
package com.scoreloop.client.android.ui;

public interface OnCanStartGamePlayObserver {
	boolean onCanStartGamePlay();
}
