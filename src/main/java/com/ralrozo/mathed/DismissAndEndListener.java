package com.ralrozo.mathed;

import android.content.DialogInterface;

final class DismissAndEndListener
  implements DialogInterface.OnClickListener
{
	final MathedActivity activity;

	DismissAndEndListener(MathedActivity paramMathedActivity)
	{
		this.activity = paramMathedActivity;
	}
	
  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    // Closes the dialog first, then resumes the paused game timer.
    paramDialogInterface.dismiss();
    MathedGame.resumeTimer();
  }
}
