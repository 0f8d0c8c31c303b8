package com.ralrozo.an.game;

/**
 * A rank title and the star rating it needs.
 */
final class TextData {
	final RankResultsScreen owner;
	String title;
	float minStars;

	TextData(RankResultsScreen screen) {
		this.owner = screen;
	}
}
