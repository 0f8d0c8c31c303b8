package com.ralrozo.mathed;

import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import com.ralrozo.an.game.AppScreen;
import com.ralrozo.an.game.GameScreen2;
import com.ralrozo.an.game.PackLoader;
import com.ralrozo.an.game.MenuProbe;

/**
 * Host steps for the tests of what follows a level: reaching a level and winning its board. Positions are
 * mmInfo.txt's 320x480 layout scaled to the 480x800 screen (x*1.5, y*5/3).
 */
public abstract class ResultHost extends Host {
  void waitScreen(int s) throws InterruptedException {
    until(() -> AppScreen.getCurrentScreen() == s);
    frame();
  }

  /** From the menu: Play, the centred card (pack 0), then level n (from 0) of its grid. */
  void openLevel(int n) throws InterruptedException {
    tap(240, 250);
    waitScreen(1);
    tap(240, 380);
    waitScreen(2);
    // Three columns of 95 and rows of 110 in the layout. For example, n = 4 is column 1, row 1:
    // (65+95)*1.5 = 240, (123+110)*5/3 = 388.3.
    tap((65 + 95 * (n % 3)) * 1.5f, (123 + 110 * (n / 3)) * 5 / 3f);
    waitScreen(65);
  }

  /** Scores the levels of a pack but one as earlier wins did, through the method the win path calls. */
  static void scorePack(int pack, int except) {
    // A pack has nine levels. Passing except = -1 scores all nine.
    for (int l = 0; l < 9; l++) {
      if (l == except) continue;
      // The selection is set for every level because saveLevelScore stores under the selected pack
      // and level.
      GameScreen2.setSelectedPack(pack);
      GameScreen2.setSelectedLevel(l);
      PackLoader.saveLevelScore(20000);
    }
  }

  /** A tap inside the result screen's popup, which closes the pack-unlocked one. */
  void closePopup() throws InterruptedException {
    if (MenuProbe.dialogOpen()) tap(240, 400);
  }

  /**
   * Wins the board showing as a player does: each turn taps the tiles MathSolver picked for the target (marked
   * used); then a touch on the finished board leaves for the result screen.
   */
  void winBoard() throws InterruptedException {
    until(() -> MathedGame.cells[0][0].active);
    for (int t = 0; !MathedGame.levelWon; t++) {
      // Bounds the loop so a board that never finishes fails the test instead of hanging.
      assertTrue(t < 3000);
      boolean tapped = false;
      for (int x = 0; x < 8; x++)
        for (int y = 0; y < 8; y++) {
          GameCell c = MathedGame.cells[x][y];
          if (c.active && c.used && !c.selected) {
            // Tile centre: columns 60 pixels wide, rows 200/3 high from y = 160; tile (0,0) is at
            // (30, 193.3).
            press(60 * x + 30, 160 + 200 * y / 3f, c);
            tapped = true;
          }
        }
      if (!tapped) idle(10);
    }
    // The press is held until the screen has left 65, so the switch happens on the down event
    // alone. Only then is it released.
    touch(MotionEvent.ACTION_DOWN, 30, 150);
    until(() -> AppScreen.getCurrentScreen() != 65);
    touch(MotionEvent.ACTION_UP, 30, 150);
    frame();
  }

  /** A tap on a tile, pressed again if the game's frame let the press go by. */
  void press(float x, float y, GameCell c) throws InterruptedException {
    for (int n = 0; c.active && !c.selected; n++) {
      // Up to 20 presses, each held for at most 300 ms while the tile stays unselected.
      assertTrue(n < 20);
      touch(MotionEvent.ACTION_DOWN, x, y);
      for (int t = 0; t < 300 && c.active && !c.selected; t += 10) idle(10);
      touch(MotionEvent.ACTION_UP, x, y);
    }
    idle(0);
  }
}
