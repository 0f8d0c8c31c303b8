/*
 * Action callback that flips LevelScene's button flag. Turning it off passes 64 to the game's
 * onlineScoreButton, and turning it on passes 0, so both stay in step.
 */
package com.ralrozo.mathed;

import com.ralrozo.an.game.ActionCallback;
import com.ralrozo.an.game.LevelScene;

final class MusicToggleListener
  implements ActionCallback
{
  final MathedGame game;

  MusicToggleListener(MathedGame game)
  {
    this.game = game;
  }
  
  @Override
  public final void onAction()
  {
    if (LevelScene.isButtonOn())
    {
      LevelScene.setButtonOn(false);
      this.game.onlineScoreButton.setOnlineScoreButton(64);
      return;
    } else {
      LevelScene.setButtonOn(true);
      this.game.onlineScoreButton.setOnlineScoreButton(0);
    }
  }
}
