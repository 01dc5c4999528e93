/*
 * Unlike AppLovin's, onUserRewarded takes no ad or reward.
 */
package com.applovin.mediation;

/** Stand-in for the AppLovin MAX rewarded ad listener: also told when the user earns the reward. */
public interface MaxRewardedAdListener extends MaxAdListener {
    void onUserRewarded();
}
