/*
 * Per-pack record holding star thresholds, counts, text, lock state and one Setting per level,
 * which LevelSelectListener reads by button index. Only bounds is allocated here.
 */
package com.ralrozo.an.game;

public final class StageData {
	public int[] starScores;
	public int levelCount;
	public String name;
	public String description;
	public boolean completed;
	Bounds bounds;
	Setting settings[];
	int statsLevelCount;
	int thumbImage;
	String lockMessage;
	String label;
	float rating;
	boolean locked;
	boolean lockedByDefault;
	int totalScore;

	public StageData() {
		bounds = new Bounds();
	}
}
