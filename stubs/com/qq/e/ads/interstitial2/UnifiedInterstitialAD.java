// Stand-in for Tencent GDT's UnifiedInterstitialAD: the ad network is not rebuilt. loadAD answers later on the
// main looper with onADReceive, or onNoAD for an empty placement id; showAsPopupWindow gives the opened call.
package com.qq.e.ads.interstitial2;

import android.app.Activity;

import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.util.AdError;

public class UnifiedInterstitialAD {
    private final String posId;
    private final UnifiedInterstitialADListener listener;

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        GDTADManager.getInstance().load(posId, new GDTADManager.Load() {
            @Override
            public void onLoaded() {
                listener.onADReceive();
            }

            @Override
            public void onNoAD(AdError error) {
                listener.onNoAD(error);
            }
        });
    }

    public void showAsPopupWindow(Activity activity) {
        listener.onADOpened();
        listener.onADExposure();
    }
}
