package com.ralrozo.an.game;

/**
 * Goes one screen back from the current one
 */
final class BackKeyListener implements ButtonListener {
    final GameScreen2 menu;

    BackKeyListener(GameScreen2 menu) {
        this.menu = menu;
    }

    @Override
	public void onPress(Button button) {
        // Screens 5 and 6 release the bitmap that MenuItemListener loaded. Leaving screens 1 (to
        // 0) and 2 may show an interstitial.
        switch (GameScreen2.getCurrentScreen()) {
            case 1:
                // In HighScores mode, Back from screen 1 goes to screen 8.
                if (!RankResultsScreen.highScoresMode) {
                    GameScreen2.setCurrentScreen(0);
                    GameScreen2.showInterstitialIfDue();
                    break;
                }
                GameScreen2.setCurrentScreen(8);
                break;

            case 2:
                GameScreen2.setCurrentScreen(1);
                GameScreen2.showInterstitialIfDue();
                break;

            case 5: // panel view of the about screen
                GameScreen2.setCurrentScreen(0);
                BitmapCache.releaseBitmap(AboutScreen.panelImage);
                break;

            case 6: // header view of the about screen
                GameScreen2.setCurrentScreen(0);
                BitmapCache.releaseBitmap(AboutScreen.headerImage);
                break;

            case 8:
                GameScreen2.setCurrentScreen(0);
                break;

            default:
                GameScreen2.setCurrentScreen(0);
                break;
        }
    }
}
