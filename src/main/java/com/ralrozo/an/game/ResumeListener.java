package com.ralrozo.an.game;

/**
 * Resets the current play state and shows the pack view
 */
final class ResumeListener implements ButtonListener {
    final GameScreen2 menu;

    ResumeListener(GameScreen2 menu) {
        this.menu = menu;
    }

    @Override
	public void onPress(Button button) {
        // Resets the options bar and the About bar before returning to screen 1.
        menu.optionsScene.reset();
        menu.aboutScreen.resume();
        // A false value makes Back from screen 1 go to screen 0 instead of screen 8.
        RankResultsScreen.highScoresMode = false;
        GameScreen2.setCurrentScreen(1);
        menu.packView.scroller.reset();
    }
}
