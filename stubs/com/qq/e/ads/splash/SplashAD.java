// Stand-in for Tencent GDT's SplashAD: the ad network is not rebuilt. fetchAndShowIn loads later on the main looper;
// the ad is a blank View put in the container, presented, and dismissed by itself after 3 s.
package com.qq.e.ads.splash;

import android.app.Activity;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.util.AdError;

public class SplashAD {
    private final Activity activity;
    private final String posId;
    private final SplashADListener listener;

    public SplashAD(Activity activity, View skipContainer, String appId, String posId, SplashADListener listener, int fetchDelay) {
        this.activity = activity;
        this.posId = posId;
        this.listener = listener;
    }

    public void fetchAndShowIn(final ViewGroup container) {
        GDTADManager.getInstance().load(posId, new GDTADManager.Load() {
            @Override
            public void onLoaded() {
                listener.onADLoaded(SystemClock.elapsedRealtime() + 30 * 60 * 1000);
                container.removeAllViews();
                container.addView(new View(activity));
                listener.onADPresent();
                listener.onADExposure();
                GDTADManager.getInstance().getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        listener.onADDismissed();
                    }
                }, 3000);
            }

            @Override
            public void onNoAD(AdError error) {
                listener.onNoAD(error);
            }
        });
    }
}
