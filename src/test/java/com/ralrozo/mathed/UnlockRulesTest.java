package com.ralrozo.mathed;

import static org.junit.Assert.assertEquals;

import com.ralrozo.an.game.GameScreen2;
import com.ralrozo.an.game.PackLoader;
import com.ralrozo.an.game.MenuProbe;
import com.ralrozo.an.game.RankResultsScreen;
import org.junit.Test;

/** The rules under jobs 10 and 11: star ratings and ranks, best scores, level unlocks and pack-unlock groups. */
public class UnlockRulesTest extends ResultHost {
  /** Asserts which of packs from..to are locked, as a string of L (locked) and o (open). */
  static void locks(int from, String expected) {
    StringBuilder b = new StringBuilder();
    for (int p = from; p < from + expected.length(); p++) b.append(MenuProbe.locked(p) ? 'L' : 'o');
    assertEquals(expected, b.toString());
  }

  @Test
  public void starRatingsFromPackThresholdsAndRanks() throws Exception {
    start();
    for (int p : new int[] {0, 19}) {
      int[] t = PackLoader.packs[p].starScores;
      // Each value sits one below or one above a threshold, so an off-by-one at any boundary
      // shows.
      int[] values = {0, 1, t[0] - 1, t[0] + 1, t[1] - 1, t[1] + 1, t[2] - 1, t[2] + 1, t[3] - 1, t[3] + 1};
      // A score of 0 gives 0 stars; any other score below t[0] gives 1; each threshold passed adds
      // one.
      float[] stars = {0, 1, 1, 2, 2, 3, 3, 4, 4, 5};
      for (int i = 0; i < values.length; i++) assertEquals("" + values[i], stars[i], PackLoader.starRating(values[i], t), 0);
    }
    // 0.9 still counts as Novice and 2.5 as Skilled, so ranks change only at whole stars.
    float[] stars = {0, 0.9f, 1, 2.5f, 3, 4, 5};
    String[] ranks = {"Novice", "Novice", "Learner", "Skilled", "Clever", "Master", "Genius"};
    for (int i = 0; i < stars.length; i++) assertEquals(ranks[i], RankResultsScreen.rankForStars(stars[i]));
    // A pack's rank is from the mean stars of its scored levels alone: 3 and 5 stars make Master.
    int[] t = PackLoader.packs[3].starScores;
    GameScreen2.setSelectedPack(3);
    GameScreen2.setSelectedLevel(0);
    PackLoader.saveLevelScore(t[1] + 1);
    GameScreen2.setSelectedLevel(4);
    PackLoader.saveLevelScore(t[3] + 1);
    // t[1]+1 gives 3 stars and t[3]+1 gives 5. The mean over the two scored levels is 4; counting
    // all nine levels would give 8/9.
    assertEquals("Master", MenuProbe.rank(3));
  }

  @Test
  public void bestScoresAndLevelUnlocksAreSaved() throws Exception {
    start();
    GameScreen2.setSelectedPack(2);
    GameScreen2.setSelectedLevel(0);
    PackLoader.saveLevelScore(5000);
    // A lower score does not replace the best under rising thresholds.
    PackLoader.saveLevelScore(4000);
    assertEquals(5000, MenuProbe.score(2, 0));
    // Under descending thresholds a lower score above 0 is the better one.
    int[] rising = PackLoader.packs[2].starScores;
    // Reversed thresholds make a lower score the better one. 6000 is rejected as higher, 0 as not
    // above 0, and 3000 is kept.
    PackLoader.packs[2].starScores = new int[] {rising[3], rising[2], rising[1], rising[0]};
    PackLoader.saveLevelScore(6000);
    PackLoader.saveLevelScore(0);
    assertEquals(5000, MenuProbe.score(2, 0));
    PackLoader.saveLevelScore(3000);
    assertEquals(3000, MenuProbe.score(2, 0));
    PackLoader.packs[2].starScores = rising;
    // With the rising order restored, 6000 beats 3000 again.
    PackLoader.saveLevelScore(6000);
    // unlockNextLevel opens the level after the selected one; the last level has none to open.
    PackLoader.unlockNextLevel();
    GameScreen2.setSelectedLevel(4);
    PackLoader.unlockNextLevel();
    GameScreen2.setSelectedLevel(8);
    PackLoader.unlockNextLevel();
    // The loader a new start runs reads all of it back.
    PackLoader.loadPackInfo();
    assertEquals(6000, MenuProbe.score(2, 0));
    StringBuilder b = new StringBuilder();
    for (int l = 0; l < 9; l++) b.append(MenuProbe.levelLocked(2, l) ? 'L' : 'o');
    // Level 0 starts open. Level 1 was opened from 0 and level 5 from 4; level 8 opens nothing.
    assertEquals("ooLLLoLLL", b.toString());
  }

  @Test
  public void packUnlockGroupsAndNames() throws Exception {
    start();
    // Each step scores whole packs as earlier wins did, then a won level runs the unlock pass.
    int[][] done = {{5}, {1}, {4}, {8, 10, 15, 16}};
    String[] expected = {
      "ooLLLLLLLLLLLLLLLLLL", // a group is passed by neither of its first two packs: the scan stops
      "oooooLLoooLLLLLLLLLL", // pack 1 opens 2-4; pack 5, done, opens 7-9
      "ooooooooooLLLLLLLLLL", // two packs of the first five open the next group's first two
      "oooooooooooooooLLooo", // and so on up to the last group, which opens nothing after it
    };
    for (int s = 0; s < done.length; s++) {
      // -1 matches no level, so all nine levels of each pack are scored.
      for (int p : done[s]) scorePack(p, -1);
      // scorePack leaves the selection on the last pack scored, so it is reset to pack 0, level 0
      // before the win.
      GameScreen2.setSelectedPack(0);
      GameScreen2.setSelectedLevel(0);
      if (s == 0) openLevel(0);
      else {
        closePopup();
        // Replay (115,420 90x40)
        tap(240, 733);
        waitScreen(65);
      }
      winBoard();
      locks(0, expected[s]);
    }
    // The level's heading: the band of five packs each pack is in, as packInfo.txt names them; each pack is
    // loaded after one of another band, whose name a pack left out of its band would keep.
    MathedGame game = activity.gameView.gameWorld;
    for (int p = 0; p < 20; p++) {
      // The pack of the other band loads first, for example 13 before 3, so a name left from that
      // load fails the check.
      for (int q : new int[] {(p + 10) % 20, p}) {
        GameScreen2.setSelectedPack(q);
        // What the draw thread's switch to a level (GameView.onDraw, state 302) calls.
        game.loadLevel(activity);
      }
      assertEquals(PackLoader.packs[p].name, game.difficultyName);
    }
  }
}
