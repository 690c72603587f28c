// Stand-in for Tencent GDT's UnifiedBannerView: the ad network is not rebuilt. The blank view itself is the ad;
// loadAD answers later on the main looper with onADReceive, or onNoAD for an empty placement id.
package com.qq.e.ads.banner2;

import android.app.Activity;
import android.widget.FrameLayout;

import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.util.AdError;

public class UnifiedBannerView extends FrameLayout {
    private final String posId;
    private final UnifiedBannerADListener listener;

    public UnifiedBannerView(Activity activity, String posId, UnifiedBannerADListener listener) {
        super(activity);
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
}
