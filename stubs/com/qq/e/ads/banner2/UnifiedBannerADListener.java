// Stand-in for Tencent GDT's UnifiedBannerADListener: the ad network is not rebuilt, the calls QQProvider takes.
package com.qq.e.ads.banner2;

import com.qq.e.comm.util.AdError;

public interface UnifiedBannerADListener {
    void onADCloseOverlay();
    void onADClosed();
    void onADClicked();
    void onADExposure();
    void onADLeftApplication();
    void onADOpenOverlay();
    void onADReceive();
    void onNoAD(AdError error);
}
