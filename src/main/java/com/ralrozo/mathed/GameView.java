package com.ralrozo.mathed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.ralrozo.an.game.AppScreen;
import com.ralrozo.an.game.BitmapCache;
import com.ralrozo.an.game.FrameUpdater;
import com.ralrozo.an.game.GameScreen2;

/**
 * Main view class. Loads resources, loads the game engine, and runs the main
 * loop.
 */
public final class GameView extends SurfaceView implements SurfaceHolder.Callback, FrameUpdater {
	/** Thread to run the level preload */
	PreloadThread preloadThread;
	/** Reference to the draw loop thread */
	DrawingThread thread;

	public final DrawingThread getThread() {
		return thread;
	}

	/** Start time for the current game tick */
	long lastTime;
	/** Current screen or scene */
	AppScreen engine;
	/** Mode-specific screen */
	GameScreen2 menuScene;
	/** Still loading resources */
	boolean loading;
	long lastFrameTime;
	static long frameDelta;
	FrameUpdater callback;
	MathedGame gameWorld;
	public static boolean stageReady;
	Bitmap loadingBitmap;
	int wheelAngle;
	Bitmap wheelBitmap;
	long nextSpin;

	/**
	 * Initialize the main view and engine. Also creates the preload thread.
	 */
	public GameView(Context context) {
		super(context);
		getHolder().addCallback(this);

		// Both threads are created here but only started in surfaceCreated.
		thread = new DrawingThread(getHolder(), this);
		preloadThread = new PreloadThread(context, this);
		AppScreen.setScreenSize(MathedActivity.screenWidth, MathedActivity.screenHeight);
		AppScreen.setCurrentScreen(0);
		BitmapCache.init(context);
		setLoadingState();
		loadingBitmap = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.loadingscreen_m);
		loadingBitmap = Bitmap.createScaledBitmap(loadingBitmap,
				MathedActivity.screenWidth, MathedActivity.screenHeight, true);
		// Touches are ignored and only the loading bitmap is drawn while this is true.
		loading = true;
		setLoadingState();
		lastTime = System.currentTimeMillis();
		wheelAngle = 5;
		nextSpin = 200;

	}

	/**
	 * Change the current state to the one that switches to the menu screen.
	 */
	private static void setLoadingState() {
		// State 303 makes the next onDraw switch the engine to the menu screen.
		FrameUpdater.state.value = 303;

	}

	/**
	 * Load engine and resources and set up the menu.
	 */
	public final void initGame(Context context) {
		lastTime = System.currentTimeMillis();

		callback = this;

		menuScene = new GameScreen2(context);
		gameWorld = new MathedGame(context);
		menuScene.setOverlay(callback);

		wheelBitmap = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.wheel);

		wheelBitmap = Bitmap.createScaledBitmap(wheelBitmap,
				(int) MathedGame.scaleX2(64.0F), (int) MathedGame.scaleX2(64.0F), true);
		loading = false;
		gameWorld.loadSounds(context);
	}

	/**
	 * Draws the spinning wheel on the overlay.
	 */

	@Override
	public final void draw(Canvas canvas, long elapsed) {
		canvas.save();
		// Rotating about the wheel centre needs a translate there, rotate, then translate back.
		canvas.translate(
				MathedGame.scaleX2(6.0F) + wheelBitmap.getWidth() / 2,
				MathedGame.scaleY2(101.0F) + wheelBitmap.getHeight()
						/ 2);
		canvas.rotate(wheelAngle);

		// Translate back so that the previous rotation axis is restored
		canvas.translate(
				-(MathedGame.scaleX2(6.0F) + wheelBitmap
						.getWidth() / 2),
				-(MathedGame.scaleY2(101.0F) + wheelBitmap
						.getHeight() / 2));

		canvas.drawBitmap(wheelBitmap, MathedGame.scaleX2(6.0F),
				MathedGame.scaleY2(101.0F), null);
		// elapsed is the frame delta, which stays below nextSpin, so the angle advances 5 degrees
		// each frame.
		if (nextSpin >= elapsed) {
			wheelAngle += 5;
			nextSpin = elapsed + 200;
		}

		canvas.restore();
	}

	/**
	 * Animation frame draw. With the given canvas, draw the game world. Also
	 * runs the main game loop update.
	 */
	@Override
	public final void onDraw(Canvas canvas) {
		if (loading == true) {
			canvas.drawBitmap(loadingBitmap, 0, 0, null);
		} else {
			
			lastFrameTime = lastTime;
			lastTime = System.currentTimeMillis();
			// Elapsed milliseconds since the previous frame, handed to AppScreen as the tick.
			frameDelta = lastTime - lastFrameTime;
			switch (FrameUpdater.state.value) {
			case 302: {
				engine = null;
				// The old engine is dropped before gc so its resources can be reclaimed before new
				// ones load.
				System.gc();
				MathedGame.onHide();
				menuScene.releaseResources();
				engine = gameWorld;
				gameWorld.loadLevel(getContext());
				stageReady = true;
				Handler handler = MathedActivity.getHandler();
				Message message = new Message();
				// Message 2 tells the activity handler that the screen changed.
				message.what = 2;
				handler.sendMessage(message);
				break;
			}
			case 303: {
				engine = null;
				System.gc();
				menuScene.loadResources();
				MathedGame.onShow();
				engine = menuScene;
				Handler handler = MathedActivity.getHandler();
				Message message = new Message();
				message.what = 2;
				handler.sendMessage(message);
				break;
			}

			default:
				break;
			}
			
			// State 301 leaves the switch idle so a transition runs once.
			FrameUpdater.state.value = 301;

			AppScreen.setFrameDelta(frameDelta);

			// engine is set only by a 302 or 303 transition; a frame reaching this line before one
			// has run finds it null.
			engine.update();

			engine.drawScreen(canvas);
			
		}
		BitmapCache.drawMessage(canvas);
	}

	/**
	 * Called on touch. Turns the input into screen touch events in the engine, under the lock the
	 * draw thread holds for a frame, so that what a touch does falls between two frames.
	 */
	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		if (engine != null && loading == false) {
			synchronized (thread.surfaceHolder) {
				engine.handleTouch(event);
			}
		}
		return true;
	}

	@Override
	public final void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		
	}

	/** Fire up the threads. */
	@Override
	public final void surfaceCreated(SurfaceHolder holder) {
		thread.surfaceHolder = holder;
		thread.setPaused(false);
		// Threads start only once; a surface recreated later just unpauses the draw thread.
		if (MathedActivity.paused == false) {
				thread.setRunning(true);
				PreloadThread.enablePreload();
				thread.start();
				preloadThread.start();
		}

	}

	/** Pauses the draw thread */
	@Override
	public final void surfaceDestroyed(SurfaceHolder holder) {
		thread.setPaused(true);
	}
}
