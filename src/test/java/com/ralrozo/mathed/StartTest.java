/*
 * Checks the first start: loading is finished, the main menu is current and drawn, and the ad
 * libraries have logged their calls.
 */
package com.ralrozo.mathed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import com.ralrozo.an.game.AppScreen;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class StartTest extends Host {
  /**
   * True if any captured log entry has exactly this tag and contains the text; other tests call it
   * too.
   */
  static boolean logged(String tag, String text) {
    return ShadowLog.getLogs().stream().anyMatch(l -> l.tag.equals(tag) && l.msg.contains(text));
  }

  @Test
  public void loadingScreenThenMenuDrawnWithAds() throws Exception {
    start();
    assertFalse(activity.gameView.loading);
    assertEquals(0, AppScreen.getCurrentScreen());
    // Sampling (240,240) reads layout point (160,144), which lies inside the Play button's box.
    Bitmap menu = frame();
    // The Play button (btn_play, 110,130 100x40 in the 320x480 layout) is drawn in its green.
    assertEquals(0xFF2E7D32, menu.getPixel(240, 240));
    assertTrue(logged("AdWhirl", "AdWhirlLayout"));
    assertTrue(logged("ChartBoost", "showInterstitial"));
  }
}
