/*
 * Image button drawn from a cached bitmap region that reacts to a two-step touch: an action 6
 * inside its bounds marks it pressed and hovered, and a later action 5 inside its bounds fires it.
 * The type sets the behaviour. Types 0, 2, 3 and 4 notify a ButtonListener, type 1 flips its
 * toggled flag and runs an ActionCallback, and types 3 and 4 widen the hit area. Bounds must be
 * set through setBounds or setBoundsAndSource before drawing or touching, because both the hit
 * test and the destination rectangle come from them.
 */
package com.ralrozo.an.game;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;

import com.ralrozo.mathed.R;

public final class Button {
	Rect srcRect;
	Rect dstRect;
	public Context context;
	BitmapFactory.Options options;
	protected ButtonListener listener;
	protected ActionCallback callback;
	Paint paint;
	private int touchType;
	private int imageRes;
	private int x, y;
	private int width, height;
	private boolean pressed;
	private boolean enabled;
	private boolean toggled;
	/**
	 * Static and so shared by every button; each setFont call replaces it.
	 */
	private static Typeface font;
	private int textX, textY;
	int type;
	/**
	 * Zero-based entry position that listeners read; drawIndex shows it one-based.
	 */
	int index;
	/**
	 * Must still be true at release for the button to fire; only an action 6 changes it, so
	 * callers may preset it.
	 */
	public boolean hovered;

	public Button(Context mContext, int res, int mType) {
		paint = new Paint();
		context = mContext;
		imageRes = res;

		BitmapCache.loadBitmap(imageRes);

		srcRect = new Rect();
		dstRect = new Rect();
		options = new BitmapFactory.Options();
		options.inPurgeable = true;
		options.inSampleSize = 1;
		options.inScaled = false;
		options.inDensity = Bitmap.DENSITY_NONE;
		pressed = false;
		enabled = false;
		toggled = false;
		type = mType;

		paint.setAntiAlias(true);
		paint.setFilterBitmap(true);

		// Any other type, such as 1, keeps an empty source until setBoundsAndSource supplies one.
		if (mType == 0 || mType == 2 || mType == 3 || mType == 4) {
			srcRect.left = 0;
			srcRect.right = BitmapCache.getBitmap(imageRes).getWidth();
			srcRect.top = 0;
			srcRect.bottom = BitmapCache.getBitmap(imageRes).getHeight();
		}
	}

	/**
	 * Same setup as the three-argument constructor, plus idx, which LevelScene and its listeners
	 * use as the entry position.
	 */
	public Button(Context mContext, int res, int mType, int idx) {
		paint = new Paint();
		context = mContext;
		imageRes = res;

		BitmapCache.loadBitmap(imageRes);

		srcRect = new Rect();
		dstRect = new Rect();
		options = new BitmapFactory.Options();
		options.inPurgeable = true;
		options.inSampleSize = 1;
		options.inScaled = false;
		options.inDensity = Bitmap.DENSITY_NONE;
		pressed = false;
		enabled = false;
		toggled = false;
		type = mType;
		index = idx;

		paint.setAntiAlias(true);
		paint.setFilterBitmap(true);

		if (mType == 0 || mType == 2 || mType == 3 || mType == 4) {
			srcRect.left = 0;
			srcRect.right = BitmapCache.getBitmap(imageRes).getWidth();
			srcRect.top = 0;
			srcRect.bottom = BitmapCache.getBitmap(imageRes).getHeight();
		}
	}

	/**
	 * Switches to the online-score image and takes a 128-wide, 64-high strip starting at x 128;
	 * offset picks the row, e.g. offset 64 uses rows 64 to 128. The destination is left as it was.
	 */
	public final void setOnlineScoreButton(int offset) {
		BitmapCache.loadBitmap(R.drawable.onlinescorebtn);
		imageRes = R.drawable.onlinescorebtn;

		srcRect.left = 128;
		srcRect.right = 256;
		srcRect.top = offset;
		srcRect.bottom = offset + 64;
	}

	public final void setTextPosition(int textX, int textY) {
		this.textX = textX;
		this.textY = textY;
	}

	public final void onTouch(int touchX, int touchY, int action) {
		touchType = action;
		final int right, left;

		// type 3 widens the touch area to the right, type 4 to the left
		if (type == 3) {
			right = x + width + AppScreen.scaleX(50.f);
		}
		else {
			right = x + width;
		}

		if (type == 4) {
			left = x - AppScreen.scaleX(50.f);
		}
		else {
			left = x;
		}

		// Action 5 is the release: it always clears pressed, and fires only if the touch lands
		// inside the hit area while the button is enabled and still hovered from the press.
		if (touchType == 5) {
			pressed = false;

			// Strict comparisons leave out the edges, e.g. with x 100 and width 50 only 101 to 149
			// hit on a type 0 button.
			if (touchX > left && touchY > y && touchX < right && touchY < y + height && enabled && hovered) {
				if ((type == 0) || (type == 2) || (type == 3) || (type == 4)) {
					// With no listener set, no sound plays and nothing is notified.
					if (listener != null) {
						SoundManager.playSound(1);
						listener.onPress(this);
					}
				}
				else if (type == 1) {
					// The flag flips before the callback runs, so the callback sees the new state;
					// it flips even when no callback is set.
					if (toggled) {
						toggled = false;
					}
					else {
						toggled = true;
					}

					if (callback != null) {
						SoundManager.playSound(1);
						callback.onAction();
					}
				}
			}
		}
		else if (touchType == 6) {
			// Action 6 is the press; a touch outside clears hovered but leaves pressed as it was.
			if (touchX > left && touchY > y && touchX < right && touchY < y + height && enabled) {
				pressed = true;
				hovered = true;
			}
			else {
				hovered = false;
			}
		}
	}

	/**
	 * Keeps dstRect in step with the hit area; srcRect is not changed.
	 */
	public final void setBounds(int x_, int y_, int w, int h) {
		x = x_;
		y = y_;
		width = w;
		height = h;

		dstRect.left = x;
		dstRect.right = x + width;
		dstRect.top = y;
		dstRect.bottom = y + height;
	}

	/**
	 * The source is given in bitmap pixels as origin and size, e.g. srcX 10 and srcW 20 give left
	 * 10 and right 30.
	 */
	public final void setBoundsAndSource(int x_, int y_, int w, int h, int srcX, int srcY, int srcW, int srcH) {
		x = x_;
		y = y_;
		width = w;
		height = h;

		dstRect.left = x;
		dstRect.right = x + width;
		dstRect.top = y;
		dstRect.bottom = y + height;

		srcRect.set(srcX, srcY, srcX + srcW, srcY + srcH);
	}

	/**
	 * Loads the typeface from assets on every call and paints text yellow at the given size.
	 */
	public final void setFont(Context mContext, float size) {
		font = Typeface.createFromAsset(mContext.getAssets(), "font_number.ttf");
		paint.setTypeface(font);
		paint.setTextSize(size);
		paint.setColor(Color.rgb(255, 255, 0));
	}

	/**
	 * Pressed takes priority over enabled: type 2 becomes invisible, type 1 stays opaque and other
	 * types dim to alpha 100. Disabled buttons also draw at 100.
	 */
	public final void draw(Canvas canvas) {
		if (pressed) {
			if (type == 2) {
				paint.setAlpha(0);
			}
			else if (type == 1) {
				paint.setAlpha(255);
			}
			else {
				paint.setAlpha(100);
			}

			canvas.drawBitmap(BitmapCache.getBitmap(imageRes), srcRect, dstRect, paint);
		}
		else if (enabled) {
			paint.setAlpha(255);
			canvas.drawBitmap(BitmapCache.getBitmap(imageRes), srcRect, dstRect, paint);
		}
		else {
			paint.setAlpha(100);
			canvas.drawBitmap(BitmapCache.getBitmap(imageRes), srcRect, dstRect, paint);
		}
	}

	public final void setListener(ButtonListener listener) {
		this.listener = listener;
	}

	public final void setCallback(ActionCallback callback) {
		this.callback = callback;
	}

	public final void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public final boolean isEnabled() {
		return enabled;
	}

	public final void setColor(int r, int g, int b) {
		paint.setColor(Color.rgb(r, g, b));
	}

	/**
	 * Draws the index one-based, e.g. index 0 shows "1", at the point set by setTextPosition.
	 */
	public final void drawIndex(Canvas canvas) {
		canvas.drawText("" + (index + 1), textX, textY, paint);
	}

	/**
	 * Sets the flag directly, with no sound and no callback.
	 */
	public final void setToggled(boolean toggled) {
		this.toggled = toggled;
	}

}
