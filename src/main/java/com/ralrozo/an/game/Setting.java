package com.ralrozo.an.game;

/**
 * Per-level record: its best score, whether it is locked, and its star rating.
 */
public final class Setting {
	int score;
	boolean locked;
	float stars;
}
