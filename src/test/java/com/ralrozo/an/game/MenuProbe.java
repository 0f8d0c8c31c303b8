package com.ralrozo.an.game;

/** Reads the menu engine's package-private state for the tests in com.ralrozo.mathed. */
public final class MenuProbe {
  /**
   * Each probe reads one field as it stands at the moment of the call, so a test reads it again
   * after every step.
   */
  public static boolean optionsOpen(GameScreen2 g) { return ((LevelScene) g.optionsScene).barOpen; }
  public static boolean aboutOpen(GameScreen2 g) { return ((AboutScreen) g.aboutScreen).finished; }
  public static int helpOffset(GameScreen2 g) { return ((AboutScreen) g.aboutScreen).scrollOffset; }
  /** The carousel strip's distance from its first slot, or -1 while it still moves. */
  public static int stripOffset(GameScreen2 g) {
    // Both fling flags must be clear; while either is set, posX is still moving and the difference
    // is no settled offset.
    return FlingScroller.flinging || FlingScroller.wasFlung ? -1 : g.packView.scroller.startPosX - g.packView.scroller.posX;
  }
  public static boolean locked(int pack) { return PackLoader.packs[pack].locked; }
  public static String lockMessage(int pack) { return PackLoader.packs[pack].lockMessage; }
  public static boolean levelLocked(int pack, int level) { return PackLoader.packs[pack].settings[level].locked; }
  public static int score(int pack, int level) { return PackLoader.packs[pack].settings[level].score; }
  public static String rank(int pack) { return PackLoader.packs[pack].label; }
  public static boolean dialogOpen() { return PackSelectScreen.dialogOpen; }
  public static boolean loadPending() { return PackSelectScreen.loadPending; }
  /** The message showing, its lines joined, or null. */
  public static String message() {
    // Lines are joined with no separator and trimmed, so a test compares the whole message as one
    // string.
    return BitmapCache.isMessageVisible() ? String.join("", BitmapCache.messages).trim() : null;
  }
  public static boolean highScoresMode() { return RankResultsScreen.highScoresMode; }
}
