package com.ralrozo.an.game;

/**
 * Per-level setting; flag marks a level as locked.
 */
public final class Setting {
	int id;
	boolean flag;
	float value;
}
