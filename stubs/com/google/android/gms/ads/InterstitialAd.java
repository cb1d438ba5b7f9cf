// Stand-in for Google's ad SDK (see README): no ad server exists here. Only what the app calls.
package com.google.android.gms.ads;

import android.content.Context;

/** A full-screen ad. No ad ever loads, so isLoaded() answers false and show() shows nothing. */
public class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest request) {
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
