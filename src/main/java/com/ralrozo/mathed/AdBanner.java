/*
 * Holds a banner ad's position and builds its AdWhirl layout. The constructor starts with
 * wrap-content parameters at the origin. setBounds changes that one parameters object in place, so
 * a caller already holding it from getLayoutParams sees the new bounds. loadAd sets global AdWhirl
 * targeting and the config expiry before it creates the layout, and getAdLayout returns null until
 * loadAd has run.
 */
package com.ralrozo.mathed;

import android.app.Activity;
import android.widget.AbsoluteLayout;

import com.adwhirl.AdWhirlLayout;
import com.adwhirl.AdWhirlLayout.AdWhirlInterface;
import com.adwhirl.AdWhirlManager;
import com.adwhirl.AdWhirlTargeting;
import com.adwhirl.AdWhirlTargeting.Gender;

public final class AdBanner implements AdWhirlInterface {
	private Activity activity;
	private AbsoluteLayout.LayoutParams layoutParams;
	private AdWhirlLayout adLayout;

	public AdBanner(Activity activity) {
		this.activity = activity;
		layoutParams = new AbsoluteLayout.LayoutParams(
				AbsoluteLayout.LayoutParams.WRAP_CONTENT,
				AbsoluteLayout.LayoutParams.WRAP_CONTENT, 0, 0);
	}

	public final AbsoluteLayout.LayoutParams getLayoutParams() {
		return layoutParams;
	}

	public final void setBounds(int l, int t, int w, int h) {
		layoutParams.x = l;
		layoutParams.y = t;
		layoutParams.height = h;
		layoutParams.width = w;
	}

	public final void loadAd(String key) {
		// Five minutes in milliseconds: 1000 * 60 * 5 = 300000.
		AdWhirlManager.setConfigExpireTimeout(1000 * 60 * 5);
		AdWhirlTargeting.setAge(24);
		AdWhirlTargeting.setGender(Gender.FEMALE);
		AdWhirlTargeting.setTestMode(false);
		adLayout = new AdWhirlLayout(activity, key);
	}

	@Override
	public final void adWhirlGeneric() {

	}

	public final AdWhirlLayout getAdLayout() {
		return adLayout;
	}
}
