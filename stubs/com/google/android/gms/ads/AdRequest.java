// Stand-in for the ad network SDK's AdRequest (the SDK can't be had here): only what
// Advert_interstitial calls.
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
