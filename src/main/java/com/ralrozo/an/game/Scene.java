/*
 * Lifecycle contract that LevelScene implements: it parses with loadLevels before start, loads and
 * releases bitmaps in resume and pause, and draws using elapsed time.
 */
package com.ralrozo.an.game;

import android.content.Context;
import android.graphics.Canvas;

import java.io.BufferedReader;

public abstract interface Scene {
	public abstract void start();

	public abstract void loadLevels(BufferedReader reader,Context context);

	public abstract void resume();

	public abstract void pause();

	public abstract void draw(Canvas canvas, long elapsedTime);

	public abstract void onTouch(int x, int y, int action);

	public abstract void reset();
}
