/*
 * Records a dialog pick as the entry's selected choice and commits it under the per-position key
 * that loadLevels reads back.
 */
package com.ralrozo.an.game;

import android.content.DialogInterface;

final class ChoiceListener implements DialogInterface.OnClickListener {
	private final int idx;

	ChoiceListener(int index) {
		idx = index;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		LevelScene.levels[idx].selectedChoice = which;
		PackLoader.scoreEditor.putInt("SETTING_CHECK_BTN_VALUE" + idx, which);
		PackLoader.scoreEditor.commit();
	}
}
