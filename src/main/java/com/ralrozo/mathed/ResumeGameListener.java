package com.ralrozo.mathed;

import android.content.DialogInterface;

final class ResumeGameListener
  implements DialogInterface.OnClickListener
{
 final MathedActivity activity;

 ResumeGameListener(MathedActivity activity)
 {
   this.activity = activity;
 }
  
  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
	  // Marks help as offered before resuming the timer, then closes the dialog.
	  MathedGame.helpOffered = true;
	  MathedGame.resumeTimer();
	  dialog.dismiss();
  }
}
