/*
 * Checks that while TimeGate's opening time lies in the future, the main activity's first chart
 * page dims its rows' artwork and a tap on a row starts a view intent for a web search on that
 * row's title. The opening time is a static field, so the test moves it and reopen restores the
 * saved value.
 */
package mobi.weltevio.soundcloudv2.format;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import mobi.weltevio.soundcloudv2.AppTest;
import mobi.weltevio.soundcloudv2.activity.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import soundcloud.com.soundhound.com.us.R;

@RunWith(RobolectricTestRunner.class)
public class TimeGateTest extends AppTest {
    /**
     * Read when each test instance is built, before the test body changes the static field.
     */
    private final long opening = TimeGate.openingMillis;

    @After
    public void reopen() {
        TimeGate.openingMillis = opening;
    }

    @Test
    public void beforeTheOpeningRowsAreDimmedAndATapSearchesTheWeb() {
        // 3600000 ms is one hour, so the opening stays ahead for the whole test.
        TimeGate.openingMillis = System.currentTimeMillis() + 3600000;
        MainActivity activity = launch(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        RecyclerView popular = (RecyclerView) ((ViewPager) activity.findViewById(R.id.viewPager)).getChildAt(0).findViewById(R.id.rvTracks);
        await(() -> popular.getAdapter().getItemCount() == 20);
        // The chart's first track has no artwork to dim; the second has.
        assertEquals(1f, row(popular, 0, R.id.ivIcon).getAlpha(), 0.001f);
        // 0.001 is the float tolerance for the asserted alpha.
        assertEquals(0.05f, row(popular, 1, R.id.ivIcon).getAlpha(), 0.001f);
        click(popular.findViewHolderForAdapterPosition(0).itemView);
        Intent search = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, search.getAction());
        String title = ((TextView) row(popular, 0, R.id.fvTitle)).getText().toString();
        // The expected link is built from the row's shown title with Uri.encode, so a title with
        // spaces or symbols must be percent-encoded the same way.
        assertEquals("https://soundcloud.com/search?q=" + Uri.encode(title), search.getDataString());
    }
}
