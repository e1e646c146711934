// Stand-in for the ad network SDK's AdListener (the SDK can't be had here): only what
// Advert_interstitial calls.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }
}
