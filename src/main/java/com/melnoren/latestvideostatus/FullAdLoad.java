/*
 * Keeps one interstitial in a static field shared by every caller, so a call can only show an ad
 * that an earlier call loaded, and the first call in a process shows nothing.
 */
package com.melnoren.latestvideostatus;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * The full-screen ad: each call shows the interstitial loaded by the call before, if it is loaded,
 * and loads the next one.
 */
public class FullAdLoad {

    static InterstitialAd interstitialAd;

    public static void showLoadedFullAD(Context context) {
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
        // The field is replaced whether or not the old ad was shown, so the old one is discarded
        // either way.
        interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(AppHelper.admob_interstial_ad_unit);
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }
}
