package com.ralrozo.an.game;

final class Margins {
    int red, green, blue;
    final GameScreen2 menu;

    /**
     * The byte is unused; callers pass 0.
     */
    Margins(GameScreen2 menu, byte unused) {
        this.menu = menu;
    }
}
