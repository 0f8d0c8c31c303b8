package com.ralrozo.mathed;

public final class GameCell 
{
	int value;
	boolean active;
	boolean highlighted;
	boolean marked;
	boolean locked;
	boolean blocked;
	int hintIndex;
	int textX,textY;
	int posX,posY;
	float scale;
	int tone;
	boolean dirty = false;
	/**
	 * Row 0 is the cell's text colour and row 1 a second colour; setupBoard sets both.
	 */
	int[][] rgb= new int[3][3];
	boolean flash;
	boolean pulse;
}
