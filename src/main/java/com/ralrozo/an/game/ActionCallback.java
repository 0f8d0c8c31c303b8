/*
 * Runs when a type 1 Button is toggled by a release inside its bounds.
 */
package com.ralrozo.an.game;

public interface ActionCallback {
	public void onAction();
}
