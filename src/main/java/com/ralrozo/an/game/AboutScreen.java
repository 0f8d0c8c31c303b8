/*
 * Runs an about screen where a toggle button grows a vertical progress bar and then slides each
 * menu item's bar in from the right. The item buttons only draw and take touches once that bar is
 * full. loadLevels parses a "~"-separated layout file into scaled sizes, unscaled source
 * rectangles and Item records, then builds the buttons. start() must follow it to allocate the
 * per-item arrays, and resume() folds everything back to the collapsed state. PlayToggleListener
 * flips the static forward/reverse flags, and MenuItemListener sets scrollY and touching before
 * switching to screen 6 (header) or screen 5 (panel), whose scrolling onMotionEvent drives.
 */
package com.ralrozo.an.game;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;

import java.io.BufferedReader;

/** Manages the rendering and user-interaction for the about screen. A toggle
 * button slides a bar open that reveals two menu items; one leads to a scrolling
 * header view and the other to a scrolling panel view.
 */
public final class AboutScreen implements GameScreen {
    // Resource IDs
    public static int headerImage, panelImage;

    /**
     * Sizes read by loadLevels and scaled to the device. scrollOffset is the panel's vertical
     * shift, which onMotionEvent keeps between a negative floor and 0.
     */
    int backgroundImage, topBarHeight, bottomBarHeight, headerWidth, headerHeight, panelWidth, panelHeight,
            panelTopHeight, bottomPanelHeight, scrollOffset;

    /**
     * Unscaled source rectangles inside backgroundImage and panelImage, for the fixed top and
     * bottom strips.
     */
    Bounds topBarBounds = new Bounds(), bottomBarBounds = new Bounds(), topPanelBounds = new Bounds(),
            bottomPanelBounds = new Bounds();
    /**
     * Screen placement and drawable of the toggle button; buttonBounds below is its source
     * rectangle in that drawable.
     */
    BarLayout buttonLayout = new BarLayout();
    Bounds buttonBounds = new Bounds(), progressBounds = new Bounds();

    /**
     * One scaled size shared by every item button.
     */
    static int itemButtonHeight, itemButtonWidth;

    /**
     * Read from the layout file's first record; it sizes items, buttons and the three per-item
     * arrays.
     */
    static int itemCount;

    // One button per menu item
    static Button[] buttons;
    /**
     * Always drawn, so the bar can be opened or closed at any time.
     */
    Button toggleButton;

    // Flags for which phase of the animation is running
    static boolean forward, reverse;

    /**
     * Fixed left x of the header image.
     */
    float headerX;
    /**
     * Header's top y. drawOverlay lowers it each frame unless touching, and wraps it once it
     * leaves the area between the bars.
     */
    float scrollY;

    /**
     * progressValue is the bar's drawn height, from 1 (collapsed) to progressMax. progressY is its
     * top, computed so the bottom stays at progressBase + progressMax.
     */
    int progressValue, progressBase, progressWidth, progressImage, progressX, progressY, progressTop, progressMax;

    /**
     * Set once progressValue reaches progressMax; item drawing and item touches wait for it.
     */
    boolean finished;

    /**
     * Per-item slide state. itemProgress is the visible bar length and itemX is its left x, so the
     * bar's right edge stays at barEndX.
     */
    int[] itemX, itemOpenX, itemProgress;

    /**
     * Static, so every AboutScreen shares the items parsed by the most recent loadLevels.
     */
    static Item[] items;

    // Touch-interaction support
    float lastTouchY;
    /**
     * Set by any motion event and cleared on ACTION_UP; while set, the header stops
     * auto-scrolling.
     */
    boolean touching;

    /**
     * Set on every frame of the opening pass. The reverse pass leaves the progress bar alone until
     * an item bar reaches its collapsed length and clears this flag.
     */
    boolean itemsAnimating;

    // Creates the toggle button and the menu item buttons.
    private void initButtons(Context context, Item[] items) {
        // Built from buttonLayout and buttonBounds, so loadLevels must have filled them first.
        toggleButton = new Button(context, buttonLayout.imageRes, 0);
        toggleButton
                .setBoundsAndSource(buttonLayout.x, buttonLayout.width, buttonLayout.y, buttonLayout.height,
                        buttonBounds.x, buttonBounds.y, buttonBounds.width, buttonBounds.height);
        toggleButton.setEnabled(true);
        toggleButton.hovered = true;
        // The listener holds this screen so it can flip the animation flags.
        toggleButton.setListener(new PlayToggleListener(this));
        // The array is static, so a later call replaces every item button. Index i is what
        // MenuItemListener switches on.
        buttons = new Button[items.length];
        for (int i = 0; i < buttons.length; i++) {
            buttons[i] = new Button(context, items[i].imageRes, 4, i);
            // Screen position comes from each item, size from the shared item size; the source
            // rectangle stays unscaled.
            buttons[i].setBoundsAndSource(items[i].x, items[i].y, itemButtonWidth, itemButtonHeight,
                    items[i].srcX, items[i].srcY, items[i].srcWidth, items[i].srcHeight);
            buttons[i].setEnabled(true);
            buttons[i].setListener(new MenuItemListener(this));
        }
    }

    /**
     * Must run after loadLevels, because it reads itemCount and items.
     */
    @Override
	public void start() {
        itemOpenX = new int[itemCount];
        itemX = new int[itemCount];
        itemProgress = new int[itemCount];
        for (int i = 0; i < itemOpenX.length; i++) {
            // Left x of a fully open bar: with barEndX 300 and barLength 120 this gives 180.
            itemOpenX[i] = items[i].barEndX - items[i].barLength;
        }
        // Starts from the collapsed state.
        resume();
    }

    // Passes touches to the menu items once the bar is fully open.
    @Override
	public void onTouch(int x, int y, int action) {
        // A press (6) reaches the toggle as a release (5), whatever the bar state.
        if (action == 6) {
            toggleButton.onTouch(x, y, 5);
        }
        // Before the bar is full, only the toggle sees touches, and only through the action-6 path
        // above.
        if(finished){
            for (int i = 0; i < buttons.length; i++)
                buttons[i].onTouch(x, y, action);
            return;
        }
    }

    // Draws all static images on this screen
    @Override
	public void drawStatic(Canvas canvas) {
        // Draw panel.
        BitmapCache.drawBitmapFiltered(canvas, panelImage, 0.0F, scrollOffset, panelWidth, panelHeight, true);
        // Redraws the panel's top strip at y 0 over the scrolled panel so it stays fixed while
        // scrollOffset changes.
        BitmapCache.drawBitmapRegionFiltered(canvas, panelImage, 0.0F, 0.0F, panelWidth, panelTopHeight, topPanelBounds.x, topPanelBounds.y, topPanelBounds.width, topPanelBounds.height);
        // The bottom strip is anchored to the screen bottom, also independent of scrollOffset.
        BitmapCache.drawBitmapRegion(canvas, panelImage, 0.0F, (int)AppScreen.getScreenHeight() - bottomPanelHeight, panelWidth, bottomPanelHeight, bottomPanelBounds.x, bottomPanelBounds.y, bottomPanelBounds.width, bottomPanelBounds.height);

        // Draw the back button.
        GameScreen2.backButton.draw(canvas);
    }

    // Slides the bar and the menu items open or closed.
    @Override
	public void drawAnimated(Canvas canvas, long elapsedTime) {
        // Opening grows the bar by scaleY(elapsedTime) per frame. With max 200, value 190 and step
        // 16, 206 exceeds 200, so value clamps to 200, the top goes to progressBase and finished
        // is set.
        if (forward) {
            if (progressValue + AppScreen.scaleY(elapsedTime) > progressMax) {
                progressValue = progressMax;
                progressY = progressBase;
                finished = true;
            } else {
                progressValue += AppScreen.scaleY(elapsedTime);
                // With max 200 and value 100, the top sits 100 px below progressBase, so the bar
                // grows upward from a fixed bottom.
                progressY = progressBase + (progressMax - progressValue);
            }
        } else if (reverse && !itemsAnimating){
            if (progressValue - AppScreen.scaleY(elapsedTime) <= 0) {
                // Floors at 1 rather than 0; 1 is the collapsed value the draw check below skips.
                progressValue = 1;
            } else {
                progressValue -= AppScreen.scaleY(elapsedTime);
            }
            progressY = progressBase + (progressMax - progressValue);
            // Clearing finished hides the item buttons and stops passing them touches.
            finished = false;
        }

        if (finished && forward) {
            for (int i = 0; i < items.length; i++) {
                // Source width in proportion to the visible length: progress 60 of barLength 120
                // with barSrcWidth 240 takes 120 source px. Integer division truncates, and
                // barLength must not be 0.
                int length = itemProgress[i] * items[i].barSrcWidth / items[i].barLength;
                // A value of 1 marks a collapsed bar, so nothing is drawn.
                if (itemProgress[i] > 1) {
                    BitmapCache.drawBitmapRegionFiltered(canvas, items[i].iconRes, itemX[i], items[i].barY,
                            itemProgress[i], items[i].barHeight, items[i].barSrcX, items[i].barSrcY,
                            length, items[i].barSrcHeight);
                }
                // Item bars grow by scaleX(elapsedTime / 2), using long division on the time, and
                // clamp at barLength with the left edge at itemOpenX.
                if (itemProgress[i] + AppScreen.scaleX(elapsedTime / 2) > items[i].barLength) {
                    itemProgress[i] = items[i].barLength;
                    itemX[i] = itemOpenX[i];
                } else {
                    itemProgress[i] += AppScreen.scaleX(elapsedTime / 2);
                    // Subtracting from barEndX keeps the right edge fixed while the bar extends
                    // left.
                    itemX[i] = items[i].barEndX - itemProgress[i];
                }
            }
            itemsAnimating = true;
        } else if (reverse) {
            for (int i = 0; i < items.length; i++) {
                int length = itemProgress[i] * items[i].barSrcWidth / items[i].barLength;
                if (itemProgress[i] > 1) {
                    BitmapCache.drawBitmapRegion(canvas, items[i].iconRes, itemX[i], items[i].barY,
                            itemProgress[i], items[i].barHeight, items[i].barSrcX, items[i].barSrcY,
                            length, items[i].barSrcHeight);
                }
                // A collapsed item rests at length 1 with its left x at barEndX. Clearing
                // itemsAnimating lets the progress bar start shrinking on the next frame.
                if (itemProgress[i] - AppScreen.scaleX(elapsedTime / 2) <= 0) {
                    itemProgress[i] = 1;
                    itemX[i] = items[i].barEndX;
                    itemsAnimating = false;
                } else {
                    itemProgress[i] -= AppScreen.scaleX(elapsedTime / 2);
                    itemX[i] = items[i].barEndX - itemProgress[i];
                }
            }
        }

        // Source height in proportion to the current height: value 100 of max 200 with bounds
        // height 400 samples 200 px. progressMax must not be 0.
        int length = progressValue * progressBounds.height / progressMax;
        if (progressValue > 1) {
            BitmapCache.drawBitmapRegion(canvas, progressImage, progressX, progressY, progressWidth,
                    progressValue, progressBounds.x, progressBounds.y, progressBounds.width, length);
        }

        // Item buttons appear only when the bar is fully open and still opening.
        if (finished && forward) {
            for (int i = 0; i < buttons.length; i++) {
                buttons[i].draw(canvas);
            }
        }
        // Drawn last so it sits above the bars.
        toggleButton.draw(canvas);
    }

    // Lets the player scroll the header (screen 6) or the panel (screen 5) vertically.
    @Override
	public void onMotionEvent(MotionEvent event) {
        // Set for every action, including ACTION_UP, which clears it again below.
        touching = true;

        // Records the press position so the first move's delta starts from it.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            lastTouchY = (event.getY());
        }

        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // In the header view the finger moves scrollY directly, with no clamp; drawOverlay
            // wraps it.
            if (AppScreen.getCurrentScreen() == 6) {
                scrollY += event.getY() - lastTouchY;
            } else if (AppScreen.getCurrentScreen() == 5) {
                    if (Math.round(event.getY() - lastTouchY) > AppScreen.scaleY(3.0F)) {
                        AppScreen.scaleY(6.0F);
                    } else if (Math.round(event.getY() - lastTouchY) < -AppScreen.scaleY(3.0F)) {
                        AppScreen.scaleY(6.0F);
                    }

                    // The rounded delta moves the panel, and the two checks clamp it to [floor,
                    // 0]. With panelHeight 1200, content height 800 and scaleY(45) = 45, the floor
                    // is -445.
                    scrollOffset += Math.round(event.getY() - lastTouchY);
                    if (scrollOffset > 0) {
                        scrollOffset = 0;
                    }
                    if (scrollOffset < panelHeight * -1 + GameScreen2.getContentHeight()
                            - AppScreen.scaleY(45.0F)) {
                        scrollOffset = Math.round(panelHeight * -1	+ GameScreen2.getContentHeight()
                                - AppScreen.scaleY(45.0F));
                    }
            }
            // Updated on each move so the next delta is incremental.
            lastTouchY = event.getY();
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            touching = false;
        }
    }

    // Reads this screen's layout file and parses out data to
    // set up the screen's content.
    @Override
	public void loadLevels(BufferedReader levelFile, Context context) {
        String line;
        String[] ingredients;
        String splitter = new String("~");

        // Records in order: item count; toggle; progress bar; item size; one line per item;
        // background bars; header; panel; panel top strip; panel bottom strip. A malformed or
        // missing record throws and skips everything after it.
        try {
            // Skips blank lines and lines starting with "//". If the file ends here, line is null
            // and the split below throws.
            do {
                line = levelFile.readLine();
            } while (line != null && ((line.trim().length() == 0) || (line.startsWith("//")))); // Skip
            // comments
            // because
            // they
            // begin
            // with
            // a
            // "//".
            itemCount = Short.parseShort(line.split(splitter)[0]);

            do {
                line = levelFile.readLine();
            } while (line != null && ((line.trim().length() == 0) || (line.startsWith("//"))));
            ingredients = line.split(splitter);
            // The drawable name is the text before the first '.', so "bar.png" is looked up as
            // "bar". A name without a dot makes substring throw.
            buttonLayout.imageRes = context.getResources().getIdentifier(
                    ingredients[0].substring(0, ingredients[0].indexOf('.')), "drawable",
                    context.getPackageName());
            // Fields 1–4 are screen values scaled for the device; fields 5–8 stay unscaled as the
            // source rectangle.
            buttonLayout.x = AppScreen.scaleX(Integer.parseInt(ingredients[1]));
            buttonLayout.width = AppScreen.scaleY(Integer.parseInt(ingredients[2]));
            buttonLayout.y = AppScreen.scaleX(Integer.parseInt(ingredients[3]));
            buttonLayout.height = AppScreen.scaleY(Integer.parseInt(ingredients[4]));
            buttonBounds.x = Integer.parseInt(ingredients[5]);
            buttonBounds.y = Integer.parseInt(ingredients[6]);
            buttonBounds.width = Integer.parseInt(ingredients[7]);
            buttonBounds.height = Integer.parseInt(ingredients[8]);

            do {
                line = levelFile.readLine();
            } while (line != null && ((line.trim().length() == 0) || (line.startsWith("//"))));
            ingredients = line.split(splitter);
            progressImage = context.getResources().getIdentifier(
                    ingredients[0].substring(0, ingredients[0].indexOf('.')), "drawable",
                    context.getPackageName());
            progressX = AppScreen.scaleX(Integer.parseInt(ingredients[1]));
            // progressTop becomes progressBase in resume(). progressMax is the full drawn height
            // and a divisor in drawAnimated.
            progressTop = AppScreen.scaleY(Integer.parseInt(ingredients[2]));
            progressWidth = AppScreen.scaleX(Integer.parseInt(ingredients[3]));
            progressMax = AppScreen.scaleY(Integer.parseInt(ingredients[4]));
            progressBounds.x = Integer.parseInt(ingredients[5]);
            progressBounds.y = Integer.parseInt(ingredients[6]);
            progressBounds.width = Integer.parseInt(ingredients[7]);
            progressBounds.height = Integer.parseInt(ingredients[8]);

            do {
                line = levelFile.readLine();
            } while (line != null && ((line.trim().length() == 0) || (line.startsWith("//"))));
            ingredients = line.split(splitter);
            // Record holding the width and height shared by all item buttons.
            itemButtonWidth = AppScreen.scaleX(Integer.parseInt(ingredients[0]));
            itemButtonHeight = AppScreen.scaleY(Integer.parseInt(ingredients[1]));

            // Every Item is created before any line is parsed.
            items = new Item[itemCount];
            for(int i = 0; i < items.length;i++){
                items[i] = new Item();
            }

            // Each item line has 17 fields: id; button drawable, position and source rectangle;
            // bar drawable; bar right edge, y, length and height; bar source rectangle.
            for (int i = 0; i < items.length; i++) {
                do {
                    line = levelFile.readLine();
                } while (line != null && ((line.trim().length() == 0) || (line.startsWith("//"))));// Skip
                // comments
                // because
                // they
                // begin
                // with
                // a
                // "//".
                ingredients = line.split(splitter); // Splits the line into
                // String elements in an array.
                items[i].id = Integer.parseInt(ingredients[0]);
                items[i].imageRes = context.getResources().getIdentifier(
                        ingredients[1].substring(0, ingredients[1].indexOf('.')), "drawable",
                        context.getPackageName());
                items[i].x = AppScreen.scaleX(Integer.parseInt(ingredients[2]));
                items[i].y = AppScreen.scaleY(Integer.parseInt(ingredients[3]));
                items[i].srcX = Integer.parseInt(ingredients[4]);
                items[i].srcY = Integer.parseInt(ingredients[5]);
                items[i].srcWidth = Integer.parseInt(ingredients[6]);
                items[i].srcHeight = Integer.parseInt(ingredients[7]);
                // Drawable holding the sliding bar; pause() and reset() load and release it.
                items[i].iconRes = context.getResources().getIdentifier(
                        ingredients[8].substring(0, ingredients[8].indexOf('.')), "drawable",
                        context.getPackageName());
                // Right edge the bar stays pinned to as it slides.
                items[i].barEndX = AppScreen.scaleX(Integer.parseInt(ingredients[9]));
                items[i].barY = AppScreen.scaleY(Integer.parseInt(ingredients[10]));
                // Full scaled length of the bar; it divides in drawAnimated, so 0 would throw
                // there.
                items[i].barLength = AppScreen.scaleX(Integer.parseInt(ingredients[11]));
                items[i].barHeight = AppScreen.scaleY(Integer.parseInt(ingredients[12]));
                items[i].barSrcX = Integer.parseInt(ingredients[13]);
                items[i].barSrcY = Integer.parseInt(ingredients[14]);
                items[i].barSrcWidth = Integer.parseInt(ingredients[15]);
                items[i].barSrcHeight = Integer.parseInt(ingredients[16]);
            }

            // Background record: scaled heights of the top and bottom bars, then their two
            // unscaled source rectangles.
            do {
                line = levelFile.readLine();
            } while (line != null && ((line.trim().length() == 0) || (line.startsWith("//"))));
            ingredients = line.split(splitter);
            backgroundImage = context.getResources().getIdentifier(
                    ingredients[0].substring(0, ingredients[0].indexOf('.')), "drawable",
                    context.getPackageName());
            topBarHeight = AppScreen.scaleY(Integer.parseInt(ingredients[1]));
            bottomBarHeight = AppScreen.scaleY(Integer.parseInt(ingredients[2]));
            topBarBounds.x = Integer.parseInt(ingredients[3]);
            topBarBounds.y = Integer.parseInt(ingredients[4]);
            topBarBounds.width = Integer.parseInt(ingredients[5]);
            topBarBounds.height = Integer.parseInt(ingredients[6]);
            bottomBarBounds.x = Integer.parseInt(ingredients[7]);
            bottomBarBounds.y = Integer.parseInt(ingredients[8]);
            bottomBarBounds.width = Integer.parseInt(ingredients[9]);
            bottomBarBounds.height = Integer.parseInt(ingredients[10]);

            do {
                line = levelFile.readLine();
            } while (line != null && ((line.trim().length() == 0) || (line.startsWith("//"))));
            ingredients = line.split(splitter);
            // Static so BackKeyListener and MenuItemListener can load and release it.
            headerImage = context.getResources().getIdentifier(
                    ingredients[0].substring(0, ingredients[0].indexOf('.')), "drawable",
                    context.getPackageName());
            headerWidth = AppScreen.scaleX(Integer.parseInt(ingredients[1]));
            headerHeight = AppScreen.scaleY(Integer.parseInt(ingredients[2]));
            headerX = AppScreen.scaleX(Integer.parseInt(ingredients[3]));

            do {
                line = levelFile.readLine();
            } while (line != null && ((line.trim().length() == 0) || (line.startsWith("//"))));
            ingredients = line.split(splitter);
            // Also static for the same listeners. panelHeight sets the scroll floor in
            // onMotionEvent.
            panelImage = context.getResources().getIdentifier(
                    ingredients[0].substring(0, ingredients[0].indexOf('.')), "drawable",
                    context.getPackageName());
            panelWidth = AppScreen.scaleX(Integer.parseInt(ingredients[1]));
            panelHeight = AppScreen.scaleY(Integer.parseInt(ingredients[2]));

            do {
                line = levelFile.readLine();
            } while (line != null && ((line.trim().length() == 0) || (line.startsWith("//"))));
            ingredients = line.split(splitter);
            // Top strip height and its source rectangle, used by drawStatic.
            panelTopHeight = AppScreen.scaleY(Integer.parseInt(ingredients[0]));
            topPanelBounds.x = Integer.parseInt(ingredients[1]);
            topPanelBounds.y = Integer.parseInt(ingredients[2]);
            topPanelBounds.width = Integer.parseInt(ingredients[3]);
            topPanelBounds.height = Integer.parseInt(ingredients[4]);

            do {
                line = levelFile.readLine();
            } while (line != null && ((line.trim().length() == 0) || (line.startsWith("//"))));
            ingredients = line.split(splitter);
            // Bottom strip height and its source rectangle, drawn against the screen bottom.
            bottomPanelHeight = AppScreen.scaleY(Integer.parseInt(ingredients[0]));
            bottomPanelBounds.x = Integer.parseInt(ingredients[1]);
            bottomPanelBounds.y = Integer.parseInt(ingredients[2]);
            bottomPanelBounds.width = Integer.parseInt(ingredients[3]);
            bottomPanelBounds.height = Integer.parseInt(ingredients[4]);

            // Buttons are built only when every record parsed.
            initButtons(context, items);
        } catch (Exception e) {
            // A malformed or short layout file leaves the rest unset.
        }
    }

    // Collapses the bar and the menu items back to their starting state.
    @Override
	public void resume() {
            // progressBase copies progressTop from loadLevels, and the value 1 is the collapsed
            // height the draw code skips.
            progressValue = 1;
            progressBase = progressTop;
            progressY = progressBase;
            finished = false;

            // Uses itemX.length, so start() must have allocated the arrays first.
            for (int i = 0; i < itemX.length; i++) {
                itemX[i] = items[i].barEndX;
                itemProgress[i] = 1;
            }

            // With both flags cleared, the next toggle press starts opening.
            forward = false;
            reverse = false;
    }

    @Override
	public void drawOverlay(Canvas canvas, long elapsedTime) {
        // The step uses scaleX of the frame time and lowers scrollY only while not touching.
        long scrollStep = AppScreen.scaleX(elapsedTime);
        // Background first, then the header, then the two bar strips over it, so the header passes
        // behind the bars.
        BitmapCache.drawBitmap(canvas, backgroundImage, 0.0F, 0.0F,(int)AppScreen.getScreenWidth(), (int) AppScreen.getScreenHeight());
        BitmapCache.drawBitmapFiltered(canvas, headerImage, Math.round(headerX), Math.round(scrollY),
                headerWidth, headerHeight, true);
        if (!touching) {
            scrollY -= scrollStep;
        }
        // With topBarHeight 100 and headerHeight 900, the header wraps once scrollY drops below
        // -800 or passes the bottom bar. It restarts just above the bottom bar, so it loops.
        if (scrollY < topBarHeight - headerHeight || scrollY > AppScreen.getScreenHeight() - bottomBarHeight) {
            scrollY = AppScreen.getScreenHeight() - bottomBarHeight;
        }

        BitmapCache.drawBitmapRegion(canvas, backgroundImage, 0.0F, 0.0F,(int)AppScreen.getScreenWidth(), topBarHeight,
                topBarBounds.x, topBarBounds.y, topBarBounds.width, topBarBounds.height);
        BitmapCache.drawBitmapRegion(canvas, backgroundImage, 0.0F, (int) AppScreen.getScreenHeight()-bottomBarHeight,(int)AppScreen.getScreenWidth(), bottomBarHeight,
                bottomBarBounds.x, bottomBarBounds.y, bottomBarBounds.width, bottomBarBounds.height);
        canvas.drawText("About", GameScreen2.titleX, GameScreen2.titleY, GameScreen2.textPaint);
        GameScreen2.backButton.draw(canvas);
    }

    // Loads the bitmaps this screen draws.
    @Override
	public void pause() {
        // Loads the background, progress bar and every item's bar drawable; the header and panel
        // images are loaded by MenuItemListener instead.
        BitmapCache.loadBitmap(backgroundImage);
        BitmapCache.loadBitmap(progressImage);
        for (int i = 0; i < items.length; i++) {
            BitmapCache.loadBitmap(items[i].iconRes);
        }
    }

    // Releases the bitmaps loaded by pause().
    @Override
	public void reset() {
        // Releases the same set pause() loads; both loops need items from a successful loadLevels.
        BitmapCache.releaseBitmap(backgroundImage);
        BitmapCache.releaseBitmap(progressImage);
        for (int i = 0; i < items.length; i++) {
            BitmapCache.releaseBitmap(items[i].iconRes);
        }
    }
}
