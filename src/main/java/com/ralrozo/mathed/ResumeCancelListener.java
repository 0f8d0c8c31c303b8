package com.ralrozo.mathed;

import android.content.DialogInterface;

final class ResumeCancelListener
  implements DialogInterface.OnCancelListener
{
   final MathedActivity activity;

   ResumeCancelListener(MathedActivity paramMathedActivity)
   {
     this.activity = paramMathedActivity;
   }

  @Override
  public final void onCancel(DialogInterface paramDialogInterface)
  {
    // Cancelling this dialog resumes the game timer, the same as choosing to continue.
    MathedGame.resumeTimer();
  }
}
