/*
 * Cycles AboutScreen's static flags on each press: idle or closing switches to opening, and
 * opening switches to closing. Each press also plays sound 2 and sets LevelScene's direction flags
 * to backward.
 */
package com.ralrozo.an.game;

/**
 * Opens or closes the menu bar of the about screen
 */
final class PlayToggleListener implements ButtonListener {
    final AboutScreen menu;

    PlayToggleListener(AboutScreen menu) {
        this.menu = menu;
    }

    @Override
	public void onPress(Button button) {
        SoundManager.playSound(2);
        LevelScene.forward = false;
        LevelScene.backward = true;

        if (!AboutScreen.forward && !AboutScreen.reverse) {
            AboutScreen.forward = true;
        } else if (AboutScreen.reverse) {
            AboutScreen.forward = true;
            AboutScreen.reverse = false;
        } else if (!AboutScreen.reverse) {
            AboutScreen.reverse = true;
            AboutScreen.forward = false;
        }
    }
}
