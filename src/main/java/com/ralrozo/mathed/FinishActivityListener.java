/*
 * Dialog button handler that dismisses the dialog first and then finishes the MathedActivity that
 * owns it.
 */
package com.ralrozo.mathed;

import android.content.DialogInterface;

final class FinishActivityListener
  implements DialogInterface.OnClickListener
{
   final MathedActivity activity;

   FinishActivityListener(MathedActivity activity)
   {
     this.activity = activity;
   }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    dialog.dismiss();
    activity.finish();
  }
}
