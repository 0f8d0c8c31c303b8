/*
 * Holds one x and y offset that PackSelectScreen.load sets from a scaled record.
 */
package com.ralrozo.an.game;

final class Offset { 
	float offsetX, offsetY;
	Offset(final PackSelectScreen screen) { owner = screen; }
	final PackSelectScreen owner;
	
}
