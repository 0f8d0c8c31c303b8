/*
 * Cycles the bar's motion: idle starts opening, closing reverses to opening, and opening switches
 * to closing. Every press plays sound 2 and sets AboutScreen to reverse.
 */
package com.ralrozo.an.game;

final class ModeToggleHandler implements ButtonListener {
  final LevelScene owner;

  ModeToggleHandler(LevelScene scene) {
    this.owner = scene;
  }

  @Override
  public final void onPress(Button button) {
    SoundManager.playSound(2);
    AboutScreen.forward = false;
    AboutScreen.reverse = true;
    if ((!LevelScene.forward) && (!LevelScene.backward)) {
      LevelScene.forward = true;
      return;
    }
    if (LevelScene.backward) {
      LevelScene.forward = true;
      LevelScene.backward = false;
      return;
    }
    if (!LevelScene.backward) {
      LevelScene.backward = true;
      LevelScene.forward = false;
    }
  }
}
