/*
 * Starts the pressed level of the selected pack unless its Setting is locked. It marks the start
 * as coming from ranks, switches to screen 65, selects the level and sets the shared state to 302.
 */
package com.ralrozo.an.game;

final class LevelSelectListener implements ButtonListener {
	final RankResultsScreen owner;

	LevelSelectListener(RankResultsScreen screen) {
		this.owner = screen;
	}

	@Override
	public final void onPress(Button button) {
		// A locked level blocks the press and shows a message.
		if (PackLoader.packs[GameScreen2.getSelectedPack()].settings[button.index].locked) {
			BitmapCache.showMessage("Complete Previous Levels to Unlock this Level");
			return;
		}
		RankResultsScreen.setStartedFromRanks(true);
		GameScreen2.setCurrentScreen(65);
		GameScreen2.setSelectedLevel(button.index);
		FrameUpdater.state.value = 302;
	}
}
