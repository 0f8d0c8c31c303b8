/*
 * Drives the game's menus by tapping and dragging at screen positions and checks where each lands.
 * Every test calls go() first, which starts the activity and keeps the menu scene for MenuProbe's
 * readings. Results come from AppScreen's screen number, static selections on GameScreen2 and
 * LevelScene, saved preferences, drawn pixels and started intents.
 */
package com.ralrozo.mathed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import com.ralrozo.an.game.AppScreen;
import com.ralrozo.an.game.GameScreen2;
import com.ralrozo.an.game.LevelScene;
import com.ralrozo.an.game.MenuProbe;
import com.ralrozo.an.game.PackLoader;
import com.ralrozo.an.game.RankResultsScreen;
import com.scoreloop.client.android.ui.LeaderboardsScreenActivity;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The menus' jobs, tapped at mmInfo.txt's positions (320x480 layout scaled to 480x800). */
public class MenuTest extends Host {
  // main menu buttons, the Back button of screens 1, 2, 3, 5, 6, 8, the options and About bars
  static final int[] PLAY = {240, 250}, HIGHSCORES = {240, 333}, HELP = {240, 417}, CHECKIN = {240, 492},
      BACK = {82, 753}, OPTIONS = {49, 746}, ONLINE = {49, 551}, SOUND = {49, 611}, LANGUAGE = {49, 671},
      ABOUT = {432, 746}, CREDITS = {431, 597}, HELP_ITEM = {431, 662};
  // carousel's centred card, level grid cells 1 and 2, rank screen buttons and its first two rows
  static final int[] CARD = {240, 380}, LEVEL1 = {97, 205}, LEVEL2 = {240, 205}, RANKS = {382, 753},
      NEXT = {90, 751}, LEADERBOARD = {345, 751}, ROW1 = {409, 241}, ROW2 = {409, 291};

  /**
   * The running view's menu scene: null until go() sets it, and swipe() and the probes need it.
   */
  GameScreen2 menu;

  void go() throws InterruptedException {
    start();
    menu = activity.gameView.menuScene;
    frame();
  }

  void tap(int[] p) throws InterruptedException {
    tap(p[0], p[1]);
  }

  /**
   * In these tests 0 is the main menu, 1 the carousel, 2 the level grid, 3 the rank screen, 5
   * help, 6 credits, 8 high scores and 65 a level in play.
   */
  static int screen() {
    return AppScreen.getCurrentScreen();
  }

  /** Swipes the carousel left (slowly: it drifts one card; fast: it flings) and waits for the snap. */
  void swipe(boolean fast) throws InterruptedException {
    // A slow drag moves 60 pixels (300 to 240) and a fast one 360 (420 to 60), both along the card
    // row at y 380.
    drag(fast ? 420 : 300, 380, fast ? 60 : 240, 380);
    until(() -> MenuProbe.stripOffset(menu) >= 0);
    // The settled strip sits at the selected pack times the scaled card pitch, so pack 2 rests at
    // twice scaleX(205).
    assertEquals(GameScreen2.getSelectedPack() * AppScreen.scaleX(205), MenuProbe.stripOffset(menu));
    frame();
  }

  @Test
  public void optionsBarFlipsAndSavesEntriesAndLanguageReloadsPacks() throws Exception {
    go();
    tap(OPTIONS);
    until(() -> MenuProbe.optionsOpen(menu));
    tap(SOUND);
    tap(ONLINE);
    // The sound tap cleared isButtonOn and the online tap cleared isFirstOn.
    assertFalse(LevelScene.isButtonOn());
    assertFalse(LevelScene.isFirstOn());
    tap(LANGUAGE);
    // Picks item 1 of the language list and confirms with the positive button. Pack 0 is then
    // named Normale, so the packs were reloaded in that language.
    shadowOf(dialog()).clickOnItem(1);
    dialog(1);
    assertEquals("Normale", PackLoader.packs[0].name);
    SharedPreferences prefs = activity.getSharedPreferences("scorePref", 0);
    assertFalse(prefs.getBoolean("SETTING_BOOLEAN_BTN_VALUE1", true));
    // A new start reads the saved entries and language back.
    stop();
    go();
    assertFalse(LevelScene.isButtonOn());
    assertFalse(LevelScene.isFirstOn());
    assertEquals("Normale", PackLoader.packs[0].name);
    tap(OPTIONS);
    until(() -> MenuProbe.optionsOpen(menu));
    // A second tap turns the entry back on and saves true, so the entry flips rather than sets.
    tap(SOUND);
    assertTrue(LevelScene.isButtonOn());
    assertTrue(prefs.getBoolean("SETTING_BOOLEAN_BTN_VALUE1", false));
  }

  @Test
  public void aboutBarOpensCreditsAndHelpPanelThatDragsBetweenItsEnds() throws Exception {
    go();
    tap(ABOUT);
    until(() -> MenuProbe.aboutOpen(menu));
    tap(CREDITS);
    assertEquals(6, screen());
    tap(BACK);
    assertEquals(0, screen());
    tap(ABOUT);
    until(() -> MenuProbe.aboutOpen(menu));
    tap(HELP_ITEM);
    assertEquals(5, screen());
    // The panel (960 high in the layout, 1600 on screen) stops at its top and 45 layout pixels under its bottom.
    drag(240, 100, 240, 700);
    assertEquals(0, MenuProbe.helpOffset(menu));
    drag(240, 700, 240, 100);
    assertEquals(-600, MenuProbe.helpOffset(menu));
    drag(240, 700, 240, 100);
    // A second 600-pixel drag would reach -1200 but stops at 800 - 1600 - 75 = -875, where 45
    // layout pixels are 75 on screen.
    assertEquals(800 - 1600 - 75, MenuProbe.helpOffset(menu));
    tap(BACK);
    assertEquals(0, screen());
    tap(HELP);
    assertEquals(5, screen());
    tap(BACK);
    assertEquals(0, screen());
  }

  @Test
  public void carouselSwipesSnapsAndOpensPacksLocksAndMarket() throws Exception {
    go();
    tap(PLAY);
    assertEquals(1, screen());
    frame();
    tap(CARD);
    assertEquals(2, screen());
    assertEquals(0, GameScreen2.getSelectedPack());
    tap(BACK);
    assertEquals(1, screen());
    swipe(false);
    assertEquals(1, GameScreen2.getSelectedPack());
    tap(CARD);
    assertEquals(2, screen());
    assertEquals(1, GameScreen2.getSelectedPack());
    tap(BACK);
    swipe(false);
    assertEquals(2, GameScreen2.getSelectedPack());
    // Pack index 2 is locked, so tapping its card stays on the carousel and shows that pack's lock
    // message.
    assertTrue(MenuProbe.locked(2));
    tap(CARD);
    assertEquals(1, screen());
    assertEquals(MenuProbe.lockMessage(2), MenuProbe.message());
    // Flings until the selection reaches packCount, the slot after the last pack, and gives up
    // after 20 swipes.
    for (int i = 0; i < 20 && GameScreen2.getSelectedPack() < PackLoader.packCount; i++) swipe(true);
    assertEquals(PackLoader.packCount, GameScreen2.getSelectedPack());
    // Tapping that slot starts a view intent with the market scheme instead of opening a grid.
    tap(CARD);
    Intent market = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    assertNotNull(market);
    assertEquals(Intent.ACTION_VIEW, market.getAction());
    assertEquals("market", market.getData().getScheme());
    tap(BACK);
    assertEquals(0, screen());
  }

  @Test
  public void levelGridStartsOnlyOpenLevelsWithScreenKeptOnAndCheckIn() throws Exception {
    go();
    tap(CHECKIN);
    assertTrue(StartTest.logged("Heyzap", "checkin("));
    // Keep-screen-on is off in the menu, comes on once the level runs, and is off again after the
    // quit dialog.
    assertFalse(activity.gameView.getKeepScreenOn());
    tap(PLAY);
    frame();
    tap(CARD);
    assertEquals(2, screen());
    Bitmap grid = frame();
    // level 1 is open, level 2 is drawn locked
    assertNotEquals(grid.getPixel(LEVEL1[0] - 40, LEVEL1[1] - 45), grid.getPixel(LEVEL2[0] - 40, LEVEL2[1] - 45));
    tap(LEVEL2);
    assertEquals(2, screen());
    tap(LEVEL1);
    assertEquals(65, screen());
    assertEquals(0, GameScreen2.getSelectedLevel());
    until(() -> activity.gameView.getKeepScreenOn());
    back();
    // Back in a level brings up a dialog, and its positive button returns to the main menu.
    dialog(1);
    assertEquals(0, screen());
    assertFalse(activity.gameView.getKeepScreenOn());
  }

  @Test
  public void highScoresStatsRanksRowsNextAndLeaderboard() throws Exception {
    go();
    tap(HIGHSCORES);
    assertEquals(8, screen());
    tap(RANKS);
    assertEquals(1, screen());
    // Ranks reuses the carousel in high-scores mode, so tapping its card opens screen 3 rather
    // than the grid.
    assertTrue(MenuProbe.highScoresMode());
    frame();
    tap(CARD);
    assertEquals(3, screen());
    frame();
    tap(ROW2);
    assertEquals("Complete Previous Levels to Unlock this Level", MenuProbe.message());
    tap(LEADERBOARD);
    Intent board = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    // The leaderboard activity gets mode 0 (the selected pack's index) and must resolve through
    // the package manager.
    assertEquals(LeaderboardsScreenActivity.class.getName(), board.getComponent().getClassName());
    assertEquals(0, board.getIntExtra("mode", -1));
    assertNotNull(activity.getPackageManager().resolveActivity(board, 0));
    tap(NEXT);
    assertEquals(1, screen());
    tap(BACK);
    assertEquals(8, screen());
    tap(RANKS);
    frame();
    tap(CARD);
    assertEquals(3, screen());
    // Row 1 is open: it starts level 0, flagged as started from the rank screen.
    tap(ROW1);
    assertEquals(65, screen());
    assertEquals(0, GameScreen2.getSelectedLevel());
    assertTrue(RankResultsScreen.isStartedFromRanks());
  }
}
