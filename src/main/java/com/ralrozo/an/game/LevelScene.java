/*
 * Builds and animates an options bar. loadLevels parses records separated by '~' in this order:
 * entry count, menu button, bar, entry size, lock image, then one record per entry. Any exception
 * ends loading silently and keeps whatever was set so far. start and reset prepare the collapsed
 * state. draw grows the bar upward, then each entry's fill strip, and shows the option buttons
 * once the bar is open; it reverses these steps when closing. levels, buttons and the forward and
 * backward flags are static so handlers and listeners can drive and read them. Per-entry values
 * persist in PackLoader's preferences, keyed by position.
 */
package com.ralrozo.an.game;

import android.content.Context;
import android.graphics.Canvas;

import java.io.BufferedReader;

public final class LevelScene implements Scene {
	/**
	 * Static and shared with the handlers; each index matches the position-based preference keys.
	 */
	public static Level levels[];
	/**
	 * Parsed from the first record; it stays set even if a later record fails.
	 */
	static int entryCount;

	BarLayout layout = new BarLayout();
	Bounds startBounds = new Bounds();

	/**
	 * Current drawn bar height in pixels; 1 is the collapsed value, since the bar is drawn only
	 * above 1.
	 */
	int progress;
	/**
	 * ModeToggleHandler and reset keep at most one of forward and backward true.
	 */
	static boolean forward;
	static boolean backward;
	/**
	 * True once an opening frame has drawn the fill strips; while it is true, a closing run
	 * shrinks the strips first and leaves the bar alone.
	 */
	boolean finished;
	boolean barOpen;
	static int entryWidth;
	static int entryHeight;
	int[] offsets;
	/**
	 * Per-entry drawn width of the fill strip, from 1, which is hidden, up to fillWidth.
	 */
	int[] frames;

	int barRes;
	int barX;
	int barY;
	int barWidth;
	int barHeight;
	Bounds barBounds = new Bounds();
	/**
	 * Top edge of the drawn bar, barHeight - progress below fillStart, so the bar grows upward
	 * from fillStart + barHeight.
	 */
	int fillY;
	int fillStart;

	static Button buttons[];
	Button menuButton;

	@Override
	public final void start() {
		// Sized from entryCount, so loadLevels must have succeeded first; offsets and frames are
		// indexed in step with levels.
		offsets = new int[entryCount];
		frames = new int[entryCount];

		for (int i = 0; i < offsets.length; i++) {
			offsets[i] = levels[i].x + entryWidth - AppScreen.scaleX(10.f);
		}

		reset();
	}

	@Override
	public final void loadLevels(BufferedReader reader, Context context) {
		String line = null;
		// split takes a regular expression, in which '~' is a literal character.
		String delims = new String("~");
		String[] tokens = null;
		boolean errorOccurred = false;

		// get the number of levels
		try {
			// Blank lines and lines starting with "//" are skipped; the first other line is the
			// record.
			while ((line = reader.readLine()) != null) {
				if (line.trim().length() == 0 || line.startsWith("//"))
					continue;
				else
					break;
			}

			// Reaching end of input before a record sets errorOccurred, so later records are not
			// read and levels stays unallocated.
			if (line != null) {
				// Only the first field is read, parsed as a short, so it must fit in -32768 to
				// 32767.
				tokens = line.split(delims);
				entryCount = Short.parseShort(tokens[0]);
			}
			else {
				errorOccurred = true;
			}

			// get the info for the bar
			if (!errorOccurred) {
				while ((line = reader.readLine()) != null) {
					if (line.trim().length() == 0 || line.startsWith("//"))
						continue;
					else
						break;
				}

				if (line != null) {
					tokens = line.split(delims);
					// The drawable name is taken up to the first dot, e.g. "menu.png" looks up
					// "menu"; a name without a dot throws, which ends loading.
					layout.imageRes = context.getResources().getIdentifier(tokens[0].substring(0, tokens[0].indexOf('.')), "drawable", context.getPackageName());
					// Destination values are screen-scaled, while the source rectangle in fields 5
					// to 8 stays in bitmap pixels.
					layout.x = AppScreen.scaleX(Integer.parseInt(tokens[1]));
					layout.y = AppScreen.scaleY(Integer.parseInt(tokens[2]));
					layout.width = AppScreen.scaleX(Integer.parseInt(tokens[3]));
					layout.height = AppScreen.scaleY(Integer.parseInt(tokens[4]));
					startBounds.x = Integer.parseInt(tokens[5]);
					startBounds.y = Integer.parseInt(tokens[6]);
					startBounds.width = Integer.parseInt(tokens[7]);
					startBounds.height = Integer.parseInt(tokens[8]);
				}
				else {
					errorOccurred = true;
				}
			}

			// get the info for the filling bar
			if (!errorOccurred) {
				while ((line = reader.readLine()) != null) {
					if (line.trim().length() == 0 || line.startsWith("//"))
						continue;
					else
						break;
				}

				if (line != null) {
					tokens = line.split(delims);
					// Same field layout as the menu record: drawable, scaled destination, then
					// unscaled source region, here for the bar.
					barRes = context.getResources().getIdentifier(tokens[0].substring(0, tokens[0].indexOf('.')), "drawable", context.getPackageName());
					barX = AppScreen.scaleX(Integer.parseInt(tokens[1]));
					barY = AppScreen.scaleY(Integer.parseInt(tokens[2]));
					barWidth = AppScreen.scaleX(Integer.parseInt(tokens[3]));
					barHeight = AppScreen.scaleY(Integer.parseInt(tokens[4]));
					barBounds.x = Integer.parseInt(tokens[5]);
					barBounds.y = Integer.parseInt(tokens[6]);
					barBounds.width = Integer.parseInt(tokens[7]);
					barBounds.height = Integer.parseInt(tokens[8]);
				}
				else {
					errorOccurred = true;
				}
			}

			// options/lock
			if (!errorOccurred) {
				while ((line = reader.readLine()) != null) {
					if (line.trim().length() == 0 || line.startsWith("//"))
						continue;
					else
						break;
				}

				if (line != null) {
					tokens = line.split(delims);
					// Every option button and lock overlay uses this single scaled size.
					entryWidth = AppScreen.scaleX(Integer.parseInt(tokens[0]));
					entryHeight = AppScreen.scaleY(Integer.parseInt(tokens[1]));
				}
				else {
					errorOccurred = true;
				}
			}

			// lock
			if (!errorOccurred) {
				while ((line = reader.readLine()) != null) {
					if (line.trim().length() == 0 || line.startsWith("//"))
						continue;
					else
						break;
				}

				if (line != null) {
					tokens = line.split(delims);
					// The lock overlay's image and source region are static on Level, so all
					// entries share them.
					Level.lockImage = context.getResources().getIdentifier(tokens[0].substring(0, tokens[0].indexOf('.')), "drawable", context.getPackageName());
					Level.lockSrcX = Integer.parseInt(tokens[1]);
					Level.lockSrcY = Integer.parseInt(tokens[2]);
					Level.lockSrcW = Integer.parseInt(tokens[3]);
					Level.lockSrcH = Integer.parseInt(tokens[4]);
				}
				else {
					errorOccurred = true;
				}
			}

			if (errorOccurred) {
				return;
			}

			// allocate space for the levels
			levels = new Level[entryCount];

			// Every slot gets a default Level before parsing, so a record that fails partway
			// leaves default objects after it.
			for (int i = 0; i < levels.length; i++) {
				levels[i] = new Level();
			}

			for (int i = 0; i < levels.length; i++) {
				while ((line = reader.readLine()) != null) {
					if (line.trim().length() == 0 || line.startsWith("//"))
						continue;
					else
						break;
				}

				if (line != null) {
					tokens = line.split(delims);
					// Fields 0 to 7 hold the id, drawable, scaled position and unscaled source
					// rectangle; fields 8 to 16 describe the fill strip in the same way.
					levels[i].id = Integer.parseInt(tokens[0]);
					levels[i].imageRes = context.getResources().getIdentifier(tokens[1].substring(0, tokens[1].indexOf('.')), "drawable", context.getPackageName());
					levels[i].x = AppScreen.scaleX(Integer.parseInt(tokens[2]));
					levels[i].y = AppScreen.scaleY(Integer.parseInt(tokens[3]));
					levels[i].srcX = Integer.parseInt(tokens[4]);
					levels[i].srcY = Integer.parseInt(tokens[5]);
					levels[i].srcW = Integer.parseInt(tokens[6]);
					levels[i].srcH = Integer.parseInt(tokens[7]);

					// filling thing
					levels[i].fillImageRes = context.getResources().getIdentifier(tokens[8].substring(0, tokens[8].indexOf('.')), "drawable", context.getPackageName());
					levels[i].fillX = AppScreen.scaleX(Integer.parseInt(tokens[9]));
					levels[i].fillY = AppScreen.scaleY(Integer.parseInt(tokens[10]));
					// fillWidth is the full drawn width of the fill animation and later a divisor,
					// so it must not be zero.
					levels[i].fillWidth = AppScreen.scaleX(Integer.parseInt(tokens[11]));
					levels[i].fillHeight = AppScreen.scaleY(Integer.parseInt(tokens[12]));
					levels[i].fillSrcX = Integer.parseInt(tokens[13]);
					levels[i].fillSrcY = Integer.parseInt(tokens[14]);
					levels[i].fillSrcWidth = Integer.parseInt(tokens[15]);
					levels[i].fillSrcHeight = Integer.parseInt(tokens[16]);

					// integer to determine types of levels
					levels[i].kind = Integer.parseInt(tokens[17]);

					// Kind 0 is an on/off entry: field 18 is its default, and any stored value
					// under this position's key, i rather than id, overrides it.
					if (levels[i].kind == 0) {
						boolean defaultVal = Boolean.parseBoolean(tokens[18]);
						levels[i].toggled = PackLoader.scorePrefs.getBoolean("SETTING_BOOLEAN_BTN_VALUE" + i, defaultVal);
					}
					else if (levels[i].kind == 1) {
						// first read number of items
						levels[i].choices = new String[Integer.parseInt(tokens[18])];

						// next read in the title
						levels[i].title = tokens[19];

						int index = 0;
						// Choices start at field 20, e.g. a count of 3 reads fields 20, 21 and 22;
						// too few fields throw and end loading.
						int offset = 20;

						// lastly, read in the value choices
						while (index < levels[i].choices.length) {
							levels[i].choices[index] = tokens[offset + index];
							index++;
						}

						// The default 0 selects the first choice; ChoiceListener writes this same
						// key.
						levels[i].selectedChoice = PackLoader.scorePrefs.getInt("SETTING_CHECK_BTN_VALUE" + i, 0);
					}
				}
				else {
					// Running out of input here keeps levels allocated but skips initButtons, so
					// menuButton and buttons stay unset.
					return;
				}
			}

			// Buttons are built only after every record has parsed.
			initButtons(context, levels);
		}

		catch (Exception e) {
		}

	}// end loadLevels

	@Override
	public final void resume() {
		// Loads the bar bitmap and every fill bitmap; pause releases the same set, so the two must
		// stay paired. Both need levels allocated.
		BitmapCache.loadBitmap(barRes);

		for (int i = 0; i < levels.length; i++) {
			BitmapCache.loadBitmap(levels[i].fillImageRes);
		}
	}

	@Override
	public final void pause() {
		BitmapCache.releaseBitmap(barRes);

		for (int i = 0; i < levels.length; i++) {
			BitmapCache.releaseBitmap(levels[i].fillImageRes);
		}
	}

	@Override
	public final void onTouch(int x, int y, int action) {
		// Action 6 reaches the menu button as a release. Its hovered flag was preset in
		// initButtons and changes only on action 6, so any press inside its bounds fires it at
		// once.
		if (action == 6) {
			menuButton.onTouch(x, y, 5);
		}

		// Option buttons receive touches only while the bar is fully open.
		if (this.barOpen) {
			for (int i = 0; i < buttons.length; i++) {
				buttons[i].onTouch(x, y, action);
			}
		}
	}

	@Override
	public final void draw(Canvas canvas, long elapsedTime) {
		int srcLength;

		// Opening grows the bar by the scaled elapsed time, e.g. barHeight 200 and progress 150
		// with a step of 60 clamps to 200 and opens the bar.
		if (forward) {
			if (progress + AppScreen.scaleY(elapsedTime) > barHeight) {
				progress = barHeight;
				fillY = fillStart;
				barOpen = true;
			}
			else {
				progress += AppScreen.scaleY(elapsedTime);
				fillY = fillStart + (barHeight - progress);
			}
		}
		else if (backward) {
			// Closing waits until finished is cleared, which happens once a fill strip reaches its
			// floor; progress then bottoms out at 1, and the buttons hide on the first shrinking
			// frame.
			if (!finished) {
				if (progress - AppScreen.scaleY(elapsedTime) <= 0) {
					progress = 1;
				}
				else {
					progress -= AppScreen.scaleY(elapsedTime);
				}

				fillY = fillStart + (barHeight - progress);
				barOpen = false;
			}
		}

		// Strips grow only after the bar is fully open.
		if (barOpen && forward) {
			for (int i = 0; i < levels.length; i++) {
				// Source width is proportional to the drawn width, e.g. frames 50 of fillWidth
				// 100 with fillSrcWidth 40 gives 20.
				srcLength = (frames[i] * levels[i].fillSrcWidth) / levels[i].fillWidth;

				// A width of 1 is the collapsed value and is not drawn.
				if (frames[i] > 1) {
					// The source is taken from the right end of the strip's region, e.g. fillSrcX
					// 0, fillSrcWidth 40 and srcLength 20 give srcX 20.
					int srcX = levels[i].fillSrcX + levels[i].fillSrcWidth - srcLength;

					// filtered
					BitmapCache.drawBitmapRegionFiltered(canvas, levels[i].fillImageRes, levels[i].fillX, levels[i].fillY, frames[i], levels[i].fillHeight, srcX,
							levels[i].fillSrcY, srcLength, levels[i].fillSrcHeight);
				}

				// Frames advance by half the elapsed time and clamp at fillWidth.
				if (frames[i] + AppScreen.scaleX(elapsedTime / 2) > levels[i].fillWidth) {
					frames[i] = levels[i].fillWidth;
				}
				else {
					frames[i] += AppScreen.scaleX(elapsedTime / 2);
				}
			}

			// Marks that the strips have been shown, so a later closing run shrinks them before
			// the bar.
			finished = true;
		}
		else if (backward) {
			// Closing draws the strips unfiltered and shrinks them; when any strip reaches the
			// floor, finished is cleared.
			for (int i = 0; i < levels.length; i++) {
				srcLength = (frames[i] * levels[i].fillSrcWidth) / levels[i].fillWidth;

				if (frames[i] > 1) {
					int srcX = levels[i].fillSrcX + levels[i].fillSrcWidth - srcLength;
					BitmapCache.drawBitmapRegion(canvas, levels[i].fillImageRes, levels[i].fillX, levels[i].fillY, frames[i], levels[i].fillHeight, srcX, levels[i].fillSrcY,
							srcLength, levels[i].fillSrcHeight);
				}

				if (frames[i] - AppScreen.scaleX(elapsedTime / 2) <= 0) {
					frames[i] = 1;
					finished = false;
				}
				else {
					frames[i] -= AppScreen.scaleX(elapsedTime / 2);
				}
			}
		}

		// Source height scales with drawn height, e.g. progress 50 of barHeight 200 with a
		// 100-pixel source gives 25; barHeight must not be zero.
		srcLength = (progress * barBounds.height) / barHeight;

		// Progress 1 is the collapsed value set by reset and by the closing clamp.
		if (progress > 1) {
			BitmapCache.drawBitmapRegion(canvas, barRes, barX, fillY, barWidth, progress, barBounds.x, barBounds.y, barBounds.width, srcLength);
		}

		if (barOpen) {
			for (int i = 0; i < buttons.length; i++) {
				buttons[i].draw(canvas);

				// Kind 0 entries that are off get the lock image drawn over their button.
				if (levels[i].kind == 0) {
					if (!levels[i].toggled) {
						BitmapCache.drawBitmapRegionFiltered(canvas, Level.lockImage, levels[i].x, levels[i].y, entryWidth, entryHeight, Level.lockSrcX, Level.lockSrcY, Level.lockSrcW,
								Level.lockSrcH);
					}
				}
			}
		}

		// The menu button is drawn last, so it sits above the bar and strips.
		menuButton.draw(canvas);
	}

	@Override
	public final void reset() {
		// Returns to the collapsed, idle state; with fillStart at barY, the open bar spans barY to
		// barY + barHeight.
		progress = 1;
		fillStart = barY;
		fillY = fillStart;
		barOpen = false;

		for (int i = 0; i < offsets.length; i++) {
			frames[i] = 1;
		}

		forward = backward = false;
	}

	private void initButtons(Context context, Level entries[]) {
		// The menu button uses the first layout record: scaled bounds and the unscaled startBounds
		// source.
		menuButton = new Button(context, layout.imageRes, 0);
		menuButton.setBoundsAndSource(layout.x, layout.y, layout.width, layout.height, startBounds.x, startBounds.y, startBounds.width, startBounds.height);

		menuButton.setEnabled(true);
		// Preset so that a release-type touch can fire the button without a prior press.
		menuButton.hovered = true;
		menuButton.setListener(new ModeToggleHandler(this));

		buttons = new Button[entries.length];

		for (int i = 0; i < buttons.length; i++) {
			// Type 3 widens each option's hit area to the right by a scaled 50; the index ties the
			// button to levels[i].
			buttons[i] = new Button(context, entries[i].imageRes, 3, i);
			buttons[i].setBoundsAndSource(entries[i].x, entries[i].y, entryWidth, entryHeight, entries[i].srcX, entries[i].srcY, entries[i].srcW, entries[i].srcH);
			buttons[i].setEnabled(true);
			buttons[i].setListener(new OptionButtonHandler(this));
		}
	}

	public static void setButtonOn(boolean val) {
		// Writes the same preference key as OptionButtonHandler, then updates the entry at
		// Level.activeIndex, which must be in range.
		PackLoader.scoreEditor.putBoolean("SETTING_BOOLEAN_BTN_VALUE" + Level.activeIndex, val);
		PackLoader.scoreEditor.commit();
		levels[Level.activeIndex].toggled = val;
	}

	public static boolean isButtonOn() {
		// SoundManager checks this before every sound, so that entry's toggle mutes or unmutes all
		// effects.
		return levels[Level.activeIndex].toggled;
	}

	public static String getLanguage() {
		// Returns the selected choice text only for an enabled, in-range kind 1 selection;
		// otherwise it returns the empty string.
		if ((Level.selectedIndex < levels.length) && Level.enabled) {
			if (levels[Level.selectedIndex].kind == 1) {
				return levels[Level.selectedIndex].getSelectedChoice();
			}
		}

		return "";
	}

	public static boolean isFirstOn() {
		// Reads position 0 directly, so levels must hold at least one entry.
		return levels[0].toggled;
	}
}
