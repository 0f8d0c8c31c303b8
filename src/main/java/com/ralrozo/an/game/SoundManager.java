/*
 * Plays three short effects through a static SoundPool, muted unless the current entry's toggle in
 * LevelScene is on. loadSounds fills the sound ids from a text reader. pool must be assigned
 * before loadSounds or playSound runs.
 */
package com.ralrozo.an.game;

import android.content.Context;
import android.media.SoundPool;

import java.io.BufferedReader;
import java.io.IOException;

public final class SoundManager {
	static SoundPool pool;
	static int clickSound;
	static int slideSound;
	static int swipeSound;

	public static void playSound(int id) {
		if (LevelScene.isButtonOn()) {
			// Ids 1, 2 and 3 pick click, slide and swipe; any other id plays nothing.
			switch (id) {
			case 1:// click
				// Full volume on both channels, priority 1, no loop and normal rate.
				pool.play(clickSound, 1.0F, 1.0F, 1, 0, 1.0F);
				break;
			case 2:
				pool.play(slideSound, 1.0F, 1.0F, 1, 0, 1.0F);
				break;
			case 3:
				pool.play(swipeSound, 1.0F, 1.0F, 1, 0, 1.0F);
				break;
			}
		}
	}

	public static void loadSounds(BufferedReader reader, Context context) {
		String line = null;

		try {

			// Each name is the next line that is neither blank nor starts with "//", looked up as
			// a raw resource; the order is click, slide, then swipe.
			while ((line = reader.readLine()) != null) {
				if (line.trim().length() == 0 || line.startsWith("//"))
					continue;
				else
					break;
			}

			clickSound = pool.load(context, context.getResources().getIdentifier(line, "raw", context.getPackageName()), 1);

			while ((line = reader.readLine()) != null) {
				if (line.trim().length() == 0 || line.startsWith("//"))
					continue;
				else
					break;
			}

			slideSound = pool.load(context, context.getResources().getIdentifier(line, "raw", context.getPackageName()), 1);

			while ((line = reader.readLine()) != null) {
				if (line.trim().length() == 0 || line.startsWith("//"))
					continue;
				else
					break;
			}

			swipeSound = pool.load(context, context.getResources().getIdentifier(line, "raw", context.getPackageName()), 1);
		}

		catch (IOException e1) {
			e1.printStackTrace();
		}

	}
}
