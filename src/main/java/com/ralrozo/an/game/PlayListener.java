/*
 * Handles a press in the same way as ContinueListener: screen 65, state 302, and both shared
 * PackSelectScreen flags cleared.
 */
package com.ralrozo.an.game;

final class PlayListener implements ButtonListener { 
	
	PlayListener(PackSelectScreen screen) { this.owner = screen; }
	
	final PackSelectScreen owner;
	
	@Override
	public final void onPress(Button source) {
	
		AppScreen.setCurrentScreen(65);
		FrameUpdater.state.value = 302;
		PackSelectScreen.dialogOpen = false;
		PackSelectScreen.loadPending = false;
		
		
	} 
}
