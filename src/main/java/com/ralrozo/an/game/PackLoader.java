/*
 * Reads the game's pack catalogue from a "~"-separated asset text file into the static packs
 * array, then fills each pack's per-level Setting slots with scores and lock flags from two
 * SharedPreferences files whose keys start with the current language. The constructor has to run
 * first, because it stores the Context and opens both preference files and the editors that the
 * static methods use. loadPackInfo then runs allocateLevels, loadScores and loadLocks in that
 * order, since the last two index the slots the first creates. Afterwards saveLevelScore,
 * unlockNextLevel and unlockPack change the stored preferences and the in-memory packs together.
 * An instance's loadTheme parses a second layout file into paints, layouts and the level grid
 * button.
 */
package com.ralrozo.an.game;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

public final class PackLoader {
    
    /**
     * Used by the static loaders for assets, resources and the package name. It is set only by the
     * constructor, so static calls made before any instance exists find it null.
     */
    static Context context;
    static int starsWidth;
    static int starsHeight;
    /**
     * Drawable resource ids from getIdentifier, which gives 0 when no drawable of that name
     * exists.
     */
    static int filledStarsImage;
    static int emptyStarsImage;
    static Bounds filledStarsBounds;
    static Bounds emptyStarsBounds;
    static int thumbWidth;
    static int thumbHeight;
    /**
     * One StageData per pack record, in file order. The array index is the pack number that every
     * score and lock preference key contains.
     */
    public static StageData[] packs;
    public static int packCount;
    static int lockImage;
    /**
     * Score keys have the form language + "pack" + i + "level" + j and hold ints that default to
     * 0.
     */
    public static SharedPreferences scorePrefs;
    /**
     * Lock keys are language + "packLock" + i for packs and language + "lockpack" + i + "level" +
     * j for levels.
     */
    static SharedPreferences lockPrefs;
    static SharedPreferences.Editor scoreEditor;
    static SharedPreferences.Editor lockEditor;

    int packsBackground;
    int cardCount;
    int cardWidth;
    int cardHeight;
    int[] cardImages;
    /**
     * Filled by loadTheme with a drawable id and a rectangle scaled to the screen.
     */
    BarLayout stripBackground = new BarLayout();
    BarLayout gridButtonLayout = new BarLayout();
    Button levelGrid;

    int headingX;
    int headingY;
    String titleFontPath;
    int titleSize;
    Slot titleColor = new Slot();
    String subtitleFontPath;
    int subtitleSize;
    Slot subtitleColor = new Slot();
    String rankFontPath;
    int rankSize;
    Slot rankColor = new Slot();
    String scoreFontPath;
    int scoreSize;
    Slot scoreColor = new Slot();
    /**
     * Receives the card start position and the card text offsets from loadTheme.
     */
    FlingScroller scroller = new FlingScroller();
    
    /**
     * Each paint gets anti-aliasing in the constructor and its typeface, colour, size and
     * alignment only once loadTheme has parsed every record.
     */
    Paint titlePaint;
    Paint subtitlePaint;
    Paint rankPaint;
    Paint scorePaint;
    
	
	
    /**
     * Opens both preference files and their editors and replaces the static star bounds with fresh
     * objects, so a later construction discards star bounds that an earlier loadTheme wrote.
     */
    public PackLoader(Context c) {
        scorePrefs = c.getSharedPreferences("scorePref", Context.MODE_PRIVATE);
        lockPrefs = c.getSharedPreferences("packLockPref", Context.MODE_PRIVATE);
        scoreEditor = scorePrefs.edit();
        lockEditor = lockPrefs.edit();
        filledStarsBounds = new Bounds();
        emptyStarsBounds = new Bounds();
        
        titlePaint = new Paint();
        subtitlePaint = new Paint();
        rankPaint = new Paint();
        scorePaint = new Paint();
        titlePaint.setAntiAlias(true);
        subtitlePaint.setAntiAlias(true);
        rankPaint.setAntiAlias(true);
        scorePaint.setAntiAlias(true);
        
        context = c;
    }

    /**
     * Determines the star rating (0-5) for a score from the pack's thresholds.
     * Thresholds in descending order mean that lower scores are better.
     */
    public static float starRating(int value, int[] thresholds) {
        // True when the first threshold is greater than the last, so an array of length 0 or 1
        // always takes the ascending branch.
        boolean highIsBest = (thresholds.length > 1 && thresholds[0] > thresholds[thresholds.length -1]);
        // Unscored levels, stored as 0, get no stars before any threshold is read.
        if (value <= 0) return 0;
        int result = 0;
        if (highIsBest) {
            for (int i = 0; i < thresholds.length; ++i) {
                // Counts the thresholds the value is strictly below, for example 70 against {100,
                // 80, 60, 40} counts 2.
                if (value < thresholds[i]) { 
                    result++; 
                    }
            }
            // With four thresholds, a count of 4 means the value beat all of them.
            if (result >= 4) {
            		return 5;
            	}
            	else if (result <= 0) {
        	
            		// The early return guarantees value > 0 here, so this branch always yields 1.
            		return (value > 0)? 1 : 0;
        	
            	}
            result++;
            
            // The division is between ints. For 70 with {100, 80, 60, 40}: result becomes 3, (70 -
            // 80) / (60 - 80) = 0, and the rating is 3. For 60: the count is 2 because 60 < 60 is
            // false, then (60 - 80) / (60 - 80) = 1, and the rating is 4.
            return result + (value - thresholds[result - 2]) / (thresholds[result - 1] - thresholds[result - 2]);  
           
        } else {
            for (int i = 0; i < thresholds.length; ++i) {
                  // Counts the thresholds the value strictly exceeds, for example 25 against {10,
                  // 20, 30, 40} counts 2.
                  if (value > thresholds[i]) {
                        result++;
                  }
            }
            if (result >= 4) {
            	
            
        		return 5;
        	}
            else if (result <= 0) {
            	
            		return (value > 0)? 1 : 0;
            }
            result++;
            // For 25 with {10, 20, 30, 40}: result becomes 3, (25 - 20) / (30 - 20) = 0 in int
            // division, and the rating is 3. For exactly 30 the quotient is 1, which gives 4.
            return result + (value - thresholds[result - 2]) / (thresholds[result - 1] - thresholds[result - 2]);          
        }
    }

    /**
     * Plain sum of level scores. Unscored levels add 0.
     */
    private static int sumScores(Setting[] levels) {
        int sum = 0;
        for (int i = 0; i < levels.length; ++i) {
            sum += levels[i].score;
        }
        return sum;
    }
    
    
    /**
     * Loads the pack definitions from the assets, then the stored scores and locks.
     */
    public static void loadPackInfo() {
        String cellDelimeter = new String("~");
        try {
            AssetManager as = context.getAssets();
            // The language-specific file is chosen through the selected level entry's language
            // code, so Level.selectedIndex must index LevelScene.levels whenever Level.localized
            // is true.
            InputStream inputStream = (!Level.localized) ? as.open("packInfo.txt") :
            	as.open("packInfo_" + LevelScene.levels[Level.selectedIndex].getLanguageCode() + ".txt");
            InputStreamReader inReader = new InputStreamReader(inputStream);
            BufferedReader reader = new BufferedReader(inReader);
            String line;
            // Skips blank lines and lines that start with "//" at column 0. An indented comment
            // counts as data. Reaching end of file leaves line null, and the split below then
            // throws.
            while (null != (line = reader.readLine())
            		&& ((line.trim().length() == 0) || (line.startsWith("//")))) {
            	
            }
            String[] words = line.split(cellDelimeter);
            // Only the first field of this record is used: the number of pack records that follow.
            packCount = Integer.parseInt(words[0]);
            while (null != (line = reader.readLine()) 
            		&& ((line.trim().length() == 0) || (line.startsWith("//")))) {
            	
            }
            words = line.split(cellDelimeter);
            // Thumbnail size is scaled to the screen, unlike the per-pack bounds.
            thumbWidth = AppScreen.scaleX(Integer.parseInt(words[0]));
            thumbHeight = AppScreen.scaleY(Integer.parseInt(words[1]));
            
            // Sized from the declared count, so the file must hold at least that many pack records
            // after the thumbnail line.
            PackLoader.packs = new StageData[PackLoader.packCount];
            for (int j = 0; j < PackLoader.packs.length; ++j) {
            	while (null != (line = reader.readLine()) 
            			&& ((line.trim().length() == 0) || (line.startsWith("//")))) {
                	
                }
            	words = line.split(cellDelimeter);
            	packs[j] = new StageData();
                // The drawable is looked up by the file name without its extension. A name with no
                // dot makes substring throw, and the catch below ends all parsing with that error.
                packs[j].thumbImage = context.getResources().getIdentifier(words[0].substring(0,
                		words[0].indexOf('.')), "drawable", context.getPackageName());
                packs[j].bounds.x = Integer.parseInt(words[1]);
                packs[j].bounds.y = Integer.parseInt(words[2]);
                packs[j].bounds.width = Integer.parseInt(words[3]);
                packs[j].bounds.height = Integer.parseInt(words[4]);
                // Fields are image~x~y~width~height~levelCount~statsLevelCount~name~description~
                // four score thresholds~lockedByDefault[~lockMessage]. Bounds are stored unscaled.
                packs[j].levelCount = Integer.parseInt(words[5]);
                packs[j].statsLevelCount = Integer.parseInt(words[6]);
                packs[j].name = new String(words[7]);
                packs[j].description = new String(words[8]);
                packs[j].starScores = new int[4];
                // The four thresholds occupy fields 9 to 12. After the loop count is 13, so the
                // lock flag is field 13 and the lock message is field 14.
                int count = 9;
                for (int k = 0; k < packs[j].starScores.length; ++k, ++count) {
                	packs[j].starScores[k] = Integer.parseInt(words[count]);
                }
                // The lockedByDefault flag also becomes the default lock state in loadLocks. The
                // lock message exists only when the flag is true.
                packs[j].lockedByDefault = Boolean.parseBoolean(words[count++]);
                if (packs[j].lockedByDefault) {
                	// For unlocked-by-default packs lockMessage is left at whatever StageData
                	// starts with.
                	packs[j].lockMessage = words[count];
                }
            }
            // Reached only when every record parsed. On an error the reader is left open.
            reader.close();
        } catch (Exception e) {
        	// Any parse, lookup or I/O failure becomes an unchecked exception, so the slot
        	// allocation and the score and lock loading below are never reached.
        	throw new RuntimeException(e);
        }
        // Must follow parsing, because it needs each pack's levelCount, and must precede
        // loadScores and loadLocks, which write into the slots it creates.
        allocateLevels();
        loadScores();
        loadLocks();
    }
    
    /**
     * Returns whether every level of the pack has a score.
     */
    public static boolean isPackCompleted(int packId) {
		// completed is set in loadScores once every level has a positive score. Nothing shown here
		// sets it back to false.
		return packs[packId].completed;
	}

    /**
     * Unlocks the level after the currently selected one.
     */
    public static void unlockNextLevel() {
        // Selected levels 0 to 7 unlock their successor, so the highest index this can unlock is
        // 8. From level 8 onward nothing changes.
        if (GameScreen2.getSelectedLevel() < 8) {
            // Uses the same "lockpack" key loadLocks reads, so the unlock survives a reload for
            // the current language only.
            lockEditor.putBoolean(LevelScene.getLanguage() + "lockpack" 
            		+ GameScreen2.getSelectedPack() + "level"
                    + (GameScreen2.getSelectedLevel() + 1), false);
            lockEditor.commit();
        }
        if (GameScreen2.getSelectedLevel() < 8) {
            // Updates the cached Setting too, so the level shows unlocked without calling
            // loadLocks again.
            packs[GameScreen2.getSelectedPack()].settings[GameScreen2.getSelectedLevel() + 1].locked = false;
        }
    }
    
    /**
     * saveLevelScore() - Saves the score of the selected level if it beats the stored one,
     * then reloads all scores.
     */
    public static void saveLevelScore(int score) {
    	// Recorded for the pack screen whether or not the score below beats the stored one.
    	PackSelectScreen.lastScore = score;
        // Only a strictly better score replaces the stored one: higher, or lower and above 0 when
        // the pack's thresholds descend (as starRating reads them). Keys are prefixed with the
        // language, so each language keeps its own scores.
        int[] limits = packs[GameScreen2.getSelectedPack()].starScores;
        boolean descending = limits.length > 1 && limits[0] > limits[limits.length - 1];
        // A level with no stored score reads as 0.
        int best = scorePrefs.getInt(LevelScene.getLanguage() + "pack" + GameScreen2.getSelectedPack() 
        		+ "level" + GameScreen2.getSelectedLevel(), 0);
        // Descending example: with a stored 120, a new 90 replaces it and 150 does not, and with a
        // stored 0 any positive score is taken. Ascending example: with a stored 50, only 51 or
        // more replaces it. A score of 0 is never stored in either case.
        if (descending ? score > 0 && (best <= 0 || score < best) : score > best) {
            packs[GameScreen2.getSelectedPack()].settings[GameScreen2.getSelectedLevel()].score = score;
            // Kept current here, although the loadScores call below recomputes it from preferences
            // anyway.
            packs[GameScreen2.getSelectedPack()].totalScore = sumScores(packs[GameScreen2.getSelectedPack()].settings);
            scoreEditor.putInt(LevelScene.getLanguage() + "pack" + GameScreen2.getSelectedPack()
                    + "level" + GameScreen2.getSelectedLevel(), score);
            scoreEditor.commit();
        }
        // refresh cached scores and ratings
        loadScores();
    }
      
	/**
	 * allocateLevels() - Creates a list of empty levels as place holders.
	 */
	private static void allocateLevels() {
        // Relies on packCount equalling packs.length, which holds because loadPackInfo sizes the
        // array from packCount.
        for (int i = 0; i < packCount; ++i) {
            packs[i].settings = new Setting[packs[i].levelCount];
            
            for (int j = 0; j < packs[i].settings.length; ++j) {
                packs[i].settings[j] = new Setting();
            }
        }
    }

	/**
	 * updatePackStats() - Gets star rating for each level and the average over the scored levels
	 */
	public static void updatePackStats(int packIndex) {
	    // Sum of stars over scored levels and the number of such levels.
	    float rating = 0;
	    int completed = 0;
	    for (int i = 0; i < packs[packIndex].settings.length; ++i) {
	        // Every level gets a rating, but only scored levels (score > 0) count toward the
	        // average.
	        packs[packIndex].settings[i].stars = starRating(packs[packIndex].settings[i].score, packs[packIndex].starScores);
	        if (packs[packIndex].settings[i].score > 0) {
	            rating += packs[packIndex].settings[i].stars;
	            ++completed;
	        }
	    }
		// Example: two scored levels rated 3 and 4 give 3.5. With no scored level the pack keeps
		// whatever rating it had before, rather than 0.
		if (completed != 0) {
			packs[packIndex].rating = rating / completed;
		}

	}
	
	/**
	 * getPackScore() - Returns the summed score of all levels in the pack.
	 */
	public static int getPackScore(int packIndex) {
	    // A cached value, refreshed by loadScores and by saveLevelScore. Nothing is summed here.
	    return packs[packIndex].totalScore;
	}

	/**
	 * loadScores() - Reads stored scores and updates ratings and completion state.
	 */
	private static void loadScores() {
	    // Re-reads every pack and level from preferences, so in-memory scores always mirror the
	    // stored ones for the current language.
	    for (int i = 0; i < packs.length; ++i) {
	        for (int j = 0; j < packs[i].settings.length; ++j) {
	        		packs[i].settings[j].score = scorePrefs.getInt(LevelScene.getLanguage()
	        				+ "pack" + i + "level" + j, 0);
	        }
	        packs[i].totalScore = sumScores(packs[i].settings);
	    	updatePackStats(i);
	    	// Must run after updatePackStats, since the label is derived from the freshly averaged
	    	// rating.
	    	packs[i].label = RankResultsScreen.rankForStars(packs[i].rating);
	        }

	    // Second pass: a pack whose every level has a positive score is marked completed.
	    for (int i = 0; i < packs.length; ++i) {
	        int vCount = 0;	        
	        for (int j = 0; j < packs[i].settings.length; ++j) {
	            if (packs[i].settings[j].score > 0) {
	                ++vCount;
	                }
	            }
	        // A pack with zero levels also satisfies this check and becomes completed.
	        if (vCount >= packs[i].settings.length) {
	        		packs[i].completed = true;
	        	}
	    	}
	}
	
	/**
	 * Every pack and level gets a lock flag. A stored flag wins over the default.
	 */
	private static void loadLocks() {
		// load pack locks
	    for (int i = 0; i < packCount; ++i) {
	        // Pack locks use the key "packLock", and level locks use "lockpack" further down. The
	        // pack default comes from the lockedByDefault flag in packInfo.
	        packs[i].locked = lockPrefs.getBoolean(LevelScene.getLanguage() 
	        		+ "packLock" + i, packs[i].lockedByDefault);
	        for (int j = 0; j < packs[i].settings.length; ++j) {
	            // Level 0 of each pack defaults to unlocked and every later level defaults to
	            // locked, so a fresh install exposes only the first level of each pack.
	            if (j != 0) {
	                packs[i].settings[j].locked = lockPrefs.getBoolean(LevelScene.getLanguage() 
	                		+ "lockpack" + i + "level" + j, true);
	            } else {
	                packs[i].settings[j].locked = lockPrefs.getBoolean(LevelScene.getLanguage() 
	                		+ "lockpack" + i + "level" + j, false);
	            }
	        }
	    }
	}

	/**
	 * Unlocks the pack and stores the change, if it is still locked.
	 */
	public static void unlockPack(int packIndex) {
	    // The stored flag, the cached flag and the dialog request all change only when the pack
	    // was locked, so repeated calls do not reopen the dialog.
	    if (PackLoader.packs[packIndex].locked) {
	        lockEditor.putBoolean(LevelScene.getLanguage()
	        		+ "packLock" + packIndex, false);
	        lockEditor.commit();
	        PackLoader.packs[packIndex].locked = false;
	        PackSelectScreen.dialogOpen = true;
	    	}
	}
	
	/** 
	 * loadTheme() - Loads the theme data for displaying pack info
	 */
	public final void loadTheme(BufferedReader reader, Context context) {
        
		// Resources are resolved through the context parameter, which shadows the static field.
		String cellDelimeter = new String("~");
        String line;
        try {
            // The theme file is read in a fixed record order: background, heading position, heading
            // font, card strip, grid button, star strips, cards, lock image, card text offsets,
            // card title font, rank font, score font.
            while ((line = reader.readLine()) != null) {
                if (line.trim().length() == 0 || line.startsWith("//")) {
                    continue;
                }
                break;
            }
            // At end of file line is null and split throws. The handler at the bottom swallows it,
            // so every later field keeps its previous value.
            String[] words = line.split(cellDelimeter);
            // The record's first field is a file name, and its part before the first dot names the
            // drawable.
            packsBackground = context.getResources().getIdentifier(words[0].substring(0,
                    words[0].indexOf('.')), "drawable", context.getPackageName());
            
            
            while ((line = reader.readLine()) != null) {
                if (line.trim().length() == 0 || line.startsWith("//")) {
                    continue;
                }
                break;
            }
            words = line.split(cellDelimeter);
            
            // Position where the heading text is drawn, scaled to the screen.
            headingX = AppScreen.scaleX(Integer.parseInt(words[0]));
            headingY = AppScreen.scaleY(Integer.parseInt(words[1]));
            
            while ((line = reader.readLine()) != null) {
                if (line.trim().length() == 0 || line.startsWith("//")) {
                    continue;
                }
                break;
            }
            words = line.split(cellDelimeter);
            
            titleFontPath = words[0];
            // The size is stored in file units and scaled only when the paint is built below.
            titleSize = Integer.parseInt(words[1]);
            // Red, green and blue are passed straight to Color.rgb, which expects each in 0 to
            // 255.
            titleColor.red = Integer.parseInt(words[2]);
            titleColor.green = Integer.parseInt(words[3]);
            titleColor.blue = Integer.parseInt(words[4]);
            
            
            while ((line = reader.readLine()) != null) {
                if (line.trim().length() == 0 || line.startsWith("//")) {
                    continue;
                }
                break;
            }
            words = line.split(cellDelimeter);
            
            stripBackground.imageRes = context.getResources().getIdentifier(words[0].substring(0,
                    words[0].indexOf('.')), "drawable", context.getPackageName());
            // x and width scale on the X axis, y and height on the Y axis.
            stripBackground.x = AppScreen.scaleX(Integer.parseInt(words[1]));
            stripBackground.y = AppScreen.scaleY(Integer.parseInt(words[2]));
            stripBackground.width = AppScreen.scaleX(Integer.parseInt(words[3]));
            stripBackground.height = AppScreen.scaleY(Integer.parseInt(words[4]));
            
            while ((line = reader.readLine()) != null) {
                if (line.trim().length() == 0 || line.startsWith("//")) {
                    continue;
                }
                break;
            }
            words = line.split(cellDelimeter);
            
            gridButtonLayout.imageRes = context.getResources().getIdentifier(words[0].substring(0,
                    words[0].indexOf('.')), "drawable", context.getPackageName());
            // Geometry the level grid button is given at the end of this method.
            gridButtonLayout.x = AppScreen.scaleX(Integer.parseInt(words[1]));
            gridButtonLayout.y = AppScreen.scaleY(Integer.parseInt(words[2]));
            gridButtonLayout.width = AppScreen.scaleX(Integer.parseInt(words[3]));
            gridButtonLayout.height = AppScreen.scaleY(Integer.parseInt(words[4]));
            
            
            while ((line = reader.readLine()) != null) {
                if (line.trim().length() == 0 || line.startsWith("//")) {
                    continue;
                }
                break;
            }
            words = line.split(cellDelimeter);
            
            // Star strip size is scaled, but the filled and empty source bounds are kept in
            // unscaled file units.
            starsWidth = AppScreen.scaleX(Integer.parseInt(words[0]));
            starsHeight = AppScreen.scaleY(Integer.parseInt(words[1]));
            filledStarsImage = context.getResources().getIdentifier(words[2].substring(0,
                    words[2].indexOf('.')), "drawable", context.getPackageName());
            filledStarsBounds.x = Integer.parseInt(words[3]);
            filledStarsBounds.y = Integer.parseInt(words[4]);
            filledStarsBounds.width = Integer.parseInt(words[5]);
            filledStarsBounds.height = Integer.parseInt(words[6]);
            emptyStarsImage = context.getResources().getIdentifier(words[7].substring(0,
                    words[7].indexOf('.')), "drawable", context.getPackageName());
            emptyStarsBounds.x = Integer.parseInt(words[8]);
            emptyStarsBounds.y = Integer.parseInt(words[9]);
            emptyStarsBounds.width = Integer.parseInt(words[10]);
            emptyStarsBounds.height = Integer.parseInt(words[11]);
            
            
            while ((line = reader.readLine()) != null) {
                if (line.trim().length() == 0 || line.startsWith("//")) {
                    continue;
                }
                break;
            }
            words = line.split(cellDelimeter);
            
            // Exactly cardCount image records follow this line, one per line, each using the same
            // comment-skipping rule.
            cardCount = Integer.parseInt(words[0]);
            // Fields 1 and 2 give the scroller's starting card position. Fields 3 and 4 give the
            // card size.
            scroller.startPosX = AppScreen.scaleX(Integer.parseInt(words[1]));
            scroller.startPosY = AppScreen.scaleY(Integer.parseInt(words[2]));
            cardWidth = AppScreen.scaleX(Integer.parseInt(words[3]));
            cardHeight = AppScreen.scaleY(Integer.parseInt(words[4]));
            
            // Re-created on every call, so the card list always matches the latest cardCount.
            cardImages = new int[cardCount];
            for (int k = 0; k < cardCount; ++k) {
                while ((line = reader.readLine()) != null) {
                    if (line.trim().length() == 0 || line.startsWith("//")) {
                        continue;
                    }
                    break;
                }
                
                words = line.split(cellDelimeter);
                cardImages[k] = context.getResources().getIdentifier(words[0].substring(0,
                        words[0].indexOf('.')), "drawable", context.getPackageName());
            }
            
            while ((line = reader.readLine()) != null) {
                if (line.trim().length() == 0 || line.startsWith("//")) {
                    continue;
                }
                break;
            }
            words = line.split(cellDelimeter);
            
            // Static, so each loadTheme call replaces the lock image for every user of the class.
            lockImage = context.getResources().getIdentifier(words[0].substring(0,
                    words[0].indexOf('.')), "drawable", context.getPackageName());
            
            while ((line = reader.readLine()) != null) {
                if (line.trim().length() == 0 || line.startsWith("//")) {
                    continue;
                }
                break;
            }
            words = line.split(cellDelimeter);
            
            // Card text y offsets of the pack title and name, scaled on the Y axis.
            scroller.titleOffsetY = AppScreen.scaleY(Integer.parseInt(words[0]));
            scroller.nameOffsetY = AppScreen.scaleY(Integer.parseInt(words[1]));
            
            
            

            while ((line = reader.readLine()) != null) {
                if (line.trim().length() == 0 || line.startsWith("//")) {
                    continue;
                }
                break;
            }
            words = line.split(cellDelimeter);
            
            // Same font, size and colour layout as the title record. The size is scaled when its
            // paint is built.
            subtitleFontPath = words[0];
            subtitleSize = Integer.parseInt(words[1]);
            subtitleColor.red = Integer.parseInt(words[2]);
            subtitleColor.green = Integer.parseInt(words[3]);
            subtitleColor.blue = Integer.parseInt(words[4]);
            
            
            while ((line = reader.readLine()) != null) {
                if (line.trim().length() == 0 || line.startsWith("//")) {
                    continue;
                }
                break;
            }
            words = line.split(cellDelimeter);
            
            // Rank text font record, laid out like the other font records.
            rankFontPath = words[0];
            rankSize = Integer.parseInt(words[1]);
            rankColor.red = Integer.parseInt(words[2]);
            rankColor.green = Integer.parseInt(words[3]);
            rankColor.blue = Integer.parseInt(words[4]);
            
            
            while ((line = reader.readLine()) != null) {
                if (line.trim().length() == 0 || line.startsWith("//")) {
                    continue;
                }
                break;
            }
            words = line.split(cellDelimeter);
            
            // Score text font record, laid out like the other font records.
            scoreFontPath = words[0];
            scoreSize = Integer.parseInt(words[1]);
            scoreColor.red = Integer.parseInt(words[2]);
            scoreColor.green = Integer.parseInt(words[3]);
            scoreColor.blue = Integer.parseInt(words[4]);
            
            
            // Paints are configured only after every record has parsed. An earlier failure leaves
            // them with just anti-aliasing. Rank text is the only style without a shadow.
            titlePaint.setTypeface(Typeface.createFromAsset(context.getAssets(), titleFontPath));
            titlePaint.setColor(Color.rgb(titleColor.red, titleColor.green, titleColor.blue));
            titlePaint.setTextSize(AppScreen.scaleX(titleSize));
            titlePaint.setTextAlign(Paint.Align.CENTER);
            titlePaint.setShadowLayer(AppScreen.scaleX(1.0F), AppScreen.scaleX(1.0F),
            	 AppScreen.scaleY(1.0F), Color.BLACK);

            subtitlePaint.setTypeface(Typeface.createFromAsset(context.getAssets(), subtitleFontPath));
            subtitlePaint.setColor(Color.rgb(subtitleColor.red, subtitleColor.green, subtitleColor.blue));
            subtitlePaint.setTextSize(AppScreen.scaleX(subtitleSize));
            subtitlePaint.setTextAlign(Paint.Align.CENTER);
            subtitlePaint.setShadowLayer(AppScreen.scaleX(1.0F), AppScreen.scaleX(1.0F), 
                	AppScreen.scaleY(1.0F), Color.BLACK);
            
            rankPaint.setTypeface(Typeface.createFromAsset(context.getAssets(), rankFontPath));
            rankPaint.setColor(Color.rgb(rankColor.red, rankColor.green, rankColor.blue));
            rankPaint.setTextAlign(Paint.Align.CENTER);
            rankPaint.setTextSize(AppScreen.scaleX(rankSize));
            
            scorePaint.setTypeface(Typeface.createFromAsset(context.getAssets(), scoreFontPath));
            scorePaint.setColor(Color.rgb(scoreColor.red, scoreColor.green, scoreColor.blue));
            scorePaint.setTextSize(AppScreen.scaleX(scoreSize));
            scorePaint.setTextAlign(Paint.Align.CENTER);
            scorePaint.setShadowLayer(AppScreen.scaleX(1.0F), AppScreen.scaleX(1.0F), 
                	AppScreen.scaleY(1.0F), Color.BLACK);
           
            
            // The grid button uses the grid button layout, so that record must
            // have parsed before this point.
            levelGrid = new Button(context, gridButtonLayout.imageRes, 0);
            levelGrid.setBounds(gridButtonLayout.x, gridButtonLayout.y, gridButtonLayout.width, gridButtonLayout.height);
            levelGrid.setEnabled(true);
            // The listener gets this instance, so grid button presses reach the theme object that
            // created the button.
            levelGrid.setListener(new PackButtonListener(this));
            
        	
        } catch (Exception e) {
        	
        }
        
    }

}
