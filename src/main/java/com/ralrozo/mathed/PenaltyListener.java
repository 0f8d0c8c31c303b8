package com.ralrozo.mathed;

import com.ralrozo.an.game.Button;
import com.ralrozo.an.game.ButtonListener;

final class PenaltyListener implements ButtonListener {

	final MathedGame owner;

	PenaltyListener(MathedGame game) {
		owner = game;
	}

	@Override
	public final void onPress(Button btn) {
		MathedGame.hintsUsed++;
		// Each use of this button costs 500 points and shows a hint.
		owner.totalScore -= 500;
		owner.findHint();
	}
}
