package com.ralrozo.mathed;

import com.ralrozo.an.game.AppScreen;
import com.ralrozo.an.game.GameScreen2;
import com.scoreloop.client.android.ui.OnStartGamePlayRequestObserver;

final class StartGamePlayListener
  implements OnStartGamePlayRequestObserver
{
	final MathedActivity activity;

	StartGamePlayListener(MathedActivity paramMathedActivity)
	{
		this.activity = paramMathedActivity;
	}
	
  @Override public final void onStartGamePlayRequest(Integer paramPackNumber)
  {
	  // Throws NullPointerException if the pack number is null; the pack must be set before
	  // switching to screen 2.
	  GameScreen2.setSelectedPack(paramPackNumber.intValue());
	  AppScreen.setCurrentScreen(2);
  }
}
