/*
 * Button listener that sets screen 0, calls goToLevelScreen, and only then calls
 * AppScreen.showInterstitialIfDue.
 */
package com.ralrozo.mathed;

import com.ralrozo.an.game.AppScreen;
import com.ralrozo.an.game.Button;
import com.ralrozo.an.game.ButtonListener;

final class QuitListener implements ButtonListener {
	final MathedGame owner;

	QuitListener(MathedGame game) {
		owner = game;
	}

	@Override
	public final void onPress(Button btn) {
		MathedGame.setCurrentScreen(0);
		MathedGame.goToLevelScreen();
		AppScreen.showInterstitialIfDue();
	}
}
