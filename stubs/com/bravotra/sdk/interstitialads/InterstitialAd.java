// Stand-in for the BravoTra SDK's InterstitialAd: the ad network is not rebuilt. load answers later on the main
// looper, onInterstitialFailed for an empty inventory hash, else onInterstitialLoaded; show of a loaded ad gives
// onInterstitialShown.
package com.bravotra.sdk.interstitialads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {
    private InterstitialAdListener listener;
    private String inventoryHash = "";
    private boolean loaded = false;

    public InterstitialAd(Context context) {
    }

    public void setListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void setInventoryHash(String inventoryHash) {
        this.inventoryHash = inventoryHash;
    }

    public void load() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (inventoryHash == null || inventoryHash.isEmpty()) {
                    listener.onInterstitialFailed(InterstitialAd.this, new Exception("No fill"));
                } else {
                    loaded = true;
                    listener.onInterstitialLoaded(InterstitialAd.this);
                }
            }
        });
    }

    public void show() {
        if (loaded) {
            listener.onInterstitialShown(this);
        }
    }
}
