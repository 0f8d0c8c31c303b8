package com.ralrozo.mathed;

import android.graphics.Canvas;
import android.view.SurfaceHolder;

public final class DrawingThread extends Thread
{
	  private volatile boolean running = false;
	  private volatile boolean paused = false;
	  public SurfaceHolder surfaceHolder;
	  private GameView drawer;
	  
	  public DrawingThread(SurfaceHolder paramSurfaceHolder, GameView paramGameView)
	  {
	    this.surfaceHolder = paramSurfaceHolder;
	    this.drawer = paramGameView;
	  }
	  
	  public final void setRunning(boolean paramBoolean)
	  {
	    this.running = paramBoolean;
	  }
	  
	  public final void setPaused(boolean paramBoolean)
	  {
	    this.paused = paramBoolean;
	  }
	  

	  @Override
	  public final void run()
	  {
	    // Loops until setRunning(false); both flags are volatile, so a stop or pause from the UI
	    // thread is seen at the next pass.
	    for (;;)
	    {
	      if (!this.running) {
	        break;
		  }
	      Canvas localCanvas = null;
	      try
	      {
	        // While paused, it wakes every 500 ms instead of drawing.
	        if (this.paused)
	        {
	          sleep(500L);
	        }
	        else {
	          localCanvas = this.surfaceHolder.lockCanvas(null);
	          if (localCanvas != null)
	          {
	            synchronized (this.surfaceHolder)
	            {
	              this.drawer.onDraw(localCanvas);
	            }
	          }
	          else
	          {
	            // lockCanvas returns null while the surface is unavailable; waiting 100 ms avoids
	            // a busy spin.
	            sleep(100L);
	          }
	        }
	      }
	    
	      catch (InterruptedException localInterruptedException)
	      {
	          localInterruptedException.printStackTrace();
	      }
	      finally
	      {
	        // Posts only a canvas that was locked; unlockCanvasAndPost runs even if onDraw throws.
	        if (localCanvas != null) {
	          this.surfaceHolder.unlockCanvasAndPost(localCanvas);
	        }
	      }
	    }
	  }

}
