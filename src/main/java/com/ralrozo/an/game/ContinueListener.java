/*
 * Handles a button press by switching to screen 65 with state 302, the same switch PlayListener
 * makes, then clearing both shared PackSelectScreen flags.
 */
package com.ralrozo.an.game;

final class ContinueListener implements ButtonListener {
	
	ContinueListener(PackSelectScreen screen) { this.owner = screen; }
	
	final PackSelectScreen owner;
	
	@Override
	public final void onPress(Button source) {

		AppScreen.setCurrentScreen(65);
		FrameUpdater.state.value = 302;
		PackSelectScreen.dialogOpen = false;
		PackSelectScreen.loadPending = false;
		
		
	} 
}
