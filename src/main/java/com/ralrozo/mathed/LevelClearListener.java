/*
 * Button listener that clears the pause flag, switches to screen 65, requests a repaint and
 * reloads the level through its owning game with the button's context, in that order, before
 * posting message 2.
 */
package com.ralrozo.mathed;

import android.os.Handler;
import android.os.Message;

import com.ralrozo.an.game.Button;
import com.ralrozo.an.game.ButtonListener;

final class LevelClearListener implements ButtonListener {

	final MathedGame owner;

	LevelClearListener(MathedGame game) {
		owner = game;
	}

	@Override
	public final void onPress(Button btn) {
		MathedGame.isPaused = false;
		MathedGame.setCurrentScreen(65);
		MathedGame.needsRepaint = true;
		owner.loadLevel(btn.context);
		Handler handler = MathedActivity.getHandler();
		Message message = new Message();
		// Message 2 asks the activity handler to update the keep-screen-on flag after the reload.
		message.what = 2;
		handler.sendMessage(message);
	}

}
