// Stand-in for the outside AdWhirl SDK: takes the ad targeting settings and only logs them.
package com.adwhirl;

import android.util.Log;

public class AdWhirlTargeting {
	public enum Gender { FEMALE }

	public static void setAge(int age) {
		Log.i("AdWhirl", "setAge(" + age + ")");
	}

	public static void setGender(Gender gender) {
		Log.i("AdWhirl", "setGender(" + gender + ")");
	}

	public static void setTestMode(boolean testMode) {
		Log.i("AdWhirl", "setTestMode(" + testMode + ")");
	}
}
