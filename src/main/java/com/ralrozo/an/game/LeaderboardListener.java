package com.ralrozo.an.game;

import android.content.Intent;

import com.scoreloop.client.android.ui.LeaderboardsScreenActivity;

/**
 * Opens the leaderboard for the selected pack.
 */
final class LeaderboardListener implements ButtonListener {
	final RankResultsScreen owner;

	LeaderboardListener(RankResultsScreen paramRankResultsScreen) {
		this.owner = paramRankResultsScreen;
	}

	@Override
	public final void onPress(Button paramButton) {
		Intent localIntent;
		// With Level.enabled off the language is not checked.
		if (!Level.enabled) {
			localIntent = new Intent(paramButton.context, LeaderboardsScreenActivity.class);
			localIntent.putExtra("mode", GameScreen2.getSelectedPack());
			localIntent.putExtra("leaderboard", "leaderboard");
			paramButton.context.startActivity(localIntent);
			return;
		}
		// With Level.enabled on, only the "English" choice may open it, and getLanguage must
		// return that exact text.
		if (LevelScene.getLanguage().equals("English")) {
			localIntent = new Intent(paramButton.context, LeaderboardsScreenActivity.class);
			localIntent.putExtra("mode", GameScreen2.getSelectedPack());
			localIntent.putExtra("leaderboard", "leaderboard");
			paramButton.context.startActivity(localIntent);
			return;
		}
		BitmapCache.showMessage("Online score is only available for the language ENGLISH right now...");
	}
}
