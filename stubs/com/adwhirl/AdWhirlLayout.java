// Stand-in for the outside AdWhirl SDK: an empty banner view that serves no ad, only logs its calls.
package com.adwhirl;

import android.app.Activity;
import android.util.Log;
import android.widget.FrameLayout;

public class AdWhirlLayout extends FrameLayout {
	public interface AdWhirlInterface {
		void adWhirlGeneric();
	}

	public AdWhirlLayout(Activity activity, String key) {
		super(activity);
		Log.i("AdWhirl", "AdWhirlLayout(" + activity + ", " + key + "): no ad served");
	}

	public void setAdWhirlInterface(AdWhirlInterface i) {
		Log.i("AdWhirl", "setAdWhirlInterface(" + i + ")");
	}
}
