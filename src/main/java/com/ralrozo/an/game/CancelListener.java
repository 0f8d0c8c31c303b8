/*
 * Handles a button press by switching the app to screen 0 and clearing both shared
 * PackSelectScreen flags, dialogOpen and loadPending.
 */
package com.ralrozo.an.game;

final class CancelListener implements ButtonListener {
	
	CancelListener(PackSelectScreen screen) { this.owner = screen; }
	
	final PackSelectScreen owner;
	
	@Override
	public final void onPress(Button source) {
		AppScreen.setCurrentScreen(0);
		PackSelectScreen.dialogOpen = false;
		PackSelectScreen.loadPending = false;
	} 
		
}
