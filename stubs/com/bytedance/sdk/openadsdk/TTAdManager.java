// Stand-in for Pangle's TTAdManager: the ad network is not rebuilt, it makes the TTAdNative that loads the blank ads.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {
    public TTAdNative createAdNative(Context context) {
        return new TTAdNative(context);
    }
}
