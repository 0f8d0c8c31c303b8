/*
 * Keeps decoded bitmap resources in a static map keyed by resource id, and draws them. It also
 * shows one word-wrapped message box at a time, centred on the screen. init must run first, after
 * AppScreen.setScreenSize, because it builds the map and sizes the paints with the scale helpers.
 * showMessage lays out the lines and the box, and drawMessage paints them each frame until 2.5
 * seconds pass or hideMessage clears them. A draw call for an id that is not loaded does nothing.
 */
package com.ralrozo.an.game;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public final class BitmapCache
{
	/**
	 * Maps a resource id to its decoded Bitmap. Each id is decoded once, until releaseBitmap
	 * removes it.
	 */
	private static HashMap bitmaps;
	private static Context context;
	private static Paint paint;
	private static Paint filterPaint;
	private static Paint borderPaint;
	private static Paint backgroundPaint;
	private static Paint textPaint;
	private static int lineHeight;
	
	private static boolean messageVisible;
	static List messages;
	private static long messageTime;
	private static RectF messageBounds;
	
	
	
	
	/**
	 * Turning off density scaling keeps the bitmap at the pixel size stored in the resource. A
	 * repeat call for an id that is already loaded is ignored.
	 */
	public static void loadBitmap (int id)
	{
		if (bitmaps.containsKey(id)== false) 
		{
			BitmapFactory.Options o = new BitmapFactory.Options ();
			o.inPurgeable = true;
			o.inSampleSize=1;
			o.inScaled = false;
			o.inDensity = Bitmap.DENSITY_NONE;
			Bitmap b = BitmapFactory.decodeResource(context.getResources(), id, o);
			
			bitmaps.put( new Integer(id) , b);
		}
	}
	
	
	/**
	 * Decodes at full size, then resizes with filtering to width by height. Only the resized copy
	 * is stored under the id.
	 */
	public static void loadScaledBitmap (int id, int width, int height)
	{
		if (bitmaps.containsKey(id)== false) 
		{
			BitmapFactory.Options o = new BitmapFactory.Options ();
			o.inPurgeable = true;
			o.inSampleSize=1;
			o.inScaled = false;
			o.inDensity = Bitmap.DENSITY_NONE;
			Bitmap b00 = BitmapFactory.decodeResource(context.getResources(), id, o);
			Bitmap b = Bitmap.createScaledBitmap(b00, width, height, true);
			
			bitmaps.put( new Integer(id) , b);
		}
	}
	
	
	public static void init (Context c)
	{
		
		bitmaps = new HashMap ();
		context = c;
		paint = new Paint ();
		filterPaint = new Paint ();
		filterPaint.setFilterBitmap(true);
		
		borderPaint = new Paint ();
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setStrokeWidth(AppScreen.scaleX(2));
		borderPaint.setColor( Color.rgb(0, 12, 26) );
		borderPaint.setAntiAlias(true);
		
		backgroundPaint = new Paint ();
		backgroundPaint.setColor( Color.rgb(0, 102, 255) );
		
		textPaint = new Paint ();
		textPaint.setTextSize(AppScreen.scaleX(15));
		textPaint.setShadowLayer( AppScreen.scaleX(1), AppScreen.scaleX(1), AppScreen.scaleY(1), Color.BLACK);
		textPaint.setColor( Color.rgb(255, 244, 205) );
		textPaint.setAntiAlias(true);
		textPaint.setTextAlign(Paint.Align.CENTER);
		Rect b = new Rect ();
		textPaint.getTextBounds("A", 0, 1, b);
		// The height of a capital letter's bounds is the line unit for message layout.
		lineHeight = Math.abs(b.bottom - b.top);
		
		messageVisible = false;
		messages = new ArrayList ();
		messageBounds = new RectF ();
	}
	
	
	/**
	 * Must be called every frame while a message is shown, because the 2500 ms timeout is checked
	 * only here.
	 */
	public static void drawMessage (Canvas canvas)
	{
		////////////////////////MESSAGE//////////////////////////////////
		if(messageVisible)
		{
			// The fill is drawn first so the outline stays visible on top of it.
			canvas.drawRoundRect(messageBounds, AppScreen.scaleX(6), AppScreen.scaleY(6), backgroundPaint);
			canvas.drawRoundRect(messageBounds, AppScreen.scaleX(6), AppScreen.scaleY(6), borderPaint);
			
			int lineAdd = lineHeight + AppScreen.scaleY(5);
			
			// This works out to top + 2 * lineHeight. Each later line moves down by lineHeight
			// plus scaleY(5).
			int baseline = Math.round( messageBounds.top + lineAdd + lineHeight - AppScreen.scaleY(5));
			
			for (int i=0; i< messages.size(); i++)
			{
				canvas.drawText( (String)messages.get(i), AppScreen.getScreenWidth()/2, baseline, textPaint);
				baseline+= lineAdd;
			}
			
			if ( (System.currentTimeMillis() - messageTime) >= 2500)
				messageVisible = false;
		}
	}
	
	public static void drawBitmap (Canvas canvas, int id, float x, float y, float w, float h)
	{
		if (bitmaps.containsKey(id)== false) return;
		
		Rect src = new Rect(0, 0, ((Bitmap)bitmaps.get(id)).getWidth(), ((Bitmap)bitmaps.get(id)).getHeight() );
		RectF dest = new RectF(x, y, x+w, y+h);
		canvas.drawBitmap( (Bitmap)bitmaps.get(id), src, dest, paint);
	}
	
	public static void drawBitmapRegion (Canvas canvas, int id, float x, float y, float w, float h, int srcX, int srcY, int srcW, int srcH)
	{
		if (bitmaps.containsKey(id)== false) return;
		
		Rect src = new Rect(srcX, srcY, srcX + srcW, srcY + srcH);
		RectF dest = new RectF(x, y, x + w, y + h);
		canvas.drawBitmap( (Bitmap)bitmaps.get(id), src, dest, paint);
	}
	
	public static void drawBitmapFiltered (Canvas canvas, int id, float x, float y, float w, float h, boolean filter)
	{
		if (bitmaps.containsKey(id)== false) return;
		
		Rect src = new Rect(0, 0, ((Bitmap)bitmaps.get(id)).getWidth(), ((Bitmap)bitmaps.get(id)).getHeight() );
		RectF dest = new RectF(x, y, x+w, y+h);
		if (filter) canvas.drawBitmap( (Bitmap)bitmaps.get(id), src, dest, filterPaint);
		else canvas.drawBitmap( (Bitmap)bitmaps.get(id), src, dest, paint);
	}
	
	/**
	 * Draws at the bitmap's own pixel size, with no scaling.
	 */
	public static void drawBitmapAt (Canvas canvas, int id, int x, int y)
	{
		if (bitmaps.containsKey(id)== false) return;
		
		canvas.drawBitmap( (Bitmap)bitmaps.get(id), x, y, paint);
	}
	
	/**
	 * Splits on single spaces and fills lines greedily while the line plus the next word measures
	 * under scaleX(275); each line keeps a trailing space. Blank input is ignored and leaves any
	 * current message as it is.
	 */
	public static void showMessage (String msg)
	{
		if (msg.trim().length() == 0) return;
		messages.clear();
		
		messageVisible = true;
		messageTime = System.currentTimeMillis();
		
		String [] words = msg.split(" ");
		String cLine = new String ("");
		
		for (int i=0; i< words.length; i++)
		{
			if (textPaint.measureText(cLine+words[i]) < AppScreen.scaleX(275)) {
				cLine += words[i] + " " ;
			} else {
				messages.add(cLine);
				cLine = new String(words[i] + " ");
			}
		}
		
		// If no break occurred, the whole original text becomes the single line. Otherwise the
		// leftover words form the last line.
		if (messages.size() == 0)
			messages.add(msg);
		else
			if (cLine.trim().length() !=0) messages.add(cLine);
		
		int maxLineWidth = 0;
		int height = 0;
		
		
		for (Iterator i = messages.iterator(); i.hasNext(); ){
			String line = (String)i.next();
			
			height += lineHeight + AppScreen.scaleY(5);
			if ( textPaint.measureText(line) > maxLineWidth)
				maxLineWidth = Math.round( textPaint.measureText(line));
		}
		
		// For n lines, height is n*(lineHeight+s) - s + lineHeight, where s = scaleY(5). With
		// lineHeight 10, s 5 and two lines, that gives 35.
		height = height - AppScreen.scaleY(5) + lineHeight;
		
		messageBounds.left = Math.round( AppScreen.getScreenWidth()/2 - maxLineWidth/2f) - AppScreen.scaleX(5);
		// The box ends at the vertical centre and reaches one lineHeight above the text. In the
		// example that puts top at centre - 45, with baselines at top+20 and top+35.
		messageBounds.top = ((int)AppScreen.getScreenHeight()/2) - height - lineHeight;
		messageBounds.right = Math.round( AppScreen.getScreenWidth()/2 + maxLineWidth/2f) + AppScreen.scaleX(5);
		messageBounds.bottom = (int)AppScreen.getScreenHeight()/2;
		
	}
	
	public static void hideMessage ()
	{
		messageVisible = false;
		messages.clear();
	}
	
	public static boolean isMessageVisible ()
	{
		return messageVisible;
	}
	
	/**
	 * Returns null for an id that is not loaded.
	 */
	public static Bitmap getBitmap (int id)
	{
		return (Bitmap)bitmaps.get(id);
	}
	
	public static void drawBitmapRegionFiltered(Canvas canvas, int id, float x,
			float y, float w, float h, int srcX, int srcY, int srcW, int srcH) {
		if (bitmaps.containsKey(id)== false) return;
		
		Rect src = new Rect(srcX, srcY, srcX + srcW, srcY + srcH);
		RectF dest = new RectF(x, y, x + w, y + h);
		canvas.drawBitmap( (Bitmap)bitmaps.get(id), src, dest, filterPaint);
	}


	/**
	 * RGB_565 stores no alpha and uses 16 bits per pixel, so it suits opaque images.
	 */
	public static void loadBitmapLowQuality(int id) {
		if (bitmaps.containsKey(id)== false) 
		{
			BitmapFactory.Options o = new BitmapFactory.Options ();
			o.inPurgeable = true;
			o.inSampleSize=1;
			o.inScaled = false;
			o.inDensity = Bitmap.DENSITY_NONE;
			o.inDither = false;
			o.inPreferredConfig = Bitmap.Config.RGB_565;
			Bitmap b = BitmapFactory.decodeResource(context.getResources(), id, o);
			
			bitmaps.put( new Integer(id) , b);
		}
		
		
	}
	
	/**
	 * Recycling frees the pixels. Removing the key makes later draws skip this id until it is
	 * loaded again.
	 */
	public static void releaseBitmap (int id)
	{
		
		if (bitmaps.containsKey(id)== true) 
		{
			((Bitmap)bitmaps.get(id)).recycle();
			bitmaps.remove( new Integer (id));
		}
	}
}
