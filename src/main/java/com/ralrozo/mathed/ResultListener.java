/*
 * Button listener that posts message 2 to the activity handler and then pauses through
 * MathedGame's static pauseGame; the message is queued, so it is handled after this call returns.
 */
package com.ralrozo.mathed;

import android.os.Handler;
import android.os.Message;

import com.ralrozo.an.game.Button;
import com.ralrozo.an.game.ButtonListener;

final class ResultListener implements ButtonListener {
	final MathedGame owner;

	ResultListener(MathedGame game) {
		owner = game;
	}

	@Override
	public final void onPress(Button btn) {
		Handler handler = MathedActivity.getHandler();
		Message message = new Message();
		message.what = 2;
		handler.sendMessage(message);
		MathedGame.pauseGame();

	}
}
