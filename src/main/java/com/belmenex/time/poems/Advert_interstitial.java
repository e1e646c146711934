/*
 * Counts openings in the "advert" preferences, which outlive restarts. On each multiple of
 * LAUNCHES_BETWEEN_ADS it creates a new interstitial, and that ad's load callback shows it.
 */
package com.belmenex.time.poems;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Shows an interstitial ad every LAUNCHES_BETWEEN_ADS openings of Texts, once it has loaded.
 */
public class Advert_interstitial {
    private static final int LAUNCHES_BETWEEN_ADS = 4;
    /**
     * Static so the anonymous listener can reach it; each qualifying opening replaces it.
     */
    private static InterstitialAd interstitial;

    public static void app_launched(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("advert", Context.MODE_PRIVATE);
        long launchCount = prefs.getLong("launch_count", 0) + 1;
        prefs.edit().putLong("launch_count", launchCount).commit();
        // With 4, counts 1 to 3 return here, while 4, 8, 12 and so on go on to load an ad.
        if (launchCount % LAUNCHES_BETWEEN_ADS != 0) {
            return;
        }

        interstitial = new InterstitialAd(context);
        interstitial.setAdUnitId(context.getString(R.string.interstitial_ad_unit_id));
        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                interstitial.show();
            }
        });
        interstitial.loadAd(new AdRequest.Builder().build());
    }
}
