package com.ralrozo.an.game;

/**
 * Title text and its scale held for its owner.
 */
final class TextData {
	final RankResultsScreen owner;
	String title;
	float scale;

	TextData(RankResultsScreen screen) {
		this.owner = screen;
	}
}
