/*
 * Runs the game's menu screens as one AppScreen: the main menu, the pack carousel, the level grid,
 * the level result panel and the high score and about views, with getCurrentScreen() choosing what
 * drawScreen paints and where touches go. The constructor loads sounds from sound.txt, then reads
 * mmInfo.txt through one shared reader, with each loader taking its own sections in a fixed order,
 * and then builds the buttons from the values read. Static selectedPack and selectedLevel carry
 * the chosen pack and level from the carousel and level grid to the result panel, and the carousel
 * branch of drawScreen sets selectedPack when a fling snaps to a card. loadResources and
 * releaseResources load and free the same bitmaps in matching lists.
 */
package com.ralrozo.an.game;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.view.MotionEvent;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Screen numbers used in drawScreen and handleTouch: 0 is the main menu, 1 the pack carousel, 2
 * the level grid, 3 and 8 the highScoreView screens, 5 and 6 the aboutScreen views, and 7 the
 * result panel drawn from packDetailView.
 */
public final class GameScreen2 extends AppScreen {

    /**
     * Title position on the level grid, already scaled when loadLevelConfig reads it;
     * drawLevelSelect draws the pack title here with textPaint.
     */
    static int titleX, titleY;
    /**
     * Static so that the static openSelectedPack can use its context to start an activity. It
     * exists only after initButtons has run, and screens 1, 2, 5 and 6 all share it.
     */
    public static Button backButton;
    /**
     * Unlike the other BarLayouts, this one holds values that loadLayoutConfig has already scaled,
     * so initButtons passes them to setBounds unchanged.
     */
    static BarLayout backButtonBounds = new BarLayout();

    /* Game Fields*/
    private static int selectedLevel, iconWidth, iconHeight, selectedPack;

    /* MainMenu Fields */
    private int backgroundImage, packsButtonType, scrollButtonType;
    /**
     * Button style numbers taken from the sixth token of their config lines and passed to the
     * Button constructor.
     */
    private int highScoresButtonType;
    Button checkinButton, packsButton, scrollButton, highScoresButton;

    /**
     * Each one holds an image id and four raw numbers from mmInfo.txt, filled in file order as x,
     * width, y, height; initButtons scales them when it sets the button bounds.
     */
    BarLayout checkinBounds = new BarLayout(), packsBounds = new BarLayout(),
    scrollBounds = new BarLayout(), highScoresBounds = new BarLayout();

    /* LevelSelect Fields */
    private int levelSelectBackground;
    /**
     * Asset path of the level grid typeface, passed to Typeface.createFromAsset when textPaint is
     * built.
     */
    String fontName;
    /**
     * cellOffsetX and cellOffsetY give the scaled position of the first level button, which is the
     * top-left cell of the grid.
     */
    int fontSize, cellOffsetX, cellOffsetY;
    /**
     * Card drawn behind each level button; cardX and cardY give the first card's position, and the
     * cards advance by the same cell steps as the buttons.
     */
    private int cardX, cardY, cardWidth, cardHeight, cardImage;
    int cellStepX;
    /**
     * cellStepX and cellStepY are the column and row spacing of the three-column grid. starOffsetY
     * puts the star strip below each button, and the label offsets place the level text.
     */
    int cellStepY, labelOffsetX, starOffsetY, labelOffsetY;
    private int buttonImage, lockedLevelImage;
    /**
     * Used here only as red, green and blue holders for Color.rgb and Button.setColor.
     */
    Margins textColor, unlockedTint, lockedTint;
    /**
     * Drawn on every frame of screen 0, so setOverlay must be called before the main menu is first
     * drawn.
     */
    FrameUpdater overlay;
    /**
     * Nine buttons, one per cell of the 3×3 level grid. Each pack's levelCount must stay at or
     * below nine, because drawLevelSelect indexes this array by level.
     */
    Button levelButtons[];
    /**
     * Source rectangles inside the button and lock bitmaps, in unscaled bitmap pixels.
     */
    Bounds lockedLevelBounds, lockedBounds, normalBounds;
    /**
     * Built only at the end of loadLevelConfig, after every line has parsed; if parsing stops
     * earlier, it keeps its previous value.
     */
    static Paint textPaint;
    private int lockedImage;


    /* Pointer References */
    RankResultsScreen highScoreView;
    PackLoader packView;
    PackSelectScreen packDetailView;


    /**
     * Creates the menu screens and loads their layout from the assets
     */
    public GameScreen2(Context context) {

        // These holders must exist before loadLevelConfig runs, since it writes their colour
        // fields directly.
        unlockedTint = new Margins(this, (byte) 0);
        lockedTint = new Margins(this, (byte) 0);
        textColor = new Margins(this, (byte) 0);
        normalBounds = new Bounds();
        lockedLevelBounds = new Bounds();
        lockedBounds = new Bounds();

        // The helper screens are created before mmInfo.txt is read, because each one parses its
        // own section from the shared reader.
        optionsScene = new LevelScene();
        aboutScreen = new AboutScreen();
        packView = new PackLoader(context);
        highScoreView = new RankResultsScreen();
        packDetailView = new PackSelectScreen();

        AssetManager mngr = context.getAssets();

        try {
            // The sound list is read separately from the layout file; an IOException here is
            // printed, and construction goes on without its sounds.
            InputStream stream = mngr.open("sound.txt");
            InputStreamReader streamReader = new InputStreamReader(stream);

            BufferedReader reader = new BufferedReader(streamReader);
            // A pool for up to two streams on the music stream is set on SoundManager's static
            // field before loadSounds runs, so loadSounds and later playSound calls use it.
            SoundManager.pool = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);
            SoundManager.loadSounds(reader, context);

        } catch (IOException e) {

            e.printStackTrace();
        }

        try {

            // Every loader below takes lines from this one reader in turn, so the order of the
            // calls must match the order of the sections in mmInfo.txt. Moving a call would make
            // each loader parse another loader's lines.
            InputStream stream = context.getAssets().open("mmInfo.txt");
            InputStreamReader streamReader = new InputStreamReader(stream);
            BufferedReader reader = new BufferedReader(streamReader);
            loadLayoutConfig(reader, context);
            packView.loadTheme(reader, context);
            loadLevelConfig(reader, context);
            packDetailView.load(reader, context);
            highScoreView.loadLayout(reader, context);
            optionsScene.loadLevels(reader, context);
            aboutScreen.loadLevels(reader, context);
            // Closing happens only when every loader has returned without throwing; any exception
            // skips to the empty catch below.
            reader.close();
            streamReader.close();

        }

        catch (Exception e) {
        }

        // Pack info and buttons are set up even if reading the layout failed; initButtons takes
        // the bounds and button types that loadLayoutConfig stored.
        PackLoader.loadPackInfo();
        initButtons(context);
        // Both animated scenes start only after their layouts have been read above.
        optionsScene.start();
        aboutScreen.start();

    }

    public static int getSelectedPack() {

        return selectedPack;
    }

    /**
     * Tests user interaction on screen; action 6 marks a press and 5 a release
     */
    private void handleTouch(float x, float y, int action) {

        // The caller passes 6 for a press and 5 for a release; each case below gives the event to
        // the controls visible on that screen.
        switch (getCurrentScreen()) {
            case 0:

                // On the main menu every control gets each event, and each one checks the point
                // against its own bounds.
                packsButton.onTouch((int) x, (int) y, action);
                optionsScene.onTouch((int) x, (int) y, action);
                aboutScreen.onTouch((int) x, (int) y, action);
                highScoresButton.onTouch((int) x, (int) y, action);
                scrollButton.onTouch((int) x, (int) y, action);
                checkinButton.onTouch((int) x, (int) y, action);

                break;

            case 1:

                // Screen 1 decides for itself whether a release is a tap on the centred card;
                // dragging is handled in the MotionEvent overload.
                FlingScroller scroller = packView.scroller;
                int px = (int) x;
                int py = (int) y;
                int itemWidth = packView.cardWidth;
                int itemHeight = packView.cardHeight;
                boolean tap = true;

                // The press x is stored so that the release can measure how far the finger
                // travelled.
                if (action == 6) {
                    scroller.pressX = px;
                }

                if (action == 5) {

                    // Net horizontal travel from press to release, for example press at 100 and
                    // release at 105 gives 5.
                    scroller.dragDistance = px - scroller.pressX;

                    // A release is a tap unless the gesture dragged the carousel (wasFlung) and
                    // the net travel is more than 10 scaled pixels. With the 5-pixel example the
                    // tap stands.
                    if (FlingScroller.wasFlung && Math.abs(scroller.dragDistance) > scaleX(10)) {
                        tap = false;
                    }

                    // drawScreen sets finished to true while the carousel is moving and to false
                    // when it snaps to a slot, so a tap opens a pack only while the carousel is at
                    // rest.
                    if (!scroller.finished) {
                        if (tap) {
                            // Hit test against the card at the first slot (startPosX, startPosY),
                            // shifted by the screen margins because the touch coordinates include
                            // them and the card positions do not. The bounds are exclusive.
                            if (scroller.startPosX - getMarginX() < px && px < scroller.startPosX - getMarginX() + itemWidth) {
                                if (scroller.startPosY - getMarginY() < py && py < scroller.startPosY - getMarginY() + itemHeight) {
                                    // Sound 1 plays before the pack opens; openSelectedPack may
                                    // switch screens or start the store activity.
                                    SoundManager.playSound(1);
                                    openSelectedPack();
                                }
                            }
                        }
                    }
                }

                // The back button and the level grid get every event, including a release that has
                // just opened a pack.
                backButton.onTouch(px, py, action);
                packView.levelGrid.onTouch(px, py, action);

                break;

            case 2:

                // Only unlocked levels get input; the fixed bound of nine requires each pack's
                // settings array to have at least nine entries.
                for (int i = 0; i < 9; i++) {

                    if (!PackLoader.packs[selectedPack].settings[i].locked) {
                        levelButtons[i].onTouch((int) x, (int) y, action);
                    }
                }

                // On the level grid the back button takes input whatever the lock state of the
                // levels.
                backButton.onTouch((int) x, (int) y, action);
                break;

            case 3:
                // Screen 3 leaves all button handling to highScoreView.
                highScoreView.onTouch((int) x, (int) y, action);
                break;

            // Screens 5 and 6 handle only the back button here; the MotionEvent overload also
            // sends them the raw event for scrolling.
            case 5:
                backButton.onTouch((int) x, (int) y, action);
                break;

            case 6:
                backButton.onTouch((int) x, (int) y, action);
                break;

            case 7:

                // While a popup is pending or open, none of the panel's buttons takes input.
                PackSelectScreen packScreen = packDetailView;
                if (!PackSelectScreen.loadPending && !PackSelectScreen.dialogOpen) {
                    // Next Level is live unless this is the last level of the last pack, which is
                    // the same test drawScreen uses to hide it.
                    if (selectedPack != PackLoader.packCount - 1 || selectedLevel != PackLoader.packs[selectedPack].levelCount - 1) {
                        packScreen.nextLevelButton.onTouch((int) x, (int) y, action);
                    }
                    // resultKind chooses which button is live. Replay takes input while resultKind
                    // is not 1, and Retry only when it is exactly 1, matching what drawScreen
                    // shows.
                    if (PackSelectScreen.resultKind != 1) {
                        packScreen.replayButton.onTouch((int) x, (int) y, action);
                    }
                    // Cancel is live whatever the result.
                    packScreen.cancelButton.onTouch((int) x, (int) y, action);
                    if (PackSelectScreen.resultKind == 1) {
                        packScreen.retryButton.onTouch((int) x, (int) y, action);
                    }
                }
                break;

            case 8:
                // Screen 8 shares the high score view's touch handling with screen 3.
                highScoreView.onTouch((int) x, (int) y, action);
                break;

            // Screen 4 and any other value ignore input.
            default:
                break;
        }
    }

    /**
     * Opens the centred carousel card: a tap on it and the grid button both come here
     */
    static void openSelectedPack() {
        // An index equal to packCount is the extra trailing card,
        // drawn with cardImages[4]. It opens the store search instead
        // of a pack.
        if (selectedPack < PackLoader.packCount) {
            // A locked pack shows its own lockMessage and stays on the carousel.
            if (PackLoader.packs[selectedPack].locked) {
                BitmapCache.showMessage(PackLoader.packs[selectedPack].lockMessage);
            } else {
                // Outside HighScores mode, the card opens level select
                // (screen 2). Otherwise it refreshes the pack stats
                // and opens the high score screen (screen 3).
                if (!RankResultsScreen.highScoresMode) {
                    setCurrentScreen(2);
                } else {
                    PackLoader.updatePackStats(selectedPack);
                    setCurrentScreen(3);
                }
            }
        } else {
            // The trailing card opens an ACTION_VIEW intent for a market search URI. It borrows
            // backButton's context because this static method has none of its own, so it needs
            // initButtons to have run.
            backButton.context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:Example Studio")));
        }
    }

    /**
     * No range check is made; values from 0 to packCount are valid, and packCount itself selects
     * the trailing card in openSelectedPack.
     */
    public static void setSelectedPack(int pack) {

        selectedPack = pack;
    }

    /**
     * Creates the main menu and level selection buttons
     */

    private void initButtons(Context context) {

        // Button takes a context, an image resource id and a style number; the two ids and styles
        // come from loadLayoutConfig.
        packsButton = new Button(context, packsBounds.imageRes, packsButtonType);
        scrollButton = new Button(context, scrollBounds.imageRes, scrollButtonType);
        levelButtons = new Button[9];

        // All nine level buttons are created whatever a pack's levelCount, so drawLevelSelect and
        // handleTouch can index any cell up to eight.
        for (int x = 0; x < 9; x++) {

            // The fourth argument gives each button its cell index x. Every button shares
            // buttonImage, and drawLevelSelect swaps their source rectangles on each frame.
            levelButtons[x] = new Button(context, buttonImage, 0, x);
            levelButtons[x].setFont(context, scaleX(32));
            levelButtons[x].setEnabled(true);
            // Each level button gets its own listener, built around this screen.
            levelButtons[x].setListener(new StartGameListener(this));
        }

        packsButton.setEnabled(true);
        // The stored values are raw, so they are scaled here in file order: x by scaleX, width by
        // scaleY, y by scaleX, height by scaleY.
        packsButton.setBounds(scaleX(packsBounds.x), scaleY(packsBounds.width), scaleX(packsBounds.y), scaleY(packsBounds.height));
        packsButton.setListener(new ResumeListener(this));

        scrollButton.setBounds(scaleX(scrollBounds.x), scaleY(scrollBounds.width), (scaleX(scrollBounds.y)), scaleY(scrollBounds.height));
        scrollButton.setEnabled(true);
        scrollButton.setListener(new ScrollButtonListener(this));

        // The check-in button always uses style 0, because its config line has no sixth token.
        checkinButton = new Button(context, checkinBounds.imageRes, 0);
        checkinButton.setBounds(scaleX(checkinBounds.x), scaleY(checkinBounds.width), scaleX(checkinBounds.y), scaleY(checkinBounds.height));
        checkinButton.setEnabled(true);
        checkinButton.setListener(new CheckinListener(this));

        highScoresButton = new Button(context, highScoresBounds.imageRes, highScoresButtonType);
        highScoresButton.setEnabled(true);
        highScoresButton.setBounds(scaleX(highScoresBounds.x), scaleY(highScoresBounds.width), scaleX(highScoresBounds.y), scaleY(highScoresBounds.height));
        highScoresButton.setListener(new RestartListener(this));

        backButton = new Button(context, backButtonBounds.imageRes, 0);
        // No scaling here: loadLayoutConfig scaled these four values when it read them.
        backButton.setBounds(backButtonBounds.x, backButtonBounds.width, backButtonBounds.y, backButtonBounds.height);
        backButton.setEnabled(true);
        backButton.setListener(new BackKeyListener(this));
    }

    /**
     * Reads seven meaningful lines of mmInfo.txt: the menu background, the check-in, packs,
     * scroll, high scores and back button lines, and a final line of Level settings. Each line is
     * split on '~'.
     */
    private void loadLayoutConfig(BufferedReader input, Context context) {

        // Fields on each line are separated by '~', for example an image name followed by four
        // integers.
        String delimiter = new String("~");

        try {

            String line;
            // Blank lines and lines that start with // are skipped. At end of file line is null,
            // the split below throws, and the catch ends the method.
            do {
                line = input.readLine();
            } while (line != null && (line.trim().length() == 0 || line.startsWith("//")));

            String[] tokens = line.split(delimiter);

            // The drawable id comes from the file name before its first '.', so "menu.png" looks
            // up "menu". getIdentifier returns 0 when no such drawable exists, and a name with no
            // '.' makes substring throw.
            backgroundImage = context.getResources().getIdentifier(tokens[0].substring(0, tokens[0].indexOf('.')), "drawable", context.getPackageName());

            do {
                line = input.readLine();
            } while (line != null && (line.trim().length() == 0 || line.startsWith("//")));

            tokens = line.split(delimiter);

            // Check-in line: image~x~width~y~height, with no style token.
            checkinBounds.imageRes = context.getResources().getIdentifier(tokens[0].substring(0, tokens[0].indexOf('.')), "drawable", context.getPackageName());
            checkinBounds.x = Integer.parseInt(tokens[1]);
            checkinBounds.width = Integer.parseInt(tokens[2]);
            checkinBounds.y = Integer.parseInt(tokens[3]);
            checkinBounds.height = Integer.parseInt(tokens[4]);

            do {
                line = input.readLine();
            } while (line != null && (line.trim().length() == 0 || line.startsWith("//")));

            tokens = line.split(delimiter);

            // The packs line has a sixth token, the button style passed to its Button.
            packsBounds.imageRes = context.getResources().getIdentifier(tokens[0].substring(0, tokens[0].indexOf('.')), "drawable", context.getPackageName());
            packsBounds.x = Integer.parseInt(tokens[1]);
            packsBounds.width = Integer.parseInt(tokens[2]);
            packsBounds.y = Integer.parseInt(tokens[3]);
            packsBounds.height = Integer.parseInt(tokens[4]);
            packsButtonType = Integer.parseInt(tokens[5]);

            do {
                line = input.readLine();
            } while (line != null && (line.trim().length() == 0 || line.startsWith("//")));

            tokens = line.split(delimiter);

            // The scroll button line has the same six-token form as the packs line.
            scrollBounds.imageRes = context.getResources().getIdentifier(tokens[0].substring(0, tokens[0].indexOf('.')), "drawable", context.getPackageName());
            scrollBounds.x = Integer.parseInt(tokens[1]);
            scrollBounds.width = Integer.parseInt(tokens[2]);
            scrollBounds.y = Integer.parseInt(tokens[3]);
            scrollBounds.height = Integer.parseInt(tokens[4]);
            scrollButtonType = Integer.parseInt(tokens[5]);

            do {
                line = input.readLine();
            } while (line != null && (line.trim().length() == 0 || line.startsWith("//")));

            tokens = line.split(delimiter);

            // The high scores line has the same six-token form.
            highScoresBounds.imageRes = context.getResources().getIdentifier(tokens[0].substring(0, tokens[0].indexOf('.')), "drawable", context.getPackageName());
            highScoresBounds.x = Integer.parseInt(tokens[1]);
            highScoresBounds.width = Integer.parseInt(tokens[2]);
            highScoresBounds.y = Integer.parseInt(tokens[3]);
            highScoresBounds.height = Integer.parseInt(tokens[4]);
            highScoresButtonType = Integer.parseInt(tokens[5]);

            do {
                line = input.readLine();
            } while (line != null && (line.trim().length() == 0 || line.startsWith("//")));

            tokens = line.split(delimiter);

            // The back button line has five tokens like the check-in line, but its numbers are
            // scaled right away.
            backButtonBounds.imageRes = context.getResources().getIdentifier(tokens[0].substring(0, tokens[0].indexOf('.')), "drawable", context.getPackageName());

            // Scaled at read time, x and y by scaleX and width and height by scaleY, which is why
            // initButtons uses them unchanged.
            backButtonBounds.x = scaleX(Integer.parseInt(tokens[1]));
            backButtonBounds.width = scaleY(Integer.parseInt(tokens[2]));
            backButtonBounds.y = scaleX(Integer.parseInt(tokens[3]));
            backButtonBounds.height = scaleY(Integer.parseInt(tokens[4]));

            do {
                line = input.readLine();
            } while (line != null && (line.trim().length() == 0 || line.startsWith("//")));

            tokens = line.split(delimiter);

            // The last line is an int, a boolean, and a third int that is read only when the
            // boolean is true. Boolean.parseBoolean gives true only for "true", in any case, so
            // any other word leaves both flags false.
            Level.activeIndex = Integer.parseInt(tokens[0]);
            Level.enabled = Level.localized = Boolean.parseBoolean(tokens[1]);

            if (Level.enabled) {
                Level.selectedIndex = Integer.parseInt(tokens[2]);
            }

        } catch (Exception e) {
            // Any parse error stops the method here: fields read before it keep their new values
            // and the rest keep their old ones.
            e.printStackTrace();
        }

    }

    public static int getSelectedLevel() {

        return selectedLevel;
    }

    public static void setSelectedLevel(int level) {

        selectedLevel = level;
    }

    /**
     * Visible height that the help panel's scroll is clamped to
     */
    public static int getContentHeight() {

        return (int) getScreenHeight();
    }

    private void drawLevelSelect(Canvas canvas) {

        // renderX and renderY place the current level button, and boxX and boxY its backing card.
        // Both pairs advance by the same cell steps.
        int renderX = cellOffsetX;
        int renderY = cellOffsetY;
        int boxX = cardX;
        int boxY = cardY;
        String text;

        // The background is stretched to the full screen without the flag that case 0 passes.
        BitmapCache.drawBitmapFiltered(canvas, levelSelectBackground, 0.0F, 0.0F, (int) getScreenWidth(), (int) getScreenHeight(), false);

        text = PackLoader.packs[selectedPack].description;
        // The description is the title only when it has more than one non-blank character; a
        // description of "A" or only spaces falls back to the pack name.
        if (text != null && text.trim().length() > 1) {
            canvas.drawText(text, titleX, titleY, textPaint);
        } else {
            canvas.drawText(PackLoader.packs[selectedPack].name, titleX, titleY, textPaint);
        }

        // Cells are filled in row order, three per row, for levelCount levels.
        for (int x = 0; x < PackLoader.packs[selectedPack].levelCount; x++) {

            // The card is drawn first, so the button and stars are painted on top of it.
            BitmapCache.drawBitmap(canvas, cardImage, boxX, boxY, cardWidth, cardHeight);
            // The label position is set again on each frame because it follows the cell position.
            levelButtons[x].setTextPosition(labelOffsetX + renderX, labelOffsetY + renderY);

            if (PackLoader.packs[selectedPack].settings[x].locked == true) {

                // A locked level is drawn with the locked source rect and then covered by the
                // lock image. An unlocked level shows its index number instead.
                levelButtons[x].setBoundsAndSource(renderX, renderY, iconWidth, iconHeight, lockedLevelBounds.x, lockedLevelBounds.y, lockedLevelBounds.width, lockedLevelBounds.height);
                levelButtons[x].draw(canvas);
                levelButtons[x].setColor(lockedTint.red, lockedTint.green, lockedTint.blue);
                BitmapCache.drawBitmapRegion(canvas, lockedImage, renderX, renderY, iconWidth, iconHeight, lockedBounds.x, lockedBounds.y, lockedBounds.width, lockedBounds.height);

            } else {
                // Unlocked levels take their face from the normal source rectangle of the shared
                // button image.
                levelButtons[x].setBoundsAndSource(renderX, renderY, iconWidth, iconHeight, normalBounds.x, normalBounds.y, normalBounds.width, normalBounds.height);
                levelButtons[x].draw(canvas);
                // The tint is set before drawIndex, so the level number is drawn in unlockedTint.
                levelButtons[x].setColor(unlockedTint.red, unlockedTint.green, unlockedTint.blue);
                levelButtons[x].drawIndex(canvas);
            }

            // The empty strip is always drawn at full width; the filled strip is drawn over it
            // from the left edge.
            BitmapCache.drawBitmapRegionFiltered(canvas, PackLoader.emptyStarsImage, renderX, renderY + starOffsetY, PackLoader.starsWidth, PackLoader.starsHeight, PackLoader.emptyStarsBounds.x, PackLoader.emptyStarsBounds.y, PackLoader.emptyStarsBounds.width, PackLoader.emptyStarsBounds.height);

            // The filled star strip is stars/5 of the source width. For example, a source width
            // 100 with 3 stars gives 60.
            int sourceWidth = Math.round((PackLoader.filledStarsBounds.width / 5.0F) * PackLoader.packs[selectedPack].settings[x].stars);
            // Screen width of the filled strip, e.g. starsWidth 80 with 3 stars gives round(3 ×
            // 16) = 48.
            int fillWidth = Math.round(PackLoader.packs[selectedPack].settings[x].stars * (PackLoader.starsWidth / 5.0F));

            // A zero or negative width becomes 1, and the test below skips widths of 1, so a level
            // with no stars gets no filled strip.
            if (fillWidth <= 0) {
                fillWidth = 1;
            }

            if (fillWidth > 1) {
                BitmapCache.drawBitmapRegionFiltered(canvas, PackLoader.filledStarsImage, renderX, starOffsetY + renderY, fillWidth, PackLoader.starsHeight, PackLoader.filledStarsBounds.x, PackLoader.filledStarsBounds.y, sourceWidth, PackLoader.filledStarsBounds.height);
            }

            // Wrap after every third level: x = 2, 5 and 8 give (x + 1) % 3 == 0, which resets the
            // columns to the first cell and moves both positions down one row.
            if ((x + 1) % 3 == 0) {
                renderX = cellOffsetX;
                renderY += cellStepY;
                boxX = cardX;
                boxY += cellStepY;
            } else {
                renderX += cellStepX;
                boxX += cellStepX;
            }
        }

        // The back button is drawn last, above the grid.
        backButton.draw(canvas);
    }

    /**
     * Reads the next ten meaningful lines of mmInfo.txt for the level grid: background, title
     * position, font, card, grid origin and step, icon size, label offsets, tints, button image
     * and the two lock images. It then builds textPaint from them.
     */
    private void loadLevelConfig(BufferedReader input, Context context) {

        String delimiter = new String("~");
        String line;

        try {

            do {
                line = input.readLine();
            } while (line != null && (line.trim().length() == 0 || line.startsWith("//")));

            String[] tokens = line.split(delimiter);

            // Same name-to-drawable lookup as in loadLayoutConfig.
            levelSelectBackground = context.getResources().getIdentifier(tokens[0].substring(0, tokens[0].indexOf('.')), "drawable", context.getPackageName());

            do {
                line = input.readLine();
            } while (line != null && (line.trim().length() == 0 || line.startsWith("//")));

            tokens = line.split(delimiter);

            // The title x is the text centre, because textPaint is centre-aligned below.
            titleX = scaleX(Integer.parseInt(tokens[0]));
            titleY = scaleY(Integer.parseInt(tokens[1]));

            do {
                line = input.readLine();
            } while (line != null && (line.trim().length() == 0 || line.startsWith("//")));

            tokens = line.split(delimiter);

            // Font line: asset path~size~red~green~blue. Only the size is scaled, by scaleX; the
            // colour values are used as given.
            fontName = tokens[0];
            fontSize = scaleX(Integer.parseInt(tokens[1]));
            textColor.red = Integer.parseInt(tokens[2]);
            textColor.green = Integer.parseInt(tokens[3]);
            textColor.blue = Integer.parseInt(tokens[4]);

            do {
                line = input.readLine();
            } while (line != null && (line.trim().length() == 0 || line.startsWith("//")));

            tokens = line.split(delimiter);

            // Card line: image~x~y~width~height, each scaled on its own axis.
            cardImage = context.getResources().getIdentifier(tokens[0].substring(0, tokens[0].indexOf('.')), "drawable", context.getPackageName());

            cardX = scaleX(Integer.parseInt(tokens[1]));
            cardY = scaleY(Integer.parseInt(tokens[2]));
            cardWidth = scaleX(Integer.parseInt(tokens[3]));
            cardHeight = scaleY(Integer.parseInt(tokens[4]));

            do {
                line = input.readLine();
            } while (line != null && (line.trim().length() == 0 || line.startsWith("//")));

            tokens = line.split(delimiter);

            // Grid line: origin x~origin y~column step~row step.
            cellOffsetX = scaleX(Integer.parseInt(tokens[0]));
            cellOffsetY = scaleY(Integer.parseInt(tokens[1]));
            cellStepX = scaleX(Integer.parseInt(tokens[2]));
            cellStepY = scaleY(Integer.parseInt(tokens[3]));

            do {
                line = input.readLine();
            } while (line != null && (line.trim().length() == 0 || line.startsWith("//")));

            tokens = line.split(delimiter);

            iconWidth = scaleX(Integer.parseInt(tokens[0]));
            iconHeight = scaleY(Integer.parseInt(tokens[1]));

            do {
                line = input.readLine();
            } while (line != null && (line.trim().length() == 0 || line.startsWith("//")));

            tokens = line.split(delimiter);

            // Offsets measured from each button's top-left corner, scaled on the matching axis.
            starOffsetY = scaleY(Integer.parseInt(tokens[0]));
            labelOffsetX = scaleX(Integer.parseInt(tokens[1]));
            labelOffsetY = scaleY(Integer.parseInt(tokens[2]));

            do {
                line = input.readLine();
            } while (line != null && (line.trim().length() == 0 || line.startsWith("//")));

            tokens = line.split(delimiter);

            // Six colour values: the first three tint unlocked level numbers and the last three
            // tint locked buttons.
            unlockedTint.red = Integer.parseInt(tokens[0]);
            unlockedTint.green = Integer.parseInt(tokens[1]);
            unlockedTint.blue = Integer.parseInt(tokens[2]);
            lockedTint.red = Integer.parseInt(tokens[3]);
            lockedTint.green = Integer.parseInt(tokens[4]);
            lockedTint.blue = Integer.parseInt(tokens[5]);

            do {
                line = input.readLine();
            } while (line != null && (line.trim().length() == 0 || line.startsWith("//")));

            tokens = line.split(delimiter);

            // The source rectangle stays unscaled because it indexes pixels inside the bitmap, not
            // the screen.
            buttonImage = context.getResources().getIdentifier(tokens[0].substring(0, tokens[0].indexOf('.')), "drawable", context.getPackageName());

            normalBounds.x = Integer.parseInt(tokens[1]);
            normalBounds.y = Integer.parseInt(tokens[2]);
            normalBounds.width = Integer.parseInt(tokens[3]);
            normalBounds.height = Integer.parseInt(tokens[4]);

            do {
                line = input.readLine();
            } while (line != null && (line.trim().length() == 0 || line.startsWith("//")));

            tokens = line.split(delimiter);

            lockedLevelImage = context.getResources().getIdentifier(tokens[0].substring(0, tokens[0].indexOf('.')), "drawable", context.getPackageName());

            lockedLevelBounds.x = Integer.parseInt(tokens[1]);
            lockedLevelBounds.y = Integer.parseInt(tokens[2]);
            lockedLevelBounds.width = Integer.parseInt(tokens[3]);
            lockedLevelBounds.height = Integer.parseInt(tokens[4]);

            do {
                line = input.readLine();
            } while (line != null && (line.trim().length() == 0 || line.startsWith("//")));

            tokens = line.split(delimiter);

            // The lock overlay image and the part of it that drawLevelSelect draws over each
            // locked button.
            lockedImage = context.getResources().getIdentifier(tokens[0].substring(0, tokens[0].indexOf('.')), "drawable", context.getPackageName());

            lockedBounds.x = Integer.parseInt(tokens[1]);
            lockedBounds.y = Integer.parseInt(tokens[2]);
            lockedBounds.width = Integer.parseInt(tokens[3]);
            lockedBounds.height = Integer.parseInt(tokens[4]);

            // The paint is built only after every line above has parsed, since it needs textColor,
            // fontName and fontSize.
            textPaint = new Paint();
            textPaint.setAntiAlias(true);
            textPaint.setColor(Color.rgb(textColor.red, textColor.green, textColor.blue));
            textPaint.setTypeface(Typeface.createFromAsset(context.getAssets(), fontName));
            // One-pixel black shadow, offset one pixel right and one pixel down, both scaled.
            textPaint.setShadowLayer(scaleX(1), scaleX(1), scaleY(1), Color.BLACK);
            textPaint.setTextAlign(Paint.Align.CENTER);
            textPaint.setTextSize(fontSize);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Nothing is advanced here; movement on these screens is stepped inside drawScreen using
     * getFrameDelta().
     */
    @Override
    public final void update() {
    }

    /**
     * Draws the current screen
     */
    @Override
    public final void drawScreen(Canvas canvas) {

        // Draws the screen chosen by getCurrentScreen(), then sets the enabled flag from the
        // screen and popup state at the end.
        switch (getCurrentScreen()) {
            case 0:

                BitmapCache.drawBitmapFiltered(canvas, backgroundImage, 0.0F, 0.0F, (int) getScreenWidth(), (int) getScreenHeight(), true);
                // The overlay is drawn over the background and under the buttons; it needs
                // setOverlay to have been called.
                overlay.draw(canvas, getFrameDelta());

                packsButton.draw(canvas);
                scrollButton.draw(canvas);
                highScoresButton.draw(canvas);
                checkinButton.draw(canvas);

                // Both are driven at half the frame delta.
                optionsScene.draw(canvas, getFrameDelta() / 2);
                aboutScreen.drawAnimated(canvas, getFrameDelta() / 2);

                break;

            case 1:

                PackLoader packScreen = packView;
                // The carousel background, then the strip behind the cards, then the level grid,
                // so the cards are drawn above all three.
                BitmapCache.drawBitmapFiltered(canvas, packScreen.packsBackground, 0.0F, 0.0F, (int) getScreenWidth(), (int) getScreenHeight(), false);

                BitmapCache.drawBitmapFiltered(canvas, packScreen.stripBackground.imageRes, packScreen.stripBackground.x, packScreen.stripBackground.y, packScreen.stripBackground.width, packScreen.stripBackground.height, true);

                packScreen.levelGrid.draw(canvas);

                FlingScroller scroller = packScreen.scroller;
                float step;

                // One more than packCount for the trailing card that opens openSelectedPack's
                // store search.
                int count = PackLoader.packCount + 1;
                // This is the distance to move in this frame, scaled by the frame delta. For
                // example, speed 30 with a delta of 2 ms moves 2 pixels.
                step = (scroller.speed / 30.0F) * AppScreen.getFrameDelta();

                // The same highScoresMode flag decides whether opening a card leads to level
                // select or to high scores.
                if (!RankResultsScreen.highScoresMode) {
                    canvas.drawText("Game Packs", packScreen.headingX, packScreen.headingY, packScreen.titlePaint);
                }

                else {
                    canvas.drawText("HighScores", packScreen.headingX, packScreen.headingY, packScreen.titlePaint);
                }

                // flinging is set on release and wasFlung on any accepted drag, so only a release
                // after a drag starts this motion; a plain tap leaves the carousel still.
                if (FlingScroller.flinging) {

                    if (FlingScroller.wasFlung) {

                        // The fling carries on only while the next position stays between the
                        // first slot (startPosX) and the last slot (startPosX - (count-1) *
                        // cardSpacing).
                        if ((scroller.flingDistance > 0 && scroller.posX + step < scroller.startPosX && scroller.posX + step > scroller.startPosX - (count - 1) * scroller.cardSpacing)) {

                            // Each frame consumes |step| from flingDistance, e.g. flingDistance 40
                            // with step -4 leaves 36, so after ten such frames the else branch
                            // takes over and settles the carousel.
                            scroller.posX = Math.round(scroller.posX + step);
                            scroller.flingDistance = scroller.flingDistance - Math.abs(step);

                            scroller.finished = true;

                        } else {

                            // Past either end: pull back; otherwise drift towards the nearest pack
                            if (scroller.posX > scroller.startPosX) {
                                // Pulled back 13 scaled pixels per frame until it is inside the
                                // first slot again.
                                scroller.posX = scroller.posX - scaleX(13);

                            } else if (scroller.posX < scroller.startPosX - (count - 1) * scroller.cardSpacing) {
                                scroller.posX = scroller.posX + scaleX(13);

                            } else {
                                // Between the ends the carousel drifts 6 scaled pixels per frame
                                // in the direction of step, which carries the sign of the fling
                                // speed.
                                if (step < 0) {
                                    scroller.posX = Math.round(scroller.posX - scaleX(6));

                                } else {
                                    scroller.posX = Math.round(scroller.posX + scaleX(6));
                                }
                            }
                            scroller.finished = true;

                            // Slots sit every cardSpacing to the left of startPosX. Once posX is
                            // within 10 scaled pixels of a slot, it snaps there, the scrolling
                            // stops, and that slot's index becomes selectedPack. Slot packCount is
                            // the trailing card.
                            for (int slotX = scroller.startPosX, x = 0; slotX >= scroller.startPosX - (scroller.cardSpacing * count) && x < count; x++, slotX -= scroller.cardSpacing) {

                                if (scroller.posX > slotX - scaleX(10) && scroller.posX < slotX + scaleX(10)) {

                                    scroller.posX = slotX;
                                    FlingScroller.wasFlung = false;
                                    FlingScroller.flinging = false;
                                    selectedPack = x;
                                    scroller.finished = false;
                                    break;
                                }
                            }

                        }
                    }
                }

                // Cards are laid out from posX, cardSpacing apart.
                int xPosition = scroller.posX;
                // Every card shares one row, so only x changes from card to card.
                int yPosition = scroller.posY;

                for (int x = 0; x < count; x++) {

                    // Cards entirely off either edge are skipped, but xPosition still advances
                    // below so the later cards stay in place.
                    if (xPosition > 0 - packScreen.cardWidth && xPosition < AppScreen.getScreenWidth()) {

                        // The trailing card uses cardImages[4] while pack cards cycle through
                        // indexes 0 to 3, so cardImages needs at least five entries.
                        if (x == PackLoader.packCount) {

                            BitmapCache.drawBitmapAt(canvas, packScreen.cardImages[4], xPosition, yPosition);

                        } else {

                            BitmapCache.drawBitmapAt(canvas, packScreen.cardImages[x % 4], xPosition, yPosition);

                            // The thumbnail sits 18 and 60 scaled pixels inside the card, cut from
                            // the pack's own source rectangle.
                            BitmapCache.drawBitmapRegionFiltered(canvas, PackLoader.packs[x].thumbImage, AppScreen.scaleX(18) + xPosition, yPosition + AppScreen.scaleY(60), PackLoader.thumbWidth, PackLoader.thumbHeight, PackLoader.packs[x].bounds.x, PackLoader.packs[x].bounds.y,
                                    PackLoader.packs[x].bounds.width, PackLoader.packs[x].bounds.height);

                            canvas.drawText(PackLoader.packs[x].description, packScreen.cardWidth / 2 + xPosition, yPosition + scroller.titleOffsetY, packScreen.subtitlePaint);
                            canvas.drawText(PackLoader.packs[x].name, packScreen.cardWidth / 2 + xPosition, yPosition + scroller.nameOffsetY, packScreen.subtitlePaint);

                            // A locked pack is covered by the lock image and shows no score, label
                            // or stars.
                            if (PackLoader.packs[x].locked) {

                                BitmapCache.drawBitmap(canvas, PackLoader.lockImage, xPosition, yPosition, packScreen.cardWidth, packScreen.cardHeight);

                            } else {
                                canvas.drawText("" + PackLoader.packs[x].totalScore, packScreen.cardWidth / 2 + xPosition, yPosition + AppScreen.scaleY(175), packScreen.scorePaint);
                                canvas.drawText(PackLoader.packs[x].label, packScreen.cardWidth / 2 + xPosition, yPosition + AppScreen.scaleY(154), packScreen.rankPaint);
                                BitmapCache.drawBitmapRegionFiltered(canvas, PackLoader.emptyStarsImage, AppScreen.scaleX(60) + xPosition, yPosition + AppScreen.scaleY(185), PackLoader.starsWidth, PackLoader.starsHeight, PackLoader.emptyStarsBounds.x, PackLoader.emptyStarsBounds.y, PackLoader.emptyStarsBounds.width,
                                        PackLoader.emptyStarsBounds.height);

                                // Filled width is rating/5 of the strip, e.g. rating 2.5 with
                                // starsWidth 80 gives 40; the source width is cut in the same
                                // ratio so the image is not stretched.
                                BitmapCache.drawBitmapRegionFiltered(canvas, PackLoader.filledStarsImage, AppScreen.scaleX(60) + xPosition, yPosition + AppScreen.scaleY(185), Math.round(PackLoader.starsWidth * PackLoader.packs[x].rating / 5.0F), PackLoader.starsHeight, PackLoader.filledStarsBounds.x, PackLoader.filledStarsBounds.y, Math.round(PackLoader.filledStarsBounds.width
                                        * PackLoader.packs[x].rating / 5.0F), PackLoader.filledStarsBounds.height);
                            }
                        }
                    }

                    xPosition += scroller.cardSpacing;
                }

                backButton.draw(canvas);


                break;

            case 2:

                drawLevelSelect(canvas);

                break;

            case 3:

                highScoreView.drawRankScreen(canvas);

                break;

            case 8:

                highScoreView.drawResults(canvas);

                break;

            case 5:

                aboutScreen.drawStatic(canvas);
                break;

            case 6:

                // The about overlay is driven at a tenth of the frame delta.
                aboutScreen.drawOverlay(canvas, getFrameDelta() / 10);
                break;

            case 7:

                PackSelectScreen detailScreen = packDetailView;

                BitmapCache.drawBitmapFiltered(canvas, detailScreen.backgroundImage, 0.0F, 0.0F, (int) AppScreen.getScreenWidth(), (int) AppScreen.getScreenHeight(), true);
                // Description on the first line and name one titleSize below it.
                canvas.drawText(PackLoader.packs[selectedPack].description, detailScreen.titleOffset.offsetX, detailScreen.titleOffset.offsetY, detailScreen.titlePaint);
                canvas.drawText(PackLoader.packs[selectedPack].name, detailScreen.titleOffset.offsetX, detailScreen.titleOffset.offsetY + detailScreen.titleSize, detailScreen.titlePaint);

                // Levels are stored from 0 and shown from 1, so selectedLevel 0 prints "1".
                String text = "" + (selectedLevel + 1);
                canvas.drawText(text, detailScreen.subtitleOffset.offsetX, detailScreen.subtitleOffset.offsetY, detailScreen.subtitlePaint);

                text = "" + PackLoader.packs[selectedPack].totalScore;
                canvas.drawText(text, detailScreen.numberOffset.offsetX, detailScreen.numberOffset.offsetY, detailScreen.headerPaint);

                // The pack's overall rating fills the first star strip; nothing is filled when the
                // rating is zero or below.
                float ratio = PackLoader.packs[selectedPack].rating;

                canvas.drawText(PackLoader.packs[selectedPack].label, detailScreen.labelOffset.offsetX, detailScreen.labelOffset.offsetY, detailScreen.numberPaint);
                BitmapCache.drawBitmapRegionFiltered(canvas, PackLoader.emptyStarsImage, (int) detailScreen.hintOffset.offsetX, (int) detailScreen.hintOffset.offsetY, PackLoader.starsWidth, PackLoader.starsHeight, PackLoader.emptyStarsBounds.x, PackLoader.emptyStarsBounds.y, PackLoader.emptyStarsBounds.width, PackLoader.emptyStarsBounds.height);
                if (ratio > 0)
                    BitmapCache.drawBitmapRegionFiltered(canvas, PackLoader.filledStarsImage, (int) detailScreen.hintOffset.offsetX, (int) detailScreen.hintOffset.offsetY, Math.round(PackLoader.starsWidth / 5.0F * ratio), PackLoader.starsHeight, PackLoader.filledStarsBounds.x, PackLoader.filledStarsBounds.y, Math.round(PackLoader.filledStarsBounds.width * ratio / 5.0F), PackLoader.filledStarsBounds.height);
                // resultKind 0 shows the win title, the last score, its star rating and the score
                // label; any other value shows the time-up title and the Retry button.
                if (PackSelectScreen.resultKind == 0) {
                    BitmapCache.drawBitmapRegionFiltered(canvas, detailScreen.winTitleSprite.imageRes, detailScreen.winTitleSprite.x, detailScreen.winTitleSprite.y, detailScreen.winTitleSprite.width, detailScreen.winTitleSprite.height, detailScreen.winTitleFrame.x, detailScreen.winTitleFrame.y, detailScreen.winTitleFrame.width, detailScreen.winTitleFrame.height);
                    canvas.drawText("" + PackSelectScreen.lastScore, detailScreen.headerOffset.offsetX, detailScreen.headerOffset.offsetY, detailScreen.bodyPaint);
                    // The rating is recomputed from PackSelectScreen.lastScore and the pack's
                    // starScores, and replaces the pack rating for this second strip.
                    ratio = PackLoader.starRating(PackSelectScreen.lastScore, PackLoader.packs[selectedPack].starScores);
                    BitmapCache.drawBitmapRegionFiltered(canvas, PackLoader.emptyStarsImage, (int) detailScreen.bodyOffset.offsetX, (int) detailScreen.bodyOffset.offsetY, PackLoader.starsWidth, PackLoader.starsHeight, PackLoader.emptyStarsBounds.x, PackLoader.emptyStarsBounds.y, PackLoader.emptyStarsBounds.width, PackLoader.emptyStarsBounds.height);
                    if (ratio > 0)
                        BitmapCache.drawBitmapRegionFiltered(canvas, PackLoader.filledStarsImage, (int) detailScreen.bodyOffset.offsetX, (int) detailScreen.bodyOffset.offsetY, Math.round(PackLoader.starsWidth / 5.0F * ratio), PackLoader.starsHeight, PackLoader.filledStarsBounds.x, PackLoader.filledStarsBounds.y, Math.round(PackLoader.filledStarsBounds.width * ratio / 5.0F), PackLoader.filledStarsBounds.height);

                    BitmapCache.drawBitmapRegionFiltered(canvas, detailScreen.scoreLabelSprite.imageRes, detailScreen.scoreLabelSprite.x, detailScreen.scoreLabelSprite.y, detailScreen.scoreLabelSprite.width, detailScreen.scoreLabelSprite.height, detailScreen.scoreLabelFrame.x, detailScreen.scoreLabelFrame.y, detailScreen.scoreLabelFrame.width, detailScreen.scoreLabelFrame.height);
                } else {
                    BitmapCache.drawBitmapRegionFiltered(canvas, detailScreen.timeUpTitleSprite.imageRes, detailScreen.timeUpTitleSprite.x, detailScreen.timeUpTitleSprite.y, detailScreen.timeUpTitleSprite.width, detailScreen.timeUpTitleSprite.height, detailScreen.timeUpTitleFrame.x, detailScreen.timeUpTitleFrame.y, detailScreen.timeUpTitleFrame.width, detailScreen.timeUpTitleFrame.height);
                    detailScreen.retryButton.draw(canvas);
                }

                // The footer shows how many levels are scored out of the pack's levelCount.
                int scored = PackSelectScreen.countScored(selectedPack);

                text = new String("" + scored + "  of  " + PackLoader.packs[selectedPack].levelCount + " levels ");
                canvas.drawText(text, detailScreen.footerOffset.offsetX, detailScreen.footerOffset.offsetY, detailScreen.labelPaint);

                canvas.drawText("completed in this pack", detailScreen.statusOffset.offsetX, detailScreen.statusOffset.offsetY, detailScreen.hintPaint);

                // The same last-level-of-last-pack test as in handleTouch, so Next Level is hidden
                // exactly when it cannot be pressed.
                if (!(selectedPack == PackLoader.packCount - 1 && selectedLevel == PackLoader.packs[selectedPack].levelCount - 1)) {
                    detailScreen.nextLevelButton.draw(canvas);
                }

                if (PackSelectScreen.resultKind != 1) {
                    detailScreen.replayButton.draw(canvas);
                }

                detailScreen.cancelButton.draw(canvas);

                // At most one popup is drawn, and dialogOpen comes before loadPending. Both are
                // drawn last, over the buttons.
                if (PackSelectScreen.dialogOpen) {
                    PackSelectScreen.draw(canvas, PackSelectScreen.unlockedPopupImage);
                } else if (PackSelectScreen.loadPending) {
                    PackSelectScreen.draw(canvas, detailScreen.nextPackPopupImage);

                }


                break;

            default:
                break;
        }

        // Screens 2 and 8 always set enabled to false, and screens other than 2, 3, 7 and 8 set it
        // to true. Screens 3 and 7 set it to false only when no popup is pending or open;
        // otherwise they keep the value from the previous frame.
        if (!(AppScreen.getCurrentScreen() == 2 || AppScreen.getCurrentScreen() == 8)) {

            if (AppScreen.getCurrentScreen() == 3 || AppScreen.getCurrentScreen() == 7) {

                if (!PackSelectScreen.loadPending && !PackSelectScreen.dialogOpen) {

                    enabled = false;
                }

            } else {

                enabled = true;
            }

        } else {

            enabled = false;
        }

    }

    /**
     * ACTION_DOWN maps to press code 6 and ACTION_UP to release code 5 for the button handler,
     * which runs before the carousel state below changes. That way a release's tap test still sees
     * the wasFlung value from this gesture's moves.
     */
    @Override
    public final void handleTouch(MotionEvent event) {

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            handleTouch(event.getX(), event.getY(), 6);
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            handleTouch(event.getX(), event.getY(), 5);
        }

        // The about views also get the raw event, for their own scrolling.
        if (getCurrentScreen() == 6 || getCurrentScreen() == 5) {

            aboutScreen.onMotionEvent(event);

        } else if (getCurrentScreen() == 1) {

            FlingScroller scroller = packView.scroller;

            if (event.getAction() == MotionEvent.ACTION_DOWN) {

                // A press while the first card sits exactly at its slot resets selectedPack to 0.
                if (scroller.posX == scroller.startPosX) {
                    selectedPack = 0;
                }

                // Both touch fields take the press x. lastTouchX is the x of the last
                // accepted move, and touchX the current x.
                scroller.touchX = event.getX();
                scroller.lastTouchX = event.getX();
                // Both timestamps start at the press, so the first accepted move measures its time
                // from the press.
                scroller.lastTime = System.currentTimeMillis();
                scroller.startTime = System.currentTimeMillis();

                // A press during a fling stops it: the remaining distance is dropped and speed
                // keeps only its sign at magnitude 5, e.g. -42 becomes -5.
                if (FlingScroller.flinging) {
                    scroller.flingDistance = 0.0F;
                    scroller.speed = scroller.speed / Math.abs(scroller.speed) * 5.0F;
                    FlingScroller.flinging = false;
                }
            }

            if (event.getAction() == MotionEvent.ACTION_UP) {

                // Release hands the carousel to drawScreen's settle logic; sound 3 plays only when
                // this gesture dragged it.
                FlingScroller.flinging = true;
                if (FlingScroller.wasFlung) {
                    SoundManager.playSound(3);
                }
            }

            if (event.getAction() == MotionEvent.ACTION_MOVE) {

                scroller.touchX = event.getX();
                scroller.dragDelta = scroller.touchX - scroller.lastTouchX;
                // Moves smaller than 7 scaled pixels are ignored. Because lastTouchX is not updated
                // for them, small moves add up until they cross the threshold.
                if (Math.abs(scroller.dragDelta) >= AppScreen.scaleX(7)) {

                    FlingScroller.wasFlung = true;
                    FlingScroller.flinging = false;
                    scroller.lastTime = System.currentTimeMillis();
                    // The carousel follows the finger by the accepted delta, and fling gets that
                    // delta with the time since the last accepted move. Both baselines then move
                    // up to this event.
                    scroller.posX = Math.round(scroller.posX + scroller.dragDelta);
                    scroller.elapsedTime = scroller.lastTime - scroller.startTime;
                    scroller.fling(scroller.dragDelta, scroller.elapsedTime);
                    scroller.lastTouchX = scroller.touchX;
                    scroller.startTime = scroller.lastTime;
                }
            }

        } else if (getCurrentScreen() == 7 || getCurrentScreen() == 3) {
            // Screens 7 and 3 send the raw event to PackSelectScreen's static handler, after the
            // press and release codes went to their buttons above.
            PackSelectScreen.onTouch(event);
        }
    }

    /**
     * Must be set before screen 0 is drawn, because drawScreen calls overlay.draw without a check.
     */
    public final void setOverlay(FrameUpdater overlay) {
        this.overlay = overlay;
    }

    /**
     * Loads the bitmaps used by the menu screens
     */
    public final void loadResources() {

        // Ids come from the config read in the constructor, so this must run after construction.
        // Full-screen backgrounds use the low-quality loader.
        BitmapCache.loadBitmapLowQuality(backgroundImage);
        BitmapCache.loadBitmapLowQuality(levelSelectBackground);
        BitmapCache.loadBitmap(cardImage);
        // These two calls pair with optionsScene.pause() and aboutScreen.reset() in
        // releaseResources.
        optionsScene.resume();
        aboutScreen.pause();
        highScoreView.loadImages();

        PackLoader packScreen = packView;
        BitmapCache.loadBitmapLowQuality(packScreen.packsBackground);
        BitmapCache.loadBitmap(PackLoader.filledStarsImage);
        BitmapCache.loadBitmap(PackLoader.emptyStarsImage);
        BitmapCache.loadBitmap(packScreen.stripBackground.imageRes);

        // Carousel cards are loaded pre-scaled to the card size taken from the pack theme.
        for (int x = 0; x < packScreen.cardCount; x++) {
            BitmapCache.loadScaledBitmap(packScreen.cardImages[x], packScreen.cardWidth, packScreen.cardHeight);
        }

        // Every pack's thumbnail is loaded, including locked packs, since the carousel draws
        // thumbnails for all of them.
        for (int x = 0; x < PackLoader.packs.length; x++) {
            BitmapCache.loadBitmap(PackLoader.packs[x].thumbImage);
        }
        BitmapCache.loadBitmap(PackLoader.lockImage);

        PackSelectScreen detailScreen = packDetailView;
        BitmapCache.loadBitmapLowQuality(detailScreen.backgroundImage);
        BitmapCache.loadBitmap(detailScreen.winTitleSprite.imageRes);
        BitmapCache.loadBitmap(detailScreen.scoreLabelSprite.imageRes);
        BitmapCache.loadBitmap(detailScreen.timeUpTitleSprite.imageRes);
        BitmapCache.loadBitmap(PackSelectScreen.unlockedPopupImage);
        BitmapCache.loadBitmap(detailScreen.nextPackPopupImage);
    }

    /**
     * Releases the bitmaps used by the menu screens
     */
    public final void releaseResources() {

        // Frees the same bitmaps that loadResources loads, in the same order, so the two lists
        // must be changed together.
        BitmapCache.releaseBitmap(backgroundImage);
        BitmapCache.releaseBitmap(levelSelectBackground);
        BitmapCache.releaseBitmap(cardImage);
        optionsScene.pause();
        aboutScreen.reset();
        highScoreView.releaseImages();

        PackLoader packScreen = packView;
        BitmapCache.releaseBitmap(packScreen.packsBackground);
        BitmapCache.releaseBitmap(PackLoader.filledStarsImage);
        BitmapCache.releaseBitmap(PackLoader.emptyStarsImage);
        BitmapCache.releaseBitmap(packScreen.stripBackground.imageRes);

        // Frees the same cardCount card bitmaps that loadResources scaled.
        for (int x = 0; x < packScreen.cardCount; x++) {
            BitmapCache.releaseBitmap(packScreen.cardImages[x]);
        }

        for (int x = 0; x < PackLoader.packs.length; x++) {
            BitmapCache.releaseBitmap(PackLoader.packs[x].thumbImage);
        }

        BitmapCache.releaseBitmap(PackLoader.lockImage);

        PackSelectScreen detailScreen = packDetailView;
        BitmapCache.releaseBitmap(detailScreen.backgroundImage);
        BitmapCache.releaseBitmap(detailScreen.winTitleSprite.imageRes);
        BitmapCache.releaseBitmap(detailScreen.scoreLabelSprite.imageRes);
        BitmapCache.releaseBitmap(detailScreen.timeUpTitleSprite.imageRes);
        BitmapCache.releaseBitmap(PackSelectScreen.unlockedPopupImage);
        BitmapCache.releaseBitmap(detailScreen.nextPackPopupImage);
    }
}
