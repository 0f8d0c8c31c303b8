/*
 * On OK, reloads pack info only when Level.enabled is set and this dialog's entry is the selected
 * one.
 */
package com.ralrozo.an.game;

import android.content.DialogInterface;

final class ConfirmListener implements DialogInterface.OnClickListener {
	private final int idx;

	ConfirmListener(int index) {
		idx = index;
	}

	@Override
	public final void onClick(DialogInterface dialog, int id) {
		if (Level.enabled) {
			if (idx == Level.selectedIndex) {
				PackLoader.loadPackInfo();
			}
		}
	}
}
