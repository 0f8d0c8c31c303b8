/*
 * Moves the about screen into one of its scrolling views, chosen by the pressed button's index. It
 * loads that view's bitmap, collapses the menu through resume(), then switches screen; any index
 * other than 0 or 1 does nothing.
 */
package com.ralrozo.an.game;

final class MenuItemListener implements ButtonListener {
    final AboutScreen menu;

    MenuItemListener(AboutScreen menu) {
        this.menu = menu;
    }

    @Override
    public void onPress(Button button) {
        switch (button.index) {
            case 0: {
                BitmapCache.loadBitmap(AboutScreen.headerImage);
                // Starts the header just above the bottom bar, the point drawOverlay wraps to,
                // with auto-scroll running.
                menu.scrollY = (int) (AppScreen.getScreenHeight() - menu.bottomBarHeight);
                menu.touching = false;
                menu.resume();
                GameScreen2.setCurrentScreen(6);
                break;
            }
            case 1: {
                BitmapCache.loadBitmap(AboutScreen.panelImage);
                menu.resume();
                GameScreen2.setCurrentScreen(5);
                break;
            }
            default:
                break;
        }
    }
}
