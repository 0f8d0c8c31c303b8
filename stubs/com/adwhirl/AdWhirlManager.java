// Stand-in for the outside AdWhirl SDK: takes the config timeout and only logs it.
package com.adwhirl;

import android.util.Log;

public class AdWhirlManager {
	public static void setConfigExpireTimeout(long millis) {
		Log.i("AdWhirl", "setConfigExpireTimeout(" + millis + ")");
	}
}
