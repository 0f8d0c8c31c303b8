package com.ralrozo.mathed;

public final class GameCell 
{
	int value;
	boolean active;
	boolean selected;
	boolean marked;
	boolean halved;
	boolean used;
	int colorIndex;
	int textX,textY;
	int drawX,drawY;
	float floatY;
	int tone;
	boolean picked = false;
	/**
	 * Row 0 is the cell's text colour and row 1 a second colour; initBoard sets both.
	 */
	int[][] rgb= new int[3][3];
	boolean hinted;
	boolean floatVisible;
}
