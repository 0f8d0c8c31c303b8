package com.ralrozo.an.game;

/**
 * Turns on HighScores mode and clears any fling before switching to screen 1.
 */
final class ContinueListener2 implements ButtonListener {
	final RankResultsScreen owner;

	ContinueListener2(RankResultsScreen screen) {
		this.owner = screen;
	}

	@Override
	public final void onPress(Button button) {
		RankResultsScreen.highScoresMode = true;
		FlingScroller.wasFlung = false;
		AppScreen.setCurrentScreen(1);
	}
}
