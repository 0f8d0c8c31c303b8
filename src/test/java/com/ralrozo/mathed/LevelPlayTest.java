package com.ralrozo.mathed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.view.MotionEvent;
import com.ralrozo.an.game.AboutScreen;
import com.ralrozo.an.game.AppScreen;
import com.ralrozo.an.game.BitmapCache;
import com.ralrozo.an.game.FrameUpdater;
import com.ralrozo.an.game.GameScreen2;
import com.ralrozo.an.game.LevelScene;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import org.junit.Test;

/** Jobs 6 to 9: levels played by screen taps on the running game, read from the game's own board. */
public class LevelPlayTest extends Host {
  MathedGame game;

  /**
   * Fails after 15 s, naming what it waited for.
   */
  void until(BooleanSupplier c, String what) throws InterruptedException {
    for (int t = 0; !c.getAsBoolean(); t += 10) {
      if (t > 15000) fail("timed out waiting for " + what);
      idle(10);
    }
  }

  /** Waits for two more frames, so the game has run a whole update since the last input. */
  void settle() throws InterruptedException {
    int n = frames + 2;
    until(() -> frames >= n, "a frame");
  }

  /** Starts pack P level L the way the level grid's start does, and waits for its board and target. */
  void level(int pack, int lvl) throws InterruptedException {
    game = activity.gameView.gameWorld;
    // A screen change under way (state 303) would overwrite the start.
    until(() -> activity.gameView.engine == activity.gameView.menuScene && FrameUpdater.state.value == 301, "the menu");
    GameScreen2.setSelectedPack(pack);
    GameScreen2.setSelectedLevel(lvl);
    AppScreen.setCurrentScreen(65);
    // Setting 302 after the screen number begins the change into the level.
    FrameUpdater.state.value = 302;
    // Waits for all three: the game drawing, the change finished, and the board dealt.
    until(() -> activity.gameView.engine == game && FrameUpdater.state.value == 301 && !MathedGame.boardPending, "the board");
    settle();
  }

  /** Taps a tile: its 40x40 box at drawX, drawY in the 320x480 layout. */
  void tap(GameCell c) throws InterruptedException {
    // The same layout-to-screen mapping as BoardRulesTest: drawX 10, drawY 30 taps (48, 85).
    tap((c.drawX + 22) * 1.5f, (c.drawY + 21) * 5f / 3);
  }

  /**
   * Taps a tile the rules take and waits till it is selected or cleared. A touch that lands while a frame
   * ends its update is dropped, as on a device: then it taps again.
   */
  void take(GameCell c) throws InterruptedException {
    // At most three taps; it stops as soon as the tile is selected or already cleared, which
    // happens when it completes a target.
    for (int i = 0; i < 3 && c.active && !c.selected; i++) {
      tap(c);
      for (int t = 0; t < 3000 && c.active && !c.selected; t += 10) idle(10);
    }
    assertTrue("tile " + c.value + " refused for " + MathedGame.targetSum, c.selected || !c.active);
  }

  int op() {
    // Operation 5 takes a random operation per target, read from randomOp.
    return GameConfig.operation == 5 ? game.randomOp : GameConfig.operation;
  }

  List<GameCell> picks() {
    List<GameCell> picks = new ArrayList<>();
    for (GameCell[] col : MathedGame.cells)
      for (GameCell c : col) if (c.active && c.used) picks.add(c);
    picks.sort((a, b) -> b.value - a.value);
    return picks;
  }

  /** Taps, as the first of a turn, a tile that the operation's rule refuses, if the board has one. */
  boolean wrongTap() throws InterruptedException {
    int op = op(), t = MathedGame.targetSum;
    for (GameCell[] col : MathedGame.cells)
      for (GameCell c : col)
        if (c.active && (op == 1 ? c.value >= t : op == 2 ? c.value <= t : op == 3 ? c.value > t : c.value < t)) {
          int sum = MathedGame.currentSum;
          tap(c);
          settle();
          assertFalse(c.selected);
          assertEquals(sum, MathedGame.currentSum);
          return true;
        }
    return false;
  }

  /**
   * Plays one turn: taps the tiles the solver chose for the target (its used marks), largest first, which
   * every operation's rule takes, until they clear; checks that they are emptied and the clear's score.
   */
  void turn() throws InterruptedException {
    List<GameCell> picks = picks();
    assertFalse("no tiles for target " + MathedGame.targetSum, picks.isEmpty());
    GameCell first = picks.get(0);
    int score = game.totalScore, n = 0;
    boolean same = true;
    // Stops taking once the first tile has cleared; tiles left over stay on the board.
    for (GameCell c : picks) if (first.active) take(c);
    until(() -> !first.active, "the clear");
    settle();
    // Counts only tiles that actually cleared, which decides the tile count and the one-tone
    // bonus.
    for (GameCell c : picks)
      if (!c.active) {
        n++;
        same &= c.tone == first.tone;
        assertEquals(0, c.value);
      }
    // Skipped on the last clear, whose score also holds the time bonus.
    if (!game.resultPending) {
      // Factor in tenths: under 4 tiles 1.0, 4 tiles 1.5, 5 tiles 1.8, 6 or more 2.0. Multiplier
      // 10, four one-tone tiles: 10x4x100x15/10=6000.
      int f = n < 4 ? 10 : n == 4 ? 15 : n == 5 ? 18 : 20;
      assertEquals(score + game.lastMultiplier * n * (same ? 100 : 50) * f / 10, game.totalScore);
    }
  }

  @Test
  public void levelOfEachStageIsWonAndRunningOutOfTimeLoses() throws Exception {
    start();
    // A board may offer no tile that its rule refuses (a product is seldom below a tile), so a refusal is
    // asked of each stage that offers one, and of the run as a whole.
    boolean refused = false;
    for (int stage = 1; stage <= 5; stage++) {
      // Pack stage-1 level 1 runs operation number stage, which the next line checks.
      level(stage - 1, 1);
      assertEquals(stage, GameConfig.operation);
      boolean tried = false;
      while (!game.resultPending) {
        // Tried once a stage; refused collects across the run, since a board may offer no such
        // tile.
        if (!tried) refused |= tried = wrongTap();
        turn();
      }
      for (GameCell[] col : MathedGame.cells) for (GameCell c : col) assertFalse(c.active);
      until(() -> MathedGame.levelWon, "the win");
      // The won board is left on a touch that the next update sees held.
      touch(MotionEvent.ACTION_DOWN, 240, 400);
      until(() -> AppScreen.getCurrentScreen() == 7, "the result screen");
      touch(MotionEvent.ACTION_UP, 240, 400);
      assertFalse(game.timedOut);
    }
    assertTrue(refused);
    level(5, 0);
    until(() -> MathedGame.clockStarted, "the clock");
    // sessionStart is in seconds; 1000 s back is far past any countdown.
    game.sessionStart -= 1000;
    until(() -> AppScreen.getCurrentScreen() == 7, "the result screen");
    assertTrue(game.timedOut);
  }

  @Test
  public void hintTwiceALevelAt500PointsShowsTheTargetsTiles() throws Exception {
    start();
    level(5, 0);
    for (int used = 1; used <= 2; used++) {
      // The hint button's screen position.
      tap(402, 695);
      assertEquals(used, MathedGame.hintsUsed);
      // Each hint costs 500 from a score of 0.
      assertEquals(-500 * used, game.totalScore);
      List<GameCell> picks = picks();
      assertFalse(picks.isEmpty());
      // Hinted marks exactly the solver's used tiles, no more and no fewer.
      for (GameCell[] col : MathedGame.cells) for (GameCell c : col) assertEquals(c.used, c.hinted);
      float frame = game.hintSliceStart;
      // A change in hintSliceStart shows the blink advancing.
      until(() -> game.hintSliceStart != frame, "the blink");
      until(() -> !MathedGame.hintActive, "the hint's end after four seconds");
      for (GameCell c : picks) assertFalse(c.hinted);
    }
    // After two hints the button turns off, and the tap below changes neither count nor score.
    until(() -> !game.hintButton.isEnabled(), "the hint button off");
    tap(402, 695);
    assertEquals(2, MathedGame.hintsUsed);
    assertEquals(-1000, game.totalScore);
  }

  @Test
  public void pauseMenuResumesRestartsSetsSoundAndLeaves() throws Exception {
    start();
    level(5, 0);
    // Pause at 77, 695 opens screen 67; below, 215 resumes, 350 opens sound (69), 400 toggles, 700
    // returns, 625 restarts, 488 leaves.
    tap(77, 695);
    assertEquals(67, AppScreen.getCurrentScreen());
    assertTrue(MathedGame.isPaused);
    tap(240, 215);
    assertEquals(65, AppScreen.getCurrentScreen());
    assertFalse(MathedGame.isPaused);
    // A hint costs 500 points; the restart below starts the level afresh.
    tap(402, 695);
    assertEquals(-500, game.totalScore);
    tap(77, 695);
    tap(240, 350);
    assertEquals(69, AppScreen.getCurrentScreen());
    boolean sound = LevelScene.isButtonOn();
    tap(240, 400);
    assertNotEquals(sound, LevelScene.isButtonOn());
    tap(240, 700);
    assertEquals(67, AppScreen.getCurrentScreen());
    tap(240, 625);
    assertEquals(65, AppScreen.getCurrentScreen());
    until(() -> !MathedGame.boardPending, "the new board");
    assertEquals(0, game.totalScore);
    assertEquals(0, MathedGame.hintsUsed);
    tap(77, 695);
    tap(240, 488);
    assertEquals(0, AppScreen.getCurrentScreen());
    until(() -> activity.gameView.engine == activity.gameView.menuScene, "the menu");
  }

  static String message() {
    return shadowOf(dialog()).getMessage().toString();
  }

  @Test
  public void backAsksToQuitInALevelAndToExitElsewhereAndIdleTutorialOffersHelp() throws Exception {
    start();
    level(5, 0);
    back();
    assertEquals("Do You Want to Quit Current Game?", message());
    assertTrue(MathedGame.isPaused);
    // Button 2, the negative one, keeps playing and unpauses.
    dialog(2);
    assertFalse(MathedGame.isPaused);
    assertEquals(65, AppScreen.getCurrentScreen());
    back();
    // Button 1, the positive one, quits to screen 0.
    dialog(1);
    assertEquals(0, AppScreen.getCurrentScreen());
    until(() -> activity.gameView.engine == activity.gameView.menuScene, "the menu");
    back();
    assertEquals("Do you really want to exit Mathed?", message());
    dialog(2);
    // Declining the exit keeps the activity running.
    assertFalse(activity.isFinishing());
    // The tutorial packs: seven seconds without a clear after the first one offer the help.
    level(0, 1);
    turn();
    // Host.until waits up to 20 s, well past the seven seconds.
    until(() -> dialog() != null, "the help dialog");
    assertEquals("Do you like to read Help?", message());
    dialog(1);
    assertEquals(5, AppScreen.getCurrentScreen());
    assertNotNull(BitmapCache.getBitmap(AboutScreen.panelImage));
    assertTrue(MathedGame.helpOffered);
    // Back on the help screen asks to exit; yes finishes the activity.
    back();
    dialog(1);
    assertTrue(activity.isFinishing());
  }
}
