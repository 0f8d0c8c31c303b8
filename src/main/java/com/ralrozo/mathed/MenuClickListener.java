/*
 * Button listener that requests a repaint and then moves from screen 69 to 67; from any other
 * screen it resets GameScreen2 to screen 0 and calls goToLevelScreen.
 */
package com.ralrozo.mathed;

import com.ralrozo.an.game.Button;
import com.ralrozo.an.game.ButtonListener;
import com.ralrozo.an.game.GameScreen2;

final class MenuClickListener implements ButtonListener {
	final MathedGame owner;

	MenuClickListener(MathedGame game) {
		owner = game;
	}

	@Override
	public final void onPress(Button btn) {
		MathedGame.needsRepaint = true;
		
		if (MathedGame.getCurrentScreen() == 69)
			MathedGame.setCurrentScreen(67);
		else {
			GameScreen2.setCurrentScreen(0);
			MathedGame.goToLevelScreen();
		}
	}
}
