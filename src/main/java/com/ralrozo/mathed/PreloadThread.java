/*
 * Calls GameView.initGame once on a background thread, but only if enablePreload ran beforehand.
 * The static flag is cleared afterwards, even if initGame throws, so every preload needs its own
 * enablePreload call.
 */
package com.ralrozo.mathed;

import android.content.Context;

public final class PreloadThread extends Thread
{
  private Context context;
  private GameView loader;
  private static boolean preloading = false;
  
  public PreloadThread(Context context, GameView loader)
  {
    this.loader = loader;
    this.context = context;
  }
  
  public static void enablePreload()
  {
    preloading = true;
  }
  
  @Override
  public final void run()
  {
    if (preloading)
      try { loader.initGame(context);
      } finally { preloading = false;	//disable for next call
      }
  }
}
