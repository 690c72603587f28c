// Stand-in for the BravoTra SDK's Banner: the ad network is not rebuilt. The blank view itself is the banner;
// load answers later on the main looper, onNoFill for an empty inventory hash, else onBannerLoaded.
package com.bravotra.sdk.bannerads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class Banner extends View {
    private BannerListener listener;
    private String inventoryHash = "";

    public Banner(Context context, int width, int height) {
        super(context);
    }

    public void setListener(BannerListener listener) {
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
                    listener.onNoFill(Banner.this);
                } else {
                    listener.onBannerLoaded(Banner.this);
                }
            }
        });
    }
}
