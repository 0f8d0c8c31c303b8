/*
 * Mutable rectangle given by origin and size, used for bitmap source regions and pack bounds.
 */
package com.ralrozo.an.game;

public final class Bounds {
	public int x;
	public int y;
	public int width;
	public int height;
}
