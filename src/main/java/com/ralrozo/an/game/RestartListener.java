package com.ralrozo.an.game;

/**
 * Resets the play state and the star counts, then switches to screen 8
 */
final class RestartListener implements ButtonListener {
    final GameScreen2 menu;

    RestartListener(GameScreen2 menu) {
        this.menu = menu;
    }

    @Override
	public void onPress(Button button) {
        menu.optionsScene.reset();
        menu.aboutScreen.resume();
        // The counts are cleared first, then recounted after the pack content restarts.
        RankResultsScreen.clearStarCounts();
        menu.packView.scroller.reset();
        RankResultsScreen.countStars();
        menu.highScoreView.computeStats();
        GameScreen2.setCurrentScreen(8);
    }
}
