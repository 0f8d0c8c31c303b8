/*
 * Notified by Button types 0, 2, 3 and 4 on a release inside their bounds.
 */
package com.ralrozo.an.game;

public interface ButtonListener {
	public void onPress(Button b);
}
