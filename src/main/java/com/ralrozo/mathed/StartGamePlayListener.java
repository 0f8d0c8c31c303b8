/*
 * Answers a Scoreloop start-play request by storing the requested pack number in GameScreen2 and
 * then making screen 2 the current AppScreen.
 */
package com.ralrozo.mathed;

import com.ralrozo.an.game.AppScreen;
import com.ralrozo.an.game.GameScreen2;
import com.scoreloop.client.android.ui.OnStartGamePlayRequestObserver;

final class StartGamePlayListener
  implements OnStartGamePlayRequestObserver
{
	final MathedActivity activity;

	StartGamePlayListener(MathedActivity activity)
	{
		this.activity = activity;
	}
	
  @Override public final void onStartGamePlayRequest(Integer packNumber)
  {
	  GameScreen2.setSelectedPack(packNumber.intValue());
	  AppScreen.setCurrentScreen(2);
  }
}
