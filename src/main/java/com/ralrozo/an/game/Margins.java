package com.ralrozo.an.game;

final class Margins {
    int left, top, width;
    final GameScreen2 menu;

    /**
     * Private, so only code inside this class can create an instance.
     */
    private Margins(GameScreen2 menu) {
        this.menu = menu;
    }
}
