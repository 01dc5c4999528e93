/*
 * Unlike AppLovin's, callbacks take no ad; others are missing.
 */
package com.applovin.mediation;

/** Stand-in for the AppLovin MAX ad listener: told when a full-screen ad shows and when it closes. */
public interface MaxAdListener {
    void onAdDisplayed();

    void onAdHidden();
}
