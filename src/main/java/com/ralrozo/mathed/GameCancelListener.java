/*
 * Cancel handler that resumes the MathedGame timer when the dialog is cancelled, for example by
 * back or an outside tap.
 */
package com.ralrozo.mathed;

import android.content.DialogInterface;

final class GameCancelListener
  implements DialogInterface.OnCancelListener
{
   final MathedActivity activity;

   GameCancelListener(MathedActivity activity)
   {
     this.activity = activity;
   }

  @Override
  public final void onCancel(DialogInterface dialog)
  {
    MathedGame.resumeTimer();
  }
}
