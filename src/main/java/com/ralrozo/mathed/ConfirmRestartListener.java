package com.ralrozo.mathed;

import android.content.DialogInterface;

import com.ralrozo.an.game.AppScreen;
import com.ralrozo.an.game.FrameUpdater;

final class ConfirmRestartListener
  implements DialogInterface.OnClickListener
{
  final MathedActivity activity;

  ConfirmRestartListener(MathedActivity paramMathedActivity)
  {
    this.activity = paramMathedActivity;
  }
  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
	// Sets state code 303 before switching to screen 5 and marking the level ended.
	FrameUpdater.state.code = 303;
    AppScreen.setCurrentScreen(5);
    MathedGame.levelEnded = true;
  }
}
