/*
 * Manages ads from two networks through shared static state. init stores the application context
 * and starts both SDKs. loadInterstitial builds and requests a full-screen AdMob ad, loadBanner
 * pairs an AdMob banner with a StartApp banner as its alternate, and showAd decides on each call
 * whether to show anything. A load failure reported to either AdMob listener sets adType to 1,
 * which moves later showAd calls over to StartApp. init has to run first, because loadInterstitial
 * reads appContext and showAd reads interstitialAd.
 */
package com.example.ads;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;
import com.startapp.android.publish.banner.Banner;

public class AdManager {
    /**
     * Counts showAd calls, and is compared against adFrequency to pick which calls display an ad.
     */
    public static int adCounter = 0;
    public static int adFrequency = 4;
    static Context appContext;
    static InterstitialAd interstitialAd;
    // 0: show the AdMob interstitial, 1: fall back to StartApp
    static int adType = 0;

    public static void loadInterstitial() {
        interstitialAd = new InterstitialAd(appContext);
        interstitialAd.setAdUnitId(appContext.getString(AppResources.string.full_ad_unit_id));
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Requests a fresh ad once the shown one is dismissed, so that a later showAd can
                // find it loaded.
                loadInterstitialRequest();
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                // Moves later showAd calls to StartApp; nothing in this class sets adType back to
                // 0.
                AdManager.adType = 1;
                Log.d("AdLog", "Ads load failed "+ i);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }
        });
        loadInterstitialRequest();
    }


    public static void loadBanner(final Activity activity, final int adId, final int starId) {
        final AdView banner = (AdView) activity.findViewById(adId);
        banner.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                Log.e("AdLog", "Ads onAdClosed");
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                // Hides the failed AdMob view and reveals the StartApp banner found by starId in
                // the same activity, so one of the two occupies the slot.
                banner.setVisibility(View.GONE);
                ((Banner) activity.findViewById(starId)).setVisibility(View.VISIBLE);
                Log.e("AdLog", "error " + i);
                AdManager.adType = 1;
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
                Log.e("AdLog", "Ads onAdLeftApplication");
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                banner.setVisibility(View.VISIBLE);
                ((Banner) activity.findViewById(starId)).setVisibility(View.GONE);
                Log.e("AdLog", "Show ads ");
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
                Log.e("AdLog", "Ads open");
            }
        });
        banner.loadAd(new AdRequest.Builder().build());
    }

    public static void init(Context context) {
        appContext = context;
        StartAppSDK.init(appContext, "YOUR_STARTAPP_APP_ID", true);
        MobileAds.initialize(appContext, appContext.getString(AppResources.string.app_ad_unit_id));
    }

    public static void showAd() {
        // The post-increment compares the old count. With adFrequency 4, adFrequency / 3 is 1 in
        // integer division, so counts 1, 5 and 9 match: the second, sixth and tenth calls show an
        // ad.
        if (adCounter++ % adFrequency == adFrequency / 3) {
            switch (adType) {
                case 0:
                    // If the interstitial has not finished loading, this call shows nothing and
                    // its counted turn is used up.
                    if (interstitialAd.isLoaded()) {
                        interstitialAd.show();
                        break;
                    }
                    break;
                case 1:
                    StartAppAd.showAd(appContext);
                    break;
            }
        }
    }

    private static void loadInterstitialRequest() {
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }
}
