package com.startapp.android.publish.adsCommon;

/**
 * Stand-in for a StartApp ad (see StartAppSDK).
 */
public class Ad {
}
