/*
 * Holds red, green and blue values that load parses and passes to Color.rgb.
 */
package com.ralrozo.an.game;

final class RgbColor { 
	int r, g, b;
	RgbColor(final PackSelectScreen screen) { owner = screen; }
	final PackSelectScreen owner;
	
}
