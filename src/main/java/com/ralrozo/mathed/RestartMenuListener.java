package com.ralrozo.mathed;

import android.content.DialogInterface;

import com.ralrozo.an.game.AppScreen;
import com.ralrozo.an.game.FrameUpdater;

final class RestartMenuListener
  implements DialogInterface.OnClickListener
{
	final MathedActivity activity;

	RestartMenuListener(MathedActivity paramMathedActivity)
	{
		this.activity = paramMathedActivity;
	}
	
  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
	  // Sets the same 303 state as the confirm-restart path, then goes to screen 0 and refreshes
	  // the menu.
	  FrameUpdater.state.value = 303;
    AppScreen.setCurrentScreen(0);
    activity.refreshMenu();
  }
}
