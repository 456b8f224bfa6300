// Stand-in for Google Mobile Ads' InterstitialAd: a load fills at once, and show() logs the unit id
// in place of a full-screen ad, after which the ad is spent until the next load. No network, no real ads.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd {

    private String adUnitId;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /**
     * No unit id check; the real InterstitialAd throws if loadAd runs before setAdUnitId.
     */
    public void loadAd(AdRequest request) {
        loaded = true;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        Log.i("Ads", "interstitial ad shown: " + adUnitId);
        loaded = false;
    }
}
