/*
 * Shows a popup over the game: a dim full-screen layer with an image that grows every frame from
 * half size to a maximum, and clears a flag or starts the next pack when tapped inside. load
 * parses a layout file of 26 records into sprites, frames, offsets, fonts, colors and sizes, then
 * builds four buttons wired to the listener classes. State shared with those listeners sits in
 * static fields, chiefly dialogOpen and loadPending, so each listener changes the same popup
 * state. draw and onTouch use the center and box sizes that load sets at its end through
 * updateCenter.
 */
package com.ralrozo.an.game;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.MotionEvent;

import java.io.BufferedReader;

public final class PackSelectScreen {
	static int lastScore;
	static int resultKind;
	/**
	 * Screen center in pixels, rounded, recomputed by updateCenter.
	 */
	static int centerX, centerY; 
	/**
	 * Current popup size; updateCenter resets it to half the maximum, draw grows it, and onTouch
	 * uses it as the hit area.
	 */
	static int boxWidth, boxHeight; 
	static int unlockedPopupImage;
	/**
	 * Full popup size from record 25 of load.
	 */
	static int maxWidth, maxHeight; 
	/**
	 * Static but recreated by every constructor call.
	 */
	static Paint dimPaint; 
	/**
	 * Created empty in the constructor and given typeface, color, size, alignment and
	 * anti-aliasing at the end of load.
	 */
	Paint titlePaint, subtitlePaint, bodyPaint, headerPaint, numberPaint, labelPaint, hintPaint; 
	
	
	int titleSize, subtitleSize, bodySize, headerSize, numberSize, labelSize, hintSize;
	/**
	 * Drawable resource ids from getIdentifier, which gives 0 when no drawable has that name.
	 */
	int backgroundImage, nextPackPopupImage;
	/**
	 * Each sprite keeps a drawable id plus x, y, width and height already scaled to the screen.
	 */
	BarLayout nextLevelSprite = new BarLayout(),  replaySprite = new BarLayout();
	BarLayout menuSprite = new BarLayout(), retrySprite = new BarLayout(); 
	BarLayout winTitleSprite = new BarLayout();
	BarLayout timeUpTitleSprite = new BarLayout();
	BarLayout scoreLabelSprite = new BarLayout(); 
	/**
	 * Frame values are stored as read, without scaling.
	 */
	Bounds winTitleFrame = new Bounds(), scoreLabelFrame = new Bounds(), timeUpTitleFrame = new Bounds();
	Offset titleOffset = new Offset(this), subtitleOffset = new Offset(this), bodyOffset = new Offset(this), headerOffset = new Offset(this), numberOffset = new Offset(this), labelOffset = new Offset(this), hintOffset = new Offset(this), footerOffset = new Offset(this), statusOffset = new Offset(this);
	RgbColor titleColor = new RgbColor(this), subtitleColor = new RgbColor(this), bodyColor = new RgbColor(this), headerColor = new RgbColor(this), numberColor = new RgbColor(this), labelColor = new RgbColor(this), hintColor = new RgbColor(this);
	
	Button nextLevelButton, replayButton, cancelButton, retryButton; 
	String titleFontPath, subtitleFontPath, bodyFontPath, headerFontPath, numberFontPath, labelFontPath, hintFontPath;
	/**
	 * While true, a tap inside the popup only clears this flag.
	 */
	static boolean dialogOpen; 
	/**
	 * Set by LevelClickListener when the next pack is unlocked; the next qualifying tap in onTouch
	 * consumes it.
	 */
	static boolean loadPending; 
	
	/**
	 * Creates the paints only; fonts, colors and sizes come later from load.
	 */
	public PackSelectScreen()
	{
		
		dimPaint = new Paint();
		dimPaint.setColor(Color.BLACK);
		// Alpha 120 of 255 gives a translucent black layer over the whole screen.
		dimPaint.setAlpha(120);		
		titlePaint = new Paint();
		subtitlePaint = new Paint();
		bodyPaint = new Paint();
		headerPaint = new Paint();
		numberPaint = new Paint();
		labelPaint = new Paint();
		hintPaint = new Paint();
		// dialogOpen is static, so each new instance clears it for every listener, while
		// loadPending keeps its value.
		dialogOpen=false;
	}
	 
	/**
	 * Recenters on the current screen and sets the box to half the maximum, which restarts the
	 * grow animation in draw; e.g. maxWidth 600 gives a starting boxWidth of 300.
	 */
	private static void updateCenter()
	{
		// Rounds half the screen size, e.g. a width of 1081 gives 541.
		centerX = Math.round(AppScreen.getScreenWidth() / 2.0f);
		centerY = Math.round(AppScreen.getScreenHeight() / 2.0f);
		boxWidth = maxWidth / 2;
		boxHeight = maxHeight / 2;
	}

	public static void setResultKind(int kind)
	{
		resultKind = kind;
	}

	/**
	 * Paints the dim layer, then the given image at the current box size, then grows the box for
	 * the next call, so the popup expands over successive frames.
	 */
	public static void draw(Canvas canvas, int imageHandle)
	{
		canvas.drawRect(0, 0, AppScreen.getScreenWidth(), AppScreen.getScreenHeight(), dimPaint);
		// The top-left corner is the center minus half the box, so the image grows outward around
		// the center.
		BitmapCache.drawBitmapFiltered(canvas, imageHandle, centerX - boxWidth / 2, centerY - boxHeight / 2, boxWidth, boxHeight, true);
		// The growth step follows the frame time: a frame delta of 20 gives step 4 before scaling;
		// a delta below 3 rounds to 0 and uses a step of 1 so growth never stalls.
		int step = Math.round(AppScreen.getFrameDelta() * 0.2f);
		// Only a positive step is scaled; a zero or negative rounded step becomes 1.
		if (step > 0) step = AppScreen.scaleX(step);
		else step = 1;
		// The box can pass the maximum by less than one step for a single frame, e.g. max 600, box
		// 598 and step 4 give 602, and the next call sets it to 600.
		boxWidth = (boxWidth < maxWidth) ? boxWidth + step : maxWidth;
		boxHeight = (boxHeight < maxHeight) ? boxHeight + step : maxHeight;
	}

	public static void onTouch(MotionEvent event) {
		
		// Acts only on ACTION_UP strictly inside the current box; taps on the edge or outside do
		// nothing.
		if (event.getAction() == MotionEvent.ACTION_UP) { 
			if (event.getX() > centerX - boxWidth / 2 && event.getX() < centerX + boxWidth / 2 && event.getY() > centerY - boxHeight / 2 && event.getY() < centerY + boxHeight / 2) {
				// dialogOpen is checked first, so with both flags set the first tap only clears
				// dialogOpen and a second tap starts the load.
				if (dialogOpen) {
					dialogOpen = false;
				} else if (loadPending) {
					loadPending = false;
					BitmapCache.showMessage("Loading...");
					// Selects level 0 of the next pack; LevelClickListener sets loadPending only
					// when such a pack exists.
					GameScreen2.setSelectedPack(GameScreen2.getSelectedPack() + 1);
					GameScreen2.setSelectedLevel(0);
					AppScreen.setCurrentScreen(65);
					FrameUpdater.state.value = 302;
				} 
				// Runs after either branch and also when neither flag is set, so each inside tap
				// resets the box to half size and it grows in again.
				updateCenter();
			}
		}
	}

	/**
	 * Counts the levels of the given pack whose score is above zero, e.g. scores 0, 5, 3 give 2; a
	 * pack with no levels gives 0.
	 */
	public static int countScored(int packIdx) {
		int scored = 0;
	
		for (int j = 0; j < PackLoader.packs[packIdx].settings.length; j++) {
			if (PackLoader.packs[packIdx].settings[j].score > 0) {
				scored++;
			}
		}
		return scored;
	}
	/**
	 * Reads 26 records in a fixed order, and each one sets specific fields, so inserting or
	 * reordering a line in the file shifts every later field. A missing record makes line null and
	 * throws; the catch prints it and leaves later fields unset.
	 */
	public final void load(BufferedReader reader, Context context) {

		String line = null; 
		// split treats the separator as a regular expression; '~' has no special meaning there, so
		// fields split on each literal tilde.
		String separator = new String("~");
		try 
		{
		
			// each record is the next line that is neither blank nor a "//" comment, fields separated by "~"
			while((line = reader.readLine()) != null && (line.trim().length() == 0 || line.startsWith("//")));
			String [] tokens = line.split(separator);
			// Record 1: the text before the first '.' of the file name is looked up as a drawable,
			// e.g. "bg.png" looks up "bg"; a name without '.' makes indexOf return -1, substring
			// throws, and the catch ends the load.
			backgroundImage = context.getResources().getIdentifier(tokens[0].substring(0, tokens[0].indexOf('.')), "drawable", context.getPackageName());
			while ((line = reader.readLine()) != null && (line.trim().length() == 0 || line.startsWith("//")));
			tokens = line.split(separator);
			// Record 2: image, then x, y, width and height scaled to the screen, then four frame
			// values kept as read.
			winTitleSprite.imageRes = context.getResources().getIdentifier(tokens[0].substring(0, tokens[0].indexOf('.')), "drawable", context.getPackageName());
			winTitleSprite.x = AppScreen.scaleX(Integer.parseInt(tokens[1]));
			winTitleSprite.y = AppScreen.scaleY(Integer.parseInt(tokens[2]));
			winTitleSprite.width = AppScreen.scaleX(Integer.parseInt(tokens[3]));
			winTitleSprite.height = AppScreen.scaleY(Integer.parseInt(tokens[4]));
			winTitleFrame.x = Integer.parseInt(tokens[5]);
			winTitleFrame.y = Integer.parseInt(tokens[6]);
			winTitleFrame.width = Integer.parseInt(tokens[7]);
			winTitleFrame.height = Integer.parseInt(tokens[8]);
			while ((line = reader.readLine()) != null && (line.trim().length() == 0 || line.startsWith("//")));
			tokens = line.split(separator);
			// Record 3 has the same nine-field layout as record 2.
			timeUpTitleSprite.imageRes = context.getResources().getIdentifier(tokens[0].substring(0, tokens[0].indexOf('.')), "drawable", context.getPackageName());
			timeUpTitleSprite.x = AppScreen.scaleX(Integer.parseInt(tokens[1]));
			timeUpTitleSprite.y = AppScreen.scaleY(Integer.parseInt(tokens[2]));
			timeUpTitleSprite.width = AppScreen.scaleX(Integer.parseInt(tokens[3]));
			timeUpTitleSprite.height = AppScreen.scaleY(Integer.parseInt(tokens[4]));
			timeUpTitleFrame.x = Integer.parseInt(tokens[5]);
			timeUpTitleFrame.y = Integer.parseInt(tokens[6]);
			timeUpTitleFrame.width = Integer.parseInt(tokens[7]);
			timeUpTitleFrame.height = Integer.parseInt(tokens[8]);
			while ((line = reader.readLine()) != null && (line.trim().length() == 0 || line.startsWith("//")));
			tokens = line.split(separator);
			// Record 4: an x, y pair, each scaled on its own axis.
			titleOffset.offsetX = AppScreen.scaleX(Integer.parseInt(tokens[0]));
			titleOffset.offsetY = AppScreen.scaleY(Integer.parseInt(tokens[1]));
			
			while ((line = reader.readLine()) != null && (line.trim().length() == 0 || line.startsWith("//")));
			tokens = line.split(separator);
			// Record 5: font asset path, text size scaled horizontally, then red, green and blue
			// passed later to Color.rgb.
			titleFontPath = tokens[0];
			titleSize = AppScreen.scaleX(Integer.parseInt(tokens[1]));
			titleColor.r = Integer.parseInt(tokens[2]);
			titleColor.g = Integer.parseInt(tokens[3]);
			titleColor.b = Integer.parseInt(tokens[4]);
			while ((line = reader.readLine()) != null && (line.trim().length() == 0 || line.startsWith("//")));
			tokens = line.split(separator);
			// Record 6: another scaled x, y pair.
			subtitleOffset.offsetX = AppScreen.scaleX(Integer.parseInt(tokens[0]));
			subtitleOffset.offsetY = AppScreen.scaleY(Integer.parseInt(tokens[1]));
			
			while ((line = reader.readLine()) != null && (line.trim().length() == 0 || line.startsWith("//")));
			tokens = line.split(separator);
			// Record 7: path, size and color for the subtitle text, in the same layout as record
			// 5.
			subtitleFontPath = tokens[0];
			subtitleSize = AppScreen.scaleX(Integer.parseInt(tokens[1]));
			subtitleColor.r = Integer.parseInt(tokens[2]);
			subtitleColor.g = Integer.parseInt(tokens[3]);
			subtitleColor.b = Integer.parseInt(tokens[4]);
			while ((line = reader.readLine()) != null && (line.trim().length() == 0 || line.startsWith("//")));
			tokens = line.split(separator);
			// Record 8 has the nine-field sprite and frame layout of record 2.
			scoreLabelSprite.imageRes = context.getResources().getIdentifier(tokens[0].substring(0, tokens[0].indexOf('.')), "drawable", context.getPackageName());
			scoreLabelSprite.x = AppScreen.scaleX(Integer.parseInt(tokens[1]));
			scoreLabelSprite.y = AppScreen.scaleY(Integer.parseInt(tokens[2]));
			scoreLabelSprite.width = AppScreen.scaleX(Integer.parseInt(tokens[3]));
			scoreLabelSprite.height = AppScreen.scaleY(Integer.parseInt(tokens[4]));
			scoreLabelFrame.x = Integer.parseInt(tokens[5]);
			scoreLabelFrame.y = Integer.parseInt(tokens[6]);
			scoreLabelFrame.width = Integer.parseInt(tokens[7]);
			scoreLabelFrame.height = Integer.parseInt(tokens[8]);
			while ((line = reader.readLine()) != null && (line.trim().length() == 0 || line.startsWith("//")));
			tokens = line.split(separator);
			// Record 9 holds the header offset, but the header font is record 13, so an offset
			// record is not always followed by its font record.
			headerOffset.offsetX = AppScreen.scaleX(Integer.parseInt(tokens[0]));
			headerOffset.offsetY = AppScreen.scaleY(Integer.parseInt(tokens[1]));
			while ((line = reader.readLine()) != null && (line.trim().length() == 0 || line.startsWith("//")));
			tokens = line.split(separator);
			// Record 10: font, size and color for the body text.
			bodyFontPath = tokens[0];
			bodySize = AppScreen.scaleX(Integer.parseInt(tokens[1]));
			bodyColor.r = Integer.parseInt(tokens[2]);
			bodyColor.g = Integer.parseInt(tokens[3]);
			bodyColor.b = Integer.parseInt(tokens[4]);
						
			while ((line = reader.readLine()) != null && (line.trim().length() == 0 || line.startsWith("//")));
			tokens = line.split(separator);
			// Records 11 and 12 are two scaled offset pairs in a row.
			bodyOffset.offsetX = AppScreen.scaleX(Integer.parseInt(tokens[0]));
			bodyOffset.offsetY = AppScreen.scaleY(Integer.parseInt(tokens[1]));
			
			while ((line = reader.readLine()) != null && (line.trim().length() == 0 || line.startsWith("//")));
			tokens = line.split(separator);
			numberOffset.offsetX = AppScreen.scaleX(Integer.parseInt(tokens[0]));
			numberOffset.offsetY = AppScreen.scaleY(Integer.parseInt(tokens[1]));
			
			
			while ((line = reader.readLine()) != null && (line.trim().length() == 0 || line.startsWith("//")));
			tokens = line.split(separator);
			// Record 13: font, size and color for the header text.
			headerFontPath = tokens[0];
			headerSize = AppScreen.scaleX(Integer.parseInt(tokens[1]));
			headerColor.r = Integer.parseInt(tokens[2]);
			headerColor.g = Integer.parseInt(tokens[3]);
			headerColor.b = Integer.parseInt(tokens[4]);
			while ((line = reader.readLine()) != null && (line.trim().length() == 0 || line.startsWith("//")));
			tokens = line.split(separator);
			// Record 14: label offset; the label font comes four records later, at record 18.
			labelOffset.offsetX = AppScreen.scaleX(Integer.parseInt(tokens[0]));
			labelOffset.offsetY = AppScreen.scaleY(Integer.parseInt(tokens[1])); 
			while ((line = reader.readLine()) != null && (line.trim().length() == 0 || line.startsWith("//")));
			tokens = line.split(separator);
			// Record 15: font, size and color for the number text.
			numberFontPath = tokens[0];
			numberSize = AppScreen.scaleX(Integer.parseInt(tokens[1]));
			numberColor.r = Integer.parseInt(tokens[2]);
			numberColor.g = Integer.parseInt(tokens[3]);
			numberColor.b = Integer.parseInt(tokens[4]);
			while ((line = reader.readLine()) != null && (line.trim().length() == 0 || line.startsWith("//")));
			tokens = line.split(separator);
			// Records 16 and 17 are the hint and footer offsets; the hint font is record 20.
			hintOffset.offsetX = AppScreen.scaleX(Integer.parseInt(tokens[0]));
			hintOffset.offsetY = AppScreen.scaleY(Integer.parseInt(tokens[1]));
			while ((line = reader.readLine()) != null && (line.trim().length() == 0 || line.startsWith("//")));
			tokens = line.split(separator);
			footerOffset.offsetX = AppScreen.scaleX(Integer.parseInt(tokens[0]));
			footerOffset.offsetY = AppScreen.scaleY(Integer.parseInt(tokens[1]));			
			
			while ((line = reader.readLine()) != null && (line.trim().length() == 0 || line.startsWith("//")));
			tokens = line.split(separator);
			// Record 18: font, size and color for the label text.
			labelFontPath = tokens[0];
			labelSize = AppScreen.scaleX(Integer.parseInt(tokens[1]));
			labelColor.r = Integer.parseInt(tokens[2]);
			labelColor.g = Integer.parseInt(tokens[3]);
			labelColor.b = Integer.parseInt(tokens[4]);
			while ((line = reader.readLine()) != null && (line.trim().length() == 0 || line.startsWith("//")));
			tokens = line.split(separator);
			// Record 19: status offset pair.
			statusOffset.offsetX = AppScreen.scaleX(Integer.parseInt(tokens[0]));
			statusOffset.offsetY = AppScreen.scaleY(Integer.parseInt(tokens[1])); 
			while ((line = reader.readLine()) != null && (line.trim().length() == 0 || line.startsWith("//")));
			tokens = line.split(separator);
			// Record 20 is the last font record: hint path, size and color.
			hintFontPath = tokens[0];
			hintSize = AppScreen.scaleX(Integer.parseInt(tokens[1]));
			hintColor.r = Integer.parseInt(tokens[2]);
			hintColor.g = Integer.parseInt(tokens[3]);
			hintColor.b = Integer.parseInt(tokens[4]);
			
		
			while ((line = reader.readLine()) != null && (line.trim().length() == 0 || line.startsWith("//")));
			tokens = line.split(separator);
			// Records 21 to 24 carry only an image and four scaled bounds, with no frame values.
			retrySprite.imageRes = context.getResources().getIdentifier(tokens[0].substring(0, tokens[0].indexOf('.')), "drawable", context.getPackageName());
			retrySprite.x = AppScreen.scaleX(Integer.parseInt(tokens[1]));
			retrySprite.y = AppScreen.scaleY(Integer.parseInt(tokens[2]));
			retrySprite.width = AppScreen.scaleX(Integer.parseInt(tokens[3]));
			retrySprite.height = AppScreen.scaleY(Integer.parseInt(tokens[4]));
			while ((line = reader.readLine()) != null && (line.trim().length() == 0 || line.startsWith("//")));
			tokens = line.split(separator);
			nextLevelSprite.imageRes = context.getResources().getIdentifier(tokens[0].substring(0, tokens[0].indexOf('.')), "drawable", context.getPackageName());
			nextLevelSprite.x = AppScreen.scaleX(Integer.parseInt(tokens[1]));
			nextLevelSprite.y = AppScreen.scaleY(Integer.parseInt(tokens[2]));
			nextLevelSprite.width = AppScreen.scaleX(Integer.parseInt(tokens[3]));
			nextLevelSprite.height = AppScreen.scaleY(Integer.parseInt(tokens[4]));
			while ((line = reader.readLine()) != null && (line.trim().length() == 0 || line.startsWith("//")));
			tokens = line.split(separator);
			replaySprite.imageRes = context.getResources().getIdentifier(tokens[0].substring(0, tokens[0].indexOf('.')), "drawable", context.getPackageName());
			replaySprite.x = AppScreen.scaleX(Integer.parseInt(tokens[1]));
			replaySprite.y = AppScreen.scaleY(Integer.parseInt(tokens[2]));
			replaySprite.width = AppScreen.scaleX(Integer.parseInt(tokens[3]));
			replaySprite.height = AppScreen.scaleY(Integer.parseInt(tokens[4]));
			while((line = reader.readLine()) != null && (line.trim().length() == 0 || line.startsWith("//")));
			tokens = line.split(separator);
			menuSprite.imageRes = context.getResources().getIdentifier(tokens[0].substring(0, tokens[0].indexOf('.')), "drawable", context.getPackageName());
			menuSprite.x = AppScreen.scaleX(Integer.parseInt(tokens[1]));
			menuSprite.y = AppScreen.scaleY(Integer.parseInt(tokens[2]));
			menuSprite.width = AppScreen.scaleX(Integer.parseInt(tokens[3]));
			menuSprite.height = AppScreen.scaleY(Integer.parseInt(tokens[4]));
			while ((line = reader.readLine()) != null && (line.trim().length() == 0 || line.startsWith("//")));
			tokens = line.split(separator);
			// Record 25: popup image and its full size; width and height are both scaled with
			// scaleX.
			unlockedPopupImage = context.getResources().getIdentifier(tokens[0].substring(0, tokens[0].indexOf('.')), "drawable", context.getPackageName());
			maxWidth = AppScreen.scaleX(Integer.parseInt(tokens[1])); 
			maxHeight = AppScreen.scaleX(Integer.parseInt(tokens[2]));
			while ((line = reader.readLine()) != null && (line.trim().length() == 0 || line.startsWith("//")));
			tokens = line.split(separator);
			// Record 26: only the image name is used, and any further fields are ignored.
			nextPackPopupImage = context.getResources().getIdentifier(tokens[0].substring(0, tokens[0].indexOf('.')), "drawable", context.getPackageName());
			// Must come after record 25, since it halves maxWidth and maxHeight to set the
			// starting box.
			updateCenter();
			// Each button takes its image and bounds from the sprite record listed with it, e.g.
			// nextLevelButton uses nextLevelSprite.
			nextLevelButton = new Button(context, nextLevelSprite.imageRes, 0); 
			nextLevelButton.setEnabled(true);
			nextLevelButton.setBounds(nextLevelSprite.x, nextLevelSprite.y, nextLevelSprite.width, nextLevelSprite.height);
			// A press moves to the next level or sets loadPending through LevelClickListener.
			nextLevelButton.setListener(new LevelClickListener(this));
			replayButton = new Button(context, replaySprite.imageRes, 0); 
			replayButton.setEnabled(true);
			replayButton.setBounds(replaySprite.x, replaySprite.y, replaySprite.width, replaySprite.height);
			// The replay button and the retry button both lead to screen 65, through PlayListener
			// and ContinueListener.
			replayButton.setListener(new PlayListener(this));
			cancelButton = new Button(context, menuSprite.imageRes, 0);  
			cancelButton.setEnabled(true);
			cancelButton.setBounds(menuSprite.x, menuSprite.y,menuSprite.width, menuSprite.height);
			// The menu sprite drives cancelButton, which returns to screen 0 and clears both
			// flags.
			cancelButton.setListener(new CancelListener(this)); 
			retryButton = new Button(context, retrySprite.imageRes, 0);  
			retryButton.setEnabled(true);
			retryButton.setBounds(retrySprite.x, retrySprite.y, retrySprite.width, retrySprite.height);
			retryButton.setListener(new ContinueListener(this));
			// Typeface.createFromAsset throws a RuntimeException for a missing asset path; the
			// catch then prints it and every later paint setting is skipped.
			titlePaint.setTypeface(Typeface.createFromAsset(context.getAssets(), titleFontPath));
			subtitlePaint.setTypeface(Typeface.createFromAsset(context.getAssets(), subtitleFontPath));
			headerPaint.setTypeface(Typeface.createFromAsset(context.getAssets(), headerFontPath));
			bodyPaint.setTypeface(Typeface.createFromAsset(context.getAssets(), bodyFontPath));
			numberPaint.setTypeface(Typeface.createFromAsset(context.getAssets(), numberFontPath));
			labelPaint.setTypeface(Typeface.createFromAsset(context.getAssets(), labelFontPath));
			hintPaint.setTypeface(Typeface.createFromAsset(context.getAssets(), hintFontPath));
			// Color.rgb gives fully opaque colors from the three parsed components.
			titlePaint.setColor(Color.rgb(titleColor.r, titleColor.g, titleColor.b));
			subtitlePaint.setColor(Color.rgb(subtitleColor.r, subtitleColor.g, subtitleColor.b));
			headerPaint.setColor(Color.rgb(headerColor.r, headerColor.g, headerColor.b));
			bodyPaint.setColor(Color.rgb(bodyColor.r, bodyColor.g, bodyColor.b));
			numberPaint.setColor(Color.rgb(numberColor.r, numberColor.g, numberColor.b));
			labelPaint.setColor(Color.rgb(labelColor.r, labelColor.g, labelColor.b));
			hintPaint.setColor(Color.rgb(hintColor.r, hintColor.g, hintColor.b));
			// Sizes are already in screen pixels, scaled while parsing.
			titlePaint.setTextSize(titleSize);
			subtitlePaint.setTextSize(subtitleSize);
			headerPaint.setTextSize(headerSize);
			bodyPaint.setTextSize(bodySize);
			numberPaint.setTextSize(numberSize);
			labelPaint.setTextSize(labelSize);
			hintPaint.setTextSize(hintSize);
			// With center alignment, the x passed when drawing text is the middle of the text, so
			// horizontal offsets mark text centers.
			titlePaint.setTextAlign(Paint.Align.CENTER);
			subtitlePaint.setTextAlign(Paint.Align.CENTER);
			headerPaint.setTextAlign(Paint.Align.CENTER);
			bodyPaint.setTextAlign(Paint.Align.CENTER);
			numberPaint.setTextAlign(Paint.Align.CENTER);
			labelPaint.setTextAlign(Paint.Align.CENTER);
			hintPaint.setTextAlign(Paint.Align.CENTER);
			titlePaint.setAntiAlias(true);
			subtitlePaint.setAntiAlias(true);
			headerPaint.setAntiAlias(true);
			bodyPaint.setAntiAlias(true);
			numberPaint.setAntiAlias(true);
			labelPaint.setAntiAlias(true);
			hintPaint.setAntiAlias(true);
		
		} 
		catch (Exception e) {e.printStackTrace();}
	}
	
}
