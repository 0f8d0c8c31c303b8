// Stand-in for the outside Scoreloop SDK: holds one ScoreloopManager that reaches no server;
// init and destroy are only logged, and destroy drops the manager with its observers.
package com.scoreloop.client.android.ui;

import android.content.Context;
import android.util.Log;

public class ScoreloopManagerSingleton {
	private static ScoreloopManager manager;

	public static void init(Context context, String secret) {
		Log.i("Scoreloop", "init(" + context + ", " + secret + ")");
		manager = new ScoreloopManager();
	}

	public static ScoreloopManager get() {
		if (manager == null) manager = new ScoreloopManager();
		return manager;
	}

	public static void destroy() {
		Log.i("Scoreloop", "destroy()");
		manager = null;
	}
}
