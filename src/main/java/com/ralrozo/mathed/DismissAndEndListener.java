/*
 * Dialog button handler that closes its dialog and then resumes the MathedGame timer; the stored
 * activity is not used.
 */
package com.ralrozo.mathed;

import android.content.DialogInterface;

final class DismissAndEndListener
  implements DialogInterface.OnClickListener
{
	final MathedActivity activity;

	DismissAndEndListener(MathedActivity activity)
	{
		this.activity = activity;
	}
	
  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    dialog.dismiss();
    MathedGame.resumeTimer();
  }
}
