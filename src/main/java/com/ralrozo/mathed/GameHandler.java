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

  @Override
  public final void handleMessage(Message paramMessage)
  {
	  // 1: submit score (arg1) for the selected pack, 2 and 3: activity callbacks
	  if(paramMessage.what == 1) ScoreloopManagerSingleton.get().onGamePlayEnded(Double.valueOf(paramMessage.arg1),Integer.valueOf(GameScreen2.getSelectedPack()));
	  if (paramMessage.what == 2) activity.refreshMenu();
	  if (paramMessage.what == 3) activity.showHelpDialog();
  }


}
