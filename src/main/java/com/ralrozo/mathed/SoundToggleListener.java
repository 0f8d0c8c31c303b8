/*
 * Button listener that matches the owner's onlineScoreButton to LevelScene.isButtonOn, toggled
 * with setting 0 when on and untoggled with 64 when off, then switches to screen 69.
 */
package com.ralrozo.mathed;

import com.ralrozo.an.game.Button;
import com.ralrozo.an.game.ButtonListener;
import com.ralrozo.an.game.LevelScene;

final class SoundToggleListener implements ButtonListener {
	final MathedGame owner;

	SoundToggleListener(MathedGame game) {
		owner = game;
	}

	@Override
	public final void onPress(Button btn) {
		if (LevelScene.isButtonOn() == true) {
			owner.onlineScoreButton.setToggled(true);
			owner.onlineScoreButton.setOnlineScoreButton(0);
		} else {
			owner.onlineScoreButton.setToggled(false);
			owner.onlineScoreButton.setOnlineScoreButton(64);
		}
		MathedGame.setCurrentScreen(69);
	}
}
