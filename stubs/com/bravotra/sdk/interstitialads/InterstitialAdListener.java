// Stand-in for the BravoTra SDK's InterstitialAdListener: the ad network is not rebuilt, the calls BravoTraPlugin takes.
package com.bravotra.sdk.interstitialads;

public interface InterstitialAdListener {
    void onInterstitialLoaded(InterstitialAd interstitial);
    void onInterstitialFailed(InterstitialAd interstitial, Exception e);
    void onInterstitialClosed(InterstitialAd interstitial);
    void onInterstitialFinished();
    void onInterstitialClicked(InterstitialAd interstitial);
    void onInterstitialShown(InterstitialAd interstitial);
}
