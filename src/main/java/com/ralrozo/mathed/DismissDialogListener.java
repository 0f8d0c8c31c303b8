package com.ralrozo.mathed;

import android.content.DialogInterface;

final class DismissDialogListener
  implements DialogInterface.OnClickListener
{
  final MathedActivity activity;

  DismissDialogListener(MathedActivity paramMathedActivity)
  {
    this.activity = paramMathedActivity;
  }

  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    // Only closes the dialog; it changes no game state and leaves the timer as it is.
    paramDialogInterface.dismiss();
  }
}
