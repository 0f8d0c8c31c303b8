/*
 * Routes Message codes to score submission or MathedActivity calls on this Handler's looper
 * thread; codes other than 1, 2 and 3 do nothing.
 */
package com.ralrozo.mathed;

import android.os.Handler;
import android.os.Message;

import com.ralrozo.an.game.GameScreen2;
import com.scoreloop.client.android.ui.ScoreloopManagerSingleton;

public final class GameHandler extends Handler
{
	final MathedActivity activity;
  public GameHandler(MathedActivity activity)
  {
	  this.activity = activity;
  }

  /**
   * The score is sent as a Double built from arg1, so arg1 42 becomes 42.0, together with the pack
   * GameScreen2 holds when the message is handled.
   */
  @Override
  public final void handleMessage(Message msg)
  {
	  // 1: submit score (arg1) for the selected pack, 2 and 3: activity callbacks
	  if(msg.what == 1) ScoreloopManagerSingleton.get().onGamePlayEnded(Double.valueOf(msg.arg1),Integer.valueOf(GameScreen2.getSelectedPack()));
	  if (msg.what == 2) activity.updateKeepScreenOn();
	  if (msg.what == 3) activity.showHelpDialog();
  }


}
