// Stand-in for the outside Heyzap SDK: loads nothing and checks in nowhere, only logs each call.
package com.heyzap.sdk;

import android.content.Context;
import android.util.Log;

public class HeyzapLib {
	public static void load(Context context, boolean showNotification) {
		Log.i("Heyzap", "load(" + context + ", " + showNotification + ")");
	}

	public static void checkin(Context context, String message) {
		Log.i("Heyzap", "checkin(" + context + ", " + message + ")");
	}
}
