package com.ralrozo.an.game;

/**
 * The constructor is private, so only code inside this class can create instances.
 */
final class Slot
{
	int first;
	int second;
	int third;
	final PackLoader owner;

	private Slot(final PackLoader loader)
	{
		owner = loader;
	}

}
