package com.startapp.android.publish.ads.nativead;

import android.content.Context;

/**
 * Stand-in for one StartApp native ad (see StartAppNativeAd, which never has one).
 */
public interface NativeAdDetails {
    String getPackacgeName();

    String getTitle();

    String getDescription();

    String getImageUrl();

    void sendImpression(Context context);

    void sendClick(Context context);
}
