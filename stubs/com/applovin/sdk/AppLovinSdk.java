package com.applovin.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the AppLovin ad SDK, which no registry serves; an ad service is not rebuilt here.
 * Starting it only calls back on the main thread, as the SDK does once it is ready.
 */
public final class AppLovinSdk {
    private static AppLovinSdk instance;

    public interface SdkInitializationListener {
        void onSdkInitialized(AppLovinSdkConfiguration configuration);
    }

    public static AppLovinSdk getInstance(Context context) {
        if (instance == null) {
            instance = new AppLovinSdk();
        }
        return instance;
    }

    /** The stand-in has no mediation networks, so the provider's name changes nothing. */
    public void setMediationProvider(String provider) {
    }

    /**
     * Unlike the SDK, nothing starts: the context is ignored and an empty configuration is
     * delivered when the main looper runs.
     */
    public static void initializeSdk(Context context, final SdkInitializationListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onSdkInitialized(new AppLovinSdkConfiguration());
            }
        });
    }
}
