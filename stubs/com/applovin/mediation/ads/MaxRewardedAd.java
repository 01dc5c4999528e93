package com.applovin.mediation.ads;

import android.app.Activity;

/** Stand-in for the AppLovin MAX rewarded ad; see MaxFullscreenAd. */
public final class MaxRewardedAd extends MaxFullscreenAd {
    /**
     * Always a new ad, with both arguments ignored; the SDK shares one instance per ad unit.
     */
    public static MaxRewardedAd getInstance(String adUnitId, Activity activity) {
        return new MaxRewardedAd();
    }
}
