// Stand-in for the BravoTra SDK's BannerListener: the ad network is not rebuilt, the calls BravoTraPlugin takes.
package com.bravotra.sdk.bannerads;

import android.view.View;

public interface BannerListener {
    void onBannerError(View banner, Exception e);
    void onBannerLoaded(View banner);
    void onBannerClosed(View banner);
    void onBannerClicked(View banner);
    void onBannerFinished();
    void onNoFill(View banner);
}
