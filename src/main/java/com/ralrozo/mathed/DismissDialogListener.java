/*
 * Dialog button handler that only dismisses the dialog it belongs to, leaving the game state and
 * timer untouched.
 */
package com.ralrozo.mathed;

import android.content.DialogInterface;

final class DismissDialogListener
  implements DialogInterface.OnClickListener
{
  final MathedActivity activity;

  DismissDialogListener(MathedActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    dialog.dismiss();
  }
}
