/*
 * Switches to screen 1, then rebuilds star totals by clearing before counting, and finally
 * recomputes the owning screen's stats from those totals.
 */
package com.ralrozo.an.game;

final class ResetListener implements ButtonListener {
	final RankResultsScreen owner;

	ResetListener(RankResultsScreen screen) {
		this.owner = screen;
	}

	@Override
	public final void onPress(Button button) {
		AppScreen.setCurrentScreen(1);
		RankResultsScreen.clearStarCounts();
		RankResultsScreen.countStars();
		this.owner.computeStats();
	}
}
