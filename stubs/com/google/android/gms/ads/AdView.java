// Stand-in for Google Mobile Ads' AdView: the ad network is not rebuilt. The blank view itself is the banner;
// loadAd answers later on the main looper, onAdFailedToLoad for an empty ad unit id, else onAdLoaded;
// destroy drops a load that has not answered yet.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

public class AdView extends View {
    private static final Handler handler = new Handler(Looper.getMainLooper());
    private String adUnitId = "";
    private AdListener listener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /**
     * Google's AdView throws here when the size or unit id is unset; this reports no fill.
     */
    public void loadAd(AdRequest request) {
        handler.postAtTime(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (adUnitId == null || adUnitId.isEmpty()) {
                    listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
                } else {
                    listener.onAdLoaded();
                }
            }
        }, this, SystemClock.uptimeMillis());
    }

    public void destroy() {
        handler.removeCallbacksAndMessages(this);
    }
}
