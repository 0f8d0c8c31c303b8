/*
 * Per-frame drawing contract; its static state holder is shared by all implementers.
 */
package com.ralrozo.an.game;

import android.graphics.Canvas;

public abstract interface FrameUpdater {
	final static IntHolder state = new IntHolder();
	
	public abstract void draw(Canvas canvas, long elapsedtime);

}
