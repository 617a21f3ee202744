package com.startapp.android.publish.adsCommon;

import android.content.Context;

import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;

/**
 * Stand-in for the StartApp interstitial and exit ad: nothing fills, so showAd answers
 * adNotDisplayed.
 */
public class StartAppAd extends Ad {
    public StartAppAd(Context context) {
    }

    public static void disableSplash() {
    }

    public void showAd(String adTag, AdDisplayListener listener) {
        listener.adNotDisplayed(this);
    }

    public void onBackPressed() {
    }
}
