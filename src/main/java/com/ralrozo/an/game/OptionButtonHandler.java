/*
 * Acts on a pressed option button according to its entry kind. Kind 0 flips the entry's toggle,
 * kind 1 opens a single-choice dialog, and other kinds do nothing. The button's index selects both
 * the entry in LevelScene.levels and its preference key.
 */
package com.ralrozo.an.game;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.view.WindowManager;

final class OptionButtonHandler implements ButtonListener { final LevelScene owner;

									OptionButtonHandler(LevelScene scene) {
										this.owner = scene;
									}

									@Override
									public final void onPress(Button button) {
										int index = button.index;
										Context context = button.context;
										ConfirmListener confirmListener;
										ChoiceListener choiceListener;
										Dialog dialog;
										Window window;
										switch (LevelScene.levels[index].kind) {
										case 0:
											// The new value is committed to preferences before the
											// in-memory flag changes, under the same key that
											// loadLevels reads.
											if (LevelScene.levels[index].toggled) {
												PackLoader.scoreEditor.putBoolean("SETTING_BOOLEAN_BTN_VALUE" + index, false);
												PackLoader.scoreEditor.commit();
												LevelScene.levels[index].toggled = false;
											} else {
												PackLoader.scoreEditor.putBoolean("SETTING_BOOLEAN_BTN_VALUE" + index, true);
												PackLoader.scoreEditor.commit();
												LevelScene.levels[index].toggled = true;
											}
											break;
										case 1:
											String[] choices = LevelScene.levels[index].choices;
											confirmListener = new ConfirmListener(index);
											choiceListener = new ChoiceListener(index);
											// The list opens on the stored selectedChoice;
											// ChoiceListener saves each pick at once, and
											// ConfirmListener runs only on OK.
											dialog = new AlertDialog.Builder(context).setTitle(LevelScene.levels[index].title).setPositiveButton("OK", confirmListener).setSingleChoiceItems(
													choices, LevelScene.levels[index].selectedChoice, choiceListener).create();
											window = dialog.getWindow();
											// The dialog window is made fullscreen before it is
											// shown.
											window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
											if (dialog != null) {
												dialog.show();
											}
										}
									}
								}
