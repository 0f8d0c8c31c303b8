package com.ralrozo.an.game;

/**
 * Score, best and rank.
 */
final class ScoreData {
	int score;
	int best;
	int rank;

	ScoreData() {
	}
}
