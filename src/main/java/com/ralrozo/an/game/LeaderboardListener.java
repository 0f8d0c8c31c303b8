/*
 * Opens the Scoreloop leaderboard for the selected pack when Level.enabled is off, or when the
 * selected language choice is English. Otherwise it only shows a message. Both launching branches
 * pass the same extras.
 */
package com.ralrozo.an.game;

import android.content.Intent;

import com.scoreloop.client.android.ui.LeaderboardsScreenActivity;

final class LeaderboardListener implements ButtonListener {
	final RankResultsScreen owner;

	LeaderboardListener(RankResultsScreen screen) {
		this.owner = screen;
	}

	@Override
	public final void onPress(Button button) {
		Intent intent;
		if (!Level.enabled) {
			intent = new Intent(button.context, LeaderboardsScreenActivity.class);
			intent.putExtra("mode", GameScreen2.getSelectedPack());
			intent.putExtra("leaderboard", "leaderboard");
			button.context.startActivity(intent);
			return;
		}
		// equals is case-sensitive, so only the exact text "English" passes; getLanguage returns
		// an empty string when no choice applies.
		if (LevelScene.getLanguage().equals("English")) {
			intent = new Intent(button.context, LeaderboardsScreenActivity.class);
			intent.putExtra("mode", GameScreen2.getSelectedPack());
			intent.putExtra("leaderboard", "leaderboard");
			button.context.startActivity(intent);
			return;
		}
		BitmapCache.showMessage("Online score is only available for the language ENGLISH right now...");
	}
}
