/*
 * Contract for a full screen: raw motion events and parsed touches; animated, static and overlay
 * drawing; level loading; and start, resume, pause and reset lifecycle calls.
 */
package com.ralrozo.an.game;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;

import java.io.BufferedReader;

public interface GameScreen {
	public abstract void onMotionEvent(MotionEvent event);

	public abstract void drawAnimated(Canvas canvas, long elapsed);

	public abstract void drawStatic(Canvas canvas);

	public abstract void start();

	public abstract void loadLevels(BufferedReader reader, Context context);

	public abstract void resume();

	public abstract void pause();

	public abstract void onTouch(int x, int y, int action);

	public abstract void reset();

	public abstract void drawOverlay(Canvas canvas, long elapsed);
}
