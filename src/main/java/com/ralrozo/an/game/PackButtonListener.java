package com.ralrozo.an.game;

/**
 * Grid button of the pack carousel: opens the centred pack, or shows its lock, as a tap on its card
 * does.
 */
final class PackButtonListener implements ButtonListener {

	PackButtonListener(PackLoader loader) { this.owner = loader; }

	final PackLoader owner;

	@Override
	public final void onPress(Button source) {
		// A static call, so the pack opened is whichever is centred, never one tied to this
		// button.
		GameScreen2.openSelectedPack();
	}
}
