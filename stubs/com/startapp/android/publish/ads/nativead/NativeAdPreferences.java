package com.startapp.android.publish.ads.nativead;

/**
 * Stand-in for the StartApp native ad options (see StartAppNativeAd); nothing fills, so they
 * change nothing.
 */
public class NativeAdPreferences {
    public NativeAdPreferences setAdsNumber(int adsNumber) {
        return this;
    }

    public NativeAdPreferences setAutoBitmapDownload(boolean autoBitmapDownload) {
        return this;
    }

    public NativeAdPreferences setPrimaryImageSize(int primaryImageSize) {
        return this;
    }
}
