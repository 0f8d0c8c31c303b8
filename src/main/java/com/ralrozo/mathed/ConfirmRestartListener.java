package com.ralrozo.mathed;

import android.content.DialogInterface;

import com.ralrozo.an.game.AboutScreen;
import com.ralrozo.an.game.AppScreen;
import com.ralrozo.an.game.BitmapCache;
import com.ralrozo.an.game.FrameUpdater;

final class ConfirmRestartListener
  implements DialogInterface.OnClickListener
{
  final MathedActivity activity;

  ConfirmRestartListener(MathedActivity activity)
  {
    this.activity = activity;
  }
  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
	// Sets state code 303, loads the help panel and switches to screen 5, marking help as offered.
	FrameUpdater.state.value = 303;
    BitmapCache.loadBitmap(AboutScreen.panelImage);
    AppScreen.setCurrentScreen(5);
    MathedGame.helpOffered = true;
  }
}
