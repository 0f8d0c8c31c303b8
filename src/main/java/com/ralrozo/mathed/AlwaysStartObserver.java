/*
 * Scoreloop observer that lets game play start every time; the MathedActivity it stores is never
 * read by the check.
 */
package com.ralrozo.mathed;

import com.scoreloop.client.android.ui.OnCanStartGamePlayObserver;

final class AlwaysStartObserver
  implements OnCanStartGamePlayObserver
{
	final MathedActivity activity;
	
	AlwaysStartObserver(MathedActivity activity)
	{
		this.activity = activity;
	}
	
  @Override public final boolean onCanStartGamePlay()
  {
    return true;
  }
}
