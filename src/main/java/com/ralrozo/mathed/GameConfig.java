/*
 * Holds game settings as package-visible static fields shared by the game's classes; nothing here
 * assigns them, so each starts at Java's default of 0, 0.0 or false.
 */
package com.ralrozo.mathed;

public final class GameConfig {
	static int firstFactorLimit;
	static int secondFactorLimit;
	static int operation;
	static int difficulty;
	static int toneCount;
	static int cellTextSize;
	static float timeLimit;
	static boolean hintsEnabled;
	static float startMultiplier;
	static boolean countUp;
	static boolean roundMultiplier;
	static int tonePattern;
	static int minValue;
	static int valueRange;
}
