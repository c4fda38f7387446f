/*
 * Robolectric tests of the ad handling in MainActivity. One test makes the first banner network
 * fail and checks that the fallback banner appears. It then counts interstitial log lines to check
 * that the fallback network's full-screen ads come on the expected taps of a genre row. The other
 * test checks that the ad unit ids in AppResources resolve to the same strings as those in R.
 */
package com.example.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.android.gms.ads.AdView;

import mobi.weltevio.soundcloudv2.AppTest;
import mobi.weltevio.soundcloudv2.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import soundcloud.com.soundhound.com.us.R;

@RunWith(RobolectricTestRunner.class)
public class AdManagerTest extends AppTest {

    /**
     * Counts log entries under the fallback network's tag that carry the interstitial-shown
     * message, which is how the test sees an ad appear.
     */
    private static long startAppAdsShown() {
        return ShadowLog.getLogsForTag("StartApp").stream().filter(log -> log.msg.equals("Interstitial ad shown")).count();
    }

    @Test
    public void afterAnAdMobFailureStartAppTakesTheBannerAndEveryFourthTap() {
        MainActivity activity = launch(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        assertNotNull(AdManager.appContext);
        // Resets the shared static counter and ad type, so state left by earlier tests does not
        // shift which taps show ads.
        AdManager.adCounter = 0;
        AdManager.adType = 0;

        // The ad network's answer when it has nothing to show.
        ((AdView) activity.findViewById(R.id.adView)).getAdListener().onAdFailedToLoad(3);
        // After the failure the first banner is hidden and the fallback banner takes its place.
        assertEquals(View.GONE, activity.findViewById(R.id.adView).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.startAppBanner).getVisibility());

        RecyclerView genres = (RecyclerView) activity.findViewById(R.id.rvGenres);
        for (int tap = 0; tap < 6; tap++) {
            genres.findViewHolderForAdapterPosition(0).itemView.performClick();
            // Takes each genre screen launch off the started-activity queue before the next tap.
            shadowOf(activity).getNextStartedActivity();
            // Taps 2 and 6 of every four are the ad slots: only the second has come by the fourth.
            if (tap == 3) assertEquals(1, startAppAdsShown());
        }
        assertEquals(2, startAppAdsShown());
    }

    @Test
    public void thePinnedUnitIdsAreStrings() {
        Context context = RuntimeEnvironment.getApplication();
        // Each pair must resolve to identical text, so the two resource classes agree on both unit
        // ids.
        assertEquals(context.getString(R.string.app_ad_unit_id), context.getString(AppResources.string.app_ad_unit_id));
        assertEquals(context.getString(R.string.full_ad_unit_id), context.getString(AppResources.string.full_ad_unit_id));
    }
}
