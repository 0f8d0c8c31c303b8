/*
 * Drawable id and screen-scaled bounds for the level scene's menu button.
 */
package com.ralrozo.an.game;

public final class BarLayout {
	int imageRes;
	int x;
	int y;
	int width;
	int height;
}
