/*
 * Button listener whose press resumes the game through MathedGame's static resumeGame.
 */
package com.ralrozo.mathed;

import com.ralrozo.an.game.Button;
import com.ralrozo.an.game.ButtonListener;

final class HelpListener implements ButtonListener {
	final MathedGame owner;

	HelpListener(MathedGame game) {
		owner = game;
	}

	@Override
	public final void onPress(Button btn) {
		MathedGame.resumeGame();
	}
}
