// Stand-in for the ad network SDK's InterstitialAd (the SDK can't be had here): loading succeeds
// at once, and show() puts up a plain placeholder, a Toast reading "Реклама".
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.Toast;

public class InterstitialAd {
    private final Context context;
    private AdListener adListener;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    /**
     * The id is dropped here, while the real InterstitialAd throws IllegalStateException from
     * loadAd when no id was set.
     */
    public void setAdUnitId(String adUnitId) {
        // No network here: the stand-in serves every unit alike.
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        // Here the listener runs inside loadAd itself and never hears of a failure, while the real
        // SDK calls back later and can report onAdFailedToLoad instead.
        if (adListener != null) {
            adListener.onAdLoaded();
        }
    }

    public void show() {
        Toast.makeText(context, "Реклама", Toast.LENGTH_LONG).show();
    }
}
