/*
 * Small static checks: a null-or-empty string test, and a guess from build fingerprint, model and
 * product strings that the code runs on an emulator.
 */
package com.evvivan.u3d.plugins.google.admob;

import android.os.Build;

class AdMobUtils {
	static boolean isNullOrEmpty(String s) {
		return s == null || s.isEmpty();
	}

	// AdRequest.DEVICE_ID_EMULATOR already covers an emulator
	static boolean shouldSkipTestDevice() {
		return Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.contains("emulator")
				|| Build.MODEL.contains("Emulator") || Build.MODEL.contains("Android SDK built for")
				|| Build.PRODUCT.contains("sdk");
	}
}
