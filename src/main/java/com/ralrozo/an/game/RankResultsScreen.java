/*
 * Lays out, draws and handles touches for two screens: a results screen that sums up star ratings
 * over every pack, and a rank screen for the selected pack's levels. loadLayout reads a
 * fixed-order, "~"-separated layout file once. It fills positions, sizes and colours, builds the
 * static rank table, then creates the buttons and paints, so it must run before any draw or touch
 * call. countStars builds the shared starCounts histogram from PackLoader scores, and computeStats
 * turns it and the pack data into the completion figures, average stars and rank title that
 * drawResults shows. drawRankScreen reads the selected pack from GameScreen2 and PackLoader on
 * every frame, and onTouch routes input by AppScreen's current screen id. loadImages and
 * releaseImages load and free the same five bitmaps around the screens' use.
 */
package com.ralrozo.an.game;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

import java.io.BufferedReader;

/**
 * Holds layout state for both screens in instance fields. The rank table, star histogram and start
 * flag are static, so they are shared by every instance.
 */
public final class RankResultsScreen
{
	/**
	 * Filled by loadLayout in file order, one entry per rank record, and read by rankForStars,
	 * findNextRankIndex and drawRankScreen. Its length is the rankCount read from the layout file.
	 */
	static TextData rankTable[];
	/**
	 * One histogram slot for each whole-star rating from 1 to 5. It is also the scale that
	 * computeStats uses for averageStars.
	 */
	private final static int STAR_COUNT = 5;
	/**
	 * Number of level rows and row buttons on the rank screen. The results screen also uses it as
	 * the level count of each pack, so totals are packCount * NUM_OF_ROWS.
	 */
	private final static int NUM_OF_ROWS = 9;
	
	/**
	 * Resets the shared star histogram, so a new instance drops counts gathered earlier. The
	 * paints are created empty here and only get fonts, colours and sizes at the end of
	 * loadLayout.
	 */
	public RankResultsScreen()
	{
		this.clearStarCounts();
		this.labelPaint = new Paint();
		this.scorePaint = new Paint();
		this.countPaint = new Paint();
		this.detailPaint = new Paint();
		this.starPaint = new Paint();
		this.headerPaint = new Paint();
		this.subheaderPaint = new Paint();
		this.rankPaint = new Paint();
		this.rankNamePaint = new Paint();		
	}
	
	// Returns the index of the rank following the given one, capped at the last rank
	private static int findNextRankIndex(String rank)
	{
		int index;
		for(index = 0; index < RankResultsScreen.rankTable.length; index++)
		{
			if(rank.equals(RankResultsScreen.rankTable[index].title))
				break;	
		}
		
		// If no title matches, the loop ends with index equal to the length, and the cap below
		// then also returns the last rank. A match on the last entry gives the same result.
		if(index < RankResultsScreen.rankTable.length-1)
			return (index+1);
		
		return RankResultsScreen.rankTable.length-1;
	}
	
	/**
	 * Scans from the last entry down and returns the title of the first entry whose minStars is at
	 * or below stars. When the table is ordered by rising minStars, this is the highest rank
	 * reached. If stars is below every minStars, or the table is empty, it returns an empty string.
	 */
	public static String rankForStars(float stars)
	{
		// Starts empty, so a star count below every threshold gives an empty title. computeStats
		// stores that title as averageText, and drawResults draws it.
		String rank = new String();
		
		for(int i = RankResultsScreen.rankTable.length - 1; i >= 0; i--)
		{
			if(stars >= RankResultsScreen.rankTable[i].minStars)
			{
				rank = RankResultsScreen.rankTable[i].title;
				break;
			}
		}
		
		return rank;
	}
	
	// RECT
	Bounds fillRect = new Bounds();
	/**
	 * fillRect and trackRect are regions in the source images of barIconId and trackIconId.
	 * loadLayout stores them as unscaled source pixels, unlike the on-screen positions, which go
	 * through AppScreen.scaleX and scaleY.
	 */
	Bounds trackRect = new Bounds();
	
	/**
	 * Static flag that is only stored and returned by the two accessors below. Nothing else in
	 * this class reads it.
	 */
	private static boolean startedFromRanks;	
	
	static boolean highScoresMode;
	/**
	 * Slot i counts levels whose star rating rounds to i+1. For example, a level rated 3.6 rounds
	 * to 4 and adds to starCounts[3]. It is filled by countStars and emptied by clearStarCounts.
	 */
	static int starCounts[] = new int[STAR_COUNT];
	
	String headerFontPath;
	String subheaderFontPath;
	String starFontPath;
	String rankNameFontPath;
	
	int scoreTextSize;
	int labelTextSize;
	int countTextSize;
	int detailTextSize;
	int headerTextSize;
	int subheaderTextSize;
	int rankNameTextSize;
	int starTextSize;
	
	int backgroundImageId;	
	/**
	 * Scaled full width of the completion bar. computeStats takes a share of it to get
	 * playedBarLength.
	 */
	int playedBarWidth;
	int playedBarHeight;
	int iconId;	
	int iconX;
	int iconY;	
	int percentX;
	int percentY;	
	int completedX;
	int completedY;
	int rankCount;
	int averageX;
	int averageY;
	String averageText;	
	/**
	 * Mean whole-star rating over counted levels, from 0 to 5. It is set by computeStats and sets
	 * the width of the filled-stars overlay in drawResults.
	 */
	float averageStars;
	int barBaseX;
	int barBaseY;	
	BarLayout nextImage = new BarLayout();
	ScoreData titleColor = new ScoreData();	
	Bounds iconRect = new Bounds();	
	BarLayout rowImage = new BarLayout();	
	/**
	 * One button per level row of the rank screen. createButtons fills it, so the entries stay
	 * null until loadLayout has reached that step.
	 */
	Button rowButtons[] = new Button[NUM_OF_ROWS];	
	Button nextButton;
	Button ranksButton;
	Button leaderboardButton;	
	BarLayout leaderboardImage = new BarLayout();
	BarLayout ranksImage = new BarLayout();
	ScoreData scoreColor = new ScoreData();
	ScoreData labelColor = new ScoreData();
	ScoreData countColor = new ScoreData();
	ScoreData detailColor = new ScoreData();
	ScoreData headerColor = new ScoreData();
	ScoreData subheaderColor = new ScoreData();
	ScoreData rankNameColor = new ScoreData();
	ScoreData starColor = new ScoreData();
	String scoreFontPath;
	String labelFontPath;
	String countFontPath;
	String detailFontPath;
	String rankFontPath;	
	int rankFontSize;	
	/**
	 * Drawn width of the completion bar. playedBarSourceWidth, declared below, is the matching
	 * crop of the source image. Both are set by computeStats.
	 */
	int playedBarLength;
	int playedBarSourceWidth;
	int completedPackCount;
	int scoredLevelCount;
	int percentComplete;	
	int barRowX;
	int barRowY;
	int starX;
	int starY;	
	/**
	 * Vertical step between the five star rows on the results screen. rowSpacing, further down, is
	 * the separate step for the nine level rows on the rank screen.
	 */
	int rowHeight;
	int barIconId;
	int trackIconId;
	int barMaxWidth;
	int barHeight;	
	int backgroundId;
	int titleX;
	int titleY;	
	int rankLabelX;
	int rankLabelY;
	int nextTextX;
	int nextTextY;
	int numberX;
	int numberY;
	int valueX;
	int valueY;
	int barX;
	int barY;
	Paint labelPaint;
	Paint scorePaint;
	Paint countPaint;
	Paint detailPaint;
	Paint starPaint;
	Paint headerPaint;
	Paint subheaderPaint;
	Paint rankPaint;
	Paint rankNamePaint;
	int bottomX;
	int bottomY;
	int countX;
	int countY;	
	/**
	 * Shared by createButtons, which spaces the row buttons with it, and by drawRankScreen, which
	 * spaces the row text and star bars with it. Both therefore stay in line.
	 */
	int rowSpacing;
	
	public static void setStartedFromRanks(boolean startedFromRanks)
	{
		RankResultsScreen.startedFromRanks = startedFromRanks;
	}
	
	public static boolean isStartedFromRanks()
	{
		return RankResultsScreen.startedFromRanks;
	}
	
	public static void clearStarCounts()
	{
		// Zeroes the array in place, so any code holding a reference to starCounts sees the reset.
		for(int i = 0; i < RankResultsScreen.starCounts.length; i++)
			RankResultsScreen.starCounts[i] = 0;
	}
	
	/**
	 * Adds to the existing counts without zeroing them first. Call clearStarCounts before it to
	 * get totals for the current scores only.
	 */
	public static void countStars()
	{
		for(int i = 0; i < PackLoader.packCount; i++)
		{
			for(int j = 0; j < PackLoader.packs[i].statsLevelCount; j++)
			{
				// The rounded rating picks a slot: 5 goes to index 4, down to 1 at index 0. A
				// rating that rounds to 0, or to anything outside 1 to 5, is not counted. Each
				// branch calls starRating again with the same arguments.
				if(Math.round(PackLoader.starRating(PackLoader.packs[i].settings[j].score, PackLoader.packs[i].starScores)) == 5)
					RankResultsScreen.starCounts[4]++;
				else if(Math.round(PackLoader.starRating(PackLoader.packs[i].settings[j].score, PackLoader.packs[i].starScores)) == 4)
					RankResultsScreen.starCounts[3]++;
				else if(Math.round(PackLoader.starRating(PackLoader.packs[i].settings[j].score, PackLoader.packs[i].starScores)) == 3)
					RankResultsScreen.starCounts[2]++;
				else if(Math.round(PackLoader.starRating(PackLoader.packs[i].settings[j].score, PackLoader.packs[i].starScores)) == 2)
					RankResultsScreen.starCounts[1]++;
				else if(Math.round(PackLoader.starRating(PackLoader.packs[i].settings[j].score, PackLoader.packs[i].starScores)) == 1)
					RankResultsScreen.starCounts[0]++;
			}
		}
	}
	
	/**
	 * Builds every button from the image records read by loadLayout, so it must run after those
	 * records are parsed. Each listener gets this screen instance.
	 */
	private void createButtons(Context context)
	{
		this.ranksButton = new Button(context, this.ranksImage.imageRes, 0);
		this.ranksButton.setBounds(this.ranksImage.x, this.ranksImage.width, this.ranksImage.y, this.ranksImage.height);
		this.ranksButton.setEnabled(true);
		this.ranksButton.setListener(new ContinueListener2(this));		
		
		this.leaderboardButton = new Button(context, this.leaderboardImage.imageRes, 0);
		this.leaderboardButton.setBounds(this.leaderboardImage.x, this.leaderboardImage.width, this.leaderboardImage.y, this.leaderboardImage.height);
		this.leaderboardButton.setEnabled(true);
		this.leaderboardButton.setListener(new LeaderboardListener(this));		
		
		this.nextButton = new Button(context, this.nextImage.imageRes, 0);
		this.nextButton.setBounds(this.nextImage.x, this.nextImage.width, this.nextImage.y, this.nextImage.height);
		this.nextButton.setEnabled(true);
		this.nextButton.setListener(new ResetListener(this));
		
		// The second setBounds argument of each row button starts at rowImage.width and grows by
		// rowSpacing per row. Example: 100 and 60 give 100, 160, 220 and so on for the nine rows.
		int top = rowImage.width;
		
		for(int i = 0; i < this.rowButtons.length; i++)
		{
			// The fourth constructor argument is the row index, 0 to 8, so each row button matches
			// one level slot in the pack's settings.
			rowButtons[i] = new Button(context, rowImage.imageRes, 0, i);
			rowButtons[i].setBounds(rowImage.x, top, rowImage.y, rowImage.height);
			rowButtons[i].setEnabled(true);
			rowButtons[i].setListener(new LevelSelectListener(this));			
			top += this.rowSpacing;
		}
	}
	
	/***** Handle the touch events *****/
	public final void onTouch(int x, int y, int action)
	{
		// Picks the target buttons from AppScreen's current screen id. Any id other than the two
		// handled ones drops the event.
		switch(AppScreen.getCurrentScreen())
		{
			// rank screen
			case 3:
				// While the pack dialog is open, no rank-screen button gets touches, so the dialog
				// takes all input.
				if(!PackSelectScreen.dialogOpen)
				{
					this.leaderboardButton.onTouch(x, y, action);		    		 
					this.nextButton.onTouch(x, y, action);
					for(int i = 0; i < this.rowButtons.length; i++)
					{
						this.rowButtons[i].onTouch(x, y, action);
					}				
				}
				break;
				
			// results screen
			case 8:
					
					// The back button is a static member of GameScreen2, shared with that screen,
					// and is fed touches here as well.
					this.ranksButton.onTouch(x, y, action);
					GameScreen2.backButton.onTouch(x, y, action);
				break;
				
			default:
				break;
		}		
	}
	
	public final void drawResults(Canvas canvas)
	{
		// Stretches the background to the full screen size, with filtering turned on.
		BitmapCache.drawBitmapFiltered(canvas,
				                 this.backgroundImageId,
				                 0.0f,
				                 0.0f,
								 (int)AppScreen.getScreenWidth(),
								 (int)AppScreen.getScreenHeight(), true);
		
		// Draws a crop of the icon image playedBarSourceWidth wide into a box playedBarLength
		// wide. Both come from computeStats, so call it before the first draw.
		BitmapCache.drawBitmapRegion(canvas, this.iconId, this.iconX, this.iconY, this.playedBarLength, this.playedBarHeight,
				                         this.iconRect.x, this.iconRect.y, this.playedBarSourceWidth, this.iconRect.height);		
		
		// percentComplete is a whole number set by computeStats. It is drawn centred, because
		// scorePaint is centre-aligned.
		canvas.drawText(this.percentComplete + " %", this.percentX, this.percentY, this.scorePaint);		
		
		// The empty-stars strip is drawn at full width first, and the filled strip below is laid
		// over it from the same left edge.
		BitmapCache.drawBitmapRegion(canvas, PackLoader.emptyStarsImage,
									  this.barBaseX, this.barBaseY,
									  PackLoader.starsWidth, PackLoader.starsHeight,
									  PackLoader.emptyStarsBounds.x, PackLoader.emptyStarsBounds.y,
					                  PackLoader.emptyStarsBounds.width, PackLoader.emptyStarsBounds.height);
		
		// The average-star bar is drawn only when some level has a rating. Its width is
		// averageStars out of 5. Example: starsWidth 200 and averageStars 3.5 give round(200/5*3.5)
		// = 140 px. The source region is cut in the same proportion.
		if(this.averageStars > 0.0f)
		{
			BitmapCache.drawBitmapRegionFiltered(canvas, PackLoader.filledStarsImage,
					                  		this.barBaseX, this.barBaseY,
					                        Math.round((PackLoader.starsWidth/5.0f)*this.averageStars),
					                       	PackLoader.starsHeight,
					                       	PackLoader.filledStarsBounds.x, PackLoader.filledStarsBounds.y,
					                       	Math.round((PackLoader.filledStarsBounds.width*this.averageStars)/5.0f),
					                       	PackLoader.filledStarsBounds.height);
			
		}				
		
		// Completed packs against every pack PackLoader knows about, such as "3 / 8".
		canvas.drawText(this.completedPackCount + " / " + PackLoader.packCount, this.completedX, this.completedY, this.labelPaint);
		
		canvas.drawText("" + this.averageText, this.averageX, this.averageY, this.countPaint);
		
		// Assumes NUM_OF_ROWS levels per pack, matching computeStats.
		final int totalLevels = (PackLoader.packCount * NUM_OF_ROWS);
		
		int barY = this.barRowY;
		int textY = this.starY;
		
		// Draws the five-star row first and the one-star row last, each rowHeight lower than the
		// one before.
		for(int i = RankResultsScreen.STAR_COUNT; i > 0; i--)
		{
			// The text baseline sits 80 percent of the way down each row. Example: a rowHeight of
			// 40 puts it 32 px below the row's top.
			canvas.drawText(" / " + totalLevels, this.starX, textY + (float)(0.8 * this.rowHeight), this.detailPaint);
			// detailPaint keeps the default left alignment, so taking away the measured width
			// right-aligns the count so it ends at starX, just before the " / total" text.
			canvas.drawText("" + starCounts[i-1], this.starX - this.detailPaint.measureText("" + starCounts[i-1]), textY + (float)(0.8 * this.rowHeight), this.detailPaint);
			
			BitmapCache.drawBitmapRegion(canvas, this.trackIconId, this.barRowX, barY,
					                 this.barMaxWidth, this.barHeight,
					                 this.trackRect.x, this.trackRect.y,
					                 this.trackRect.width, this.trackRect.height);
			
			// Fill width is the row's share of totalLevels, worked out with integer division.
			// Example: barMaxWidth 300, totalLevels 36 and 12 levels give 300*12/36 = 100 px. The
			// source crop of fillRect is cut in the same proportion.
			BitmapCache.drawBitmapRegion(canvas, this.barIconId, this.barRowX, barY,
					                 (starCounts[i-1]*this.barMaxWidth)/totalLevels, this.barHeight,
					                 this.fillRect.x, this.fillRect.y,
					                 (this.fillRect.width*starCounts[i-1])/totalLevels, this.fillRect.height);
			
			barY += this.rowHeight;
			textY += this.rowHeight;
		}	
		
		this.ranksButton.draw(canvas);
		GameScreen2.backButton.draw(canvas);
	}
		
	/**
	 * Each record is one line of "~"-separated tokens, read in a fixed order. Blank lines and
	 * lines starting with "//" are skipped. Any missing line, missing token or bad number throws,
	 * and the catch at the end swallows it. Every field after that point keeps its old value, and
	 * the buttons and paints are not set up.
	 */
	public final void loadLayout(BufferedReader in, Context context)
	{
		try
		{
			String line;
			String tokens[];
			String delimiter = new String("~");
			
			// Skips blank and comment lines. At end of file, line stays null and the split below
			// throws a NullPointerException, which ends the load through the catch.
			do
			{
				line = in.readLine();
			}while(line != null && (line.trim().length() == 0 || line.startsWith("//")));			
			
			//<RESULTSSCREEN.BACKGROUND, SPECIALCHAR>
			tokens = line.split(delimiter);
			// The drawable name is the text before the first '.', so "back.png" looks up the
			// drawable "back". A token with no '.' makes substring throw.
			this.backgroundImageId = context.getResources().getIdentifier(tokens[0].substring(0, tokens[0].indexOf('.')), 
					                                     "drawable",
					                                     context.getPackageName());
			
			do
			{
				line = in.readLine();
			}while(line != null && (line.trim().length() == 0 || line.startsWith("//")));			
			
			//<RESULTSSCREEM.POINTSTOTAL.X,RESULTSSCREEN.POINTSTOTAL.Y>
			tokens = line.split(delimiter);
			// Sizes of the completion bar. Width goes through scaleX and height through scaleY, so
			// both follow the screen.
			this.playedBarWidth = AppScreen.scaleX(Integer.parseInt(tokens[0]));
			this.playedBarHeight = AppScreen.scaleY(Integer.parseInt(tokens[1]));
			
			do
			{
				line = in.readLine();
			}while(line != null && (line.trim().length() == 0 || line.startsWith("//")));			
			
			//<POINTSTOTALBAR.ICON, POINTSTOTALBAR.X, POINTSTOTALBAR.Y,POINTSTOTALBAR.BOUNCES,
			//POINTSTOTALBAR.BOUNCEY, POINTSTOTALBAR.BOUNCEWIDTH, POINTSTOTALBAR.BOUNCEHEIGHT>			
			tokens = line.split(delimiter);
			this.iconId = context.getResources().getIdentifier(tokens[0].substring(0, tokens[0].indexOf('.')), 
					                               "drawable", context.getPackageName());
			this.iconX = AppScreen.scaleX(Integer.parseInt(tokens[1]));
			this.iconY = AppScreen.scaleY(Integer.parseInt(tokens[2]));
			// The source crop of the icon stays unscaled because it addresses pixels inside the
			// bitmap, not on the screen.
			this.iconRect.x = Integer.parseInt(tokens[3]);
			this.iconRect.y = Integer.parseInt(tokens[4]);
			this.iconRect.width = Integer.parseInt(tokens[5]);
			this.iconRect.height = Integer.parseInt(tokens[6]);
			
			do
			{
				line = in.readLine();
			}while(line != null && (line.trim().length() == 0 || line.startsWith("//")));			
			
			//<RESULTSSCREEN.PERCENT.X,RESULTSSCREEN.PERCENT.Y>
			tokens = line.split(delimiter);
			this.percentX = AppScreen.scaleX(Integer.parseInt(tokens[0]));
			this.percentY = AppScreen.scaleY(Integer.parseInt(tokens[1]));		
			
			do
			{
				line = in.readLine();
			}while(line != null && (line.trim().length() == 0 || line.startsWith("//")));			
			
			//<RESULTSSCREEN.SCORE_FONT, RESULTSSCREEN.SCORE_FONTSIZE>
			tokens = line.split(delimiter);
			this.scoreFontPath = tokens[0];
			// A font record is path~size~red~green~blue. The size is scaled by screen width, and
			// the colour parts are raw values that Color.rgb combines later.
			this.scoreTextSize =  AppScreen.scaleX(Integer.parseInt(tokens[1]));
			this.scoreColor.red = Integer.parseInt(tokens[2]);
			this.scoreColor.green = Integer.parseInt(tokens[3]);
			this.scoreColor.blue = Integer.parseInt(tokens[4]);			
		
			do
			{
				line = in.readLine();
			}while(line != null && (line.trim().length() == 0 || line.startsWith("//")));			
			
			//<RESULTSCORE.COMPLETEDX,RESULTSCORE.COMPLETEDY>
			tokens = line.split(delimiter);
			this.completedX = AppScreen.scaleX(Integer.parseInt(tokens[0]));
			this.completedY = AppScreen.scaleY(Integer.parseInt(tokens[1]));		
			
			do
			{
				line = in.readLine();
			}while(line != null && (line.trim().length() == 0 || line.startsWith("//")));			
			
			//<RESULTSCREEN.LABEL_FONT, RESULTSCREEN.LABEL_FONTSIZE, RESULTSCREEN.LABEL_COLOR>
			tokens = line.split(delimiter);
			this.labelFontPath = tokens[0];
			this.labelTextSize = AppScreen.scaleX(Integer.parseInt(tokens[1]));
			this.labelColor.red = Integer.parseInt(tokens[2]);
			this.labelColor.green = Integer.parseInt(tokens[3]);
			this.labelColor.blue = Integer.parseInt(tokens[4]);
			
			do
			{
				line = in.readLine();
			}while(line != null && (line.trim().length() == 0 || line.startsWith("//")));
			
			tokens = line.split(delimiter);
			// Rank count and the position of the average-rank text share one record: count~x~y.
			this.rankCount = Integer.parseInt(tokens[0]);
			this.averageX = AppScreen.scaleX(Integer.parseInt(tokens[1]));
			this.averageY = AppScreen.scaleY(Integer.parseInt(tokens[2]));
			
			// rankCount, read just above, sizes the rank table. Exactly that many "minStars~title"
			// records must follow before the count font record.
			RankResultsScreen.rankTable = new TextData[this.rankCount];
			
			for(int i = 0; i < RankResultsScreen.rankTable.length; i++)
			{
				do
				{
					line = in.readLine();
				}while(line != null && (line.trim().length() == 0 || line.startsWith("//")));
				
				tokens = line.split(delimiter);
				
				RankResultsScreen.rankTable[i] = new TextData(this);
				// minStars is the star threshold used by rankForStars and shown by drawRankScreen
				// as the stars needed for that rank.
				RankResultsScreen.rankTable[i].minStars = Float.parseFloat(tokens[0]);
				RankResultsScreen.rankTable[i].title = new String(tokens[1]);
			}
			
			do
			{
				line = in.readLine();
			}while(line != null && (line.trim().length() == 0 || line.startsWith("//")));			
			
			//<RESULTSSCREEN.COUNT_FONT, RESULTSCREEN.COUNT_FONTSIZE, RESULTSCREEN.COUNT_COLOR>
			tokens = line.split(delimiter);
			this.countFontPath = tokens[0];
			this.countTextSize = AppScreen.scaleX(Integer.parseInt(tokens[1]));
			this.countColor.red = Integer.parseInt(tokens[2]);
			this.countColor.green = Integer.parseInt(tokens[3]);
			this.countColor.blue = Integer.parseInt(tokens[4]);
			
			do
			{
				line = in.readLine();
			}while(line != null && (line.trim().length() == 0 || line.startsWith("//")));			
			
			//<RESULTSSCREEN.BARBASE.X,RESULTSSCREEN.BARBASE.Y>
			tokens = line.split(delimiter);
			this.barBaseX = AppScreen.scaleX(Integer.parseInt(tokens[0]));
			this.barBaseY = AppScreen.scaleY(Integer.parseInt(tokens[1]));
			
			do
			{
				line = in.readLine();
			}while(line != null && (line.trim().length() == 0 || line.startsWith("//")));
			
			tokens = line.split(delimiter);
			// A single-token record: the scaled step between star rows on the results screen.
			this.rowHeight = AppScreen.scaleY(Integer.parseInt(tokens[0]));
			
			do
			{
				line = in.readLine();
			}while(line != null && (line.trim().length() == 0 || line.startsWith("//")));			
			
			//<BARROWSET.X,BARROWSET.Y,BARROWSET.MAXWIDTH,BARROWSET.MAXHEIGHT>
			tokens = line.split(delimiter);
			this.barRowX = AppScreen.scaleX(Integer.parseInt(tokens[0]));
			this.barRowY = AppScreen.scaleY(Integer.parseInt(tokens[1]));
			// Row origin, full bar width and bar height, all scaled. barMaxWidth is the width of a
			// bar whose row holds every level.
			this.barMaxWidth = AppScreen.scaleX(Integer.parseInt(tokens[2]));
			this.barHeight = AppScreen.scaleY(Integer.parseInt(tokens[3]));
			
			do
			{
				line = in.readLine();
			}while(line != null && (line.trim().length() == 0 || line.startsWith("//")));			
			
			//<BARROWSET.TOP.ICON,BARROWSET.TOP.X,BARROWSET.TOP.Y,BARROWSET.TOP.WIDTH,BARROWSET.TOP.HEIGHT>
			tokens = line.split(delimiter);
			this.barIconId = context.getResources().getIdentifier(tokens[0].substring(0, tokens[0].indexOf('.')), 
					                               "drawable", context.getPackageName());
			this.fillRect.x = Integer.parseInt(tokens[1]);
			this.fillRect.y = Integer.parseInt(tokens[2]);
			this.fillRect.width = Integer.parseInt(tokens[3]);
			this.fillRect.height = Integer.parseInt(tokens[4]);
			
			do
			{
				line = in.readLine();
			}while(line != null && (line.trim().length() == 0 || line.startsWith("//")));			
			
			//<BARROWSET.BOTTOM.ICON,BARROWSET.BOTTOM.X,BARROWSET.BOTTOM.Y,BARROWSET.BOTTOM.WIDTH,BARROWSET.BOTTOM.HEIGHT>
			tokens = line.split(delimiter);
			this.trackIconId = context.getResources().getIdentifier(tokens[0].substring(0, tokens[0].indexOf('.')), 
					                               "drawable", context.getPackageName());
			this.trackRect.x = Integer.parseInt(tokens[1]);
			this.trackRect.y = Integer.parseInt(tokens[2]);
			this.trackRect.width = Integer.parseInt(tokens[3]);
			this.trackRect.height = Integer.parseInt(tokens[4]);
			
			do
			{
				line = in.readLine();
			}while(line != null && (line.trim().length() == 0 || line.startsWith("//")));
			
			//<RESULTSCREEN.STAR.X,RESULTSCREEN.STAR.Y>
			tokens = line.split(delimiter);
			// Right edge for the star-count text and left start of the " / total" text in each
			// row.
			this.starX = AppScreen.scaleX(Integer.parseInt(tokens[0]));
			this.starY = AppScreen.scaleY(Integer.parseInt(tokens[1]));
			
			do
			{
				line = in.readLine();
			}while(line != null && (line.trim().length() == 0 || line.startsWith("//")));
			
			//<RESULTSCREEN.DETAIL_FONT, RESULTSCREEN.DETAIL_FONTSIZE, RESULTSCREEN.DETAIL_COLOR>
			tokens = line.split(delimiter);
			this.detailFontPath = tokens[0];
			this.detailTextSize = AppScreen.scaleX(Integer.parseInt(tokens[1]));
			this.detailColor.red = Integer.parseInt(tokens[2]);
			this.detailColor.green = Integer.parseInt(tokens[3]);
			this.detailColor.blue = Integer.parseInt(tokens[4]);
			
			do
			{
				line = in.readLine();
			}while(line != null && (line.trim().length() == 0 || line.startsWith("//")));
			
			//<RESULTSCREEN.MENU.RESOURCE_ID,RESULTSCREEN.MENU.X,RESULTSCREEN.MENU.Y,RESULTSCREEN.MENU.WIDTH,RESULTSCREEN.MENU.HEIGHT>
			tokens = line.split(delimiter);
			// Image records give resource, x, width, y and height, in that token order. The values
			// go into the fields createButtons passes to setBounds in the same order.
			this.ranksImage.imageRes = context.getResources().getIdentifier(tokens[0].substring(0, tokens[0].indexOf('.')), 
					                               "drawable", context.getPackageName());
			this.ranksImage.x = AppScreen.scaleX(Integer.parseInt(tokens[1]));
			this.ranksImage.width = AppScreen.scaleY(Integer.parseInt(tokens[2]));
			this.ranksImage.y = AppScreen.scaleX(Integer.parseInt(tokens[3]));
			this.ranksImage.height = AppScreen.scaleY(Integer.parseInt(tokens[4]));
			
			do
			{
				line = in.readLine();
			}while(line != null && (line.trim().length() == 0 || line.startsWith("//")));
			
			//<RANKSCREEN.BACKGROUND, SPECIALCHAR>
			tokens = line.split(delimiter);
			// Background of the rank screen, separate from the results background read at the
			// start.
			this.backgroundId = context.getResources().getIdentifier(tokens[0].substring(0, tokens[0].indexOf('.')), 
					                                     "drawable",
					                                     context.getPackageName());
			
			do
			{
				line = in.readLine();
			}while(line != null && (line.trim().length() == 0 || line.startsWith("//")));			
			
			//<RANKSCREEN.TITLE.X,RANKSCREEN.TITLE.Y>
			tokens = line.split(delimiter);
			this.titleX = AppScreen.scaleX(Integer.parseInt(tokens[0]));
			this.titleY = AppScreen.scaleY(Integer.parseInt(tokens[1]));
			
			do
			{
				line = in.readLine();
			}while(line != null && (line.trim().length() == 0 || line.startsWith("//")));			
			
			//<RANKSCREEN.TITLE_FONT, RANKSCREEN.TITLE_FONTSIZE>
			tokens = line.split(delimiter);
			this.rankFontPath = tokens[0];
			this.rankFontSize =  AppScreen.scaleX(Integer.parseInt(tokens[1]));
			this.titleColor.red = Integer.parseInt(tokens[2]);
			this.titleColor.green = Integer.parseInt(tokens[3]);
			this.titleColor.blue = Integer.parseInt(tokens[4]);			
		
			do
			{
				line = in.readLine();
			}while(line != null && (line.trim().length() == 0 || line.startsWith("//")));			
			
			//<RANKSCREEN.RANKLABEL.X,RANKSCREEN.RANKLABEL.Y>
			tokens = line.split(delimiter);
			this.rankLabelX = AppScreen.scaleX(Integer.parseInt(tokens[0]));
			this.rankLabelY = AppScreen.scaleY(Integer.parseInt(tokens[1]));
			
			do
			{
				line = in.readLine();
			}while(line != null && (line.trim().length() == 0 || line.startsWith("//")));
			
			//<RANKSCREEN.HEADER_FONT, RANKSCREEN.HEADER_FONTSIZE, RANKSCREEN.HEADER_COLOR>
			tokens = line.split(delimiter);
			this.headerFontPath = tokens[0];
			this.headerTextSize = AppScreen.scaleX(Integer.parseInt(tokens[1]));
			this.headerColor.red = Integer.parseInt(tokens[2]);
			this.headerColor.green = Integer.parseInt(tokens[3]);
			this.headerColor.blue = Integer.parseInt(tokens[4]);
			
			do
			{
				line = in.readLine();
			}while(line != null && (line.trim().length() == 0 || line.startsWith("//")));			
			
			//<RANKSCREEN.NEXTTEXT.X,RANKSCREEN.NEXTTEXT.Y>
			tokens = line.split(delimiter);
			this.nextTextX = AppScreen.scaleX(Integer.parseInt(tokens[0]));
			this.nextTextY = AppScreen.scaleY(Integer.parseInt(tokens[1]));
			
			do
			{
				line = in.readLine();
			}while(line != null && (line.trim().length() == 0 || line.startsWith("//")));			
			
			//<RANKSCREEN.SUBHEADER_FONT, RANKSCREEN.SUBHEADER_FONTSIZE, RANKSCREEN.SUBHEADER_COLOR>
			tokens = line.split(delimiter);
			this.subheaderFontPath = tokens[0];
			this.subheaderTextSize = AppScreen.scaleX(Integer.parseInt(tokens[1]));
			this.subheaderColor.red = Integer.parseInt(tokens[2]);
			this.subheaderColor.green = Integer.parseInt(tokens[3]);
			this.subheaderColor.blue = Integer.parseInt(tokens[4]);
			
			do
			{
				line = in.readLine();
			}while(line != null && (line.trim().length() == 0 || line.startsWith("//")));
			
			//<RANKSCREEN.RANKNAME_FONT, RANKSCREEN.RANKNAME_FONTSIZE, RANKSCREEN.RANKNAME_COLOR>
			tokens = line.split(delimiter);
			this.rankNameFontPath = tokens[0];
			this.rankNameTextSize = AppScreen.scaleX(Integer.parseInt(tokens[1]));
			this.rankNameColor.red = Integer.parseInt(tokens[2]);
			this.rankNameColor.green = Integer.parseInt(tokens[3]);
			this.rankNameColor.blue = Integer.parseInt(tokens[4]);
			
			do
			{
				line = in.readLine();
			}while(line != null && (line.trim().length() == 0 || line.startsWith("//")));
			
			tokens = line.split(delimiter);
			// A single-token record: the scaled step between level rows on the rank screen.
			this.rowSpacing = AppScreen.scaleY(Integer.parseInt(tokens[0]));
			
			do
			{
				line = in.readLine();
			}while(line != null && (line.trim().length() == 0 || line.startsWith("//")));			
			
			//<RANKSCREEN.NUMBER.X,RANKSCREEN.NUMBER.Y>
			tokens = line.split(delimiter);
			this.numberX = AppScreen.scaleX(Integer.parseInt(tokens[0]));
			this.numberY = AppScreen.scaleY(Integer.parseInt(tokens[1]));
						
			do
			{
				line = in.readLine();
			}while(line != null && (line.trim().length() == 0 || line.startsWith("//")));			
			
			//<RANKSCREEN.VALUE.X,RANKSCREEN.VALUE.Y>
			tokens = line.split(delimiter);
			this.valueX = AppScreen.scaleX(Integer.parseInt(tokens[0]));
			this.valueY = AppScreen.scaleY(Integer.parseInt(tokens[1]));
			
			do
			{
				line = in.readLine();
			}while(line != null && (line.trim().length() == 0 || line.startsWith("//")));
			
			//<RANKSCREEN.STAR_FONT, RANKSCREEN.STAR_FONTSIZE, RANKSCREEN.STAR_COLOR>
			tokens = line.split(delimiter);
			this.starFontPath = tokens[0];
			this.starTextSize = AppScreen.scaleX(Integer.parseInt(tokens[1]));
			this.starColor.red = Integer.parseInt(tokens[2]);
			this.starColor.green = Integer.parseInt(tokens[3]);
			this.starColor.blue = Integer.parseInt(tokens[4]);
			
			do
			{
				line = in.readLine();
			}while(line != null && (line.trim().length() == 0 || line.startsWith("//")));
			
			//<RANKSCREEN.BAR.X,RANKSCREEN.BAR.Y>
			tokens = line.split(delimiter);
			this.barX = AppScreen.scaleX(Integer.parseInt(tokens[0]));
			this.barY = AppScreen.scaleY(Integer.parseInt(tokens[1]));
				
			do
			{
				line = in.readLine();
			}while(line != null && (line.trim().length() == 0 || line.startsWith("//")));			
			
			//<RESULTSSCREEN.ROWIMAGE.RESOURCE_ID,RESULTSSCREEN.ROWIMAGE.X,RESULTSSCREEN.ROWIMAGE.Y,RESULTSSCREEN.ROWIMAGE.WIDTH,RESULTSSCREEN.ROWIMAGE.HEIGHT>
			tokens = line.split(delimiter);
			// Template for all nine row buttons. Its width field also gives the first row's start
			// value in createButtons.
			this.rowImage.imageRes = context.getResources().getIdentifier(tokens[0].substring(0, tokens[0].indexOf('.')), 
					                               "drawable", context.getPackageName());
			this.rowImage.x = AppScreen.scaleX(Integer.parseInt(tokens[1]));
			this.rowImage.width = AppScreen.scaleY(Integer.parseInt(tokens[2]));
			this.rowImage.y = AppScreen.scaleX(Integer.parseInt(tokens[3]));
			this.rowImage.height = AppScreen.scaleY(Integer.parseInt(tokens[4]));
			
			do
			{
				line = in.readLine();
			}while(line != null && (line.trim().length() == 0 || line.startsWith("//")));
			
			//<RANKSCREEN.COUNTX,RANKSCREEN.COUNTY>
			tokens = line.split(delimiter);
			this.countX = AppScreen.scaleX(Integer.parseInt(tokens[0]));
			this.countY = AppScreen.scaleY(Integer.parseInt(tokens[1]));
					
			do
			{
				line = in.readLine();
			}while(line != null && (line.trim().length() == 0 || line.startsWith("//")));
			
			//<RANKSCREEN.BOTTOMX,RANKSCREEN.BOTTOMY>
			tokens = line.split(delimiter);
			this.bottomX = AppScreen.scaleX(Integer.parseInt(tokens[0]));
			this.bottomY = AppScreen.scaleY(Integer.parseInt(tokens[1]));
			
			do
			{
				line = in.readLine();
			}while(line != null && (line.trim().length() == 0 || line.startsWith("//")));
					
			//<RANKSCREEN.NEXT.RESOURCE_ID,RANKSCREEN.NEXT.X,RANKSCREEN.NEXT.Y,RANKSCREEN.NEXT.WIDTH,RANKSCREEN.NEXT.HEIGHT>
			tokens = line.split(delimiter);
			this.nextImage.imageRes = context.getResources().getIdentifier(tokens[0].substring(0, tokens[0].indexOf('.')), 
					                               "drawable", context.getPackageName());
			this.nextImage.x = AppScreen.scaleX(Integer.parseInt(tokens[1]));
			this.nextImage.width = AppScreen.scaleY(Integer.parseInt(tokens[2]));
			this.nextImage.y = AppScreen.scaleX(Integer.parseInt(tokens[3]));
			this.nextImage.height = AppScreen.scaleY(Integer.parseInt(tokens[4]));
					
			do
			{
				line = in.readLine();
			}while(line != null && (line.trim().length() == 0 || line.startsWith("//")));
			
			//<RANKSCREEN.RETRY.RESOURCE_ID,RANKSCREEN.RETRY.X,RANKSCREEN.RETRY.Y,RANKSCREEN.RETRY.WIDTH,RANKSCREEN.RETRY.HEIGHT>
			tokens = line.split(delimiter);
			this.leaderboardImage.imageRes = context.getResources().getIdentifier(tokens[0].substring(0, tokens[0].indexOf('.')), 
					                               "drawable", context.getPackageName());
			this.leaderboardImage.x = AppScreen.scaleX(Integer.parseInt(tokens[1]));
			this.leaderboardImage.width = AppScreen.scaleY(Integer.parseInt(tokens[2]));
			this.leaderboardImage.y = AppScreen.scaleX(Integer.parseInt(tokens[3]));
			this.leaderboardImage.height = AppScreen.scaleY(Integer.parseInt(tokens[4]));			
			
			// Runs only after the last image record has been read, because createButtons reads
			// every image record and rowSpacing.
			this.createButtons(context);
			
			// Fonts are loaded from the app's assets by the paths read above. A bad path throws
			// here, which skips the paints that come after it.
			this.labelPaint.setTypeface(Typeface.createFromAsset(context.getAssets(), this.labelFontPath));
			this.labelPaint.setColor(Color.rgb(this.labelColor.red, this.labelColor.green, this.labelColor.blue));
			this.labelPaint.setTextSize(this.labelTextSize);
			this.labelPaint.setAntiAlias(true);
			this.labelPaint.setTextAlign(Paint.Align.CENTER);
			
			this.scorePaint.setTypeface(Typeface.createFromAsset(context.getAssets(), this.scoreFontPath));
			this.scorePaint.setColor(Color.rgb(this.scoreColor.red, this.scoreColor.green, this.scoreColor.blue));
			this.scorePaint.setTextSize(this.scoreTextSize);
			this.scorePaint.setTextAlign(Paint.Align.CENTER);
			this.scorePaint.setAntiAlias(true);			
			
			this.countPaint.setTypeface(Typeface.createFromAsset(context.getAssets(), this.countFontPath));
			this.countPaint.setColor(Color.rgb(this.countColor.red, this.countColor.green, this.countColor.blue));
			this.countPaint.setTextSize(this.countTextSize);
			this.countPaint.setTextAlign(Paint.Align.CENTER);
			this.countPaint.setAntiAlias(true);
			
			this.detailPaint.setTypeface(Typeface.createFromAsset(context.getAssets(), this.detailFontPath));
			this.detailPaint.setColor(Color.rgb(this.detailColor.red, this.detailColor.green, this.detailColor.blue));
			this.detailPaint.setTextSize(this.detailTextSize);
			// No alignment is set, so detailPaint stays left-aligned. drawResults relies on this
			// to right-align counts with measureText.
			this.detailPaint.setAntiAlias(true);
			
			this.headerPaint.setTypeface(Typeface.createFromAsset(context.getAssets(), this.headerFontPath));
			this.headerPaint.setColor(Color.rgb(this.headerColor.red, this.headerColor.green, this.headerColor.blue));
			this.headerPaint.setTextSize(this.headerTextSize);
			// A one-pixel black shadow, scaled, offset down and to the right, so the header stands
			// out on the background.
			this.headerPaint.setShadowLayer(AppScreen.scaleX(1.0f), AppScreen.scaleX(1.0f), AppScreen.scaleY(1.0f), Color.BLACK);
			this.headerPaint.setTextAlign(Paint.Align.CENTER);
			this.headerPaint.setAntiAlias(true);
			
			this.subheaderPaint.setTypeface(Typeface.createFromAsset(context.getAssets(), this.subheaderFontPath));
			this.subheaderPaint.setColor(Color.rgb(this.subheaderColor.red, this.subheaderColor.green, this.subheaderColor.blue));
			this.subheaderPaint.setTextSize(this.subheaderTextSize);			
			this.subheaderPaint.setShadowLayer(AppScreen.scaleX(1.0f), AppScreen.scaleX(1.0f), AppScreen.scaleY(1.0f), Color.BLACK);
			this.subheaderPaint.setAntiAlias(true);
			this.subheaderPaint.setTextAlign(Paint.Align.CENTER);
			
			this.rankNamePaint.setTypeface(Typeface.createFromAsset(context.getAssets(), this.rankNameFontPath));
			this.rankNamePaint.setColor(Color.rgb(this.rankNameColor.red, this.rankNameColor.green, this.rankNameColor.blue));
			this.rankNamePaint.setTextSize(this.rankNameTextSize);
			this.rankNamePaint.setShadowLayer(AppScreen.scaleX(1.0f), AppScreen.scaleX(1.0f), AppScreen.scaleY(1.0f), Color.BLACK);
			this.rankNamePaint.setAntiAlias(true);
			this.rankNamePaint.setTextAlign(Paint.Align.CENTER);
			
			this.starPaint.setTypeface(Typeface.createFromAsset(context.getAssets(), this.starFontPath));
			this.starPaint.setColor(Color.rgb(this.starColor.red, this.starColor.green, this.starColor.blue));
			this.starPaint.setTextSize(this.starTextSize);
			this.starPaint.setShadowLayer(AppScreen.scaleX(1.0f), AppScreen.scaleX(1.0f), AppScreen.scaleY(1.0f), Color.BLACK);
			this.starPaint.setTextAlign(Paint.Align.CENTER);
			this.starPaint.setAntiAlias(true);
			
			this.rankPaint.setTypeface(Typeface.createFromAsset(context.getAssets(), this.rankFontPath));
			this.rankPaint.setColor(Color.rgb(this.titleColor.red, this.titleColor.green, this.titleColor.blue));
			this.rankPaint.setTextSize(this.rankFontSize);
			this.rankPaint.setShadowLayer(AppScreen.scaleX(1.0f), AppScreen.scaleX(1.0f), AppScreen.scaleY(1.0f), Color.BLACK);
			this.rankPaint.setTextAlign(Paint.Align.CENTER);
			this.rankPaint.setAntiAlias(true);
			
		}
		catch(Exception e)
		{
			// Every failure in the load ends up here. It is only printed, and the caller is not
			// told.
			e.printStackTrace();
		}
	}
	
	/**
	 * Shows the selected pack: its title, current rank, the next rank to aim for, one row per
	 * level with its score and stars, and the pack's total and overall rating. The pack dialog is
	 * drawn last.
	 */
	public final void drawRankScreen(Canvas canvas)
	{
		int fillWidth;
		int barTop;
		int sourceWidth;
		int barY;
		int textTop;
		int rankIndex;
		
		BitmapCache.drawBitmapFiltered(canvas,
				                 this.backgroundId,
				                 0.0f,
				                 0.0f,
								 (int)AppScreen.getScreenWidth(),
								 (int)AppScreen.getScreenHeight(), true);
		
		// The title line is the pack's description and name joined by a hyphen.
		canvas.drawText(PackLoader.packs[GameScreen2.getSelectedPack()].description + "-" + PackLoader.packs[GameScreen2.getSelectedPack()].name,
				this.titleX, this.titleY, this.rankPaint);
		
		//Draw header text
		canvas.drawText("Your Current Rank is ", this.rankLabelX, this.rankLabelY, this.headerPaint);
		
		// The second line sits one header text size plus one scaled pixel below the first
		// baseline, so the lines do not overlap.
		canvas.drawText(PackLoader.packs[GameScreen2.getSelectedPack()].label, this.rankLabelX, 
				this.rankLabelY + this.headerTextSize + AppScreen.scaleY(1.0f),
				this.rankNamePaint);
		
		// findNextRankIndex returns the rank after the pack's current label, capped at the last
		// rank. That entry is the target shown below.
		rankIndex = findNextRankIndex(PackLoader.packs[GameScreen2.getSelectedPack()].label);		
		
		// A pack rated below 5 gets a next-rank target. A rating of 5 or more gets the closing
		// message instead.
		if(PackLoader.packs[GameScreen2.getSelectedPack()].rating < 5.0f)
		{
			// minStars is a float, so it prints with a decimal part, such as "Get 12.0 stars".
			canvas.drawText("Get " + RankResultsScreen.rankTable[rankIndex].minStars + " stars to reach ", nextTextX, nextTextY,  subheaderPaint);
			canvas.drawText(RankResultsScreen.rankTable[rankIndex].title,
					        nextTextX, nextTextY + this.subheaderTextSize + AppScreen.scaleY(1.0f),
					        rankNamePaint);
		}
		else
		{
			canvas.drawText("Well Done! play well to retain your rank",
	        nextTextX, nextTextY,  subheaderPaint);
		}
		//Draw bars
		
		
		barTop = this.numberY;
		// Three cursors walk down the rows together: number text, score text and star bar. Each
		// one advances by rowSpacing.
		textTop = this.valueY;
		barY = this.barY;
		
		// Reads settings[0] to settings[8] of the selected pack, so each pack needs at least
		// NUM_OF_ROWS settings entries.
		for(int j = 0; j < this.rowButtons.length; j++)
		{
			// Row labels are numbered from 1, and the text is centred because starPaint is
			// centre-aligned.
			canvas.drawText("" + (j+1), numberX, barTop, this.starPaint);
			canvas.drawText("" + PackLoader.packs[GameScreen2.getSelectedPack()].settings[j].score, valueX, textTop, this.starPaint);
			
			BitmapCache.drawBitmapRegion(canvas, PackLoader.emptyStarsImage,
					                              this.barX, barY,
					                              PackLoader.starsWidth, PackLoader.starsHeight,
					                              PackLoader.emptyStarsBounds.x, PackLoader.emptyStarsBounds.y,
					                              PackLoader.emptyStarsBounds.width, PackLoader.emptyStarsBounds.height);
			
			{
				// sourceWidth is the source crop and fillWidth the on-screen width, both
				// proportional to the level's stars out of 5. Example: starsWidth 200 and 2.5 stars
				// give 100 px.
				sourceWidth =  Math.round(PackLoader.filledStarsBounds.width/5.0f * PackLoader.packs[GameScreen2.getSelectedPack()].settings[j].stars); 
				fillWidth = Math.round(PackLoader.packs[GameScreen2.getSelectedPack()].settings[j].stars * (PackLoader.starsWidth/5.0f));
				
				// fillWidth is clamped up to 1 and then drawn only when above 1. A zero rating, or
				// one so small it rounds to 1 px, therefore draws no fill.
				if(fillWidth <= 0)
					fillWidth = 1;
				
				if(fillWidth > 1)
				{
					BitmapCache.drawBitmapRegionFiltered(canvas, PackLoader.filledStarsImage,
	                                              this.barX, barY,
	                                              fillWidth, PackLoader.starsHeight,
	                                              PackLoader.filledStarsBounds.x, PackLoader.filledStarsBounds.y,
	                                              sourceWidth, PackLoader.filledStarsBounds.height);
				}
			}
			
			
			// Drawn after the row's bars, so the button image sits over them.
			this.rowButtons[j].draw(canvas);
			barTop += this.rowSpacing;
			textTop += this.rowSpacing;
			barY += this.rowSpacing;
		}
		
		// The pack's total score, drawn with the same paint as the row values.
		canvas.drawText("" + PackLoader.packs[GameScreen2.getSelectedPack()].totalScore, countX, countY, this.starPaint);
		
		BitmapCache.drawBitmapRegion(canvas, PackLoader.emptyStarsImage,
                                      this.bottomX, this.bottomY,
                                      PackLoader.starsWidth, PackLoader.starsHeight,
                                      PackLoader.emptyStarsBounds.x, PackLoader.emptyStarsBounds.y,
                                      PackLoader.emptyStarsBounds.width, PackLoader.emptyStarsBounds.height);
		
		// The same width rule as the rows, applied to the pack's overall rating. A rating of 0
		// again draws no fill.
		sourceWidth =  Math.round(PackLoader.filledStarsBounds.width/5.0f * PackLoader.packs[GameScreen2.getSelectedPack()].rating); 
		fillWidth = Math.round(PackLoader.packs[GameScreen2.getSelectedPack()].rating * (PackLoader.starsWidth/5.0f));
	
		if(fillWidth <= 0)
			fillWidth = 1;
		
		if(fillWidth > 1)
		{
		
			BitmapCache.drawBitmapRegionFiltered(canvas, PackLoader.filledStarsImage,
					this.bottomX, this.bottomY,
					fillWidth, PackLoader.starsHeight,
					PackLoader.filledStarsBounds.x, PackLoader.filledStarsBounds.y,
					sourceWidth, PackLoader.filledStarsBounds.height);
		}
		
		// Drawn after the bars, so these two buttons stay visible above them.
		this.leaderboardButton.draw(canvas);		
		this.nextButton.draw(canvas);		
		
		// Drawn last, so the popup covers the whole screen. onTouch blocks rank-screen buttons
		// while it is open.
		if(PackSelectScreen.dialogOpen)
		{
			PackSelectScreen.draw(canvas, PackSelectScreen.unlockedPopupImage);
		}
	}	
	
	/**
	 * Needs starCounts filled first, by countStars, because the average and rank title come from
	 * it. It runs over PackLoader.packs.length for the counts, but divides by packCount for the
	 * shares.
	 */
	public final void computeStats()
	{
		this.scoredLevelCount = 0;
		this.completedPackCount = 0;
		
		for(int i = 0; i < PackLoader.packs.length; i++)
		{
			// A level counts as filled when its score is positive. A pack adds one to
			// completedPackCount on its last level, and only if its completed flag is set. A pack
			// with statsLevelCount 0 adds nothing.
			for(int j = 0; j < PackLoader.packs[i].statsLevelCount; j++)
			{
				if(PackLoader.packs[i].settings[j].score > 0)
					this.scoredLevelCount++;
				
				// The check sits on the last iteration, so each completed pack is counted once.
				if(j == PackLoader.packs[i].statsLevelCount-1 && PackLoader.packs[i].completed)
					this.completedPackCount++;
			}
		}
		
		// All three values are the filled share of packCount*NUM_OF_ROWS levels. Example: 4 packs
		// give 36 levels. With 27 filled, the result is 75 percent, and a playedBarWidth of 200
		// gives a bar of round(200/36*27) = 150.
		this.playedBarLength = Math.round((this.playedBarWidth/(float)(PackLoader.packCount*RankResultsScreen.NUM_OF_ROWS))*this.scoredLevelCount);		
		this.percentComplete = Math.round((this.scoredLevelCount/(float)(PackLoader.packCount*RankResultsScreen.NUM_OF_ROWS))*100.0f);
		this.playedBarSourceWidth = Math.round((this.iconRect.width/(float)(PackLoader.packCount*RankResultsScreen.NUM_OF_ROWS)) * this.scoredLevelCount);
		
		// starCount is the number of rated levels. starValue is the weighted sum, where slot i
		// counts as i+1 stars.
		int starCount = 0;
		int starValue = 0;
		
		for(int i = RankResultsScreen.starCounts.length - 1; i >= 0; i--)
		{
			starCount += RankResultsScreen.starCounts[i];
			starValue +=  RankResultsScreen.starCounts[i] * (i+1);
		}
		
		if(starCount != 0)
			this.averageStars = ((starValue/(starCount*5.0f))) * STAR_COUNT;
		else
			this.averageStars = 0.0f;
		
		// The title is looked up from the average, so it depends on the rank table that loadLayout
		// built.
		this.averageText = RankResultsScreen.rankForStars(this.averageStars);
	}
	
	/**
	 * The two backgrounds use the low-quality loader and the three bar images use the normal one.
	 * The shared star images from PackLoader are not loaded here.
	 */
	public final void loadImages()
	{ 
		BitmapCache.loadBitmapLowQuality(this.backgroundImageId);
		BitmapCache.loadBitmapLowQuality(this.backgroundId);
		BitmapCache.loadBitmap(this.iconId);
		BitmapCache.loadBitmap(this.trackIconId);
		BitmapCache.loadBitmap(this.barIconId);
	}
	
	/**
	 * Frees the same five ids that loadImages loads, so the two calls stay paired.
	 */
	public final void releaseImages()
	{
		BitmapCache.releaseBitmap(this.backgroundImageId);
		BitmapCache.releaseBitmap(this.backgroundId);
		BitmapCache.releaseBitmap(this.iconId);
		BitmapCache.releaseBitmap(this.trackIconId);
		BitmapCache.releaseBitmap(this.barIconId);
	}	

}
