package com.google.android.gms.ads;

/**
 * Stand-in for the AdMob listener (see AdView).
 */
public abstract class AdListener {
    public void onAdLoaded() {
    }
}
