/*
 * Relays each banner event to the Unity object named in AdMobBannerManager.gameObjectName, using
 * the callback's own name as the Unity method name. The load failure passes its error code as a
 * decimal string, and every other event passes an empty string.
 */
package com.evvivan.u3d.plugins.google.admob;

import com.google.android.gms.ads.AdListener;
import com.unity3d.player.UnityPlayer;

class AdMobListener extends AdListener {
	@Override
	public void onAdLoaded() {
		UnityPlayer.UnitySendMessage(AdMobBannerManager.gameObjectName, "onAdLoaded", "");
	}

	@Override
	public void onAdFailedToLoad(int errorCode) {
		UnityPlayer.UnitySendMessage(AdMobBannerManager.gameObjectName, "onAdFailedToLoad", String.valueOf(errorCode));
	}

	@Override
	public void onAdOpened() {
		UnityPlayer.UnitySendMessage(AdMobBannerManager.gameObjectName, "onAdOpened", "");
	}

	@Override
	public void onAdClosed() {
		UnityPlayer.UnitySendMessage(AdMobBannerManager.gameObjectName, "onAdClosed", "");
	}

	@Override
	public void onAdLeftApplication() {
		UnityPlayer.UnitySendMessage(AdMobBannerManager.gameObjectName, "onAdLeftApplication", "");
	}
}
