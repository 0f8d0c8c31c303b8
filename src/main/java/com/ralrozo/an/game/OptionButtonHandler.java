package com.ralrozo.an.game;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.Window;

/**
 * Entry button handler: toggles on/off entries and shows a choice dialog for list entries.
 */
final class OptionButtonHandler implements ButtonListener { final LevelScene owner;

									OptionButtonHandler(LevelScene paramLevelScene) {
										this.owner = paramLevelScene;
									}

									@Override
									public final void onPress(Button paramButton) {
										LevelScene localLevelScene = this.owner;
										int index = paramButton.index;
										Context context = paramButton.context;
										ConfirmListener localConfirmListener;
										ChoiceListener localChoiceListener;
										Dialog localObject1;
										Window localObject2;
										switch (LevelScene.levels[index].kind) {
										case 0:
											if (LevelScene.levels[index].toggled) {
												// The new value is committed before the entry
												// changes, so the preferences match what is drawn
												// next.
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
											String[] arrayOfString = LevelScene.levels[index].choices;
											localConfirmListener = new ConfirmListener(index);
											localChoiceListener = new ChoiceListener(index);
											// Changes take effect through ChoiceListener as soon
											// as a row is picked; OK only confirms through
											// ConfirmListener.
											localObject1 = new AlertDialog.Builder(context).setTitle(LevelScene.levels[index].title).setPositiveButton("OK", localConfirmListener).setSingleChoiceItems(
													arrayOfString, LevelScene.levels[index].selectedChoice, localChoiceListener).create();
											localObject2 = localObject1.getWindow();
											// 1024 is the window flag value used here for both the
											// flag and its mask.
											localObject2.setFlags(1024, 1024);
											if (localObject1 != null) {
												localObject1.show();
											}
										}
									}
								}
