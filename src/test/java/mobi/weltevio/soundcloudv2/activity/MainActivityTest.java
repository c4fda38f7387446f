package mobi.weltevio.soundcloudv2.activity;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;

import mobi.weltevio.soundcloudv2.AppTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import soundcloud.com.soundhound.com.us.R;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends AppTest {

    @Test
    public void popularTabShowsTheFirstChartPage() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        final RecyclerView list = (RecyclerView) controller.get().findViewById(R.id.rvTracks);
        await(() -> list.getAdapter().getItemCount() > 0);
        assertEquals(20, list.getAdapter().getItemCount());
    }
}
