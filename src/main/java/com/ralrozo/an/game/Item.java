package com.ralrozo.an.game;

/**
 * One item of the About bar: its button's image, position and source rect, and its sliding bar's
 * image, right end x, y, length, height and source rect.
 */
final class Item {
	int id;
	int imageRes;
	int x;
	int y;
	int srcX;
	int srcY;
	int srcWidth;
	int srcHeight;
	int iconRes;
	/**
	 * The bar is placed by its right end: its left edge is barEndX less barLength.
	 */
	int barEndX;
	int barY;
	int barLength;
	int barHeight;
	int barSrcX;
	int barSrcY;
	int barSrcWidth;
	int barSrcHeight;
}
