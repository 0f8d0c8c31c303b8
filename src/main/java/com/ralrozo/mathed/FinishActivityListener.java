package com.ralrozo.mathed;

import android.content.DialogInterface;

final class FinishActivityListener
  implements DialogInterface.OnClickListener
{
   final MathedActivity activity;

   FinishActivityListener(MathedActivity paramMathedActivity)
   {
     this.activity = paramMathedActivity;
   }

  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    // Closes the dialog before finishing the activity so it does not outlive it.
    paramDialogInterface.dismiss();
    activity.finish();
  }
}
