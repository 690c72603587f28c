// Stand-in for Google Mobile Ads' AdMobExtras: the ad network is not rebuilt, it carries the extras bundle.
package com.google.android.gms.ads.mediation.admob;

import android.os.Bundle;

public final class AdMobExtras {
    private final Bundle extras;

    public AdMobExtras(Bundle extras) {
        this.extras = extras;
    }
}
