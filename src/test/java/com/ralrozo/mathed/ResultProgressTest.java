package com.ralrozo.mathed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ralrozo.an.game.AppScreen;
import com.ralrozo.an.game.GameScreen2;
import com.ralrozo.an.game.LevelScene;
import com.ralrozo.an.game.PackLoader;
import com.ralrozo.an.game.MenuProbe;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

/** Jobs 10, 11 and 13 of issue 8: the result screen, saved progress and the online score. */
public class ResultProgressTest extends ResultHost {
  static long scoresSent() {
    // Counts every score submission logged since the start, not only those of the current test.
    return ShadowLog.getLogs().stream().filter(l -> l.msg.startsWith("onGamePlayEnded(")).count();
  }

  @Test
  public void resultScreenReplaysAndGoesToNextLevel() throws Exception {
    start();
    openLevel(0);
    winBoard();
    assertEquals(7, AppScreen.getCurrentScreen());
    assertTrue(MenuProbe.score(0, 0) > 0);
    // Replay (115,420 90x40)
    tap(240, 733);
    waitScreen(65);
    assertEquals(0, GameScreen2.getSelectedLevel());
    winBoard();
    // Next level (220,420 90x40): level 2, with its own 84-second clock
    tap(397, 733);
    waitScreen(65);
    assertEquals(1, GameScreen2.getSelectedLevel());
    until(() -> MathedGame.cells[0][0].active);
    // A delta of 0 makes the comparison exact.
    assertEquals(84, GameConfig.timeLimit, 0);
  }

  @Test
  public void packUnlockedPopupThenNextPack() throws Exception {
    start();
    // Levels 1 to 8 won earlier: their scores and the unlocks the win path saves
    scorePack(0, 8);
    // Unlocks after levels 0 to 7 open levels 1 to 8, so level 8, the ninth, can be opened from
    // the grid.
    for (int l = 0; l < 8; l++) {
      GameScreen2.setSelectedLevel(l);
      PackLoader.unlockNextLevel();
    }
    openLevel(8);
    winBoard();
    // Pack 0 done: packs 2 to 4 open and the popup shows over the result screen, which takes no taps.
    assertFalse(MenuProbe.locked(2));
    assertTrue(MenuProbe.dialogOpen());
    idle(500);
    // The popup is sampled after 500 ms, once it has been drawn.
    int popup = frame().getPixel(120, 320);
    tap(397, 733);
    // Next is ignored while the popup is open: no load is queued.
    assertFalse(MenuProbe.loadPending());
    tap(240, 400);
    assertFalse(MenuProbe.dialogOpen());
    assertNotEquals(popup, frame().getPixel(120, 320));
    // Next on the last level offers the next pack; a tap on that popup starts its first level.
    tap(397, 733);
    assertTrue(MenuProbe.loadPending());
    tap(240, 400);
    waitScreen(65);
    assertEquals(1, GameScreen2.getSelectedPack());
    assertEquals(0, GameScreen2.getSelectedLevel());
    until(() -> MathedGame.cells[0][0].active);
    assertEquals(2, GameConfig.operation);
  }

  @Test
  public void progressIsReadBackByANewStart() throws Exception {
    start();
    // Levels 2 to 9 scored earlier (their locks kept), so this win completes the pack and opens packs 3 to 5
    scorePack(0, 0);
    openLevel(0);
    winBoard();
    int best = MenuProbe.score(0, 0);
    closePopup();
    // Menu (10,420 90x40)
    tap(82, 733);
    waitScreen(0);
    stop();
    start();
    assertEquals(best, MenuProbe.score(0, 0));
    // A pack's score is the sum of its nine level scores: this win's best plus eight at 20000.
    assertEquals(best + 8 * 20000, PackLoader.getPackScore(0));
    // Only the win unlocked a level (level 1). scorePack saves scores but no unlocks, so level 2
    // stays locked.
    assertFalse(MenuProbe.levelLocked(0, 1));
    assertTrue(MenuProbe.levelLocked(0, 2));
    for (int p = 2; p < 5; p++) assertFalse(MenuProbe.locked(p));
    assertTrue(MenuProbe.locked(5));
  }

  @Test
  public void winSendsPackTotalOnlyWhenOnlineScoreIsOn() throws Exception {
    start();
    // An earlier win of level 9 (the method the win path calls), so the pack's total is not the level's score
    GameScreen2.setSelectedPack(0);
    GameScreen2.setSelectedLevel(8);
    PackLoader.saveLevelScore(20000);
    openLevel(0);
    winBoard();
    // Expected: the pack total (this level's score plus level 8's 20000), printed as a float, then
    // 0.
    assertTrue(StartTest.logged("Scoreloop", "onGamePlayEnded(" + (MenuProbe.score(0, 0) + 20000) + ".0, 0)"));
    tap(82, 733);
    waitScreen(0);
    // The options button (10,425 45x45), then its online entry (15,313 35x35) turns it off.
    tap(48, 745);
    idle(500);
    tap(48, 550);
    assertFalse(LevelScene.isFirstOn());
    long sent = scoresSent();
    openLevel(0);
    winBoard();
    assertEquals(7, AppScreen.getCurrentScreen());
    // An unchanged count proves this win sent nothing.
    assertEquals(sent, scoresSent());
  }

  @Test
  public void leaderboardPlayOpensThatPacksGrid() throws Exception {
    start();
    // HighScores (110,180 100x40), Pack Ranks (200,432 110x40), a slow swipe on to pack 2 (index 1), its rank screen
    tap(240, 333);
    waitScreen(8);
    tap(382, 753);
    waitScreen(1);
    // A slow 100-pixel drag moves one card, to pack index 1.
    drag(340, 380, 240, 380);
    until(() -> GameScreen2.getSelectedPack() == 1);
    tap(240, 380);
    waitScreen(3);
    // Leaderboard (150,432 160x38): the leaderboard opens over the game, for that pack
    tap(345, 752);
    // Nothing is left unanswered: the leaderboard opens as the activity on top.
    assertTrue(follow().isEmpty());
    // The mode extra is the selected pack index, 1 here.
    assertEquals(1, top.get().getIntent().getIntExtra("mode", -1));
    press("Play");
    follow();
    // After Play, no leaderboard remains on top, and the game shows the pack's grid.
    assertNull(top);
    assertEquals(2, AppScreen.getCurrentScreen());
    assertEquals(1, GameScreen2.getSelectedPack());
  }
}
