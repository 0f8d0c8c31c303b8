package com.ralrozo.an.game;

/**
 * Red, green and blue parts of a font colour, each in 0 to 255.
 */
final class ScoreData {
	int red;
	int green;
	int blue;

	ScoreData() {
	}
}
