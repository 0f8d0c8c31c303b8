package com.ralrozo.mathed;

import android.content.DialogInterface;

import com.ralrozo.an.game.AppScreen;
import com.ralrozo.an.game.FrameUpdater;

final class RestartMenuListener
  implements DialogInterface.OnClickListener
{
	final MathedActivity activity;

	RestartMenuListener(MathedActivity activity)
	{
		this.activity = activity;
	}
	
  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
	  // Sets the same 303 state as the confirm-restart path, then goes to screen 0 and updates
	  // the keep-screen-on flag.
	  FrameUpdater.state.value = 303;
    AppScreen.setCurrentScreen(0);
    activity.updateKeepScreenOn();
  }
}
