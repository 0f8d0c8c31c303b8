package com.ralrozo.an.game;

/**
 * One entry of the options bar; kind 0 is an on/off entry, kind 1 a list of choices.
 */
public final class Level {
	/**
	 * Lock overlay drawn over an on/off entry that is off.
	 */
	static int lockImage, lockSrcX, lockSrcY, lockSrcW, lockSrcH;
	/**
	 * Read from one layout record: activeIndex is the on/off entry that gates sound; enabled (and
	 * localized, which picks the localized pack file) says the language entry at selectedIndex is on.
	 */
	static int activeIndex, selectedIndex;
	static boolean enabled, localized;

	int id;
	int imageRes;
	int x, y;
	int srcX, srcY, srcW, srcH;
	int fillImageRes;
	int fillX, fillY, fillWidth, fillHeight;
	int fillSrcX, fillSrcY, fillSrcWidth, fillSrcHeight;
	int kind;
	boolean toggled;
	String[] choices;
	String title;
	int selectedChoice;

	/**
	 * The text of the chosen row.
	 */
	String getSelectedChoice() {
		// Needs choices set and selectedChoice within its bounds, or this throws.
		return choices[selectedChoice];
	}

	/**
	 * The code in the localized pack file name, packInfo_<code>.txt: the chosen text itself.
	 */
	String getLanguageCode() {
		// The chosen text goes into the file name as it stands: choosing Italiano reads
		// packInfo_Italiano.txt.
		return getSelectedChoice();
	}
}
