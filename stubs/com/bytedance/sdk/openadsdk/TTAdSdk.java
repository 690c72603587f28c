// Stand-in for Pangle's TTAdSdk: the ad network is not rebuilt, init starts nothing and one TTAdManager is handed out.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdSdk {
    private static final TTAdManager manager = new TTAdManager();

    public static void init(Context context, TTAdConfig config) {
    }

    public static TTAdManager getAdManager() {
        return manager;
    }
}
