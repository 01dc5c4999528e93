package com.applovin.sdk;

/** Stand-in for the configuration the AppLovin SDK hands over when it has started; it holds nothing. */
public final class AppLovinSdkConfiguration {
}
