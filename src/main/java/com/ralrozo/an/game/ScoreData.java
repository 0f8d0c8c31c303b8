package com.ralrozo.an.game;

/**
 * Score, best and rank held for its owner.
 */
final class ScoreData {
	final RankResultsScreen owner;
	int score;
	int best;
	int rank;

	private ScoreData(RankResultsScreen paramRankResultsScreen) {
		this.owner = paramRankResultsScreen;
	}
}
