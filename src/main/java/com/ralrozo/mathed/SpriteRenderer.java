package com.ralrozo.mathed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;

import java.util.HashMap;

/**
 * Draws cached resource bitmaps with positions given in a 320x480 layout scaled to the screen.
 */
public final class SpriteRenderer {
	/**
	 * Both rectangles are reused on every draw to avoid allocation per frame.
	 */
	Rect srcRect; // Rectangle defining which part of the resource image will be
					// blitted.
	Rect dstRect; // Rectangle defining the position where the resource image
					// will be blitted.
	private final int modeSingle = 1;
	private final int modeDouble = 2;
	private final int modeTriple = 3;

	private Resources resources; // Resources reference.
	int screenWidth; // Screen width in pixels.
	int screenHeight; // Screen height in pixels.
	private Canvas canvas; // Reference to the Canvas object that will be used
							// to blit the sprite's pixels onto the screen.
	private boolean sizeSet; // Is the screen size set?
	private HashMap bitmaps; // Bitmap Hashmap, used to hold the resource images.
	private Paint filteredPaint; // Main paint object. Used for for bitmaps
									// with filtered drawing.
	private Paint rawPaint; // Raw paint, used for small bitmaps which appear
							// scaled. Raw paints are usually faster but skip
							// antialiasing.
	private Paint textPaint;

	public SpriteRenderer(Context context) {

		bitmaps = new HashMap();
		resources = context.getResources();

		// Set up rectangle objects for blitting. By pre-allocating these, we
		// can update their members before blitting. This saves garbage
		// collection and is much more efficient.
		srcRect = new Rect();
		dstRect = new Rect();

		// Create the main paint object and set up the raw paint.
		filteredPaint = new Paint();

		rawPaint = new Paint();
		rawPaint.setAntiAlias(false);
		rawPaint.setFilterBitmap(false);
		rawPaint.setAlpha(255);

		// Create the paint object for drawing text.
		textPaint = new Paint();

		// Set paint to be used for filtered drawing (e.g. for scaled images or
		// high-resolution).
		filteredPaint.setAntiAlias(false);
		filteredPaint.setFilterBitmap(true);
		filteredPaint.setAlpha(255);

	}

	/** Maps a rectangle in 320x480 layout units to screen pixels. */
	private void computeDest(float left, float top, float width, float height) {
		// Adding 0.5 before the int cast rounds to nearest; on a 480-wide screen, left 100 maps to
		// 150.
		int baseX = (int) ((left) * screenWidth / 320 + 0.5f);
		// The width and height arguments are spans, so the right edge is left plus width.
		int right = (int) ((left + width) * screenWidth / 320 + 0.5f);
		int baseY = (int) ((top) * screenHeight / 480 + 0.5f);
		int bottom = (int) ((top + height) * screenHeight / 480 + 0.5f);
		dstRect.left = baseX;
		dstRect.right = right;
		dstRect.top = baseY;
		dstRect.bottom = bottom;

	}

	public final void loadBitmap(int imageResourceId) {
		final BitmapFactory.Options options = new BitmapFactory.Options();

		// True to indicate that the inner bitmap data will be put in the
		// purgeable area of the heap. It will be automatically removed when the
		// VM needs to remove it, after which, when the contents are needed
		// again, the bitmap will be automatically reloaded from disk.
		options.inPurgeable = true;

		// If set to a value > 1, requests the decoder to subsample the original
		// image, returning a smaller image to save memory.
		options.inSampleSize = 1;

		// If set, decode methods that take the Options object will attempt to
		// ignore the scale setting when scaling the bitmap.
		options.inScaled = false;

		// Set to Bitmap#DENSITY_NONE to avoid scaling special-case density.
		options.inDensity = Bitmap.DENSITY_NONE;

		final Bitmap bitmap = BitmapFactory.decodeResource(resources,
				imageResourceId, options);

		// Bitmaps are keyed by resource id; loading the same id again replaces the earlier entry.
		bitmaps.put(new Integer(imageResourceId), bitmap);
	}

	public final void drawHorizontalSlice(int imageResourceId, float left,
			float top, float width, float height, float srcTop,
			float srcBottom) {

		final Bitmap bitmap = (Bitmap) bitmaps
				.get(new Integer(imageResourceId));

		if (bitmap != null) {
			int bitSpanX = bitmap.getWidth();
			int bitSpanY = bitmap.getHeight();

			this.srcRect.left = (int) (0.0f * bitSpanX);
			this.srcRect.right = (int) (bitSpanX * 1.0f);
			// srcTop and srcBottom are fractions from 0 to 1 of the bitmap height.
			this.srcRect.top = (int) (bitSpanY * srcTop);
			this.srcRect.bottom = (int) (bitSpanY * srcBottom);
			// Compute the destination rectangle.
			this.computeDest(left, top, width, height);

			// Blit the resource image of the sprite onto the screen.
			canvas.drawBitmap(bitmap, srcRect, dstRect, filteredPaint);
		}
	}

	/**
	 * Source coordinates here are raw bitmap pixels, not fractions.
	 */
	public final void drawPixelSlice(int imageResourceId, float left, float top,
			float width, float height, float srcLeft, float srcTop,
			float srcRight, float srcBottom) {

		final Bitmap bitmap = (Bitmap) bitmaps
				.get(new Integer(imageResourceId));

		if (bitmap != null) {

			this.srcRect.left = (int) srcLeft;
			this.srcRect.right = (int) srcRight;
			this.srcRect.top = (int) srcTop;
			this.srcRect.bottom = (int) srcBottom;
			// Compute the destination rectangle.
			this.computeDest(left, top, width, height);

			// Blit the resource image of the sprite onto the screen.

			canvas.drawBitmap(bitmap, srcRect, dstRect, filteredPaint);
		}
	}

	public final void drawFadedSlice(int imageResourceId, float left,
			float top, float width, float height, float srcLeft,
			float srcRight, int opacity, boolean filtered) {

		final Bitmap bitmap = (Bitmap) bitmaps
				.get(new Integer(imageResourceId));

		if (bitmap != null) {
			int srcTop;
			int srcBottom;
			int bitSpanX = bitmap.getWidth();
			int bitSpanY = bitmap.getHeight();

			// srcLeft and srcRight are fractions of the bitmap width, truncated to whole pixels.
			srcLeft = (int) (srcLeft * bitSpanX);
			srcRight = (int) (srcRight * bitSpanX);

			srcTop = (int) (0.0f * bitSpanY);
			srcBottom = (int) (1.0f * bitSpanY);

			this.srcRect.left = (int) srcLeft;
			this.srcRect.right = (int) srcRight;
			this.srcRect.top = srcTop;
			this.srcRect.bottom = srcBottom;
			// Compute the destination rectangle.
			this.computeDest(left, top, width, height);

			// The flag selects the filtered paint over the raw one.
			if (filtered == true) {
				filteredPaint.setAlpha(opacity);
				canvas.drawBitmap(bitmap, srcRect, dstRect, filteredPaint);
				// Alpha is restored to 255 so later draws sharing this paint stay opaque.
				filteredPaint.setAlpha(255);
			} else {
				rawPaint.setAlpha(opacity);
				canvas.drawBitmap(bitmap, srcRect, dstRect, rawPaint);
				rawPaint.setAlpha(255);
			}
		}
	}

	/**
	 * Must be called before any draw or scaled load, since every layout conversion divides by
	 * these sizes.
	 */
	public final void setScreenSize(int width, int height) {
		screenWidth = width;
		screenHeight = height;
		sizeSet = true;
	}

	/**
	 * Load a Bitmap scaled from 320x480 layout units to the screen size. Use
	 * setScreenSize() beforehand.
	 */
	
	public final void loadScaledBitmap(int imageResourceId, int base_image_width,
			int base_image_height) {
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPurgeable = false;
		options.inSampleSize = 1;
		options.inScaled = false;
		options.inDensity = Bitmap.DENSITY_NONE;
		
		final Bitmap bitmap0 = BitmapFactory.decodeResource(resources,
				imageResourceId, options);
		// Scaled at load time, so setScreenSize must already have run; a 64-unit width on a
		// 480-pixel screen becomes 96 pixels.
		final Bitmap bitmap = Bitmap.createScaledBitmap(bitmap0, screenWidth
				* base_image_width / 320, screenHeight * base_image_height
				/ 480, true);
		

		bitmaps.put(new Integer(imageResourceId), bitmap);
	}

	final public void setCanvas(Canvas canvas) {
		this.canvas = canvas;
	}
	final public void drawText(String text, int left, int top, int size, boolean boldFont) {
		textPaint.setAntiAlias(true);
		// Text size scales with the screen width relative to the 320-unit layout.
		textPaint.setTextSize(size * screenWidth / 320.0f + 0.5f);
		textPaint.setColor(Color.YELLOW);
		textPaint.setFakeBoldText(true);
		
		if(boldFont == true)	
			textPaint.setTypeface(Typeface.DEFAULT_BOLD);
		
		left = (int) ((left) * screenWidth / 320.0f + 0.5f);
		top = (int) ((top) * screenHeight / 480.0f + 0.5f);
		// The default typeface is set again after the bold choice, before any drawing, so boldFont
		// has no visible effect; only fake bold applies.
		textPaint.setTypeface(Typeface.DEFAULT);

		textPaint.setShadowLayer(1, 1, 1, Color.BLACK);
		canvas.drawText(text, left, top, textPaint);
		
	}

	public final void loadBitmapRgb565(int imageResourceId) {
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPurgeable = true;
		options.inSampleSize = 1;
		options.inScaled = false;
		options.inDensity = Bitmap.DENSITY_NONE;
		options.inDither = false;
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		final Bitmap bitmap0 = BitmapFactory.decodeResource(resources,
				imageResourceId, options);
		// Stretched to the full screen, for full-screen backgrounds drawn at the origin.
		final Bitmap bitmap = Bitmap.createScaledBitmap(bitmap0, screenWidth,
				screenHeight, true);

		bitmaps.put(new Integer(imageResourceId), bitmap); 		
		
	}
	/**
	 * Draws at the screen origin without scaling, so only bitmaps already sized to the screen line
	 * up.
	 */
	public final void drawBitmap(int resourceId) {
		final Bitmap bitmap = (Bitmap) bitmaps.get(new Integer(resourceId));

		if (bitmap != null) {

			canvas.drawBitmap(bitmap, 0, 0, rawPaint);

		}
	}

}
