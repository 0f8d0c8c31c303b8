package com.ralrozo.an.game;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import com.ralrozo.mathed.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

/** The rules the menus rest on: the loaders' records over the real assets, and the interstitial's interval. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h800dp-port-mdpi")
public class MenuRulesTest {
  final Context context = RuntimeEnvironment.getApplication();

  @Test
  public void loadersReadRecordsPastNotesIntoFieldsAndPackLocks() {
    // Set before the loaders run: scaled values such as thumbWidth and the leaderboard height
    // depend on this size.
    AppScreen.setScreenSize(480, 800);
    BitmapCache.init(context);
    GameScreen2 menu = new GameScreen2(context);
    // Each loader's last record lands in its fields: every one skipped the blank and // lines before its
    // records and took only its own, split on ~; an image field names the drawable before its '.'.
    assertEquals(R.drawable.btn_back, GameScreen2.backButtonBounds.imageRes);
    // Index 2 is the language entry, which the choices check below reads through
    // LevelScene.levels[2].
    assertEquals(2, Level.selectedIndex);
    assertEquals(16, menu.packView.scoreSize);
    assertNotNull(menu.packView.levelGrid);
    assertNotNull(GameScreen2.textPaint);
    assertEquals(140, menu.lockedBounds.x);
    assertEquals(R.drawable.popup_next, menu.packDetailView.nextPackPopupImage);
    assertEquals("Genius", RankResultsScreen.rankTable[5].title);
    assertEquals(AppScreen.scaleY(38), menu.highScoreView.leaderboardImage.height);
    assertArrayEquals(new String[] {"English", "Italiano"}, LevelScene.levels[2].choices);
    AboutScreen about = (AboutScreen) menu.aboutScreen;
    assertEquals(R.drawable.help, AboutScreen.panelImage);
    assertEquals(880, about.bottomPanelBounds.y);
    // packInfo (in the chosen language): 20 packs of 9 levels; a locked pack carries its message.
    assertEquals(20, PackLoader.packCount);
    assertEquals(AppScreen.scaleX(144), PackLoader.thumbWidth);
    StageData first = PackLoader.packs[0], second = PackLoader.packs[1], last = PackLoader.packs[19];
    assertEquals(R.drawable.pack_thumbs, first.thumbImage);
    assertEquals("Normal", first.name);
    assertEquals("Addition", first.description);
    assertFalse(second.locked);
    assertNull(second.lockMessage);
    assertTrue(PackLoader.packs[2].locked);
    assertEquals("Complete Normal Addition or Normal Subtraction to unlock this pack", PackLoader.packs[2].lockMessage);
    assertEquals("Complete two Normal packs to unlock this pack", PackLoader.packs[5].lockMessage);
    assertEquals(576, last.bounds.x);
    assertEquals(9, last.levelCount);
    assertArrayEquals(new int[] {36000, 72000, 108000, 132000}, last.starScores);
    assertTrue(last.locked);
    assertEquals("Complete Legend Addition or Legend Subtraction to unlock this pack", last.lockMessage);
  }

  static long shown() {
    // Counts the SDK's log lines under this tag, so no real ad is needed under Robolectric.
    return ShadowLog.getLogsForTag("ChartBoost").stream().filter(l -> l.msg.startsWith("showInterstitial")).count();
  }

  @Test
  public void interstitialShowsAtFirstThenOnlyAfterItsInterval() {
    AppScreen.initChartBoost(context, "id", "signature");
    // The log may already hold lines from earlier calls in this run, so counts are taken relative
    // to this.
    long before = shown();
    // The first call after init shows at once, with no wait.
    AppScreen.showInterstitialIfDue();
    assertEquals(before + 1, shown());
    // Straight after a show: not due.
    AppScreen.showInterstitialIfDue();
    assertEquals(before + 1, shown());
    // 15 minutes less 10 seconds since the last one: not yet; 15 minutes: shown, and the wait starts again.
    AppScreen.lastAdTime -= 15 * 60 - 10;
    AppScreen.showInterstitialIfDue();
    assertEquals(before + 1, shown());
    // Now 900 s back, exactly the interval, which counts as due.
    AppScreen.lastAdTime -= 10;
    AppScreen.showInterstitialIfDue();
    assertEquals(before + 2, shown());
    AppScreen.showInterstitialIfDue();
    assertEquals(before + 2, shown());
  }
}
