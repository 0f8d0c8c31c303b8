/*
 * Cancel handler that restarts the MathedGame timer once the dialog is cancelled; the activity
 * reference is kept but never read.
 */
package com.ralrozo.mathed;

import android.content.DialogInterface;

final class ResumeCancelListener
  implements DialogInterface.OnCancelListener
{
   final MathedActivity activity;

   ResumeCancelListener(MathedActivity activity)
   {
     this.activity = activity;
   }

  @Override
  public final void onCancel(DialogInterface dialog)
  {
    MathedGame.resumeTimer();
  }
}
