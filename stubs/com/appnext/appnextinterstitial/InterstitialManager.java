/*
 * Stand-in for the Appnext interstitial ad SDK, which is not rebuilt here: it shows no ad and
 * caches nothing, it only logs the two calls that MainActivity makes.
 */
package com.appnext.appnextinterstitial;

import android.content.Context;
import android.util.Log;

public class InterstitialManager {

    private static final String TAG = "InterstitialManager";

    public static void showInterstitial(Context context, String placementId, int mode) {
        Log.i(TAG, "showInterstitial " + placementId + ": no ad in this stand-in");
    }

    public static void cacheInterstitial(Context context, String placementId, int mode) {
        Log.i(TAG, "cacheInterstitial " + placementId + ": no ad in this stand-in");
    }
}
