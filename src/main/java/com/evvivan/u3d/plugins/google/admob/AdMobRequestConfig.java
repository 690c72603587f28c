/*
 * Pairs the network extras and child-directed tag for a request with the manager that owns them.
 */
package com.evvivan.u3d.plugins.google.admob;

import com.google.android.gms.ads.mediation.admob.AdMobExtras;

class AdMobRequestConfig {
	final AdMobBannerManager owner;
	AdMobExtras networkExtras;
	int childDirectedTag;

	AdMobRequestConfig(AdMobBannerManager owner) {
		this.owner = owner;
	}
}
