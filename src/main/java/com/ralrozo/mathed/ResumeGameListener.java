package com.ralrozo.mathed;

import android.content.DialogInterface;

final class ResumeGameListener
  implements DialogInterface.OnClickListener
{
 final MathedActivity activity;

 ResumeGameListener(MathedActivity paramMathedActivity)
 {
   this.activity = paramMathedActivity;
 }
  
  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
	  // Marks the level ended before resuming the timer, then closes the dialog.
	  MathedGame.helpOffered = true;
	  MathedGame.resumeTimer();
	  paramDialogInterface.dismiss();
  }
}
