/*
 * Moves the selection forward on a press. If the current pack has a later level and it is
 * unlocked, that level is selected and the game screen starts. On the last level of a pack, an
 * unlocked next pack sets loadPending so that PackSelectScreen.onTouch makes the switch. A locked
 * target shows a message and changes nothing.
 */
package com.ralrozo.an.game;


final class LevelClickListener implements ButtonListener {
	
	LevelClickListener(PackSelectScreen screen) { this.owner = screen; }
	
	final PackSelectScreen owner;

	@Override
	public final void onPress(Button source) {

		if(GameScreen2.getSelectedLevel() < PackLoader.packs[GameScreen2.getSelectedPack()].settings.length - 1) 
		{
			// we can still move to next level in same pack
			if ( PackLoader.packs[GameScreen2.getSelectedPack()].settings[GameScreen2.getSelectedLevel()  + 1].locked)
			{
				BitmapCache.showMessage("Complete the current level to unlock");
				return;	
			}
			else
			{
				// move to the next level in the same pack
				GameScreen2.setSelectedLevel(GameScreen2.getSelectedLevel() + 1);
			}
				
		} else if(GameScreen2.getSelectedPack() < PackLoader.packCount - 1)
		{
			// next pack
			if ( PackLoader.packs[GameScreen2.getSelectedPack()+1].locked )
			{
				BitmapCache.showMessage("The pack you are trying to open is Locked. Complete the current level to unlock...");
				return;	
			} 
			else
			{								
				// Defers the pack switch until the next tap inside the popup box while dialogOpen
				// is false; dialogOpen is left unchanged here.
				PackSelectScreen.loadPending=true;
				return;				 
			}
		}
		
		// Also reached on the final level of the final pack, where the selection stays the same.
		AppScreen.setCurrentScreen(65);
		FrameUpdater.state.value = 302;
		PackSelectScreen.dialogOpen = false;
										 
	} 
}
