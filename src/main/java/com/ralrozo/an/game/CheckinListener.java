package com.ralrozo.an.game;

import com.heyzap.sdk.HeyzapLib;

/**
 * Checks in through the Heyzap SDK
 */
final class CheckinListener implements ButtonListener {
    final GameScreen2 menu;

    CheckinListener(GameScreen2 menu) {
        this.menu = menu;
    }

    @Override
    public void onPress(Button button) {
        // The check-in uses the button's context and the check-in message from AppScreen.
        HeyzapLib.checkin(button.context, AppScreen.getCheckinMessage());
    }
}
