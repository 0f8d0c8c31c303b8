package com.ralrozo.an.game;

/**
 * Red, green and blue parts of a theme font colour, each in 0 to 255.
 */
final class Slot
{
	int red;
	int green;
	int blue;

	Slot()
	{
	}

}
