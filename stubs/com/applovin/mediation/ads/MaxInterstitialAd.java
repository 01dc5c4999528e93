package com.applovin.mediation.ads;

import android.app.Activity;

/** Stand-in for the AppLovin MAX interstitial ad; see MaxFullscreenAd. */
public final class MaxInterstitialAd extends MaxFullscreenAd {
    /**
     * Ignores the ad unit and activity the SDK would use.
     */
    public MaxInterstitialAd(String adUnitId, Activity activity) {
    }
}
