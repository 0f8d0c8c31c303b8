/*
 * Runs the render loop on its own thread. Each pass locks the holder's canvas, has the GameView
 * draw into it while holding the holder's monitor, and posts the result. Other threads steer the
 * loop through setRunning and setPaused.
 */
package com.ralrozo.mathed;

import android.graphics.Canvas;
import android.view.SurfaceHolder;

public final class DrawingThread extends Thread
{
	  private volatile boolean running = false;
	  private volatile boolean paused = false;
	  public SurfaceHolder surfaceHolder;
	  private GameView drawer;
	  
	  public DrawingThread(SurfaceHolder surfaceHolder, GameView drawer)
	  {
	    this.surfaceHolder = surfaceHolder;
	    this.drawer = drawer;
	  }
	  
	  public final void setRunning(boolean running)
	  {
	    this.running = running;
	  }
	  
	  public final void setPaused(boolean paused)
	  {
	    this.paused = paused;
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
	      Canvas canvas = null;
	      try
	      {
	        if (this.paused)
	        {
	          // While paused, it checks again every 500 ms instead of drawing.
	          sleep(500L);
	        }
	        else {
	          canvas = this.surfaceHolder.lockCanvas(null);
	          if (canvas != null)
	          {
	            synchronized (this.surfaceHolder)
	            {
	              this.drawer.onDraw(canvas);
	            }
	          }
	          else
	          {
	            // A null canvas means there is no surface yet, so it waits 100 ms and retries.
	            sleep(100L);
	          }
	        }
	      }
	    
	      catch (InterruptedException e)
	      {
	          // An interrupt is only logged, so the loop keeps going.
	          e.printStackTrace();
	      }
	      finally
	      {
	        // Posting in finally releases the canvas even when onDraw throws.
	        if (canvas != null) {
	          this.surfaceHolder.unlockCanvasAndPost(canvas);
	        }
	      }
	    }
	  }

}
