/*
 * Starts a level: clears the from-ranks flag, switches to screen 65, stores the pressed button's
 * index as the selected level and sets the frame updater's state to 302.
 */
package com.ralrozo.an.game;

/**
 * Start gameplay on the selected level
 */
final class StartGameListener implements ButtonListener {
    final GameScreen2 menu;

    StartGameListener(GameScreen2 menu) {
        this.menu = menu;
    }

    @Override
	public void onPress(Button button) {
        RankResultsScreen.setStartedFromRanks(false);
        GameScreen2.setCurrentScreen(65);
        GameScreen2.setSelectedLevel(button.index);
        FrameUpdater.state.value = 302;
    }
}
