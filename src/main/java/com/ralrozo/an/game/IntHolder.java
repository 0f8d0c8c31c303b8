/*
 * Holds one public mutable int, read and written directly by callers.
 */
package com.ralrozo.an.game;

public final class IntHolder {

	public int value;
}
