/*
 * Runs one level of an arithmetic tile puzzle on an 8 by 8 board. loadLevel reads the level's
 * settings from a text asset into GameConfig. A tap handler for the level's operation then builds
 * the board and gets a target from MathSolver. Each tap adds, subtracts, multiplies or divides a
 * cell's value into a running total, and when the total hits the target the selected cells are
 * cleared and scored. handleTouch only records touches; update, called repeatedly, feeds them to
 * the handler for the level's operation (or, for operation 5, a random one per turn) and also runs
 * hints, timeouts and the exit to the result screen, while drawScreen paints the board, pause or
 * settings screen and advances the countdown and multiplier. Much of the state is static and
 * shared with the static pause, resume and selection helpers, so loadLevel must run before each
 * level to reset it.
 */
package com.ralrozo.mathed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;

import com.ralrozo.an.game.AppScreen;
import com.ralrozo.an.game.Button;
import com.ralrozo.an.game.FrameUpdater;
import com.ralrozo.an.game.GameScreen2;
import com.ralrozo.an.game.LevelScene;
import com.ralrozo.an.game.PackLoader;
import com.ralrozo.an.game.PackSelectScreen;
import com.ralrozo.an.game.RankResultsScreen;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Random;

/**
 * Holds the board, clocks, score and animation state of the level being played. The static fields
 * are shared by every instance and by the static helpers below.
 */
public final class MathedGame extends AppScreen implements FrameUpdater
{
    static long frameStart;
    static double frameRatio;
    static int frameCounter;
    static long lastTick;
    static long levelStart;
    /**
     * Cleared by loadLevel. When true, operation 5 draws each turn's operation from addition,
     * subtraction and multiplication only, and addTurnScore ends the level after any scored turn.
     */
    static boolean isFreePlay;
    /**
     * Set by pauseGame, resumeGame and loadLevel. drawScreen uses it to set labelPaint's size once
     * for the screen being shown, 24 on the pause and settings screens and 15 on the board, then
     * clears it.
     */
    static boolean needsRepaint;
    /**
     * Starting size of the reward title sprite, 95 by 25, set in loadLevel. Each reward or
     * level-end animation restarts rewardWidth and rewardHeight from these values.
     */
    static int rewardStartWidth;
    static int rewardStartHeight;
    /**
     * findHint leaves hintShown, hintActive and timerRunning all set. update clears them once
     * hintDelay passes 4000 ms outside the tutorial, and drawScreen outlines hinted cells only
     * while hintShown and hintActive are both set. Pausing also sets timerRunning, and while it is
     * set a tap outside the board does not clear the selection.
     */
    static boolean hintShown;
    /**
     * Set by findHint as soon as one cell that completes the target is marked, so later cells in
     * the same scan are not marked.
     */
    static boolean hintFound;
    static boolean hintActive;
    static boolean timerRunning;
    /**
     * Set by update on every call for operation 5 and cleared by loadLevel. While set, drawScreen
     * shows the symbol of randomOp, and the tap handlers leave the choice of the next target to
     * update.
     */
    static boolean isOperatorLevel;
    /**
     * Hints taken this level, reset by loadLevel. drawScreen enables the hint button only while
     * this is below 2 and shows 2 minus it on the badge; findHint disables the button once it
     * passes 2.
     */
    static int hintsUsed;
    /**
     * Score multiplier used by addTurnScore. drawScreen recomputes it from the clock on each board
     * frame and clamps it to the range 1 to 30.
     */
    static float multiplyFactor;
    /**
     * While set, the sum, difference and product handlers finish a turn on every call, and
     * operation 5 uses addition for every turn. loadLevel and the board setups clear it.
     */
    static boolean levelSolved;
    /**
     * Seconds on the clock. Countdown levels start at GameConfig.timeLimit and drawScreen derives
     * the value from timeAllowance and sessionStart. Count-up levels start at 1 and add the
     * seconds since levelStart to countUpBase.
     */
    static float timeLeft;
    static Paint cellTextPaint;
    static boolean isPaused;
    static long pauseStart;
    /**
     * Countdown budget in seconds. It is set to GameConfig.timeLimit when the clock starts and
     * grows by the length of each pause on resume, so paused time is not lost.
     */
    static float timeAllowance;
    /**
     * False until update records the clock baselines. finishTurn clears it after each clear when
     * the limit is under 100 seconds, and update then rebaselines.
     */
    static boolean clockStarted;
    /**
     * True from loadLevel until the first tap handler call, which builds the board, sets the first
     * target and clears it. Every handler checks it before anything else.
     */
    static boolean boardPending;
    static float screenWidth;
    static float screenHeight;
    /**
     * Set whenever a selection starts over. The sum and difference handlers accept a first cell
     * only while it is set.
     */
    static boolean turnStart;
    static int[] hintValues;
    /**
     * After finishTurn, the number of inactive cells on the board. addTurnScore ends the level at
     * 63 or more, and its time bonus pays 100 for each cell of the 64 beyond this count.
     */
    static int clearedCount;
    /**
     * Running value of the selection. It starts at 0 for addition and subtraction and at 1 for
     * multiplication and division, the values those operations leave unchanged.
     */
    static int currentSum;
    /**
     * Value the selection must reach. It comes from MathSolver for the active operation whenever a
     * board is built or a turn is cleared.
     */
    static int targetSum;
    /**
     * The board. The first index comes from the touch's x position and the second from its y
     * position, each 0 to 7. The static array is shared by every instance and by the static
     * helpers.
     */
    static GameCell[][] cells;
    static Random random;
    /**
     * Board origin and one cell's size in pixels, set in loadLevel from 40-unit cells starting 76
     * units from the top. handleTouchInput and drawScreen turn touch positions into cell indices
     * with them.
     */
    static float boardX;
    static float boardY;
    static float cellWidth;
    static float cellHeight;
    /**
     * Set by a down event on the board screen and cleared by loadLevel. handleTouchInput clears
     * the selection on an outside-board tap only while this is set.
     */
    static boolean touchDown;
    /**
     * True once help has been offered. loadLevel presets it for packs after the first five, so
     * update's help check runs at most once per level and only in those packs.
     */
    static boolean helpOffered;
    /**
     * Multiplier clock. timerSys is whole seconds since timerStart plus timerPause, and pausing
     * copies timerSys into timerPause so the count carries on after resume. countUpBase does the
     * same for timeLeft on count-up levels.
     */
    static long timerStart;
    static int timerSys;
    static int timerPause;
    static int countUpBase;
    static long frameTime;
    /**
     * Number of selected active cells, recounted inside each tap handler. Until the recount it
     * still holds the value from the previous call, which some checks rely on.
     */
    static int selectedCount = 1;
    /**
     * Design canvas size. scaleX2 and scaleY2 divide by these, so every layout number in this
     * class is written for a 320 by 480 screen.
     */
    static float designWidth = 320.0F;
    static float designHeight = 480.0F;
    /**
     * Set when the level-end animation finishes. While set, the tap handlers and both clocks stop,
     * and update waits for a touch or pendingEndFlag to save the result and leave.
     */
    static boolean levelWon = false;
    /**
     * Makes the level-end sound play once per animation; it is reset when the animation ends.
     */
    boolean soundPlayedLevelUp;
    /**
     * While set, drawScreen enables the hint button if hints are on and fewer than two were used.
     * Otherwise it disables the button and clears this flag, so the check stops.
     */
    boolean showHint;
    int bonusTimeScore;
    int bonusPoints;
    int scoreStep;
    /**
     * scoreGain is totalScore minus previousScore when the level ends, and the bonus panel shows
     * it once its count-down finishes. scoreStep is that gain divided by the whole seconds left.
     */
    int scoreGain;
    /**
     * Set when time runs out before a win. update then leaves the level without saving the score
     * or unlocking anything.
     */
    boolean skipScoreSave;
    /**
     * Current drawn size of the level-end sprite. It is reset to 132 by 66 by loadLevel and again
     * when the animation ends.
     */
    float levelUpWidth;
    float levelUpHeight;
    boolean rewardSoundPlayed;
    /**
     * SoundPool sample IDs. They are only valid after loadSounds has run.
     */
    int fantasticSound;
    int incredibleSound;
    int fabulousSound;
    int completedSound;
    int disappearSound;
    int failedSound;
    /**
     * Whether the remaining-hints badge is drawn this frame; update toggles it to make the badge
     * blink.
     */
    boolean badgeVisible;
    /**
     * True in the first five packs until the first touch. While it is set, the clocks do not
     * start, hints are not dismissed by time, and drawScreen draws the tutorial equation header.
     */
    boolean tutorialMode;
    /**
     * Index of the last value in hintList. loadLevel sets it to -1 for an empty list, and
     * buildHintList raises it once per hinted cell.
     */
    int hintCount;
    /**
     * Score shown on screen. After a turn it lags behind totalScore, and it is drawn in place of
     * the total while it is lower.
     */
    int displayedScore;
    /**
     * Turned on by finishTurn so cleared cells show floating points. drawFloatingScore turns it
     * off once the text has risen far enough.
     */
    boolean drawFloatingScores;
    /**
     * Set by the subtraction handler when a tap cannot be used. The handler's next check clears
     * the whole selection and resets this flag.
     */
    boolean rejectSelection;
    /**
     * True from a down event until the end of the next update, which is the only window in which
     * the tap handlers see the touch.
     */
    boolean touchActive;
    /**
     * Operation the current hint is computed for: the level's operation, or randomOp on operation
     * 5 levels.
     */
    int hintType;
    /**
     * Milliseconds since the hint frame last advanced; update steps the frame every 150 ms.
     */
    long hintTimer;
    /**
     * Horizontal range of hint_frame drawn for the current frame, as fractions of the sprite's
     * width.
     */
    float hintSliceStart;
    float hintSliceEnd;
    /**
     * Set by checkAnyCellSelected when any cell is selected. That method never clears it, so
     * findHint clears it before each check.
     */
    boolean anyCellSelected;
    /**
     * True while a hint search has not marked anything. The pair search and the division scan stop
     * marking once it is false.
     */
    boolean hintPending;
    /**
     * Set by finishTurn. On operation 5 levels, update draws a new operation and target on the
     * next call while it is set.
     */
    boolean newTurn;
    /**
     * Milliseconds the current hint has been shown; past 4000 the hint is removed.
     */
    long hintDelay;
    /**
     * Wall-clock second that the countdown is measured from. Time left is timeAllowance minus the
     * seconds since this value.
     */
    long sessionStart;
    /**
     * Enables the last-seconds warning sound. addTurnScore clears it when the level ends, so the
     * warning does not sound during the bonus count.
     */
    boolean warningSoundOn;
    /**
     * Set when a won level's animation ends. drawScreen then shows the time bonus panel and hides
     * floating scores and reward titles.
     */
    boolean levelOverShown;
    /**
     * Set when the timeout animation ends, so update leaves the level without waiting for a touch.
     */
    boolean pendingEndFlag;
    /**
     * Marks the level-end animation as a timeout. This selects the failed sound, the second half
     * of levelup_text and the exit that does not save.
     */
    boolean timedOut;
    /**
     * Lets the timeout fire once: loadLevel sets it and update clears it when the timeout fires.
     */
    boolean timeoutArmed;
    /**
     * Set when the level-end animation starts. The tap handlers skip addTurnScore while it is set,
     * so no turn is scored after the end.
     */
    boolean resultPending;
    boolean levelUpActive;
    /**
     * Score just before the level-end time bonus, used to compute scoreGain.
     */
    int previousScore;
    int lastTimeLeft;
    /**
     * Multiplier at the last clear, shown above each floating score.
     */
    int lastMultiplier;
    /**
     * Set by handleTouchInput when the tap lands on an unselected active cell with a positive
     * value. The sum, difference and product handlers play the number sound only for such taps,
     * and update clears the flag at its end.
     */
    boolean selectableTap;
    /**
     * Growth counters of the reward title and level-end animations. Each rises to a peak and then
     * falls back to 0, which ends the animation.
     */
    float rewardScale;
    float levelUpScale;
    /**
     * Number of cells cleared in the last turn, counted by finishTurn. Four or more earns a reward
     * title and a higher scoring rate.
     */
    int matchCount;
    /**
     * Time left at the last warning sound, starting at 6. The warning plays again each time the
     * clock falls a full second below it.
     */
    public float lastAlertTime;
    public int buttonSound;
    public int errorSound;
    public int timeEndSound;
    public int numberSound;
    /**
     * Tutorial equation values, at most four. buildHintList fills them in board order and
     * drawHeader draws them.
     */
    int[] hintList;
    /**
     * When set, drawScreen draws the running score. addTurnScore clears it at level end, when the
     * bonus panel draws the score instead.
     */
    boolean showScore;
    /**
     * Tone that every selected cell must share for a turn to count as one tone; -1 means no tone
     * has been chosen yet.
     */
    int referenceTone;
    /**
     * Points earned this level. It is reset when a board is built and saved on a won level's exit.
     */
    int totalScore;
    /**
     * True between a down and an up event. The sum and product handlers finish a turn only once it
     * is false, and drawScreen dims the cell under the finger while it is true.
     */
    boolean touchHeld;
    /**
     * Whether every cell in the last completed selection had the same tone. It doubles the base
     * points and shows 100 instead of 50 on the floating score.
     */
    boolean allSame;
    /**
     * Whole seconds left at the most recent clear. update starts blinking the hint badge 10
     * seconds after it.
     */
    int lastClearTime;
    /**
     * Created in loadSounds with room for two streams playing at once.
     */
    private SoundPool soundPool;
    /**
     * firstTurn is set until the first clear, repeatTurn is set by each later clear, and
     * firstClearTime keeps the time left at the first clear. update uses the three to offer help
     * once.
     */
    boolean repeatTurn;
    boolean firstTurn;
    int firstClearTime;
    /**
     * Set by loadLevel for the first five packs. The first touch then rebaselines the clocks and
     * ends the tutorial.
     */
    boolean waitingStart;
    /**
     * When set, the next allCellsSame call takes its reference tone from the first selected cell
     * it finds.
     */
    boolean resetReference;
    /**
     * Limits the timerStart reset in update's first-touch block to the level's first start.
     */
    boolean firstLevelStart;
    int elapsedBase;
    /**
     * Clears counted since the multiplier clock started. In round mode each one takes maxPerRound
     * seconds off that clock.
     */
    int roundCount;
    /**
     * Seconds taken off the multiplier clock per clear; loadLevel sets it to 2.
     */
    int maxPerRound;
    /**
     * Seconds per one-step drop of the round-mode multiplier; loadLevel sets it to 3.
     */
    int roundLimit;
    /**
     * Seconds fed to the multiplier formula: round-adjusted clock seconds in round mode, and time
     * left otherwise.
     */
    int elapsedSeconds;
    int extensionsUsed;
    int roundElapsed;
    int maxRound;
    /**
     * Whole seconds left when the level ended. The bonus panel shows 200 points for each second
     * drained from it.
     */
    int savedTime;
    /**
     * Set during a handler call when a cell was added without completing the target, so the number
     * sound plays at the end of that call.
     */
    boolean numberTapped;
    /**
     * Label drawn over the board. loadLevel picks it from the pack number.
     */
    String difficultyName;
    /**
     * Direction of the grow-then-shrink step, shared by the reward title and the level-end sprite.
     */
    boolean levelUpRising = true;
    /**
     * Current drawn size of the reward title sprite.
     */
    float rewardWidth = 200.0F;
    float rewardHeight = 37.0F;
    /**
     * Whether the reward title animation is running. finishTurn starts it for clears of four or
     * more cells.
     */
    boolean showRewards = true;
    public final int maxCombo;
    /**
     * Which half of hint_textbg the tutorial header draws: 0 or 0.5.
     */
    float hintFrameAnim;
    /**
     * Operation of the current turn on operation 5 levels: 1 add, 2 subtract, 3 multiply, 4
     * divide.
     */
    int randomOp;
    /**
     * Last touch position in pixels. Negative values such as -47, -54 and -55 keep an old position
     * off the board, and -47 also stops handleTouchInput from clearing the selection.
     */
    float touchX;
    float touchY;
    /**
     * Cell indices of the last board tap, or -55 before any tap. They are only read while
     * tapPending is set.
     */
    int selectedRow;
    int selectedCol;
    /**
     * Set by handleTouchInput when a touch falls on the board; each tap handler consumes it and
     * clears it.
     */
    boolean tapPending;
    /**
     * Draws the sprites loaded in the constructor; drawScreen hands it the current canvas each
     * frame.
     */
    SpriteRenderer renderer;
    /**
     * Computes targets from the current board; resetState is called before each target request.
     */
    MathSolver solver;
    Paint scorePaint;
    Paint multiplierPaint;
    Paint labelPaint;
    Paint timerPaint;
    Paint levelPaint;
    Paint targetPaint;
    Paint floatPaint;
    Paint bonusPaint;
    Paint ringPaint;
    Paint hintPaint;
    Button backButton;
    Button pauseButton;
    Button resumeButton;
    Button hintButton;
    Button mainMenuButton;
    Button settingsButton;
    Button restartButton;
    Button onlineScoreButton;


    /**
     * Loads every sound effect into a new SoundPool. It must run before any sound plays, since
     * every play call goes through soundPool. playSound and drawScreen pass the ten stored sample
     * IDs to play.
     */
    public final void loadSounds(Context context) {
        soundPool = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);

        errorSound = soundPool.load(context, R.raw.error_sud, 1);
        buttonSound = soundPool.load(context, R.raw.button_21, 1);
        timeEndSound = soundPool.load(context, R.raw.timeend_sd, 1);
        numberSound = soundPool.load(context, R.raw.number_sud, 1);
        fantasticSound = soundPool.load(context, R.raw.fantasticfour_sud, 1);
        fabulousSound = soundPool.load(context, R.raw.fabulousfive_sud, 1);
        incredibleSound = soundPool.load(context, R.raw.incredible, 1);
        completedSound = soundPool.load(context, R.raw.levelcompleted_sud, 1);
        failedSound = soundPool.load(context, R.raw.levelfailed_sud, 1);
        disappearSound = soundPool.load(context, R.raw.disappear_sud, 1);
    }

    /**
     * Creates the renderer, solver, paints and buttons for the board, pause and settings screens.
     * The cells are created empty at the end and are filled only when a tap handler builds a
     * level. Since cells and random are static, each new instance replaces the board and generator
     * that the static helpers use.
     */
    MathedGame(Context context) {
        this.maxCombo = 6;
        this.hintFrameAnim = 0.0F;
        this.randomOp = 0;
        this.touchX = 0.0F;
        this.touchY = 0.0F;
        // -55 keeps the selected indices off the board until handleTouchInput computes real ones.
        this.selectedRow = -55;
        this.selectedCol = -55;
        this.tapPending = false;

        // Eight by eight, matching the 8-step loops used throughout; the cell objects themselves
        // are created at the end of the constructor.
        this.cells = new GameCell[8][8];

        this.random = new Random();
        this.renderer = new SpriteRenderer(context);
        this.solver = new MathSolver();

        // Load bitmaps and textures
        this.renderer.setScreenSize(MathedActivity.screenWidth, MathedActivity.screenHeight);
        this.renderer.loadBitmapRgb565(R.drawable.bg1a);


        // box is scaled to 336 by 42, which holds eight 42-pixel frames side by side. drawScreen
        // uses frame 0 for selected or hinted cells and frame t for tone t, each given as an
        // eighth of the width.
        this.renderer.loadScaledBitmap(R.drawable.box, 336, 42);
        // symbols holds four 35-pixel frames, one per operation, in the order addition,
        // subtraction, multiplication, division.
        this.renderer.loadScaledBitmap(R.drawable.symbols, 140, 35);
        // hint_frame holds four 42-pixel animation frames; update steps hintSliceStart through
        // them by quarters.
        this.renderer.loadScaledBitmap(R.drawable.hint_frame, 168, 42);
        this.renderer.loadBitmap(R.drawable.progressbar);
        this.renderer.loadBitmap(R.drawable.reward_titles);
        this.renderer.loadBitmap(R.drawable.levelup_text);
        this.renderer.loadBitmapRgb565(R.drawable.pausebg);
        this.renderer.loadBitmap(R.drawable.hint_textbg);
        this.renderer.loadBitmap(R.drawable.timeremainning);

        touchDown = false;
        this.cellTextPaint = new Paint();
        this.scorePaint = new Paint();
        this.multiplierPaint = new Paint();
        this.labelPaint = new Paint();
        this.timerPaint = new Paint();
        this.levelPaint = new Paint();
        this.targetPaint = new Paint();
        this.floatPaint = new Paint();
        this.bonusPaint = new Paint();
        this.ringPaint = new Paint();
        this.hintPaint = new Paint();
        this.hintActive = false;
        this.levelSolved = false;
        this.screenWidth = MathedActivity.screenWidth;
        this.screenHeight = MathedActivity.screenHeight;
        this.cellTextPaint.setTypeface(Typeface.createFromAsset(context.getAssets(), "Adobe Garamond Pro Bold.ttf"));

        this.scorePaint.setTypeface(Typeface.createFromAsset(context.getAssets(), "Arial Rounded MT Bold.ttf"));


        this.multiplierPaint.setTypeface(Typeface.createFromAsset(context.getAssets(), "Arial Rounded MT Bold.ttf"));
        this.labelPaint.setTypeface(Typeface.createFromAsset(context.getAssets(), "BRLNSDB.TTF"));
        this.timerPaint.setTypeface(Typeface.createFromAsset(context.getAssets(), "eras-bold-itc.ttf"));
        this.levelPaint.setTypeface(Typeface.createFromAsset(context.getAssets(), "Arial Rounded MT Bold.ttf"));
        this.targetPaint.setTypeface(Typeface.createFromAsset(context.getAssets(), "eras-bold-itc.ttf"));

        this.bonusPaint.setTypeface(Typeface.createFromAsset(context.getAssets(), "Arial Rounded MT Bold.ttf"));
        // Button initialization
        this.backButton = new Button(context, R.drawable.m_back, 0);

        this.pauseButton = new Button(context, R.drawable.pause_btn, 0);
        this.resumeButton = new Button(context, R.drawable.resume_btn, 0);
        this.hintButton = new Button(context, R.drawable.hint_btn, 0);
        this.mainMenuButton = new Button(context, R.drawable.mainmenu_btn, 0);

        this.settingsButton = new Button(context, R.drawable.settingsmain_btn, 0);
        this.restartButton = new Button(context, R.drawable.restart_btn, 0);

        // Bounds are written in the 320 by 480 design space and converted to pixels. For example,
        // on a 640 by 960 screen the back button's first coordinate of 115 becomes 230.
        this.backButton.setBounds((int) scaleX2(115), (int) scaleY2(400), (int) scaleX2(95), (int) scaleY2(40));
        this.backButton.setEnabled(true);

        this.resumeButton.setBounds((int) scaleX2(80), (int) scaleY2(97), (int) scaleX2(161), (int) scaleY2(64));
        this.resumeButton.setEnabled(true);

        this.settingsButton.setBounds((int) scaleX2(80), (int) scaleY2(179), (int) scaleX2(161), (int) scaleY2(64));
        this.settingsButton.setEnabled(true);

        this.mainMenuButton.setBounds((int) scaleX2(80), (int) scaleY2(261), (int) scaleX2(161), (int) scaleY2(64));
        this.mainMenuButton.setEnabled(true);

        this.restartButton.setBounds((int) scaleX2(80), (int) scaleY2(343), (int) scaleX2(161), (int) scaleY2(64));

        this.hintButton.setBounds((int) scaleX2(227), (int) scaleY2(402), (int) scaleX2(83), (int) scaleY2(35));
        this.pauseButton.setBounds((int) scaleX2(10), (int) scaleY2(402), (int) scaleX2(83), (int) scaleY2(35));
        this.pauseButton.setEnabled(true);

        this.restartButton.setEnabled(true);
        this.pauseButton.hovered = true;

        this.backButton.setListener(new MenuClickListener(this));
        this.restartButton.setListener(new LevelClearListener(this));
        this.pauseButton.setListener(new ResultListener(this));
        this.resumeButton.setListener(new HelpListener(this));
        this.settingsButton.setListener(new SoundToggleListener(this));
        this.mainMenuButton.setListener(new QuitListener(this));
        this.hintButton.setListener(new PenaltyListener(this));

        // Initialize toggle button (online score button)
        this.onlineScoreButton = new Button(context, R.drawable.onlinescorebtn, 1);
        // The online score button is drawn and touched only on screen 69, the settings screen.
        this.onlineScoreButton.setBounds((int) scaleX2(77), (int) scaleY2(206), (int) scaleX2(182), (int) scaleY2(72));
        this.onlineScoreButton.setToggled(true);
        this.onlineScoreButton.setOnlineScoreButton(0);
        this.onlineScoreButton.setEnabled(true);
        this.onlineScoreButton.setCallback(new MusicToggleListener(this));

        // Every cell object is created once here and reused by every level, since no other code in
        // this class allocates cells.
        for (int i = 0; i < 8; i++) {
            for (int j = 0; j < 8; j++) {
                this.cells[i][j] = new GameCell();
            }
        }

        this.cellTextPaint.setAntiAlias(true);

        // Text sizes scale with screen width only, through scaleX2, so they keep their proportion
        // to the board's width.
        this.scorePaint.setTextSize(scaleX2(25));
        this.scorePaint.setColor(Color.rgb(176, 172, 255));
        this.scorePaint.setAntiAlias(true);


        this.labelPaint.setColor(Color.rgb(202, 244, 255));
        this.labelPaint.setTextSize(scaleX2(15));
        this.labelPaint.setShadowLayer(scaleX2(1), scaleX2(1), scaleY2(1), Color.BLACK);
        this.labelPaint.setAntiAlias(true);

        this.labelPaint.setTextAlign(Paint.Align.CENTER);

        this.multiplierPaint.setTextSize(scaleX2(18));
        this.multiplierPaint.setColor(Color.WHITE);
        this.multiplierPaint.setShadowLayer(scaleX2(1), scaleX2(1), scaleY2(1), Color.BLACK);
        this.multiplierPaint.setAntiAlias(true);
        this.multiplierPaint.setTextAlign(Paint.Align.CENTER);


        this.timerPaint.setTextSize(scaleX2(14));

        this.timerPaint.setAntiAlias(true);

        this.levelPaint.setTextSize(scaleX2(11));
        this.levelPaint.setColor(Color.rgb(255, 222, 0));
        this.levelPaint.setAntiAlias(true);
        this.levelPaint.setTextAlign(Paint.Align.CENTER);

        this.targetPaint.setTextSize(scaleX2(20));
        this.targetPaint.setColor(Color.rgb(255, 249, 183));
        this.targetPaint.setAntiAlias(true);
        this.targetPaint.setTextAlign(Paint.Align.LEFT);

        this.floatPaint.setTypeface(Typeface.DEFAULT_BOLD);
        this.floatPaint.setTextSize(scaleX2(15));
        this.floatPaint.setAntiAlias(true);
        this.floatPaint.setColor(Color.rgb(255, 204, 51));
        this.floatPaint.setShadowLayer(scaleX2(1), scaleX2(1), scaleY2(1), Color.BLACK);
        this.floatPaint.setTextAlign(Paint.Align.CENTER);


        this.bonusPaint.setTextSize(scaleX2(20));
        this.bonusPaint.setAntiAlias(true);
        this.bonusPaint.setColor(Color.rgb(255, 204, 51));
        this.bonusPaint.setTypeface(Typeface.DEFAULT_BOLD);
        this.bonusPaint.setTextAlign(Paint.Align.CENTER);
        this.bonusPaint.setShadowLayer(scaleX2(1), scaleX2(1), scaleY2(1), Color.BLACK);

        this.hintPaint.setColor(Color.rgb(255, 245, 139));
        this.hintPaint.setTextSize(scaleX2(12));
        this.hintPaint.setTypeface(Typeface.DEFAULT_BOLD);


        // ringPaint strokes the outline around the hint badge circle that drawScreen draws.
        this.ringPaint.setStyle(Paint.Style.STROKE);
        this.ringPaint.setStrokeWidth(scaleX2(2));

        this.ringPaint.setAntiAlias(true);
        this.ringPaint.setColor(Color.rgb(206, 0, 175));


    }


    /**
     * Draws the tutorial equation: the values in hintList joined by the operation symbol, then "="
     * and the target. While hintShown is false it runs findHint first, which marks the hinted
     * cells.
     */
    private void drawHeader() {

        if (!this.hintShown) {
            findHint();
            this.hintShown = true;
        }
        // Values and symbols advance x by 20 units from 47. With two values and addition, the
        // first value is at 47, "+" at 67, the second value at 87, "=" at 107 and the target at
        // 126. With an empty list, "=" falls at 47.
        int xOffset = 0;
        for (int i = 0; i <= this.hintCount; i++) {
            this.renderer.drawText(this.hintList[i] + "", xOffset + 47, 72, 20, false);
            xOffset += 20;
            if (i != this.hintCount) {
                if (GameConfig.operation == 1) {
                    this.renderer.drawText("+", xOffset + 47, 72, 20, true);
                } else if (GameConfig.operation == 2) {
                    this.renderer.drawText("-", xOffset + 47, 72, 20, true);
                } else if (GameConfig.operation == 3) {
                    this.renderer.drawText("x", xOffset + 47, 72, 20, true);
                } else if (GameConfig.operation == 4) {
                    this.renderer.drawText("/", xOffset + 47, 72, 20, true);
                } else if (GameConfig.operation == 5) {
                    // With operation 5 the symbol follows randomOp, the operation chosen for the
                    // current turn.
                    if (this.randomOp == 1) {
                        this.renderer.drawText("+", xOffset + 47, 72, 20, true);
                    } else if (this.randomOp == 2) {
                        this.renderer.drawText("-", xOffset + 47, 72, 20, true);
                    } else if (this.randomOp == 3) {
                        this.renderer.drawText("x", xOffset + 47, 72, 20, true);
                    } else if (this.randomOp == 4) {
                        this.renderer.drawText("/", xOffset + 47, 72, 20, true);
                    }
                }
                xOffset += 20;
            }
        }
        this.renderer.drawText("=", xOffset + 47, 72, 20, true);

        this.renderer.drawText(this.targetSum + "", (xOffset + 20) + 46, 72, 20, true);
        this.renderer.drawText("Tap blinking numbers..", 47, 84, 10, false);

    }

    /**
     * Used by onDivideTap when a recomputed quotient fails. It sets the running value to 1, the
     * starting value for division, and clears every flag of each selected cell. It reads only
     * static fields, so it acts on whichever board was built last.
     */
    private static void resetSelection() {
        currentSum = 1;
        for (int x = 0; x < 8; x++) {
            for (int y = 0; y < 8; y++) {
                if (cells[x][y].selected) {
                    cells[x][y].hinted = false;
                    cells[x][y].selected = false;
                    cells[x][y].used = false;
                    cells[x][y].colorIndex = 0;
                    cells[x][y].picked = false;
                }

            }
        }
    }

    // Scales a coordinate from the 320-wide design space to the screen.
    public static float scaleX2(float value) {
        // For example, on a 720-pixel-wide screen, 160 design units map to 720 * 160 / 320 = 360
        // pixels.
        return screenWidth * value / designWidth;
    }

    // Scales a coordinate from the 480-high design space to the screen.
    public static float scaleY2(float value) {
        // For example, on an 800-pixel-high screen, 240 design units map to 800 * 240 / 480 = 400
        // pixels.
        return screenHeight * value / designHeight;
    }

    /**
     * Returns a value from min to min + max - 1, so randomInt(4, 1) gives 1 to 4 and randomInt(3,
     * 1) gives 1 to 3. random is created by the constructor, so an instance must exist before this
     * is called.
     */
    static public int randomInt(int max, int min) {
        return random.nextInt(max) + min;
    }

    /**
     * Left empty. All painting happens in drawScreen, which receives the canvas and draws the
     * screen chosen by getCurrentScreen.
     */
    @Override
    public void draw(Canvas canvas, long time) {

    }


    /**
     * Routes a touch to the buttons of the screen being shown. As sent by handleTouch, action 6 is
     * a down event and 5 an up event.
     */
    private void handleButtons(float x, float y, int action) {
        switch (getCurrentScreen()) {
            case 65:
                // On the board, only down events are forwarded. They are passed on with code 5,
                // the same code handleTouch sends for ACTION_UP.
                if (action == 6) {
                    this.pauseButton.onTouch((int) x, (int) y, 5);
                    this.hintButton.onTouch((int) x, (int) y, 5);
                }
                break;
            case 67:
                // All four pause-menu buttons see every down and up event.
                this.restartButton.onTouch((int) x, (int) y, action);
                this.resumeButton.onTouch((int) x, (int) y, action);
                this.settingsButton.onTouch((int) x, (int) y, action);
                this.mainMenuButton.onTouch((int) x, (int) y, action);
                // -47 tells handleTouchInput not to clear the board selection for this touch, so
                // using the pause menu leaves the player's selection intact.
                this.touchX = -47.0f;
                this.touchY = -47.0f;
                break;
            case 69:
                // On the settings screen, only the online score toggle and the back button receive
                // touches.
                this.onlineScoreButton.onTouch((int) x, (int) y, action);
                this.backButton.onTouch((int) x, (int) y, action);
                break;
            default:
                break;
        }
    }


    /**
     * Sound codes: 1 clear, 2 number, 4 button, 6 error, 7 time warning. Code 7 plays only until
     * the level-end score has cleared warningSoundOn.
     */
    private void playSound(int soundId) {
        // Nothing plays while LevelScene.isButtonOn() is false, so that setting mutes every effect
        // routed through here. Codes without a case do nothing.
        if (LevelScene.isButtonOn()) {
            switch (soundId) {
                case 1:
                    // The arguments are left and right volume, priority, loop count (0 plays once)
                    // and rate. Priorities range from 1 for the number tap up to 5 for the
                    // warning.
                    this.soundPool.play(this.disappearSound, 1.0f, 1.0f, 2, 0, 1.0f);
                    break;
                case 2:
                    this.soundPool.play(this.numberSound, 1.0f, 1.0f, 1, 0, 1.0f);
                    break;
                case 4:
                    this.soundPool.play(this.buttonSound, 1.0f, 1.0f, 4, 0, 1.0f);
                    break;
                case 6:
                    this.soundPool.play(this.errorSound, 1.0f, 1.0f, 4, 0, 1.0f);
                    break;
                case 7:
                    if (warningSoundOn) {
                        this.soundPool.play(this.timeEndSound, 1.0f, 1.0f, 5, 0, 1.0f);

                    }
                    break;
                default:
                    break;
            }
        }

    }

    @Override
    public void handleTouch(MotionEvent e) {
        if (e.getAction() == MotionEvent.ACTION_DOWN) {
            this.touchX = e.getX();
            this.touchY = e.getY();
            this.touchActive = true;
            // touchDown is set only on the board screen, which arms the outside-board clearing in
            // handleTouchInput.
            if (getCurrentScreen() == 65) {
                this.touchDown = true;
            }
            // 4047 is above the 4000 ms limit, so the next update removes the hint, unless the
            // tutorial is running.
            if (hintActive) {
                this.hintDelay = 4047L;
            }
            handleButtons(e.getX(), e.getY(), 6);
            this.touchActive = true;
            this.touchHeld = true;
        }
        if (e.getAction() == MotionEvent.ACTION_UP) {
            // touchHeld is true from down to up. The sum and product handlers wait for it to clear
            // before finishing a turn, so the clear happens when the finger lifts.
            this.touchHeld = false;
            handleButtons(e.getX(), e.getY(), 5);
        }
    }

    @Override
    public void update() {
        frameTime = System.currentTimeMillis();
        // The badge blinks only in countdown mode, after the first clear, once at least 10 seconds
        // have passed since the last clear. Otherwise badgeVisible keeps its last value.
        if (!GameConfig.countUp && (this.lastClearTime - ((int) timeLeft) >= 10) && !this.firstTurn) {
            // Makes the hint counter badge blink
            if ((((sessionStart / 100) - System.currentTimeMillis() / 100) % 5) == 0) {
                this.badgeVisible = false;
            } else {
                this.badgeVisible = true;
            }
        }

        // When time runs out before a win, the same animation state used for a win is started with
        // timedOut set. skipScoreSave then makes the exit path skip saving the score.
        if ((timeLeft < 1) && !this.boardPending && this.clockStarted && !GameConfig.countUp && this.timeoutArmed && !levelWon) {
            this.rewardScale = 0;
            this.levelUpScale = 0;
            this.rewardWidth = rewardStartWidth;
            this.rewardHeight = rewardStartHeight;
            this.levelUpRising = true;
            this.levelUpActive = true;
            this.levelUpRising = true;
            this.resultPending = true;
            // Clearing timeoutArmed makes the timeout fire once per level; loadLevel arms it
            // again.
            this.timeoutArmed = false;
            if (!levelWon) {
                this.timedOut = true;
                this.skipScoreSave = true;
            }
        }
        if (hintActive) {
            // The hint frame animation steps every 150 ms. hintSliceStart cycles through 0, 0.25,
            // 0.5, 0.75, and hintSliceEnd is always 0.25 past it, giving one quarter slice of the
            // sprite.
            if (this.hintTimer >= 150) {
                // hintFrameAnim flips between 0 and 0.5 and selects which half of hint_textbg the
                // tutorial header draws.
                this.hintFrameAnim += 0.5f;
                if (this.hintFrameAnim >= 1.0f) {
                    this.hintFrameAnim = 0;
                }
                this.hintSliceStart += 0.25f;
                if (hintSliceStart >= 1.0f) {
                    this.hintSliceStart = 0;
                }
                this.hintSliceEnd = this.hintSliceStart + 0.25f;

                this.hintTimer = 0;
            }
            // The time is added after the check, so the first frame step waits until 150 ms have
            // built up from the value findHint set.
            this.hintTimer += GameView.frameDelta;

            this.hintDelay += GameView.frameDelta;

            // A hint stays up until hintDelay passes 4000 ms, about 250 frames at 16 ms each.
            // Tutorial hints are not removed here, so they stay until the tutorial ends.
            if (4000L >= this.hintDelay) {
                hintShown = true;
            } else {
                if (!tutorialMode) {
                    for (int i = 0; i < 8; i++) {
                        for (int j = 0; j < 8; j++) {
                            this.cells[i][j].hinted = false;
                        }
                    }
                    timerRunning = false;
                    hintActive = false;
                    hintShown = false;
                }
            }
        }

        // Level exit. After a win or a timeout animation, the level waits for any touch, or for
        // pendingEndFlag after a timeout, before saving and switching screens.
        if (levelWon) {

            if (touchActive || this.pendingEndFlag) {

                // A timed-out level saves nothing and reports result kind 1.
                if (this.skipScoreSave) {
                    if (!RankResultsScreen.isStartedFromRanks()) {
                        PackSelectScreen.setResultKind(1);
                        goToLevelScreen();
                        AppScreen.setCurrentScreen(7);
                    } else {
                        goToLevelScreen();
                        AppScreen.setCurrentScreen(3);
                        RankResultsScreen.setStartedFromRanks(false);
                    }
                } else {
                    // A negative total is stored as 0.
                    if (totalScore <= 0) {
                        totalScore = 0;
                    }
                    PackLoader.saveLevelScore(totalScore);
                    Handler handler = MathedActivity.getHandler();

                    // When LevelScene.isFirstOn() is true, the pack's stored score is sent to the
                    // activity's handler as message 1, carried in arg1.
                    if (LevelScene.isFirstOn()) {
                        Message m = new Message();

                        m.arg1 = PackLoader.getPackScore(GameScreen2.getSelectedPack());
                        m.what = 1;

                        handler.sendMessage(m);
                    }

                    // The next level and any earned packs are unlocked only on this saving path,
                    // never after a timeout.
                    PackLoader.unlockNextLevel();
                    unlockPacks();

                    // A level started from the ranks screen returns to screen 3 and clears that
                    // origin flag. Otherwise screen 7 shows a result of kind 0.
                    if (!RankResultsScreen.isStartedFromRanks()) {
                        PackSelectScreen.setResultKind(0);
                        goToLevelScreen();
                        AppScreen.setCurrentScreen(7);
                    } else {
                        goToLevelScreen();
                        AppScreen.setCurrentScreen(3);
                        RankResultsScreen.setStartedFromRanks(false);
                    }
                }
                // Both end flags are cleared once the screen switch has been requested.
                this.pendingEndFlag = false;
                this.levelOverShown = false;
            }
        }
        if (!this.clockStarted) {
            if (!this.levelWon) {
                if (!isPaused) {
                    if (!tutorialMode) {
                        // Setting timeAllowance and sessionStart together restarts the countdown
                        // at the full limit. finishTurn clears clockStarted after each clear when
                        // the limit is under 100 seconds, so this block then grants the full time
                        // again.
                        timeAllowance = GameConfig.timeLimit;
                        // Without round mode, the multiplier and its clock also restart here; in
                        // round mode they keep running across clears.
                        if (!GameConfig.roundMultiplier) {
                            multiplyFactor = GameConfig.startMultiplier;
                            timerStart = System.currentTimeMillis() / 1000;
                        }
                        sessionStart = System.currentTimeMillis() / 1000;
                        levelStart = System.currentTimeMillis() / 1000;
                        this.clockStarted = true;
                    }
                }
            }
        }
        // Each fixed operation calls its tap handler on every update until the level is won. The
        // handler builds the board on its first call and then processes any pending tap.
        if (GameConfig.operation == 1) {
            if (!this.levelWon) {
                onSumTap(GameConfig.valueRange, GameConfig.minValue, GameConfig.difficulty);
            }
        }
        if (GameConfig.operation == 2) {
            if (!this.levelWon) {
                onSubtractTap(GameConfig.valueRange, GameConfig.minValue, GameConfig.difficulty);
            }

        }
        if (GameConfig.operation == 3) {
            if (!this.levelWon) {
                onMultiplyTap(GameConfig.valueRange, GameConfig.minValue, GameConfig.difficulty);
            }
        }
        if (GameConfig.operation == 4) {
            if (!this.levelWon) {
                // The division handler takes no difficulty value; its target comes only from the
                // board.
                onDivideTap(GameConfig.valueRange, GameConfig.minValue);
            }
        }
        if (GameConfig.operation == 5) {
            // Operation 5 picks a random operation per turn. In free play, division is turned into
            // addition.
            this.isOperatorLevel = true;

            if (!this.levelWon) {
                int valueRange = GameConfig.valueRange;
                int minValue = GameConfig.minValue;
                int difficulty = GameConfig.difficulty;
                // This board setup mirrors the per-operation tap handlers, which are skipped once
                // boardPending is cleared below.
                if (this.boardPending) {
                    this.touchX = -54.0f;
                    // The board is built here directly, without going through a handler; this
                    // turn's operation and target are chosen below.
                    BoardSetup.initBoard(valueRange, minValue, this.cells);
                    this.newTurn = true;
                    this.currentSum = 0;
                    this.targetSum = 0;
                    this.clearedCount = 0;
                    this.levelSolved = false;
                    this.selectedCount = 0;
                    this.totalScore = 0;
                    this.turnStart = true;
                }


                // finishTurn sets newTurn after each clear and the setup above sets it on the
                // first call, so a new operation is drawn once per turn.
                if (!this.levelSolved) {
                    if (this.newTurn) {
                        if (!this.isFreePlay) {
                            this.randomOp = randomInt(4, 1);
                        } else {
                            this.randomOp = randomInt(3, 1);
                        }
                    }
                    // The division target comes from quotientTotal, starting from the division
                    // identity of 1.
                    if (this.randomOp == 4) {
                        if (this.newTurn && !this.levelSolved) {
                            this.currentSum = 1;
                            this.targetSum = 1;
                            this.solver.resetState();
                            this.targetSum = this.solver.quotientTotal(this.cells);
                            if (this.isFreePlay) {
                                this.newTurn = true;
                            }
                        }
                        // The tutorial equation is built only in the call that set up the board,
                        // while boardPending is still true.
                        if (this.boardPending && this.tutorialMode) {
                            buildHintList();
                        }
                        this.boardPending = false;

                        // In free play this branch switches to addition with newTurn still set.
                        // The addition branch just below then runs in the same call and picks a
                        // sum target.
                        if (!this.isFreePlay) {
                            this.newTurn = false;

                            onDivideTap(valueRange, minValue);
                        } else {
                            this.newTurn = true;
                            this.randomOp = 1;
                        }


                    }

                    if (this.randomOp == 1) {
                        if (this.newTurn) {
                            this.currentSum = 0;
                            this.targetSum = 0;
                            this.solver.resetState();
                            this.targetSum = this.solver.sumSelected(difficulty, this.cells);
                        }
                        if (this.boardPending && this.tutorialMode) {
                            buildHintList();
                        }
                        this.boardPending = false;
                        // newTurn is cleared before the handler runs, so the target stays fixed
                        // until finishTurn sets newTurn again.
                        this.newTurn = false;
                        // On operator levels the handler does not choose its next target; update
                        // does that on the next call after a clear.
                        onSumTap(valueRange, minValue, difficulty);

                    }
                    if (this.randomOp == 2) {
                        if (this.newTurn && !this.levelSolved) {
                            this.currentSum = 0;
                            this.targetSum = 0;
                            this.solver.resetState();
                            this.targetSum = this.solver.differenceTotal(difficulty, this.cells);
                        }
                        if (this.boardPending && this.tutorialMode) {
                            buildHintList();
                        }
                        this.boardPending = false;
                        this.newTurn = false;

                        onSubtractTap(valueRange, minValue, difficulty);

                    }
                    if (this.randomOp == 3) {
                        if (this.newTurn && !this.levelSolved) {
                            this.currentSum = 1;
                            this.targetSum = 1;
                            this.solver.resetState();
                            this.targetSum = this.solver.productTotal(difficulty, this.cells);
                        }
                        if (this.boardPending && this.tutorialMode) {
                            buildHintList();
                        }
                        this.boardPending = false;
                        this.newTurn = false;

                        onMultiplyTap(valueRange, minValue, difficulty);


                    }
                }
                // Once levelSolved is set, every turn uses addition and, on a new turn, a fresh
                // sum target.
                if (this.levelSolved) {
                    this.randomOp = 1;
                    if (this.newTurn) {
                        this.currentSum = 0;
                        this.solver.resetState();
                        this.targetSum = this.solver.sumSelected(difficulty, this.cells);
                    }
                }

            }
        }


        // This runs after the tap handler. In tutorial packs the first touch is therefore still
        // handled as a board tap, and it also ends the tutorial and restarts the clocks from now.
        if (this.touchActive) {


            if (this.waitingStart) {
                sessionStart = System.currentTimeMillis() / 1000;
                // timerStart is reset only on the level's first start, not on any later pass.
                if (this.firstLevelStart) {
                    timerStart = System.currentTimeMillis() / 1000;
                }
                this.firstLevelStart = false;
                this.tutorialMode = false;
                if (!GameConfig.countUp) {
                    // Countdown levels restart at the full limit, and count-up levels restart at 1
                    // with a fresh levelStart.
                    timeLeft = GameConfig.timeLimit;
                } else {
                    timeLeft = 1;
                    levelStart = System.currentTimeMillis() / 1000;
                }
                this.waitingStart = false;
            }
        }


        // Offers help once, only in the first five packs, after the first clear and before a
        // second one. In countdown mode it fires 7 seconds after the first clear; for example, a
        // first clear at 50 seconds left fires at 43. In count-up mode it fires when the clock
        // reaches the first clear's value plus 7. It pauses the timer and sends message 3 to the
        // activity.
        if (!this.helpOffered) {
            if (!this.firstTurn) {
                if (!this.repeatTurn) {
                    if (!GameConfig.countUp) {
                        if (this.firstClearTime - 7 >= timeLeft) {
                            pauseTimer();
                            Handler handler = MathedActivity.getHandler();
                            Message m = new Message();
                            m.what = 3;
                            handler.sendMessage(m);
                            this.helpOffered = true;
                        }
                    } else {
                        if (timeLeft >= this.firstClearTime + 7) {
                            pauseTimer();
                            Handler handler = MathedActivity.getHandler();
                            Message m = new Message();
                            m.what = 3;
                            handler.sendMessage(m);
                            this.helpOffered = true;
                        }
                    }
                }
            }
        }
        // A touch is consumed by this single update; touchHeld keeps tracking whether the finger
        // is still down.
        this.touchActive = false;
        this.selectableTap = false;


    }


    /**
     * Unlocks packs in groups of five, covering packs 0 to 19. If either of a group's first two
     * packs is complete, its other three packs open. Once two of the group are complete, the first
     * two packs of the next group open, for the first three groups. The scan stops at the first
     * group whose first two packs are both incomplete.
     */
    private static void unlockPacks() {


        // For example, with packs 0 and 3 complete: i = 0 unlocks 2, 3 and 4, and the count
        // reaches 2 at pack 3, which unlocks 5 and 6. Then i = 5 checks packs 5 and 6.
        for (int i = 0; i < 20; i += 5) {

            if (PackLoader.isPackCompleted(0 + i) || (PackLoader.isPackCompleted(1 + i))) {

                PackLoader.unlockPack(2 + i);
                PackLoader.unlockPack(3 + i);
                PackLoader.unlockPack(4 + i);

                int completedCount = 0;


                for (int j = 0 + i; j < 5 + i; j++) {
                    if (PackLoader.isPackCompleted(j)) {
                        completedCount++;
                    }
                    // The next-tier pair opens as soon as the running count reaches 2, even before
                    // the rest of the group is checked.
                    if (completedCount >= 2) {
                        if (i < 15) {
                            PackLoader.unlockPack(5 + i);
                            PackLoader.unlockPack(6 + i);
                        }


                    }
                }

            } else {
                // Setting i to 20 ends the loop after its step, so no later group is checked.
                i = 20;
            }
        }
        return;
    }

    /**
     * findHint looks for one cell that completes the target from the current value. If there is
     * none, it looks for a pair in the same row through findHintPair, and marks the result as
     * hinted.
     */
    public final void findHint() {


        this.hintShown = true;
        this.hintSliceStart = 0.0f;
        this.hintSliceEnd = 0.25f;
        this.hintFound = false;
        this.timerRunning = true;
        this.hintActive = true;
        this.hintTimer = GameView.frameDelta;
        this.hintDelay = 0L;
        int j;

        // After more than two hints the hint button is disabled, but the search below still runs.
        if (this.hintsUsed > 2) {
            this.hintButton.setEnabled(false);

            this.hintActive = false;
        }
        // All hint marks are cleared first, so only this call's result stays marked.
        for (int x = 0; x < 8; x++) {
            for (j = 0; j < 8; j++) {

                this.cells[x][j].hinted = false;
            }
        }

        this.hintActive = false;
        this.hintShown = false;
        this.hintFound = false;
        this.hintPending = true;
        this.anyCellSelected = false;
        // With operation 5 the hint follows the current random operation.
        if (GameConfig.operation == 5) {
            this.hintType = this.randomOp;
        } else {
            this.hintType = GameConfig.operation;
        }
        switch (this.hintType) {
            case 1:
                // Addition needs a selection already started. For example, at 7 toward a target of
                // 12, the first unselected cell with value 5 is marked.
                if (this.currentSum != 0) {
                    int i = 0;
                    j = 0;
                    while (i < 8) {
                        int j2;
                        for (j2 = 0; j2 < 8; j2++) {
                            if (!this.hintFound) {
                                if (this.currentSum + this.cells[i][j2].value == this.targetSum && !this.cells[i][j2].selected) {
                                    this.cells[i][j2].hinted = true;
                                    this.hintFound = true;
                                }
                                if (i == 7 && j2 == 7) {
                                    if (!this.hintFound) {
                                        // The pair search runs only after the whole board has been
                                        // scanned without a single-cell match.
                                        findHintPair();
                                    }
                                }
                            }
                        }
                        i++;
                        j = j2;
                    }
                    break;
                }
                resetHintCells();
                break;
            case 2:
                // Subtraction needs a cell smaller than the running value. For example, at 15
                // toward a target of 6, the first unselected 9 is marked.
                int currentValue = this.currentSum;
                if (this.currentSum != 0) {
                    int j2 = 0;
                    while (j2 < 8) {
                        int k;
                        for (k = 0; k < 8; k++) {
                            if (!this.hintFound) {
                                if (currentValue - this.cells[j2][k].value == this.targetSum && !this.cells[j2][k].selected && currentValue > this.cells[j2][k].value) {
                                    this.cells[j2][k].hinted = true;
                                    this.hintFound = true;
                                }
                                if (j2 == 7 && k == 7) {
                                    if (!this.hintFound) {
                                        findHintPair();
                                    }
                                }
                            }
                        }
                        j2++;
                        j = k;
                    }
                    break;
                }
                resetHintCells();
                break;
            case 3:
                currentValue = this.currentSum;

                // Multiplication and division start from 1, so a started selection is detected by
                // looking for selected cells rather than by testing the running value.
                checkAnyCellSelected();
                if (this.anyCellSelected) {
                    j = 0;
                    while (j < 8) {
                        int k;
                        for (k = 0; k < 8; k++) {
                            if (!this.hintFound) {
                                // For example, at 3 toward a target of 24, the first unselected 8
                                // is marked.
                                if (this.cells[j][k].value * currentValue == this.targetSum && !this.cells[j][k].selected) {
                                    this.cells[j][k].hinted = true;
                                    this.hintFound = true;
                                }
                                if (j == 7 && k == 7) {
                                    if (!this.hintFound) {
                                        findHintPair();
                                    }
                                }
                            }
                        }
                        j++;
                    }
                    break;
                }
                resetHintCells();
                break;
            case 4:
                currentValue = this.currentSum;
                checkAnyCellSelected();
                if (this.anyCellSelected) {
                    j = 0;
                    while (j < 8) {
                        int k;
                        for (k = 0; k < 8; k++) {
                            if (!this.hintFound) {
                                // The positive-value test guards the division, and the remainder
                                // test requires an exact quotient. For example, at 36 toward 4, a
                                // 9 qualifies because 36 / 9 = 4 and 36 % 9 = 0.
                                if (this.cells[j][k].value > 0 && currentValue / this.cells[j][k].value == this.targetSum && currentValue % this.cells[j][k].value == 0 && !this.cells[j][k].selected) {
                                    this.cells[j][k].hinted = true;
                                    this.hintFound = true;
                                    this.hintPending = false;
                                }
                                // Division has no pair search; if nothing is found, the selection
                                // is reset instead.
                                if (j == 7 && k == 7 && !this.hintFound && this.hintPending) {
                                    resetHintCells();
                                }
                            }
                        }
                        j++;
                    }
                    break;
                }
                resetHintCells();
                break;
            default:
                break;
        }
        // These end values are what update and drawScreen read: the hint is drawn and hintDelay
        // starts counting.
        timerRunning = true;
        hintActive = true;
        hintShown = true;
    }


    /**
     * Adds the points for a cleared turn, then checks whether the level is over and, if so, adds
     * the time bonus, wipes the board and starts the level-end animation.
     */
    private void addTurnScore() {
        // displayedScore keeps the old total, so the shown score trails the new one.
        displayedScore = totalScore;

        // No per-turn points are given while levelSolved is set.
        if (!levelSolved) {
            // The base is 100 points per cell when all tones match and 50 otherwise, scaled by 1.5
            // for four cleared cells, 1.8 for five and 2 for six or more. For example, with a
            // multiplier of 5 and three same-tone cells, 5 * 300 = 1500 is added.
            if (allSame) {
                if (matchCount < 4) {
                    this.totalScore = (int) (totalScore + (multiplyFactor * (this.selectedCount * 100)));
                } else {
                    if (matchCount == 4) {
                        this.totalScore = (int) (totalScore + (multiplyFactor * (this.selectedCount * 100 * 1.5)));
                    }
                    if (matchCount == 5) {
                        this.totalScore = (int) (totalScore + (multiplyFactor * (this.selectedCount * 100 * 1.8)));
                    }
                    if (matchCount >= 6) {
                        this.totalScore = (int) (totalScore + (multiplyFactor * (this.selectedCount * 100 * 2)));
                    }
                }
            } else {
                // For example, with a multiplier of 2 and four mixed-tone cells, 2 * 4 * 50 * 1.5
                // = 600 is added.
                if (matchCount < 4) {
                    this.totalScore = (int) (totalScore + (multiplyFactor * (this.selectedCount * 50)));
                } else {
                    if (matchCount == 4) {
                        this.totalScore = (int) (totalScore + (multiplyFactor * (this.selectedCount * 50 * 1.5)));
                    }
                    if (matchCount == 5) {
                        this.totalScore = (int) (totalScore + (multiplyFactor * (this.selectedCount * 50 * 1.8)));
                    }
                    if (matchCount >= 6) {
                        this.totalScore = (int) (totalScore + (multiplyFactor * (this.selectedCount * 50 * 2)));
                    }
                }
            }
        }
        // The level ends when 63 or more cells are inactive, or after any turn in free play.
        if (this.clearedCount >= 63 || isFreePlay) {
            this.warningSoundOn = false;
            this.savedTime = (int) timeLeft;

            if (GameConfig.timeLimit > 30 && !GameConfig.countUp) {

                this.previousScore = totalScore;
                this.displayedScore = totalScore;
                // Only countdown levels with limits over 30 seconds get this bonus. For example,
                // 20 seconds left with 63 cells cleared adds 20 * 200 + 1 * 100 = 4100.
                this.totalScore = (int) (this.totalScore + (this.timeLeft * 200) + ((64 - clearedCount) * 100));
            }
            // Every cell is emptied and deactivated, so no further taps can select anything.
            for (int row = 0; row < 8; row++) {
                for (int col = 0; col < 8; col++) {
                    this.cells[row][col].active = false;
                    this.cells[row][col].value = 0;
                }
            }
            // Hint and pause are disabled and the level-end animation starts. drawScreen runs the
            // animation and sets levelWon when it finishes.
            this.hintButton.setEnabled(false);
            this.showHint = false;
            this.pauseButton.setEnabled(false);
            this.showScore = false;

            this.rewardScale = 0;
            this.levelUpScale = 0;
            this.rewardWidth = rewardStartWidth;
            this.rewardHeight = rewardStartHeight;
            this.levelUpRising = true;
            this.levelUpActive = true;
            this.levelUpRising = true;
            this.resultPending = true;

            // For example, a gain of 4100 with 20 seconds left gives a scoreStep of 205.
            this.scoreGain = this.totalScore - this.previousScore;
            // This divides by the whole seconds left, taken as at least 1.
            this.scoreStep = this.scoreGain / Math.max(1, (int) timeLeft);
        }
        // Resetting referenceTone to -1 clears the reference tone used by the next allCellsSame
        // call.
        this.referenceTone = -1;
    }

    /**
     * resetReference makes the first selected cell the reference tone. The method returns false at
     * the first selected cell with a different tone and true when every selected cell matches.
     */
    private boolean allCellsSame(GameCell[][] board) {
        // A board with no selected cell returns true. Besides the return value, the method writes
        // allSame, which the callers also assign from the result.
        allSame = true;
        for (int row = 0; row < 8; row++) {
            for (int col = 0; col < 8; col++) {
                if (board[row][col].selected) {
                    if (resetReference) {
                        referenceTone = board[row][col].tone;
                        allSame = true;
                        resetReference = false;
                    }
                    if (referenceTone != board[row][col].tone) {
                        allSame = false;
                        return false;
                    }
                }
            }
        }
        return true;
    }


    @Override
    public void drawScreen(Canvas canvas) {
        // The renderer draws onto whichever canvas this frame provides.
        this.renderer.setCanvas(canvas);
        switch (getCurrentScreen()) {

            case 67:
                // needsRepaint applies the screen's label size once after a screen change, not on
                // every frame.
                if (this.needsRepaint) {
                    this.labelPaint.setTextSize(scaleX2(24));
                    this.needsRepaint = false;
                }
                this.renderer.drawBitmap(R.drawable.pausebg);

                canvas.drawText("Pause", scaleX2(160), scaleY2(25), this.labelPaint);
                this.backButton.setEnabled(true);

                this.resumeButton.draw(canvas);
                this.settingsButton.draw(canvas);
                this.mainMenuButton.draw(canvas);
                this.restartButton.draw(canvas);
                break;
            case 69:
                if (this.needsRepaint) {
                    this.labelPaint.setTextSize(scaleX2(24));
                    this.needsRepaint = false;
                }
                this.renderer.drawBitmap(R.drawable.pausebg);

                canvas.drawText("Settings", scaleX2(160), scaleY2(25), this.labelPaint);

                this.backButton.setEnabled(true);

                this.onlineScoreButton.draw(canvas);
                this.backButton.draw(canvas);
                break;
            case 65: {

                if (this.needsRepaint) {
                    this.labelPaint.setTextSize(scaleX2(15));

                    this.needsRepaint = false;
                }
                // -1 means no cell is under the finger; cell indices are never negative.
                int pressedX = -1;
                int pressedY = -1;
                this.renderer.drawBitmap(R.drawable.bg1a);

                // The target is drawn at the top left, with the operation symbol beside it.
                canvas.drawText(this.targetSum + "", scaleX2(40), scaleY2(27), this.targetPaint);


                // Operation n uses the nth quarter of the symbols sheet; operation 3, for example,
                // draws 0.5 to 0.75. Operation 5 levels use randomOp instead.
                if (!isOperatorLevel) {
                    if (GameConfig.operation == 1) {
                        this.renderer.drawFadedSlice(R.drawable.symbols, 0, 0, 35, 35, 0.0f, 0.25f, 255, true);
                    } else if (GameConfig.operation == 2) {
                        this.renderer.drawFadedSlice(R.drawable.symbols, 0, 0, 35, 35, 0.25f, 0.5f, 255, true);
                    } else if (GameConfig.operation == 3) {
                        this.renderer.drawFadedSlice(R.drawable.symbols, 0, 0, 35, 35, 0.5f, 0.75f, 255, true);
                    } else if (GameConfig.operation == 4) {
                        this.renderer.drawFadedSlice(R.drawable.symbols, 0, 0, 35, 35, 0.75f, 1.0f, 255, true);
                    }
                } else if (isOperatorLevel) {
                    if (this.randomOp == 1) {
                        this.renderer.drawFadedSlice(R.drawable.symbols, 0, 0, 35, 35, 0.0f, 0.25f, 255, true);
                    } else if (this.randomOp == 2) {
                        this.renderer.drawFadedSlice(R.drawable.symbols, 0, 0, 35, 35, 0.25f, 0.5f, 255, true);
                    } else if (this.randomOp == 3) {
                        this.renderer.drawFadedSlice(R.drawable.symbols, 0, 0, 35, 35, 0.5f, 0.75f, 255, true);
                    } else if (this.randomOp == 4) {
                        this.renderer.drawFadedSlice(R.drawable.symbols, 0, 0, 35, 35, 0.75f, 1.0f, 255, true);
                    }
                }

                int i;
                // The board is 320 by 317 design units from its origin. For example, with 40-pixel
                // cells, a finger at x 130 past boardX is over index 3.
                if (this.touchHeld && this.touchX >= boardX && this.touchX <= boardX + scaleX2(designWidth) && this.touchY >= boardY && this.touchY <= boardY + scaleY2(317)) {
                    pressedX = (int) ((this.touchX - boardX) / cellWidth);
                    pressedY = (int) ((this.touchY - boardY) / cellHeight);
                }
                int j;
                int tileAlpha;
                for (i = 0; i < 8; i++) {
                    for (j = 0; j < 8; j++) {
                        // Each cell is drawn in one of three ways: unselected active cells that
                        // are not hinted use their tone frame, selected or hinted cells use frame
                        // 0, and inactive cells get no tile.
                        if (!this.cells[i][j].selected && this.cells[i][j].active && !this.cells[i][j].hinted) {

                            // The number's colour comes from the cell's rgb table, row colorIndex:
                            // 0 when unselected and 1 once a handler selects the cell.
                            this.cellTextPaint.setColor(Color.rgb(this.cells[i][j].rgb[this.cells[i][j].colorIndex][0], this.cells[i][j].rgb[this.cells[i][j].colorIndex][1], this.cells[i][j].rgb[this.cells[i][j].colorIndex][2]));
                            //Draw cells, dimming the one under the finger
                            if (!this.touchHeld || pressedX < 0 || pressedY < 0) {
                                tileAlpha = 255;
                            } else if (pressedX == i && pressedY == j) {
                                // Only the cell under a held finger is dimmed, to alpha 155.
                                tileAlpha = 155;
                            } else {
                                tileAlpha = 255;
                            }

                            // Tone t uses frame t, from t/8 to (t+1)/8 of the sheet; tone 3, for
                            // example, draws 0.375 to 0.5. Tones outside 1 to 7 draw no tile.
                            switch (this.cells[i][j].tone) {
                                case 1:
                                    this.renderer.drawFadedSlice(R.drawable.box, this.cells[i][j].drawX, this.cells[i][j].drawY, 42, 42, 0.125f, 0.25f, tileAlpha, false);
                                    break;
                                case 2:
                                    this.renderer.drawFadedSlice(R.drawable.box, this.cells[i][j].drawX, this.cells[i][j].drawY, 42, 42, 0.25f, 0.375f, tileAlpha, false);
                                    break;
                                case 3:

                                    this.renderer.drawFadedSlice(R.drawable.box, this.cells[i][j].drawX, this.cells[i][j].drawY, 42, 42, 0.375f, 0.5f, tileAlpha, false);
                                    break;
                                case 4:

                                    this.renderer.drawFadedSlice(R.drawable.box, this.cells[i][j].drawX, this.cells[i][j].drawY, 42, 42, 0.5f, 0.625f, tileAlpha, false);
                                    break;
                                case 5:

                                    this.renderer.drawFadedSlice(R.drawable.box, this.cells[i][j].drawX, this.cells[i][j].drawY, 42, 42, 0.625f, 0.75f, tileAlpha, false);
                                    break;
                                case 6:

                                    this.renderer.drawFadedSlice(R.drawable.box, this.cells[i][j].drawX, this.cells[i][j].drawY, 42, 42, 0.75f, 0.875f, tileAlpha, false);
                                    break;
                                case 7:
                                    this.renderer.drawFadedSlice(R.drawable.box, this.cells[i][j].drawX, this.cells[i][j].drawY, 42, 42, 0.875f, 1.0f, tileAlpha, false);
                                    break;
                                default:
                                    break;
                            }
                        } else if ((this.cells[i][j].selected && this.cells[i][j].value > 0) || this.cells[i][j].hinted) {    //selected

                            this.cellTextPaint.setColor(Color.rgb(this.cells[i][j].rgb[this.cells[i][j].colorIndex][0], this.cells[i][j].rgb[this.cells[i][j].colorIndex][1], this.cells[i][j].rgb[this.cells[i][j].colorIndex][2]));
                            // Selected cells with a value, and hinted cells, use frame 0 at full
                            // opacity whatever their tone.
                            this.renderer.drawFadedSlice(R.drawable.box, this.cells[i][j].drawX, this.cells[i][j].drawY, 42, 42, 0.0f, 0.125f, 255, false);


                        }
                        // Cleared cells have value 0 and are inactive, so no number is drawn for
                        // them.
                        if ((this.cells[i][j].value != 0) && (this.cells[i][j].active)) {
                            //Draw text on cells
                            canvas.drawText(this.cells[i][j].value + "", this.cells[i][j].textX, this.cells[i][j].textY, this.cellTextPaint);
                        }

                        // The animated hint frame and the number are drawn over each hinted,
                        // active, unselected cell with a value.
                        if (hintShown) {
                            if (hintActive) {
                                if (this.cells[i][j].hinted) {
                                    if (this.cells[i][j].active) {
                                        if (!this.cells[i][j].selected) {
                                            if (this.cells[i][j].value > 0) {
                                                this.renderer.drawFadedSlice(R.drawable.hint_frame, this.cells[i][j].drawX, this.cells[i][j].drawY, 42, 42, this.hintSliceStart, this.hintSliceEnd, 255, true);
                                                canvas.drawText(this.cells[i][j].value + "", this.cells[i][j].textX, this.cells[i][j].textY, this.cellTextPaint);
                                                this.cellTextPaint.setColor(Color.WHITE);
                                            }
                                        }
                                    }
                                }
                            }
                        }

                        //score draw

                        if (this.drawFloatingScores && this.cells[i][j].floatVisible) {
                            // Floating scores are hidden while the level-end animation runs and
                            // after the level is over.
                            if (!this.levelUpActive) {
                                if (!this.levelWon) {
                                    if (!this.levelOverShown) {
                                        drawFloatingScore(canvas, i, j);
                                    }
                                }
                            }
                        }
                    }

                }

                // Levels are stored from 0 and shown from 1.
                canvas.drawText("LEVEL  " + (GameScreen2.getSelectedLevel() + 1), scaleX2(160), scaleY2(29), this.levelPaint);
                canvas.drawText(this.difficultyName + "", scaleX2(160), scaleY2(13), this.labelPaint);

                // While displayedScore trails the total it is drawn instead. Both are placed using
                // the width of the final total, so the number does not shift as it catches up.
                if (!this.levelOverShown && this.showScore) {
                    if (this.displayedScore < this.totalScore && !this.levelOverShown) {
                        this.displayedScore += (System.currentTimeMillis() / 800) * 0.0000002;
                        canvas.drawText(this.displayedScore + "", scaleX2(250) - scorePaint.measureText(this.totalScore + "") / 2, scaleY2(57), this.scorePaint);
                    } else {
                        canvas.drawText(this.totalScore + "", scaleX2(250) - scorePaint.measureText(this.totalScore + "") / 2, scaleY2(57), this.scorePaint);
                    }
                } else if (GameConfig.timeLimit < 20 && GameConfig.countUp) {
                    canvas.drawText(this.totalScore + "", scaleX2(250) - scorePaint.measureText(this.totalScore + "") / 2, scaleY2(57), this.scorePaint);
                }

                int rewardIndex;
                float scale;
                //draw level completion sprite
                if (this.levelUpActive) {
                    // delta is frameDelta / 20, capped at 4. For example, at 40 ms per frame delta
                    // is 2 and the scale moves 0.3 per frame, so the sprite grows for 6 frames to
                    // 1.8 and shrinks for 6 frames back to 0.
                    float delta = (float) ((GameView.frameDelta / 2.0f) * 0.1);
                    if (delta > 4.0f) {
                        delta = 4.0f;
                    }

                    scale = delta * 0.15f;

                    // The sprite grows four times faster than it shrinks, so it ends larger than
                    // its start size; it is reset to 132 by 66 when the animation finishes.
                    if (this.levelUpRising) {
                        this.levelUpScale += scale;
                        this.levelUpWidth += delta * 4.4f;
                        this.levelUpHeight += delta * 2.2f;
                    } else {
                        this.levelUpScale -= scale;
                        this.levelUpWidth -= delta * 1.1f;
                        this.levelUpHeight -= delta * 0.55f;
                    }
                    if (!this.levelUpRising) {

                        // When the shrinking scale reaches 0, the animation ends and levelWon is
                        // set, which stops the clocks and tap handlers.
                        if (this.levelUpScale <= 0.0f) {
                            this.levelUpRising = true;
                            this.levelUpScale = 0;
                            this.matchCount = 0;
                            this.levelUpActive = false;
                            this.soundPlayedLevelUp = false;
                            levelWon = true;
                            this.levelUpWidth = 132;
                            this.levelUpHeight = 66;
                            // A timeout leaves through update right away; a win shows the bonus
                            // panel first and waits for a touch.
                            if (this.timedOut) {
                                this.pendingEndFlag = true;
                            } else {
                                this.levelOverShown = true;
                            }
                        }
                    }

                    if (this.levelUpRising) {
                        // The end sound plays once, at scale 0.75, and the sprite turns to shrink
                        // at 1.6.
                        if (this.levelUpScale >= 0.75f) {

                            if (LevelScene.isButtonOn()) {
                                if (!this.soundPlayedLevelUp) {
                                    if (this.timedOut) {
                                        this.soundPool.play(this.failedSound, 1.0f, 1.0f, 5, 0, 1.0f);
                                        this.soundPlayedLevelUp = true;
                                    } else {

                                        this.soundPool.play(this.completedSound, 1.0f, 1.0f, 5, 0, 1.0f);
                                        this.soundPlayedLevelUp = true;
                                    }
                                }
                            }
                            if (this.levelUpScale >= 1.6f) {
                                this.levelUpRising = false;
                            }
                        }
                    }


                    // A win with time left draws the top half of levelup_text; a timeout, or a win
                    // with no time left, draws the bottom half. The sprite is centred on design
                    // point 160, 240.
                    if (this.levelUpActive) {
                        if (!this.timedOut) {
                            if (timeLeft > 0) {
                                this.renderer.drawHorizontalSlice(R.drawable.levelup_text, 160 - (this.levelUpWidth / 2), 240 - (this.levelUpHeight / 2), this.levelUpWidth, this.levelUpHeight, 0.0f, 0.5f);
                            } else {
                                this.renderer.drawHorizontalSlice(R.drawable.levelup_text, 160 - (this.levelUpWidth / 2), 240 - (this.levelUpHeight / 2), this.levelUpWidth, this.levelUpHeight, 0.5f, 1.0f);
                            }
                        } else {
                            this.renderer.drawHorizontalSlice(R.drawable.levelup_text, 160 - (this.levelUpWidth / 2), 240 - (this.levelUpHeight / 2), this.levelUpWidth, this.levelUpHeight, 0.5f, 1.0f);
                        }
                    }
                }


                // The reward title runs while rewards are on, the level is still in play and at
                // least a second is left.
                if (this.showRewards) {
                    if (!this.levelOverShown) {
                        if (!this.levelUpActive) {
                            if (timeLeft >= 1) {
                                // Four cleared cells give index 0, five give 1, and six or more
                                // give 2.
                                int medalIndex = this.matchCount - 4;

                                if (medalIndex > 2) {
                                    medalIndex = 2;
                                }
                                rewardIndex = medalIndex;
                                if (medalIndex >= 0) {
                                    // delta is again frameDelta / 20, capped at 3 here. At 40 ms
                                    // per frame the scale moves 0.14 per frame and reaches its 1.8
                                    // peak after 13 frames.
                                    float delta = (float) ((GameView.frameDelta / 2.0f) * 0.1);

                                    if (delta > 3.0f) {
                                        delta = 3.0f;
                                    }
                                    scale = delta * 0.07f;

                                    if (this.levelUpRising) {
                                        this.rewardScale += scale;
                                        this.rewardWidth += delta * 7.1250005f;
                                        this.rewardHeight += delta * 1.8750001f;
                                    } else {
                                        this.rewardScale -= scale;
                                        this.rewardWidth -= delta * 1.805f;
                                        this.rewardHeight -= delta * 0.4750f;
                                    }
                                    // At the end, rewardIndex becomes -1, but showRewards is now
                                    // false, so nothing is drawn with it.
                                    if (!this.levelUpRising) {
                                        if (this.rewardScale <= 0.0f) {
                                            this.matchCount = 0;
                                            this.showRewards = false;
                                            this.rewardSoundPlayed = false;
                                            this.levelUpRising = true;
                                            this.rewardScale = 0;
                                            rewardIndex = -1;

                                        }
                                    }

                                    if (this.levelUpRising) {
                                        // The title's sound plays once, when the growing scale
                                        // first passes 0.1.
                                        if (this.rewardScale >= 0.1f) {
                                            if (LevelScene.isButtonOn()) {
                                                if (!this.rewardSoundPlayed) {
                                                    if (LevelScene.isButtonOn()) {
                                                        switch (rewardIndex) {
                                                            case 0:
                                                                this.rewardSoundPlayed = true;
                                                                this.soundPool.play(this.fantasticSound, 1.0f, 1.0f, 5, 0, 1.0f);
                                                                break;
                                                            case 1:
                                                                this.rewardSoundPlayed = true;
                                                                this.soundPool.play(this.fabulousSound, 1.0f, 1.0f, 5, 0, 1.0f);
                                                                break;
                                                            case 2:
                                                                this.rewardSoundPlayed = true;
                                                                this.soundPool.play(this.incredibleSound, 1.0f, 1.0f, 5, 0, 1.0f);
                                                                break;
                                                            default:
                                                                break;
                                                        }
                                                    }
                                                }
                                            }

                                            if (this.rewardScale >= 1.8f) {
                                                this.levelUpRising = false;
                                            }
                                        }
                                    }
                                    // The reward sheet holds three titles, one per third; index 1,
                                    // for example, draws 0.333 to 0.667.
                                    float sliceStart = (rewardIndex % 4) * 0.33333334f;
                                    float sliceEnd = sliceStart + 0.33333334f;
                                    if (this.showRewards) {
                                        this.renderer.drawHorizontalSlice(R.drawable.reward_titles, 160 - (this.rewardWidth / 2), 232 - (this.rewardHeight / 2), this.rewardWidth, this.rewardHeight, sliceStart, sliceEnd);
                                    }
                                }
                            }

                        }
                    }
                }

                // Draw the remaining-time bonus and the final score.
                if (this.levelOverShown && levelWon) {
                    // Countdown levels with limits over 30 seconds show the time-remaining panel
                    // and drain the leftover seconds into the bonus display.
                    if (GameConfig.timeLimit > 30 && !GameConfig.countUp) {
                        this.renderer.drawPixelSlice(R.drawable.timeremainning, 43, 180, 235, 105, 0, 0, 235, 105);
                        if (timeLeft > 0.5) {
                            float frameDelta = GameView.frameDelta;
                            // Each frame drains at least 20 * 0.015 = 0.3 seconds. For example,
                            // with 20 seconds saved and 14.7 left, the bonus shows (20 - 14) * 200
                            // = 1200.
                            float deltaTime = frameDelta < 20 ? 20 : frameDelta;
                            timeLeft = (float) (timeLeft - deltaTime * 0.015);

                            if (this.lastTimeLeft - timeLeft >= 1) {
                                this.lastTimeLeft = (int) timeLeft;
                            }

                            this.bonusTimeScore += 15;
                            canvas.drawText(this.displayedScore + "", scaleX2(250) - scorePaint.measureText(this.displayedScore + "") / 2, scaleY2(57), this.scorePaint);


                            canvas.drawText(((savedTime - (int) timeLeft) * 200) + "", scaleX2(157), scaleY2(260), this.bonusPaint);

                        } else {


                            // Once the clock is drained, the final total and the full scoreGain
                            // are shown.
                            levelWon = true;
                            canvas.drawText(this.totalScore + "", scaleX2(250) - scorePaint.measureText(this.totalScore + "") / 2, scaleY2(57), this.scorePaint);
                            canvas.drawText(this.scoreGain + "", scaleX2(157), scaleY2(260), this.bonusPaint);
                        }
                        this.bonusPaint.setTextSize(scaleX2(18));
                        // The seconds still left are drawn above the bonus.
                        canvas.drawText(((int) timeLeft) + "", scaleX2(197), scaleY2(212), this.bonusPaint);

                        this.bonusPaint.setTextSize(scaleX2(24));
                        // A clock at 1 second or less is snapped to 0, so the drain ends.
                        if (timeLeft <= 1) {

                            timeLeft = 0;
                        }

                    } else {
                        this.bonusPaint.setTextSize(scaleX2(20));
                        canvas.drawText(this.totalScore + "", scaleX2(250) - scorePaint.measureText(this.totalScore + "") / 2, scaleY2(57), this.scorePaint);
                        levelWon = true;
                    }


                    // The lower strip of timeremainning sits at design y 320 under the bonus panel
                    // on countdown levels over 20 seconds, and at 200 otherwise.
                    if (GameConfig.timeLimit > 20 && !GameConfig.countUp) {
                        this.renderer.drawPixelSlice(R.drawable.timeremainning, 35, 320, 235, 20, 0, 105, 235, 125);
                    } else {
                        this.renderer.drawPixelSlice(R.drawable.timeremainning, 35, 200, 235, 20, 0, 105, 235, 125);
                    }
                    this.bonusPaint.setTextSize(scaleX2(20));
                }

                // The tutorial header background alternates between the two halves chosen by
                // hintFrameAnim.
                if (this.tutorialMode) {
                    this.renderer.drawFadedSlice(R.drawable.hint_textbg, 35, 33, 145, 64, this.hintFrameAnim, this.hintFrameAnim + 0.5f, 255, true);
                }
                if (this.tutorialMode) {
                    drawHeader();
                }

                //countdown
                if (!isPaused) {

                    if (!levelWon) {
                        if (!tutorialMode) {
                            if (!this.waitingStart) {
                                if (!GameConfig.countUp) {
                                    // In countdown mode, time left is the allowance minus seconds
                                    // since sessionStart. Pauses are paid back by adding their
                                    // length to timeAllowance in resume.
                                    timeLeft = timeAllowance - (System.currentTimeMillis() / 1000 - sessionStart);
                                } else {
                                    // In count-up mode the clock continues from countUpBase,
                                    // which pause saves from timeLeft.
                                    timeLeft = (int) (countUpBase + System.currentTimeMillis() / 1000 - levelStart);
                                }
                            }
                        }
                    }
                }

                if (timeLeft <= 6) {
                    if (timeLeft >= 1) {
                        if (!GameConfig.countUp) {
                            // The warning plays only on countdown levels between 1 and 6 seconds
                            // left, once per whole second. For example, from lastAlertTime 6 it
                            // plays at 5, then at 4.
                            if (this.lastAlertTime - timeLeft >= 1) {
                                playSound(7);
                                this.lastAlertTime = timeLeft;
                            }
                        }
                    }
                }

                float timeNow = 0;
                if (!isPaused) {
                    if (!levelWon) {
                        if (!tutorialMode) {
                            // The multiplier clock pauses with the game, because pausing stores
                            // timerSys in timerPause and resuming resets timerStart.
                            this.timerSys = (int) (this.timerPause + System.currentTimeMillis() / 1000 - this.timerStart);
                            if (GameConfig.roundMultiplier) {
                                // Each clear takes maxPerRound seconds off this clock. For
                                // example, timerSys 14 with 3 clears gives 14 - 3 * 2 = 8, and 8 /
                                // 3 = 2 steps gives a multiplier of 28.
                                this.elapsedSeconds = this.timerSys - (this.roundCount * this.maxPerRound);
                            } else {
                                this.elapsedSeconds = (int) timeLeft;
                            }

                            if (!GameConfig.roundMultiplier) {
                                this.multiplyFactor = GameConfig.startMultiplier;
                                // The start multiplier is kept until the clock is more than a
                                // second below the limit.
                                if (timeLeft < GameConfig.timeLimit - 1) {
                                    // The (int) below truncates. Example: timeLimit 60,
                                    // startMultiplier 10 and 45 seconds left give 45 / 6 = 7, so
                                    // the multiplier drops as time runs out.
                                    timeNow = this.elapsedSeconds / (GameConfig.timeLimit / GameConfig.startMultiplier);
                                    if (timeNow >= 0) {

                                        this.multiplyFactor = (int) timeNow;
                                    }
                                }

                            } else {
                                // With GameConfig.roundMultiplier set, the multiplier is 30 minus
                                // one step per roundLimit seconds. 12 seconds at roundLimit 3 gives
                                // 26.
                                timeNow = this.elapsedSeconds / this.roundLimit;

                                if (timeNow >= 0) {

                                    this.multiplyFactor = (int) (30 - timeNow);
                                }

                            }
                        }
                    }


                }

                // The multiplier is clamped to 1 through 30 whatever the formulas above produced.
                if (this.multiplyFactor <= 1) {
                    this.multiplyFactor = 1;
                }

                if (this.multiplyFactor >= 30) {
                    this.multiplyFactor = 30;
                }

                // The multiplier is shown as a whole number followed by "x".
                canvas.drawText((int) this.multiplyFactor + "x", scaleX2(287), scaleY2(29), this.multiplierPaint);
                if (timeLeft != 0) {
                    if (!GameConfig.countUp) {
                        if (!tutorialMode) {
                            // The bar's width is the percentage of the limit left; for example, 30
                            // of 60 seconds gives 50.
                            this.renderer.drawPixelSlice(R.drawable.progressbar, 36, 47, (int) ((timeLeft * 100) / GameConfig.timeLimit), 15.0f, (int) (100 - ((timeLeft * 100) / GameConfig.timeLimit)), 0.0f, 100.0f, 15.0f);

                        }
                    }
                }


                if (timeLeft <= 0) {
                    timeLeft = 0;
                }
                // The seconds are drawn only while above 0, centred on design x 18.
                if (timeLeft > 0) {
                    canvas.drawText(((int) timeLeft) + "", scaleX2(18) - timerPaint.measureText((int) timeLeft + "") / 2, scaleY2(59), this.timerPaint);
                }

                this.backButton.setEnabled(false);

                // While showHint is set, the button is enabled only if hints are on and fewer than
                // two were used; otherwise it is disabled and the check stops.
                if (this.showHint) {
                    if (GameConfig.hintsEnabled && this.hintsUsed < 2) {
                        this.hintButton.hovered = true;
                        this.hintButton.setEnabled(true);
                    } else {
                        this.hintButton.setEnabled(false);
                        this.showHint = false;
                    }
                }

                this.pauseButton.draw(canvas);

                this.hintButton.draw(canvas);
                // Remaining hints badge
                if (this.hintButton.isEnabled() && this.badgeVisible && !this.levelOverShown) {
                    // The badge is a filled circle with a ring, showing 2 minus the hints used.
                    this.hintPaint.setColor(Color.rgb(255, 245, 139));
                    canvas.drawCircle(scaleX2(310), scaleY2(404), scaleX2(8), this.hintPaint);
                    this.hintPaint.setColor(Color.RED);
                    canvas.drawText((2 - this.hintsUsed) + "", scaleX2(306), scaleY2(408), this.hintPaint);
                    canvas.drawCircle(scaleX2(310), scaleY2(404), scaleX2(8), this.ringPaint);
                }
                break;
            }
            default:
                break;
        }

    }

    /**
     * Sets anyCellSelected when any cell is selected and never clears it, so callers must clear it
     * first.
     */
    private void checkAnyCellSelected() {
        for (int i = 0; i < 8; i++) {
            for (int j = 0; j < 8; j++) {
                if (this.cells[i][j].selected) {
                    this.anyCellSelected = true;
                    // Setting i to 8 with the break leaves both loops at the first selected cell.
                    i = 8;
                    break;
                }
            }
        }

    }

    /**
     * Writes 303 into the shared FrameUpdater.state value. update's exit path calls this just
     * before choosing the next screen.
     */
    public static void goToLevelScreen() {
        FrameUpdater.state.value = 303;
    }

    /**
     * Runs one addition step. A tapped selected cell is removed, a new cell is added while the
     * total is below the target, and going over the target clears the selection. For example, with
     * a target of 12: tap 5, then 4, then 3, and the finger lifts to clear them. Tapping 8 after
     * the 5 gives 13, which clears the selection with the error sound.
     */
    private void onSumTap(int valueRange, int minValue, int difficulty) {


        int i, j;
        // The board and first sum target are built only on the first call after loadLevel, and the
        // tutorial equation is built from that target.
        if (this.boardPending) {
            this.touchX = -54.0f;
            BoardSetup.initBoard(valueRange, minValue, this.cells);
            this.currentSum = 0;
            this.targetSum = 0;
            this.clearedCount = 0;
            this.levelSolved = false;
            this.selectedCount = 0;
            this.totalScore = 0;


            this.solver.resetState();
            this.targetSum = this.solver.sumSelected(difficulty, this.cells);
            this.boardPending = false;
            this.turnStart = true;
            if (this.tutorialMode) {
                buildHintList();
            }
        }
        // Touches are not turned into taps while paused, so taps behind the pause menu never reach
        // the board.
        if (!isPaused) {
            handleTouchInput();
        }


        this.numberTapped = false;

        // Tapping a selected cell takes its value back out. touchActive is cleared so the adding
        // block below skips this same tap.
        if (this.tapPending) {
            if (this.cells[this.selectedRow][this.selectedCol].selected) {
                playSound(6);
                this.currentSum -= this.cells[this.selectedRow][this.selectedCol].value;
                this.cells[this.selectedRow][this.selectedCol].selected = false;
                this.cells[this.selectedRow][this.selectedCol].colorIndex = 0;
                this.touchActive = false;
                this.tapPending = false;
            }
        }

        if (this.touchActive) {
            if (this.currentSum < this.targetSum) {
                // selectedCount here is the count from the previous call, so this block only
                // extends an existing selection; the first cell goes through the block further
                // down.
                if (this.selectedCount != 0 && this.tapPending) {
                    if (!this.cells[this.selectedRow][this.selectedCol].selected) {
                        if (this.cells[this.selectedRow][this.selectedCol].active) {
                            this.currentSum += this.cells[this.selectedRow][this.selectedCol].value;

                            // The number sound is only for taps that do not complete the target; a
                            // completing tap gets the clear sound from finishTurn instead.
                            if (this.selectableTap) {
                                if (this.currentSum != this.targetSum) {
                                    this.numberTapped = true;
                                }
                            }
                            this.cells[this.selectedRow][this.selectedCol].selected = true;

                            if (this.cells[this.selectedRow][this.selectedCol].value != 0) {
                                this.cells[this.selectedRow][this.selectedCol].colorIndex = 1;
                            }

                            this.selectedCount++;


                        }
                    }
                }
            }

        }
        // The recount covers selected active cells only; touching any selected cell also sets
        // turnStart.
        this.selectedCount = 0;
        for (i = 0; i < 8; i++) {
            for (j = 0; j < 8; j++) {
                if (this.cells[i][j].selected) {
                    if (this.cells[i][j].active) {
                        this.turnStart = true;
                        this.selectedCount++;
                    }

                }
            }
        }

        if (this.selectedCount <= 0) {
            if (this.tapPending) {
                if (this.turnStart) {
                    if (this.cells[this.selectedRow][this.selectedCol].active) {
                        // A first cell must be positive and below the target, since one cell alone
                        // cannot finish a turn. For example, with a target of 12, tapping a 12
                        // plays the error sound.
                        if (this.cells[this.selectedRow][this.selectedCol].value < this.targetSum && this.cells[this.selectedRow][this.selectedCol].value > 0) {
                            this.currentSum = this.cells[this.selectedRow][this.selectedCol].value;
                            this.cells[this.selectedRow][this.selectedCol].selected = true;
                            this.cells[this.selectedRow][this.selectedCol].colorIndex = 1;
                            if (this.selectableTap) {
                                this.numberTapped = true;
                            }
                            this.selectedCount++;
                        } else {
                            playSound(6);
                        }
                    }
                }
            }
        }

        // Going over the target plays the error sound and clears the whole selection, so the
        // player starts again from 0.
        if (this.tapPending) {
            if (this.currentSum > this.targetSum) {
                playSound(6);

                for (int x = 0; x < 8; x++) {
                    for (int y = 0; y < 8; y++) {
                        if (this.cells[x][y].selected) {
                            this.cells[x][y].selected = false;
                            if (this.cells[x][y].value != 0) {
                                this.cells[x][y].colorIndex = 0;
                            }
                        }
                    }
                }


                this.touchX = -54.0f;
                this.currentSum = 0;
                this.turnStart = true;
                this.selectedCount = 0;
            }
        }

        // A turn completes with at least two cells at the target, or on every call while
        // levelSolved is set, but only after the finger is lifted.
        if ((this.currentSum == this.targetSum && this.selectedCount > 1 || this.levelSolved) && !this.touchHeld) {
            // clearedCount is reset because finishTurn counts the inactive cells again from
            // scratch.
            this.clearedCount = 0;
            this.resetReference = true;
            // resetReference must be set before allCellsSame so that the first selected cell
            // becomes the reference tone.
            this.allSame = allCellsSame(this.cells);
            this.selectedCount = 0;
            for (int x = 0; x < 8; x++) {
                for (int y = 0; y < 8; y++) {
                    if (this.cells[x][y].selected) {
                        if (this.cells[x][y].active) {
                            this.selectedCount++;
                        }
                    }
                }
            }
            finishTurn();

            this.numberTapped = false;

            // While levelSolved is set, one more cell is counted as cleared on each call.
            if (this.levelSolved) {
                this.clearedCount++;
            }
            // Once the level-end animation has started, no further turns are scored.
            if (!this.resultPending) {
                addTurnScore();
            }
            this.currentSum = 0;
            this.turnStart = true;
            this.selectedCount = 0;
            // Operator levels get their next target from update instead, when it sees newTurn.
            if (!isOperatorLevel) {
                this.targetSum = 0;
                this.solver.resetState();
                this.targetSum = this.solver.sumSelected(difficulty, this.cells);
            }
        }
        // Any tap not used above is dropped here.
        this.tapPending = false;

        // The number sound plays at most once per call, after all selection changes.
        if (this.numberTapped) {
            playSound(2);
        }

    }


    /**
     * Moves one cleared cell's floating score up and draws it, or ends all floating scores once it
     * has risen 30 design units above the cell's text.
     */
    private void drawFloatingScore(Canvas canvas, int currentRow, int currentCol) {

        // At least 30 ms per frame is assumed, so the text rises at least 0.9 pixels per frame.
        long deltaTime = GameView.frameDelta;
        if (deltaTime < 30) {
            deltaTime = 30;
        }

        this.cells[currentRow][currentCol].floatY = this.cells[currentRow][currentCol].floatY - (float) (deltaTime * 0.03);

        // For example, on a 480-pixel-high screen the text is visible for 30 pixels of rise, about
        // 34 frames at the minimum step.
        if (this.cells[currentRow][currentCol].floatY > this.cells[currentRow][currentCol].textY - scaleY2(30)) {
            canvas.drawText(this.lastMultiplier + "x", this.cells[currentRow][currentCol].textX + scaleX2(8), this.cells[currentRow][currentCol].floatY - scaleY2(12), this.floatPaint);
            this.floatPaint.setTextSize(scaleX2(19));
            // The 100 or 50 matches the per-cell base points in addTurnScore for same-tone and
            // mixed turns.
            if (!this.cells[currentRow][currentCol].halved) {
                canvas.drawText(100 + "", this.cells[currentRow][currentCol].textX + scaleX2(8), this.cells[currentRow][currentCol].floatY + scaleY2(3), this.floatPaint);
            } else {
                canvas.drawText(50 + "", this.cells[currentRow][currentCol].textX + scaleX2(8), this.cells[currentRow][currentCol].floatY + scaleY2(3), this.floatPaint);
            }

            this.floatPaint.setTextSize(scaleX2(15));
        } else {
            // Once one cell's text has risen far enough, every cell's floating score ends
            // together.
            for (int i = 0; i < 8; i++) {
                for (int j = 0; j < 8; j++) {
                    this.cells[i][j].floatVisible = false;
                }
            }


            this.drawFloatingScores = false;
        }
    }

    /**
     * Resets the level state, reads the selected level's settings from its asset file into
     * GameConfig, and sets the clocks, hint state and board geometry. boardPending is left set, so
     * the next tap handler call builds the board.
     */
    public final void loadLevel(Context context) {
        this.resetReference = true;
        // With these values, the round-mode multiplier drops one step every 3 seconds and each
        // clear gives 2 seconds back.
        this.maxPerRound = 2;
        this.roundLimit = 3;
        this.roundElapsed = 0;
        this.extensionsUsed = 0;
        this.elapsedSeconds = 0;
        this.roundCount = 0;
        this.elapsedBase = 0;
        timerPause = 0;
        timerSys = 0;
        this.maxRound = 30;
        countUpBase = 0;

        // Packs 0 to 4 are Normal, 5 to 9 Medium, 10 to 14 Expert and 15 to 19 Legend; any other
        // pack keeps the previous name.
        if (GameScreen2.getSelectedPack() <= 4) {
            this.difficultyName = "Normal";
        }
        if (GameScreen2.getSelectedPack() > 4 && GameScreen2.getSelectedPack() <= 9) {
            this.difficultyName = "Medium";
        }
        if (GameScreen2.getSelectedPack() > 9 && GameScreen2.getSelectedPack() <= 14) {
            this.difficultyName = "Expert";
        }
        if (GameScreen2.getSelectedPack() > 14 && GameScreen2.getSelectedPack() <= 19) {
            this.difficultyName = "Legend";
        }
        this.tapPending = false;
        designWidth = 320.0f;
        designHeight = 480.0f;
        this.needsRepaint = true;
        this.scoreGain = 0;
        this.bonusPoints = 0;
        this.bonusTimeScore = 0;
        this.levelUpWidth = 132;
        this.levelUpHeight = 66;
        this.touchX = -55.0f;
        this.touchY = -55.0f;

        this.soundPlayedLevelUp = false;
        this.rewardSoundPlayed = false;
        this.warningSoundOn = true;
        this.levelOverShown = false;
        this.pendingEndFlag = false;
        this.timedOut = false;
        this.timeoutArmed = true;
        this.resultPending = false;
        this.rewardStartWidth = 95;
        this.rewardStartHeight = 25;
        this.rewardWidth = this.rewardStartWidth;
        this.rewardHeight = this.rewardStartHeight;
        this.levelUpActive = false;
        this.selectableTap = false;
        this.matchCount = 0;
        this.showRewards = false;
        // The warning sound's reference starts at 6, so the first warning plays at 5 seconds left.
        this.lastAlertTime = 6.0f;


        InputStream inputStream;
        try {


            // For example, pack 3, level 0 reads "level/pack3level0.txt".
            inputStream = context.getAssets().open("level/pack" + GameScreen2.getSelectedPack() + "level" + GameScreen2.getSelectedLevel() + ".txt");

            InputStreamReader reader = new InputStreamReader(inputStream);
            BufferedReader lineReader = new BufferedReader(reader);
            // Each value sits on its own line; blank lines and "//" comments are skipped.
            String line;
            // Lines that are blank after trimming, or that start with "//" at the very first
            // character, are skipped. A "//" after leading spaces is not skipped.
            do {
                line = lineReader.readLine();
            } while (line != null && (line.trim().length() == 0 || line.startsWith("//")));
            // The values must appear in this order: operation, count-up flag, time limit, start
            // multiplier, round flag, value range, minimum value, difficulty, hints flag, tone
            // count, cell text size and tone pattern. At end of file readLine gives null:
            // Integer.parseInt(null) throws NumberFormatException, which the IOException handler
            // does not catch, and Boolean.parseBoolean(null) gives false.
            GameConfig.operation = Integer.parseInt(line);
            do {
                line = lineReader.readLine();
            } while (line != null && (line.trim().length() == 0 || line.startsWith("//")));
            GameConfig.countUp = Boolean.parseBoolean(line);
            do {
                line = lineReader.readLine();
            } while (line != null && (line.trim().length() == 0 || line.startsWith("//")));
            GameConfig.timeLimit = Integer.parseInt(line);
            do {
                line = lineReader.readLine();
            } while (line != null && (line.trim().length() == 0 || line.startsWith("//")));
            GameConfig.startMultiplier = Integer.parseInt(line);
            do {
                line = lineReader.readLine();
            } while (line != null && (line.trim().length() == 0 || line.startsWith("//")));
            GameConfig.roundMultiplier = Boolean.parseBoolean(line);
            do {
                line = lineReader.readLine();
            } while (line != null && (line.trim().length() == 0 || line.startsWith("//")));
            GameConfig.valueRange = Integer.parseInt(line);
            do {
                line = lineReader.readLine();
            } while (line != null && (line.trim().length() == 0 || line.startsWith("//")));
            GameConfig.minValue = Integer.parseInt(line);
            do {
                line = lineReader.readLine();
            } while (line != null && (line.trim().length() == 0 || line.startsWith("//")));
            GameConfig.difficulty = Integer.parseInt(line);
            do {
                line = lineReader.readLine();
            } while (line != null && (line.trim().length() == 0 || line.startsWith("//")));
            GameConfig.hintsEnabled = Boolean.parseBoolean(line);
            do {
                line = lineReader.readLine();
            } while (line != null && (line.trim().length() == 0 || line.startsWith("//")));
            GameConfig.toneCount = Integer.parseInt(line);
            do {
                line = lineReader.readLine();
            } while (line != null && (line.trim().length() == 0 || line.startsWith("//")));
            GameConfig.cellTextSize = Integer.parseInt(line);
            do {
                line = lineReader.readLine();
            } while (line != null && (line.trim().length() == 0 || line.startsWith("//")));
            GameConfig.tonePattern = Integer.parseInt(line);
            // Only operation-4 files carry the two extra trailing values. Others stop after the
            // tone pattern line.
            if (GameConfig.operation == 4) {
                do {
                    line = lineReader.readLine();
                } while (line != null && (line.trim().length() == 0 || line.startsWith("//")));
                GameConfig.firstFactorLimit = Integer.parseInt(line);
                do {
                    line = lineReader.readLine();
                } while (line != null && (line.trim().length() == 0 || line.startsWith("//")));
                GameConfig.secondFactorLimit = Integer.parseInt(line);
            }

            // Closing the reader also closes the stream beneath it.
            reader.close();
        } catch (IOException e) {
            // If the file cannot be opened, GameConfig keeps the previous level's values and
            // loading goes on.
            System.err.println("Error: " + e.getMessage());
        }
        // The tutorial header starts on the second half of hint_textbg.
        this.hintFrameAnim = 0.5f;
        // When GameConfig.countUp is true the clock counts up from 1. Otherwise it counts down from
        // GameConfig.timeLimit seconds.
        if (GameConfig.countUp) {
            this.timeLeft = 1;
        } else {
            this.timeLeft = GameConfig.timeLimit;
        }
        // hintList holds up to four values, and a count of -1 means it is empty.
        hintList = new int[4];
        this.hintCount = -1;
        hintValues = new int[4];
        this.rejectSelection = false;
        this.turnStart = true;
        this.clearedCount = 0;
        this.targetSum = 0;
        pauseStart = 0L;
        this.totalScore = 0;
        this.referenceTone = -1;
        this.touchHeld = false;
        this.displayedScore = 0;
        this.touchDown = false;
        hintActive = false;
        this.timerRunning = false;
        this.hintPending = true;
        this.hintShown = false;
        // The multiplier starts at the level's value; drawScreen takes over once the clock runs.
        this.multiplyFactor = GameConfig.startMultiplier;
        this.hintFound = false;
        // Eight 40-unit cells fill the 320-unit width, and the board starts 76 units down, below
        // the header.
        this.cellWidth = scaleX2(40);
        this.cellHeight = scaleY2(40);
        boardX = scaleX2(0);
        boardY = scaleY2(76);
        this.isOperatorLevel = false;
        this.levelSolved = false;
        isPaused = false;
        this.clockStarted = false;
        this.levelWon = false;
        this.hintsUsed = 0;
        // With boardPending set, the next tap handler call builds the board and sets the first
        // target.
        this.boardPending = true;

        // The level file gives the number size in design units, scaled by screen width.
        this.cellTextPaint.setTextSize(scaleX2(GameConfig.cellTextSize));
        this.timerPaint.setColor(Color.rgb(255, 249, 183));
        this.isFreePlay = false;
        this.skipScoreSave = false;
        // The hint button follows the level's hints flag here.
        if (GameConfig.hintsEnabled) {
            this.hintButton.hovered = true;
            this.hintButton.setEnabled(true);
        } else {
            this.hintButton.setEnabled(false);
        }
        this.labelPaint.setTextSize(scaleX2(15));
        this.showHint = true;
        this.numberTapped = false;
        for (int i = 0; i < 8; i++) {
            for (int j = 0; j < 8; j++) {
                this.cells[i][j].colorIndex = 0;
            }
        }

        // The multiplier clock starts now; the first touch in tutorial packs restarts it.
        this.timerStart = System.currentTimeMillis() / 1000;

        this.firstLevelStart = true;

        this.helpOffered = false;

        // timeAllowance is set only for countdown levels; update sets it again when the clock
        // starts.
        if (!GameConfig.countUp) {
            timeLeft = GameConfig.timeLimit;
            timeAllowance = GameConfig.timeLimit;
        } else {
            timeLeft = 1;
        }
        this.waitingStart = true;
        // Both clock baselines start now, and update replaces them when the clock actually starts.
        sessionStart = System.currentTimeMillis() / 1000;
        levelStart = System.currentTimeMillis() / 1000;
        // The first five packs start with the tutorial hint overlay
        if (((GameScreen2.getSelectedPack() + 1) <= 5)) {
            this.helpOffered = false;
            this.waitingStart = true;
            this.tutorialMode = true;

        } else {
            // Later packs skip the tutorial and help offer, so the clock starts on the first
            // update.
            this.helpOffered = true;
            this.waitingStart = false;
            this.tutorialMode = false;
        }
        // firstTurn and repeatTurn start fresh, so the help offer waits for this level's first
        // clear.
        this.firstTurn = true;
        this.repeatTurn = false;
        this.showScore = true;
        this.badgeVisible = true;
        this.hintButton.setEnabled(true);
        this.pauseButton.setEnabled(true);

        // Records a page view for the level, for example "/GAME-P3-L0", and sends it right away.
        AppScreen.analyticsTracker.trackPageView("/GAME-P" + GameScreen2.getSelectedPack() + "-L" + GameScreen2.getSelectedLevel());
        AppScreen.analyticsTracker.dispatch();

    }

    /**
     * Turns the recorded touch into a board tap. A touch inside the board sets tapPending and the
     * cell indices. A touch elsewhere clears the selection and resets the running value, unless a
     * hint or pause holds timerRunning. Without a touch this update, it does nothing.
     */
    private void handleTouchInput() {
        if (this.touchActive) {
            // The board area is 320 by 317 design units from boardX and boardY.
            if (this.touchX >= boardX && this.touchX <= boardX + scaleX2(designWidth) && this.touchY >= boardY && this.touchY <= boardY + scaleY2(317)) {
                this.tapPending = true;
                // The first index comes from x and the second from y. For example, with 80-pixel
                // cells, a touch 250 pixels right of boardX gives index 3.
                this.selectedRow = (int) ((this.touchX - boardX) / cellWidth);
                this.selectedCol = (int) ((this.touchY - boardY) / cellHeight);
                if (this.selectedRow > 7 && this.selectedCol > 7) {
                    this.tapPending = false;
                }
                // selectableTap is set only on the board screen, for an unselected active cell
                // with a positive value.
                if (getCurrentScreen() == 65) {
                    if (this.tapPending) {
                        if (!this.cells[this.selectedRow][this.selectedCol].selected) {
                            if (this.cells[this.selectedRow][this.selectedCol].active) {
                                if (this.cells[this.selectedRow][this.selectedCol].value > 0) {
                                    this.selectableTap = true;
                                }
                            }
                        }
                    }
                }
            } else if (this.touchDown) {
                // Tapping outside the board clears the current selection
                if (this.hintActive) {
                    // A touch outside the board while a hint is up pushes hintDelay past 4000 ms,
                    // so update removes the hint.
                    if (!this.timerRunning) {
                        this.hintDelay = 4047L;
                    }
                }
                if (!this.timerRunning) {
                    // A touchX of -47, set by the pause menu and by some deselections, leaves the
                    // selection as it is.
                    if (this.touchX != -47.0f) {
                        for (int x = 0; x < 8; x++) {
                            for (int y = 0; y < 8; y++) {
                                if (this.cells[x][y].selected) {
                                    this.cells[x][y].hinted = false;
                                    this.cells[x][y].selected = false;
                                    this.cells[x][y].colorIndex = 0;
                                }
                            }
                        }
                        // After the clear, the next tap starts a fresh turn.
                        this.turnStart = true;
                        this.tapPending = false;
                        // The running value goes back to each operation's starting value: 0 for
                        // addition and subtraction, 1 for multiplication and division.
                        if (!isOperatorLevel) {
                            if (!this.hintActive) {
                                if (!this.timerRunning) {
                                    if ((GameConfig.operation == 1) || (GameConfig.operation == 2)) {
                                        this.currentSum = 0;
                                    }
                                    if (GameConfig.operation == 3) {
                                        this.currentSum = 1;
                                    }
                                    if (GameConfig.operation == 4) {
                                        this.currentSum = 1;
                                    }
                                }
                            }
                        }
                        // On operator levels the starting value follows randomOp.
                        if (this.isOperatorLevel) {
                            if (this.randomOp == 1 || this.randomOp == 2) {
                                this.currentSum = 0;
                            }

                            if (this.randomOp == 3) {
                                this.currentSum = 1;
                            }
                            if (this.randomOp == 4) {
                                this.currentSum = 1;
                                return;
                            }
                        }
                        return;
                    }
                }
            }
        }
    }

    /**
     * The first clear stores the time left in firstClearTime. Later clears set repeatTurn, which
     * stops the idle check in update().
     */
    private void finishTurn() {
        if (this.firstTurn) {
            this.firstClearTime = (int) timeLeft;
            this.firstTurn = false;
        } else {
            this.repeatTurn = true;
        }
        // lastClearTime restarts the 10-second wait before the hint badge blinks.
        this.lastClearTime = (int) timeLeft;
        // matchCount is recounted below, one for each cleared cell.
        this.matchCount = 0;
        this.roundCount++;
        // The clear sound plays for every completed turn.
        playSound(1);


        for (int x = 0; x < 8; x++) {
            for (int y = 0; y < 8; y++) {
                // picked and used are cleared on every cell, not only on the selected ones.
                this.cells[x][y].picked = false;
                if (this.cells[x][y].selected) {
                    // A cleared cell loses its value, becomes inactive and starts a floating score
                    // at its text position.
                    this.cells[x][y].value = 0;
                    this.cells[x][y].colorIndex = 0;
                    this.cells[x][y].floatVisible = true;
                    this.cells[x][y].floatY = this.cells[x][y].textY;
                    // halved marks mixed-tone turns, so the floating score shows 50 instead of
                    // 100.
                    if (this.allSame) {
                        this.cells[x][y].halved = false;

                    } else {
                        this.cells[x][y].halved = true;
                    }
                    this.cells[x][y].active = false;
                    this.cells[x][y].selected = false;
                    this.cells[x][y].used = false;
                    this.matchCount++;
                }
                if (this.cells[x][y].used) {
                    this.cells[x][y].used = false;
                }
                // clearedCount ends up as the number of inactive cells on the 64-cell board.
                // addTurnScore treats 63 or more as the board being done.
                if (!this.cells[x][y].active) {
                    this.clearedCount++;
                }
            }
        }

        // With a time limit under 100, each clear resets clockStarted so update() restarts the
        // timer baseline on the next frame.
        if (GameConfig.timeLimit < 100) {
            this.clockStarted = false;
            // Clearing levelWon here, with clockStarted, lets update rebaseline the clocks on the
            // next call.
            levelWon = false;
        }
        this.newTurn = true;

        // Floating scores start for the cells just cleared.
        this.drawFloatingScores = true;
        this.lastTimeLeft = (int) timeLeft;
        // Clears of four or more cells restart the reward title animation from its start size;
        // smaller clears cancel it.
        if (this.matchCount < 4) {
            this.matchCount = 0;
            this.showRewards = false;
        } else {
            this.rewardSoundPlayed = false;
            this.rewardWidth = this.rewardStartWidth;
            this.rewardHeight = this.rewardStartHeight;
            this.levelUpRising = true;
            this.rewardScale = 0;
            this.levelUpScale = 0;
            this.showRewards = true;
        }

        // The multiplier is captured at the clear, so the floating text shows the multiplier the
        // turn scored with.
        this.lastMultiplier = (int) this.multiplyFactor;
        // When GameConfig.roundMultiplier is false, the per-round counters restart on every clear.
        if (!GameConfig.roundMultiplier) {
            levelStart = System.currentTimeMillis() / 1000;
            timerPause = 0;
            this.roundCount = 0;
        }
    }

    /**
     * Looks for two different unselected cells sharing a first index whose values, combined with
     * the running value, give the target. It marks the first pair found as hinted, or falls back
     * to resetHintCells if none is found. It checks 8 * 8 * 8 = 512 combinations at most.
     */
    private void findHintPair() {

        // The running value is read once; the pair search does not change it.
        int currentValue = currentSum;

        for (int i = 0; i < 8; i++) {
            for (int j = 0; j < 8; j++) {
                for (int k = 0; k < 8; k++) {
                    if (this.hintPending) {
                        if (this.hintType == 1) {
                            // Addition also needs both cells active and below the target. For
                            // example, at 2 toward 10, a 3 and a 5 at different second indices
                            // qualify.
                            if (this.cells[i][j].value < this.targetSum) {
                                if (this.cells[i][k].value < this.targetSum) {
                                    if (this.cells[i][j].active && this.cells[i][k].active) {
                                        if (((this.cells[i][j].value + currentValue) + this.cells[i][k].value) == this.targetSum) {
                                            if (k != j) {
                                                if (!this.cells[i][j].selected && !this.cells[i][k].selected) {
                                                    this.cells[i][j].hinted = true;
                                                    this.cells[i][k].hinted = true;
                                                    this.hintPending = false;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        if (this.hintType == 2) {
                            // Subtraction takes the first cell from the running value and then the
                            // second. For example, at 20 toward 9, the cells 6 and 5 qualify.
                            if (currentValue > this.cells[i][j].value) {
                                if (currentValue - this.cells[i][j].value >= this.cells[i][k].value) {
                                    if ((currentValue - this.cells[i][j].value) - this.cells[i][k].value == this.targetSum) {
                                        if (k != j) {
                                            if (!this.cells[i][j].selected && !this.cells[i][k].selected) {
                                                this.cells[i][j].hinted = true;
                                                this.cells[i][k].hinted = true;
                                                this.hintPending = false;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        if (this.hintType == 3) {
                            // Multiplication multiplies the running value by both cells. For
                            // example, at 2 toward 24, the cells 3 and 4 qualify.
                            if (((this.cells[i][j].value * currentValue) * this.cells[i][k].value) == this.targetSum) {
                                if (k != j) {
                                    if (!this.cells[i][j].selected && !this.cells[i][k].selected) {
                                        this.cells[i][j].hinted = true;
                                        this.cells[i][k].hinted = true;
                                        this.hintPending = false;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // If no pair is found, the selection is reset and any used cells are hinted instead.
        if (this.hintPending) {
            resetHintCells();
        }
    }


    /**
     * This resets the running value to the identity of the operation, clears the selection, then
     * re-marks any used cells as hinted.
     */
    private void resetHintCells() {
        if (this.hintType == 1 || this.hintType == 2) {
            this.currentSum = 0;
            clearCellStates();
        }
        if (this.hintType == 3 || this.hintType == 4) {
            this.currentSum = 1;
            clearCellStates();
        }
        for (int i = 0; i < 8; i++) {
            for (int j = 0; j < 8; j++) {
                if (this.cells[i][j].used) {
                    this.cells[i][j].hinted = true;
                    this.hintFound = false;
                }
            }
        }
    }

    /**
     * Unselects, unhints and uncolours every cell of the static board, whatever its state.
     */
    private static void clearCellStates() {
        for (int x = 0; x < 8; x++) {
            for (int y = 0; y < 8; y++) {
                cells[x][y].selected = false;
                cells[x][y].hinted = false;
                cells[x][y].colorIndex = 0;
            }
        }
    }


    /**
     * Pausing saves the elapsed round seconds in timerPause and, in count-up mode, the current
     * count in countUpBase, so both clocks continue from there on resume.
     */
    public static void pauseGame() {
        // Does nothing when already paused. Otherwise it records the pause time, switches to
        // screen 67 and saves the clocks. timerRunning is set, so taps outside the board do not
        // clear the selection.
        if (!isPaused) {
            timerRunning = true;
            isPaused = true;
            pauseStart = System.currentTimeMillis() / 1000;
            setCurrentScreen(67);
            if (GameConfig.countUp) {
                countUpBase = (int) timeLeft;
            }
            timerPause = timerSys;
            needsRepaint = true;
        }
    }


    static public void onShow() {

    }

    static public void onHide() {

    }

    /**
     * Runs one division step. The first cell must be at least the target. Each next cell must
     * divide the running value exactly and leave at least the target, otherwise the selection is
     * cleared. For example, with a target of 3: 36, then 4, gives 9, and then 3 gives 3, which
     * clears the turn.
     */
    private void onDivideTap(int valueRange, int minValue) {

        int i, j;
        // The board and first quotient target are built only on the first call after loadLevel.
        if (this.boardPending) {
            this.touchX = -55.0f;
            BoardSetup.initBoard(valueRange, minValue, this.cells);
            this.selectedCount = 0;
            this.totalScore = 0;
            this.currentSum = 1;
            this.allSame = true;
            this.targetSum = 1;
            this.clearedCount = 0;

            this.solver.resetState();
            this.targetSum = this.solver.quotientTotal(this.cells);
            this.boardPending = false;
            if (this.tutorialMode) {
                buildHintList();
            }
        }
        if (!isPaused) {
            handleTouchInput();
        }

        this.numberTapped = false;
        if (this.tapPending) {
            if (this.cells[this.selectedRow][this.selectedCol].active) {
                if (this.cells[this.selectedRow][this.selectedCol].selected) {
                    // Removing a cell from a selection of two or more recomputes the quotient from
                    // the cells that are left.
                    if (this.selectedCount > 1) {
                        playSound(6);
                        this.cells[this.selectedRow][this.selectedCol].selected = false;
                        this.cells[this.selectedRow][this.selectedCol].colorIndex = 0;

                        this.selectedCount = 0;
                        for (i = 0; i < 8; i++) {
                            for (j = 0; j < 8; j++) {
                                if (this.cells[i][j].active) {
                                    if (this.cells[i][j].selected) {
                                        this.selectedCount++;
                                    }
                                }
                            }
                        }

                        // The remaining values are gathered in board order and then sorted largest
                        // first.
                        int[] selectedValues = new int[this.selectedCount];

                        int index = 0;

                        for (i = 0; i < 8; i++) {
                            for (j = 0; j < 8; j++) {
                                if (this.cells[i][j].selected) {
                                    selectedValues[index] = this.cells[i][j].value;
                                    index++;
                                }
                            }
                        }


                        int size = selectedValues.length;
                        if (size > 1) {
                            int i1, j1, temp;

                            for (i1 = 0; i1 < size; i1++) {
                                for (j1 = 0; j1 < size - i1 - 1; j1++) {
                                    if (selectedValues[j1] < selectedValues[j1 + 1]) {
                                        temp = selectedValues[j1];
                                        selectedValues[j1] = selectedValues[j1 + 1];
                                        selectedValues[j1 + 1] = temp;
                                    }
                                }
                            }
                        }

                        // Recompute the quotient from the largest remaining value
                        this.currentSum = 0;
                        this.currentSum = selectedValues[0];

                        // The largest value is divided by the rest in order. For example, with 48,
                        // 4 and 2 selected, removing the 4 gives 48 / 2 = 24. A value that does
                        // not divide exactly resets the whole selection.
                        for (int i2 = 1; i2 < selectedValues.length; i2++) {
                            if (this.currentSum % selectedValues[i2] == 0) {
                                this.currentSum /= selectedValues[i2];
                            } else {
                                resetSelection();
                                break;
                            }
                        }
                        // If the recomputed quotient falls below the target, the selection is
                        // reset to 1.
                        if (this.currentSum < this.targetSum) {
                            this.currentSum = 1;
                            resetSelection();
                        }
                    } else {
                        // Removing the only selected cell returns the running value to 1.
                        playSound(6);
                        this.currentSum = 1;
                        this.cells[this.selectedRow][this.selectedCol].selected = false;
                        this.cells[this.selectedRow][this.selectedCol].colorIndex = 0;
                        this.selectedCount = 0;

                    }
                    this.touchActive = false;
                    this.tapPending = false;
                    // -47 stops handleTouchInput from clearing the selection again on this touch.
                    this.touchX = -47.0f;
                }
            }
        }

        // The recount decides below whether this tap starts a selection or extends one.
        this.selectedCount = 0;

        for (i = 0; i < 8; i++) {
            for (j = 0; j < 8; j++) {
                if (this.cells[i][j].selected) {
                    if (this.cells[i][j].active) {
                        this.selectedCount++;
                    }

                }
            }
        }

        if (this.selectedCount <= 0 && this.tapPending) {

            if (this.cells[this.selectedRow][this.selectedCol].active) {
                if (!this.cells[this.selectedRow][this.selectedCol].selected) {

                    // A first cell smaller than the target can never divide down to it, so it is
                    // refused with the error sound.
                    if (this.cells[this.selectedRow][this.selectedCol].value >= this.targetSum) {
                        this.numberTapped = true;
                        this.currentSum = this.cells[this.selectedRow][this.selectedCol].value;
                        this.cells[this.selectedRow][this.selectedCol].selected = true;

                        if (this.cells[this.selectedRow][this.selectedCol].value != 0) {
                            this.cells[this.selectedRow][this.selectedCol].colorIndex = 1;
                        }

                    } else {
                        playSound(6);
                    }
                }
            }
        }

        // Extending needs a selection counted before this tap, so a first cell selected above is
        // not divided into itself in the same call.
        if ((this.selectedCount > 0) && this.tapPending && (this.touchActive)) {

            if (this.cells[this.selectedRow][this.selectedCol].active) {
                if (!this.cells[this.selectedRow][this.selectedCol].selected) {

                    // Both the exact-divisor and the at-least-target tests must hold; a failure of
                    // either clears the selection with the error sound.
                    if (this.currentSum % this.cells[this.selectedRow][this.selectedCol].value == 0) {
                        if (this.currentSum / this.cells[this.selectedRow][this.selectedCol].value >= this.targetSum) {
                            this.currentSum /= this.cells[this.selectedRow][this.selectedCol].value;
                            if (this.currentSum != this.targetSum) {
                                this.numberTapped = true;
                            }
                            this.cells[this.selectedRow][this.selectedCol].selected = true;
                            if (this.cells[this.selectedRow][this.selectedCol].value != 0) {
                                this.cells[this.selectedRow][this.selectedCol].colorIndex = 1;
                            }


                        } else {
                            playSound(6);
                            for (int x = 0; x < 8; x++) {
                                for (int y = 0; y < 8; y++) {
                                    if (this.cells[x][y].selected) {
                                        this.cells[x][y].selected = false;
                                        if (this.cells[x][y].value != 0) {
                                            this.cells[x][y].colorIndex = 0;
                                        }
                                    }
                                }
                            }
                            this.currentSum = 0;
                            this.touchX = -54.0f;
                        }
                    } else {
                        playSound(6);
                        for (int x = 0; x < 8; x++) {
                            for (int y = 0; y < 8; y++) {
                                if (this.cells[x][y].selected) {
                                    this.cells[x][y].selected = false;
                                    if (this.cells[x][y].value != 0) {
                                        this.cells[x][y].colorIndex = 0;
                                    }
                                }
                            }
                        }
                        this.currentSum = 0;
                        this.touchX = -54.0f;
                    }
                }
            }
        }


        // Unlike the sum and product handlers, this completion check does not wait for the finger
        // to lift.
        if (this.selectedCount > 1 && this.currentSum == this.targetSum) {
            this.clearedCount = 0;
            this.resetReference = true;
            this.allSame = allCellsSame(this.cells);
            this.selectedCount = 0;
            for (int x = 0; x < 8; x++) {
                for (int y = 0; y < 8; y++) {
                    if (this.cells[x][y].selected) {
                        if (this.cells[x][y].active) {
                            this.selectedCount++;
                        }
                    }
                }
            }
            finishTurn();

            // A new quotient target is picked here only outside free play, outside levelSolved and
            // on fixed-operation levels.
            if (!isFreePlay) {
                if (!this.levelSolved) {
                    if (!isOperatorLevel) {
                        this.targetSum = 1;
                        this.solver.resetState();
                        this.targetSum = this.solver.quotientTotal(this.cells);
                        this.tapPending = false;
                    }
                }
            }
            // The running value returns to 1, the starting value for division.
            this.currentSum = 1;
            if (!this.resultPending) {
                addTurnScore();
            }
        }

        if (this.numberTapped) {
            playSound(2);
        }

        this.tapPending = false;
    }


    /**
     * Runs one subtraction step. The first cell must exceed the target. Each next cell no larger
     * than the running value is taken away, and going below the target clears the selection. For
     * example, with a target of 9: 20, then 5, then 6 gives 9, which clears the turn. Taking 8
     * after the 5 gives 7, which clears the selection with the error sound.
     */
    private void onSubtractTap(int valueRange, int minValue, int difficulty) {


        int i, j;
        // The board and first difference target are built only on the first call after loadLevel.
        if (this.boardPending) {
            this.touchX = -54.0f;
            BoardSetup.initBoard(valueRange, minValue, this.cells);

            this.currentSum = 0;
            this.targetSum = 0;

            this.clearedCount = 0;

            this.totalScore = 0;
            this.turnStart = true;
            this.selectedCount = 0;

            this.solver.resetState();
            this.targetSum = this.solver.differenceTotal(difficulty, this.cells);
            this.boardPending = false;
            if (this.tutorialMode) {
                buildHintList();
            }
        }
        if (!isPaused) {
            handleTouchInput();
        }

        this.numberTapped = false;
        // Tapping a selected cell plays the error sound and takes the cell out of the selection.
        if (this.tapPending) {

            if (this.cells[this.selectedRow][this.selectedCol].active) {
                if (this.cells[this.selectedRow][this.selectedCol].selected) {
                    playSound(6);

                    // If it was the only selected cell, the turn starts over from 0.
                    if (this.selectedCount <= 1) {
                        this.currentSum = 0;
                        this.cells[this.selectedRow][this.selectedCol].selected = false;
                        this.turnStart = true;

                        this.cells[this.selectedRow][this.selectedCol].colorIndex = 0;
                    } else if (this.cells[this.selectedRow][this.selectedCol].value >= this.currentSum) {
                        // A removed cell at least as large as the running value was the starting
                        // value, so the difference is recomputed from the cells that are left. For
                        // example, with 20 and 5 selected, removing the 20 leaves 5.
                        this.cells[this.selectedRow][this.selectedCol].selected = false;
                        this.cells[this.selectedRow][this.selectedCol].colorIndex = 0;

                        this.selectedCount = 0;
                        for (i = 0; i < 8; i++) {
                            for (j = 0; j < 8; j++) {
                                if (this.cells[i][j].active) {
                                    if (this.cells[i][j].selected) {
                                        this.selectedCount++;
                                    }

                                }
                            }
                        }

                        // The remaining values are gathered in board order and then sorted largest
                        // first.
                        int[] selectedValues = new int[this.selectedCount];

                        int index = 0;

                        for (i = 0; i < 8; i++) {
                            for (j = 0; j < 8; j++) {
                                if (this.cells[i][j].selected) {
                                    selectedValues[index] = this.cells[i][j].value;
                                    index++;
                                }
                            }
                        }


                        int size = selectedValues.length;
                        if (size > 1) {
                            int i1, j1, temp;

                            for (i1 = 0; i1 < size; i1++) {
                                for (j1 = 0; j1 < size - i1 - 1; j1++) {
                                    if (selectedValues[j1] < selectedValues[j1 + 1]) {
                                        temp = selectedValues[j1];
                                        selectedValues[j1] = selectedValues[j1 + 1];
                                        selectedValues[j1 + 1] = temp;
                                    }
                                }
                            }
                        }

                        // Recompute the difference from the largest remaining value
                        this.currentSum = 0;
                        this.currentSum = selectedValues[0];

                        // The largest value minus the rest in order becomes the new running value.
                        for (int i2 = 1; i2 < selectedValues.length; i2++) {
                            this.currentSum -= selectedValues[i2];

                        }
                        // A single leftover value at or below the target cannot start a turn, so
                        // the selection is rejected and cleared below.
                        if (this.currentSum <= this.targetSum) {
                            if (selectedValues.length <= 1) {
                                this.rejectSelection = true;
                            }
                        }

                    } else {
                        // A smaller removed cell was one that had been subtracted, so its value is
                        // added back. For example, with 20 and 5 selected, removing the 5 returns
                        // the value to 20.
                        this.currentSum += this.cells[this.selectedRow][this.selectedCol].value;
                        this.cells[this.selectedRow][this.selectedCol].selected = false;
                        this.cells[this.selectedRow][this.selectedCol].colorIndex = 0;
                    }
                    this.tapPending = false;
                }
            }
        }

        this.selectedCount = 0;

        for (i = 0; i < 8; i++) {
            for (j = 0; j < 8; j++) {
                if (this.cells[i][j].selected) {
                    if (this.cells[i][j].active) {
                        this.turnStart = true;
                        this.selectedCount++;
                    }

                }
            }
        }
        // A first cell only starts a selection while turnStart is set.
        if (this.selectedCount <= 0 && this.tapPending) {
            if (this.turnStart) {
                // The first cell must be above the target, since subtracting can only lower the
                // value.
                if (this.cells[this.selectedRow][this.selectedCol].active && this.cells[this.selectedRow][this.selectedCol].value > this.targetSum) {
                    this.currentSum = this.cells[this.selectedRow][this.selectedCol].value;
                    this.cells[this.selectedRow][this.selectedCol].selected = true;
                    if (this.selectableTap) {
                        this.numberTapped = true;
                    }
                    this.cells[this.selectedRow][this.selectedCol].colorIndex = 1;
                    this.turnStart = false;
                    this.selectedCount++;
                } else {
                    playSound(6);
                }
            }
        }
        if (this.touchActive) {


            // Extending needs the running value above the target and at least one cell already
            // selected.
            if ((this.currentSum > this.targetSum && this.selectedCount > 0 && this.tapPending)) {
                if (!this.cells[this.selectedRow][this.selectedCol].selected) {
                    if (this.cells[this.selectedRow][this.selectedCol].active) {
                        // A value larger than the running difference sets rejectSelection, which
                        // clears the selection below.
                        if (this.cells[this.selectedRow][this.selectedCol].value <= this.currentSum) {
                            this.currentSum -= this.cells[this.selectedRow][this.selectedCol].value;
                            if (this.selectableTap) {
                                if (this.currentSum != this.targetSum) {
                                    this.numberTapped = true;
                                }
                            }
                            this.cells[this.selectedRow][this.selectedCol].selected = true;
                            this.cells[this.selectedRow][this.selectedCol].colorIndex = 1;
                            this.selectedCount++;
                        } else {
                            this.rejectSelection = true;
                        }
                    }
                }
                this.tapPending = false;
                this.turnStart = false;
            }

            // Falling below the target with cells selected, or a rejected tap, plays the error
            // sound and clears the selection, back to 0.
            if (this.currentSum < this.targetSum && this.selectedCount != 0 || this.rejectSelection) {
                playSound(6);


                for (int x = 0; x < 8; x++) {
                    for (int y = 0; y < 8; y++) {
                        if (this.cells[x][y].selected) {
                            this.cells[x][y].selected = false;
                            if (this.cells[x][y].value != 0) {
                                this.cells[x][y].colorIndex = 0;
                            }
                        }
                    }
                }
                this.currentSum = 0;
                this.turnStart = true;
                this.touchX = -54.0f;

                this.rejectSelection = false;
            }

        }
        // Unlike the sum and product handlers, this completion check does not wait for the finger
        // to lift.
        if (this.currentSum == this.targetSum && this.selectedCount > 1 || this.levelSolved) {
            this.clearedCount = 0;
            this.resetReference = true;
            this.allSame = allCellsSame(this.cells);
            this.selectedCount = 0;
            for (int x = 0; x < 8; x++) {
                for (int y = 0; y < 8; y++) {
                    if (this.cells[x][y].selected) {
                        if (this.cells[x][y].active) {
                            this.selectedCount++;
                        }
                    }
                }
            }
            finishTurn();

            this.numberTapped = false;

            // Fixed-operation levels get a new difference target here, while levelSolved adds one
            // to clearedCount instead.
            if (!this.levelSolved) {
                this.tapPending = false;
                this.currentSum = 0;
                this.turnStart = true;
                if (!isOperatorLevel) {
                    this.targetSum = 0;
                    this.solver.resetState();
                    this.targetSum = this.solver.differenceTotal(difficulty, this.cells);
                }
            } else {
                this.clearedCount++;
            }
            this.currentSum = 0;
            if (!this.resultPending) {
                addTurnScore();
            }
        }

        this.tapPending = false;

        if (this.numberTapped) {
            playSound(2);
        }
    }


    /**
     * Does nothing unless paused. Adding the pause length to timeAllowance resumes the countdown
     * where it stopped; for example, a 12-second pause adds 12. Resetting timerStart and
     * levelStart lets timerSys continue from timerPause and count-up continue from countUpBase.
     */
    public static void resumeGame() {
        if (isPaused) {
            timerRunning = false;
            isPaused = false;

            timeAllowance += (int) ((System.currentTimeMillis() / 1000) - pauseStart);
            timerStart = System.currentTimeMillis() / 1000;
            levelStart = System.currentTimeMillis() / 1000;


            setCurrentScreen(65);

            needsRepaint = true;
        }
    }


    /**
     * Same as pauseGame but stays on the current screen and does not set needsRepaint; update uses
     * it for the help offer.
     */
    public static void pauseTimer() {
        if (!isPaused) {
            timerRunning = true;
            isPaused = true;
            pauseStart = System.currentTimeMillis() / 1000;
            if (GameConfig.countUp) {
                countUpBase = (int) timeLeft;
            }
            timerPause = timerSys;
        }
    }

    /**
     * Same as resumeGame but does not change the screen or set needsRepaint.
     */
    public static void resumeTimer() {
        if (isPaused) {
            timerRunning = false;
            isPaused = false;

            timeAllowance += (int) ((System.currentTimeMillis() / 1000) - pauseStart);
            timerStart = System.currentTimeMillis() / 1000;
            levelStart = System.currentTimeMillis() / 1000;
        }
    }

    /**
     * Runs one multiplication step. Each tap multiplies the running value by the cell while it is
     * below the target, and going over the target clears back to 1. For example, with a target of
     * 24: 4, then 6, gives 24, and the finger lifts to clear them. Tapping 8 after the 4 gives 32,
     * which clears the selection.
     */
    private void onMultiplyTap(int valueRange, int minValue, int difficulty) {


        int i, j;
        // The board and first product target are built only on the first call after loadLevel.
        if (this.boardPending) {
            this.touchX = -55.0f;
            BoardSetup.initBoard(valueRange, minValue, this.cells);
            this.currentSum = 1;
            this.targetSum = 1;


            this.clearedCount = 0;
            this.solver.resetState();
            this.targetSum = this.solver.productTotal(difficulty, this.cells);
            this.boardPending = false;
            this.totalScore = 0;
            this.selectedCount = 0;
            if (this.tutorialMode) {
                buildHintList();
            }
        }
        if (!isPaused) {
            handleTouchInput();
        }

        this.numberTapped = false;
        if (this.tapPending) {
            if (this.cells[this.selectedRow][this.selectedCol].active) {
                if (this.cells[this.selectedRow][this.selectedCol].selected) {
                    playSound(6);
                    // Removing a selected cell divides its value back out. For example, with 3 and
                    // 4 selected, removing the 4 returns the value to 3.
                    this.currentSum /= this.cells[this.selectedRow][this.selectedCol].value;
                    this.cells[this.selectedRow][this.selectedCol].selected = false;

                    this.touchActive = false;
                    this.tapPending = false;
                    this.cells[this.selectedRow][this.selectedCol].colorIndex = 0;
                    this.touchX = -47.0f;
                }
            }
        }

        // While the running value is below the target, any unselected active cell is multiplied
        // in, including the first one from 1.
        if (this.currentSum < this.targetSum) {
            if (this.tapPending) {
                if (this.currentSum != this.targetSum) {
                    if (!this.cells[this.selectedRow][this.selectedCol].selected) {
                        if (this.cells[this.selectedRow][this.selectedCol].active) {
                            this.currentSum *= this.cells[this.selectedRow][this.selectedCol].value;
                            if (this.selectableTap) {
                                if (this.currentSum != this.targetSum) {
                                    this.numberTapped = true;
                                }
                            }
                            this.cells[this.selectedRow][this.selectedCol].selected = true;
                            this.cells[this.selectedRow][this.selectedCol].colorIndex = 1;
                            this.selectedCount++;
                        }
                    }
                }
            }
        }

        // Going over the target plays the error sound and clears the selection, back to 1.
        if (this.currentSum > this.targetSum) {
            playSound(6);
            for (int x = 0; x < 8; x++) {
                for (int y = 0; y < 8; y++) {
                    if (this.cells[x][y].selected) {
                        this.cells[x][y].selected = false;
                        if (this.cells[x][y].value != 0) {
                            this.cells[x][y].colorIndex = 0;
                        }
                    }
                }
            }
            this.currentSum = 1;
            this.touchX = -54.0f;
        }
        this.selectedCount = 0;
        for (i = 0; i < 8; i++) {
            for (j = 0; j < 8; j++) {
                if (this.cells[i][j].selected) {
                    if (this.cells[i][j].active) {
                        this.selectedCount++;
                    }

                }
            }
        }
        // This covers a tap made while a single selected cell already equals the target, which the
        // block above skips. The new cell is multiplied in: a 1 completes the turn with two cells,
        // and anything larger goes over and is cleared on the next call.
        if (this.selectedCount <= 1) {
            if (this.currentSum == this.targetSum) {
                if (this.tapPending) {
                    if (!this.cells[this.selectedRow][this.selectedCol].selected) {
                        if (this.cells[this.selectedRow][this.selectedCol].active) {
                            this.currentSum *= this.cells[this.selectedRow][this.selectedCol].value;
                            if (this.selectableTap) {
                                this.numberTapped = true;
                            }
                            this.cells[this.selectedRow][this.selectedCol].selected = true;
                            this.cells[this.selectedRow][this.selectedCol].colorIndex = 1;
                            this.selectedCount++;
                        }
                    }
                }
            }
        }
        // A turn completes with at least two cells at the target after the finger lifts, or on
        // every call while levelSolved is set.
        if (this.currentSum == this.targetSum && this.selectedCount > 1 && !this.touchHeld || this.levelSolved) {
            this.clearedCount = 0;
            this.resetReference = true;
            this.allSame = allCellsSame(this.cells);
            this.selectedCount = 0;

            for (int x = 0; x < 8; x++) {
                for (int y = 0; y < 8; y++) {
                    if (this.cells[x][y].selected) {
                        if (this.cells[x][y].active) {
                            this.selectedCount++;
                        }
                    }
                }
            }

            finishTurn();
            this.numberTapped = false;

            // The running value returns to 1, the starting value for multiplication.
            this.currentSum = 1;

            if (!this.levelSolved) {
                this.tapPending = false;
                if (!isOperatorLevel) {
                    this.targetSum = 1;
                    this.solver.resetState();
                    this.targetSum = this.solver.productTotal(difficulty, this.cells);
                }
            } else {
                this.clearedCount++;
            }

            if (!this.resultPending) {
                addTurnScore();
            }
            this.selectedCount = 0;
        }
        this.tapPending = false;

        if (this.numberTapped) {
            playSound(2);
        }
    }


    /**
     * Fills the tutorial equation: findHint marks the hinted cells, and their values are appended
     * in board order after any values already in hintList.
     */
    private void buildHintList() {
        findHint();
        for (int i = 0; i < 8; i++) {
            for (int j = 0; j < 8; j++) {
                if (this.cells[i][j].hinted) {
                    this.hintCount++;
                    this.hintList[this.hintCount] = this.cells[i][j].value;
                }
            }
        }

        // Subtraction and division show the larger value first
        if (GameConfig.operation == 2 || this.randomOp == 2 || this.randomOp == 4 || GameConfig.operation == 4) {
            // A single pass of adjacent swaps. With two values it puts the larger first, as the
            // header needs for a - b and a / b.
            for (int i = 0; i < this.hintCount; i++) {

                if (this.hintList[i] < this.hintList[i + 1]) {
                    int x = this.hintList[i];
                    this.hintList[i] = this.hintList[i + 1];
                    this.hintList[i + 1] = x;

                }

            }
            return;
        }
    }
}
