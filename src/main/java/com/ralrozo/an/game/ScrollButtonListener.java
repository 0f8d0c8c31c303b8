package com.ralrozo.an.game;

/**
 * Opens the scrolling help panel (screen 5), as the About bar's second item does
 */
final class ScrollButtonListener implements ButtonListener {
    final GameScreen2 menu;

    ScrollButtonListener(GameScreen2 menu) {
        this.menu = menu;
    }

    @Override
    public void onPress(Button button) {
        // BackKeyListener releases the bitmap again.
        BitmapCache.loadBitmap(AboutScreen.panelImage);
        menu.aboutScreen.resume();
        // Switched last, so screen 5 draws only once its panel bitmap is loaded and the panel
        // resumed.
        GameScreen2.setCurrentScreen(5);
    }
}
