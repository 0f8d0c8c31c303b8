package com.ralrozo.mathed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import com.ralrozo.an.game.AppScreen;
import com.ralrozo.an.game.GameScreen2;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BiPredicate;
import org.junit.Test;

/** The rules the levels rest on: tap rules, the solver's targets, the board's values and colours, scoring. */
public class BoardRulesTest extends Host {
  MathedGame game;

  /** Starts the activity and holds its drawing thread on the menu, so that the test alone drives the game. */
  void hold() throws InterruptedException {
    start();
    game = activity.gameView.gameWorld;
    // Paused so that the drawing thread's updates cannot race the update calls the test makes
    // itself.
    activity.gameView.thread.setPaused(true);
    // Loops until no frame arrives for 100 ms; starting at -1 makes it wait at least once.
    for (int f = -1; f != frames; ) {
      f = frames;
      idle(100);
    }
  }

  /** Reads pack P level L's file as a start does; in held mode the game's update then deals its board. */
  void load(int pack, int lvl) {
    GameScreen2.setSelectedPack(pack);
    GameScreen2.setSelectedLevel(lvl);
    game.loadLevel(activity);
    // Without this update the cells still hold the previous board.
    game.update();
  }

  void touch(int action, GameCell c) {
    // The 320x480 layout spans the 480x800 screen, so x scales by 1.5 and y by 5/3; +22, +21 aims
    // inside the tile. drawX 10, drawY 30 gives (48, 85).
    MotionEvent e = MotionEvent.obtain(0, 0, action, (c.drawX + 22) * 1.5f, (c.drawY + 21) * 5f / 3, 0);
    game.handleTouch(e);
    e.recycle();
    // The held thread no longer updates, so each event is applied here.
    game.update();
  }

  void tap(GameCell... cs) {
    for (GameCell c : cs) {
      touch(MotionEvent.ACTION_DOWN, c);
      touch(MotionEvent.ACTION_UP, c);
    }
  }

  /** Gives the first tiles of row R these values and sets the target. */
  static GameCell[] tiles(int row, int target, int... values) {
    GameCell[] t = new GameCell[values.length];
    // cells is indexed [column][row]: this fills row R across columns 0 to n-1; each tile keeps
    // its active flag.
    for (int i = 0; i < t.length; i++) (t[i] = MathedGame.cells[i][row]).value = values[i];
    MathedGame.targetSum = target;
    return t;
  }

  /** The running value and the number of selected tiles. */
  static void state(int sum, int selected) {
    int n = 0;
    // Counts selected tiles over the whole board, not only the ones given.
    for (GameCell[] col : MathedGame.cells) for (GameCell c : col) if (c.selected) n++;
    assertEquals(sum, MathedGame.currentSum);
    assertEquals(selected, n);
  }

  static void cleared(GameCell... cs) {
    for (GameCell c : cs) {
      assertFalse(c.active);
      assertEquals(0, c.value);
    }
  }

  @Test
  public void tapRulesOfTheFourOperations() throws Exception {
    hold();
    // Sum: the first tile must be below the target, a selected tile taps off, going over drops the selection,
    // and reaching the target clears the tiles once the finger lifts.
    load(0, 1);
    // Target 10: the 10 is not below it; 4+7=11 goes over; 4+6 reaches 10.
    GameCell[] t = tiles(0, 10, 10, 4, 6, 7);
    tap(t[0]);
    state(0, 0);
    tap(t[1]);
    state(4, 1);
    tap(t[1]);
    state(0, 0);
    tap(t[1], t[3]);
    state(0, 0);
    tap(t[1]);
    // Only the press so far: both tiles stay selected and active until the lift.
    touch(MotionEvent.ACTION_DOWN, t[2]);
    state(10, 2);
    assertTrue(t[2].active);
    touch(MotionEvent.ACTION_UP, t[2]);
    cleared(t[1], t[2]);
    // Subtract: the first tile must be above the target; falling below it drops the selection.
    load(1, 1);
    // Target 3: the 2 is not above it; 12-10=2 falls below; 12-4=8, then less 5 reaches 3.
    t = tiles(0, 3, 2, 12, 4, 5, 10);
    tap(t[0]);
    state(0, 0);
    tap(t[1], t[4]);
    state(0, 0);
    tap(t[1], t[2]);
    state(8, 2);
    tap(t[3]);
    cleared(t[1], t[2], t[3]);
    // Multiply: a selected tile divides back out; going over drops the selection.
    load(2, 1);
    // Target 12: 2x5x3=30 goes over; 2x3x2 reaches 12.
    t = tiles(0, 12, 2, 3, 2, 5);
    tap(t[0]);
    state(2, 1);
    tap(t[0]);
    state(1, 0);
    tap(t[0], t[3], t[1]);
    state(1, 0);
    tap(t[0], t[1], t[2]);
    cleared(t[0], t[1], t[2]);
    // Divide: the first tile must be at least the target; each next one must divide exactly and leave no
    // less than the target.
    load(3, 1);
    // Target 3: the 2 is below it; 24/5 is not exact; 24/12=2 falls below; 24/4=6, then /2 reaches
    // 3.
    t = tiles(0, 3, 2, 24, 5, 4, 12);
    // The running value before a first tap is read, not assumed, since a refused tap must leave it
    // unchanged.
    int sum = MathedGame.currentSum;
    tap(t[0]);
    state(sum, 0);
    tap(t[1], t[2]);
    state(0, 0);
    tap(t[1], t[4]);
    state(0, 0);
    tap(t[1], t[3]);
    state(6, 2);
    tap(t[0]);
    cleared(t[1], t[3], t[0]);
  }

  @Test
  public void solverTargetsAreReachableFromFreeTilesByTheOperationAndTileCount() throws Exception {
    hold();
    MathSolver solver = new MathSolver();
    // Pairs of pack and level; each is dealt five fresh boards.
    int[][] levels = {{0, 1}, {0, 8}, {1, 1}, {16, 6}, {1, 8}, {2, 1}, {2, 8}, {3, 1}, {3, 8}};
    for (int[] pl : levels)
      for (int board = 0; board < 5; board++) {
        load(pl[0], pl[1]);
        GameCell[][] b = MathedGame.cells;
        int d = GameConfig.difficulty, op = GameConfig.operation;
        // Reset so that each board is played down from full.
        MathedGame.clearedCount = 0;
        MathedGame.levelSolved = MathedGame.isFreePlay = false;
        // 64 tiles on the 8x8 board: stops once at most one is left.
        while (MathedGame.clearedCount < 63) {
          // Marks from the last target are cleared first, so only this solve's used tiles count.
          for (GameCell[] col : b) for (GameCell c : col) c.used = c.picked = c.marked = false;
          // n is the tile count a target should use: the difficulty, capped by what is free. 3
          // free at difficulty 4 gives 3.
          int free = 64 - MathedGame.clearedCount, n = Math.min(free, d);
          MathSolver.resetState();
          // Operation 1 sums, 2 subtracts, 3 multiplies, 4 divides; each solver call marks its
          // chosen tiles as used.
          int target = op == 1 ? solver.sumSelected(d, b) : op == 2 ? solver.differenceTotal(d, b)
              : op == 3 ? solver.productTotal(d, b) : solver.quotientTotal(b);
          List<GameCell> used = new ArrayList<>();
          for (GameCell[] col : b) for (GameCell c : col) if (c.active && c.used) used.add(c);
          used.sort((x, y) -> y.value - x.value);
          String at = "pack " + pl[0] + " level " + pl[1] + " target " + target + " free " + free + " tiles";
          for (GameCell c : used) at += " " + c.value;
          // Every solve must pick tiles unless division has run out.
          assertFalse(at, used.isEmpty() && !MathedGame.isFreePlay);
          if (MathedGame.isFreePlay) {
            // Division runs out when no free tile divides another.
            for (GameCell[] col : b) for (GameCell x : col) for (GameCell[] col2 : b) for (GameCell y : col2)
              assertTrue(at, x == y || !x.active || !y.active || x.value % y.value != 0);
            break;
          }
          assertFalse(at, MathedGame.levelSolved);
          // Sum starts from 0, product from 1.
          int v0 = used.get(0).value, k = used.size(), acc = op == 1 ? 0 : 1;
          for (GameCell c : used) acc = op == 1 ? acc + c.value : acc * c.value;
          if (op == 1) assertTrue(at, acc == target && k == n && v0 < target);
          // At difficulty 3 a product may also take two tiles, but only while more than 3 are
          // free.
          if (op == 3) assertTrue(at, acc == target && (k == n || d == 3 && k == 2 && free > d));
          // Division takes exactly two tiles, the larger over the smaller, dividing exactly; 24
          // and 4 give target 6.
          if (op == 4) assertTrue(at, k == 2 && v0 % used.get(1).value == 0 && v0 / used.get(1).value == target);
          if (op == 2) {
            // Largest first, each next tile no more than what is left, until the target.
            assertTrue(at, v0 > target && k <= n);
            // Reuses k and acc: walks down from the largest tile, subtracting each next one until
            // the target.
            for (k = 1, acc = v0; acc > target; k++) {
              assertTrue(at, k < used.size() && used.get(k).value <= acc);
              acc -= used.get(k).value;
            }
            assertEquals(at, target, acc);
          }
          assertTrue(at, k >= 2);
          // Only the first k tiles clear, as a real clear of this target does.
          for (GameCell c : used.subList(0, k)) {
            c.active = false;
            c.value = 0;
          }
          MathedGame.clearedCount += k;
        }
      }
    // A division's picked tile pairs only with a free tile above 0: neither a used 4 nor a 0 divides the 12.
    for (GameCell[] col : MathedGame.cells) for (GameCell c : col) c.active = c.used = c.picked = c.marked = false;
    GameCell[] t = tiles(0, 0, 12, 4, 0);
    for (GameCell c : t) c.active = true;
    t[1].used = true;
    // 61 cleared leaves 3 free: the 12, the used 4 and the 0.
    MathedGame.clearedCount = 61;
    MathedGame.isFreePlay = false;
    MathSolver.resetState();
    // With no pair left the solver returns 1 and sets isFreePlay.
    assertEquals(1, solver.quotientTotal(MathedGame.cells));
    assertTrue(MathedGame.isFreePlay);
  }

  @Test
  public void boardValuesKeepTheirRangeLowestValueAndStageRule() throws Exception {
    hold();
    // pack, level, most tiles of value 1 on a board (-1: no limit)
    int[][] cases = {{0, 1, 5}, {5, 1, -1}, {1, 1, 5}, {2, 1, 5}, {7, 1, 3}, {12, 1, 2}, {17, 1, 0}, {4, 1, 5}, {3, 1, -1}, {18, 8, -1}};
    GameCell[][] b = new GameCell[8][8];
    for (GameCell[] col : b) for (int j = 0; j < 8; j++) col[j] = new GameCell();
    for (int[] c : cases) {
      load(c[0], c[1]);
      // Where no 1 may appear the lowest value rises by one; the highest is minValue + valueRange
      // - 1, so 1 and 9 give 9.
      int low = GameConfig.minValue + (c[2] == 0 ? 1 : 0), high = GameConfig.minValue + GameConfig.valueRange - 1;
      int min = 999, max = 0;
      // Twenty boards a case, so that the lowest and highest values are both expected to turn up.
      for (int board = 0; board < 20; board++) {
        BoardSetup.initBoard(GameConfig.valueRange, GameConfig.minValue, b);
        int ones = 0;
        for (GameCell[] col : b)
          for (GameCell cell : col) {
            int v = cell.value;
            min = Math.min(min, v);
            max = Math.max(max, v);
            if (v == 1) ones++;
            if (GameConfig.operation == 4) {
              // Division boards hold products of two factors in the level's ranges, below its limit.
              boolean product = false;
              // Both factors run from 1 up to, but not including, their limits.
              for (int x = 1; x < GameConfig.firstFactorLimit; x++)
                for (int y = 1; y < GameConfig.secondFactorLimit; y++) product |= x * y == v;
              // For division, valueRange acts as the bound the product stays below.
              assertTrue("pack " + c[0] + ": " + v, product && v < GameConfig.valueRange);
            } else assertTrue("pack " + c[0] + ": " + v, v >= low && v <= high);
          }
        if (c[2] >= 0) assertTrue("pack " + c[0] + ": " + ones + " ones", ones <= c[2]);
      }
      if (GameConfig.operation != 4) {
        assertEquals("lowest value, pack " + c[0], low, min);
        assertEquals("highest value, pack " + c[0], high, max);
      } else assertEquals(1, min);
    }
  }

  @Test
  public void colourPatternsHaveTheirShapes() throws Exception {
    hold();
    // Patterns 2 to 12 map to shapes[p - 2]; pattern 7 has its own check, so its entry is never
    // read.
    load(0, 1); // two tones
    List<BiPredicate<Integer, Integer>> shapes = List.of(
        (i, j) -> i == 3 || i == 4 || j == 3 || j == 4,
        (i, j) -> (i + j) % 2 == 0,
        (i, j) -> i == j || i + j == 7,
        (i, j) -> i == j || i + j == 7 || (i == 0 || i == 7) && (j == 3 || j == 4) || (j == 0 || j == 7) && (i == 3 || i == 4),
        (i, j) -> !("0347".indexOf('0' + i) >= 0 && "0347".indexOf('0' + j) >= 0),
        (i, j) -> false,
        (i, j) -> i % 2 == 0,
        (i, j) -> j % 2 == 0,
        (i, j) -> i >= 2 && i <= 5,
        (i, j) -> j >= 2 && j <= 5,
        (i, j) -> i >= 2 && i <= 5 && j >= 2 && j <= 5);
    GameCell[][] b = new GameCell[8][8];
    for (GameCell[] col : b) for (int j = 0; j < 8; j++) col[j] = new GameCell();
    for (int p = 1; p <= 12; p++) {
      GameConfig.tonePattern = p;
      BoardSetup.initBoard(GameConfig.valueRange, GameConfig.minValue, b);
      BiPredicate<Integer, Integer> shape = p == 1 ? null : shapes.get(p - 2);
      int a = -1, o = -1, tones = 0;
      for (int i = 0; i < 8; i++)
        for (int j = 0; j < 8; j++) {
          int tone = b[i][j].tone;
          // Pattern 1: each tile one of the level's tones at random.
          if (p == 1) tones |= 1 << tone;
          // Pattern 7: diagonal stripes of tones 4, 3, 2.
          else if (p == 7) assertEquals("pattern 7 at " + i + "," + j, new int[] {4, 3, 2}[Math.floorMod(i - j, 3)], tone);
          else if (shape.test(i, j)) a = check(a, tone, p, i, j);
          else o = check(o, tone, p, i, j);
        }
      // 0xFE: tones stay within 1 to 7, never 0, and at most two different ones appear.
      if (p == 1) assertTrue(Integer.bitCount(tones) <= 2 && (tones & ~0xFE) == 0);
      else if (p != 7) assertNotEquals("pattern " + p, a, o);
    }
  }

  /**
   * -1 marks no tone seen yet; the tone returned is carried into the next call.
   */
  static int check(int expected, int tone, int p, int i, int j) {
    if (expected >= 0) assertEquals("pattern " + p + " at " + i + "," + j, expected, tone);
    return tone;
  }

  void draw() {
    // The asserts read multiplyFactor after each draw, so drawing is the step that refreshes it
    // here.
    game.drawScreen(new Canvas(Bitmap.createBitmap(W, H, Bitmap.Config.ARGB_8888)));
  }

  @Test
  public void clearsScoreByTilesTonesAndMultiplierWhichDecaysOnlyUnderItsFlag() throws Exception {
    hold();
    // pack5level0: multiplier 10, 80 s countdown. 100 a tile of one tone, 50 mixed; 4, 5, 6 tiles x1.5, 1.8, 2.
    load(5, 0);
    // Each case: tiles, all one tone (1) or mixed, points. 10x4x100x1.5=6000; 10x5x50x1.8=4500.
    int[][] cases = {{2, 1, 2000}, {2, 0, 1000}, {4, 1, 6000}, {5, 0, 4500}, {6, 1, 12000}};
    for (int k = 0; k < cases.length; k++) {
      int[] c = cases[k];
      // One row per case, so each case uses fresh tiles; the target is the count, since each tile
      // holds 1.
      GameCell[] t = tiles(k, c[0], new int[c[0]]);
      for (int i = 0; i < t.length; i++) {
        t[i].value = 1;
        // Mixed tiles alternate tones 1 and 2.
        t[i].tone = c[1] == 1 ? 1 : 1 + i % 2;
      }
      int before = game.totalScore;
      tap(t);
      cleared(t);
      assertEquals(before + c[2], game.totalScore);
    }
    // The last clear adds 200 a second left.
    for (GameCell[] col : MathedGame.cells) for (GameCell c : col) c.active = false;
    GameCell[] t = tiles(7, 2, 1, 1);
    t[0].active = t[1].active = true;
    t[0].tone = t[1].tone = 1;
    int before = game.totalScore;
    tap(t);
    // The held game has let no time pass, so all 80 s count as left.
    assertEquals(before + 2000 + 80 * 200, game.totalScore);
    assertTrue(game.resultPending);

    // 65 is the screen number a level start sets.
    AppScreen.setCurrentScreen(65);
    // pack5level1: multiplier 11 over 74 s, falling with the time left and back to 11 after a clear.
    load(5, 1);
    draw();
    assertEquals(11, (int) MathedGame.multiplyFactor);
    // sessionStart is in seconds: 30 of 74 gone brings the multiplier down to 6.
    game.sessionStart -= 30;
    draw();
    assertEquals(6, (int) MathedGame.multiplyFactor);
    tap(tiles(0, 2, 1, 1));
    // The extra update lets the clear register before the draw reads the multiplier.
    game.update();
    draw();
    assertEquals(11, (int) MathedGame.multiplyFactor);
    // 73 of 74 s gone: down to 1, and no lower.
    game.sessionStart -= 73;
    draw();
    assertEquals(1, (int) MathedGame.multiplyFactor);
    // pack10level8 has the decaying flag: 30 less one a 3 s, less 2 s a clear, not restarted by clears.
    load(10, 8);
    draw();
    assertEquals(30, (int) MathedGame.multiplyFactor);
    // 12 s is four 3 s steps: 30 - 4 = 26.
    MathedGame.timerStart -= 12;
    draw();
    assertEquals(26, (int) MathedGame.multiplyFactor);
    tap(tiles(0, 2, 1, 1));
    game.update();
    draw();
    // The clear takes 2 s off the 12 gone: 10 s is three steps, so 27.
    assertEquals(27, (int) MathedGame.multiplyFactor);
  }
}
