/*
 * Holds what one banner needs (activity, ad unit id, test mode, test device id and screen density)
 * and hands each show request to a loader object that runs on the activity's UI thread. The game
 * object name is static, so every manager and AdMobListener share whichever name the most recent
 * constructor stored.
 */
package com.evvivan.u3d.plugins.google.admob;

import android.app.Activity;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.mediation.admob.AdMobExtras;

public class AdMobBannerManager {
	static String gameObjectName;
	final Activity activity;
	final String adUnitId;
	/**
	 * Display density scale, read once at construction; for example 2.0 on an xhdpi screen.
	 */
	final float density;
	final boolean testMode;
	final String testDeviceId;
	RelativeLayout bannerLayout;
	AdView adView;
	boolean bannerHidden;
	AdMobRequestConfig requestConfig;

	public AdMobBannerManager(Activity activity, String adUnitId, boolean testMode, String testDeviceId, String gameObject) {
		this.activity = activity;
		this.adUnitId = adUnitId;
		this.testMode = testMode;
		this.testDeviceId = testDeviceId;
		density = activity.getResources().getDisplayMetrics().density;
		gameObjectName = gameObject;
	}

	/**
	 * Needs adView to be set: it destroys the view first and then clears the field.
	 */
	void releaseAdView() {
		adView.destroy();
		adView = null;
	}

	public void showPresetBanner(boolean hidden, int size, int gravity, int marginX, int marginY,
			AdMobExtras networkExtras, int childDirectedTag) {
		activity.runOnUiThread(new AdMobPresetBannerLoader(this, hidden, size, gravity, marginX, marginY,
				networkExtras, childDirectedTag));
	}

	public void showMarginBanner(boolean hidden, int size, int left, int top,
			AdMobExtras networkExtras, int childDirectedTag) {
		activity.runOnUiThread(new AdMobMarginBannerLoader(this, hidden, size, left, top,
				networkExtras, childDirectedTag));
	}

	public void showCustomSizeBanner(boolean hidden, int width, int height, int gravity, int marginX, int marginY,
			AdMobExtras networkExtras, int childDirectedTag) {
		activity.runOnUiThread(new AdMobCustomSizeBannerLoader(this, hidden, width, height, gravity, marginX, marginY,
				networkExtras, childDirectedTag));
	}
}
