// Stand-in for Google Mobile Ads' RewardItem: the ad network is not rebuilt, the reward a mediation adapter hands on.
package com.google.android.gms.ads.reward;

public interface RewardItem {
    String getType();

    int getAmount();
}
