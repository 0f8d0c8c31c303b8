package com.ralrozo.an.game;

/**
 * Pack data; only bounds is created here, settings stays null until filled.
 */
public final class StageData {
	public int[] scores;
	public int levelCount;
	public String name;
	public String description;
	public boolean visible;
	Bounds bounds;
	Setting settings[];
	int flags;
	int thumbImage;
	String tag;
	String label;
	float rating;
	boolean locked;
	boolean completed;
	int rank;

	public StageData() {
		bounds = new Bounds();
	}
}
