/*
 * showAd runs all callbacks before returning; the SDK calls onAdHidden only when the user closes
 * the ad.
 */
package com.applovin.mediation.ads;

import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxRewardedAdListener;

/**
 * Stand-in for what the AppLovin MAX interstitial and rewarded ads share. There is no ad network
 * here, so an ad never loads by itself: loadAd asks for one that never comes, and only a test's own
 * call to markLoaded makes an ad ready. Showing a ready ad runs its listener as the SDK does: shown,
 * for a rewarded ad the reward, then closed.
 */
public abstract class MaxFullscreenAd {
    private MaxAdListener listener;
    private boolean ready;

    public void setListener(MaxAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
    }

    /** For tests only: an ad arrives as if the network had sent one. */
    public void markLoaded() {
        ready = true;
    }

    public boolean isReady() {
        return ready;
    }

    public void showAd() {
        if (!ready) {
            return;
        }
        ready = false;
        listener.onAdDisplayed();
        if (listener instanceof MaxRewardedAdListener) {
            ((MaxRewardedAdListener) listener).onUserRewarded();
        }
        listener.onAdHidden();
    }
}
