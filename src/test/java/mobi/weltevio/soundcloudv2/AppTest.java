package mobi.weltevio.soundcloudv2;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import butterknife.internal.DebouncingOnClickListener;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.DaoManager;

import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Clock;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import mobi.weltevio.soundcloudv2.api.response.TrackResponse;
import mobi.weltevio.soundcloudv2.db.DatabaseHelper;
import mobi.weltevio.soundcloudv2.service.SCMusicService;

import soundcloud.com.soundhound.com.us.R;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.util.DataSource;

import stubs.CampaignServer;
import stubs.TrackApiServer;

/**
 * What every test of the app shares: the two server stand-ins on loopback with the app's settings
 * pointed at them, the music service that activities bind to (the host's part: Robolectric runs
 * no bound service by itself), a wait that lets the main looper and the app's background work
 * settle as on a device, where a frame is drawn before a task's database read returns, and a fresh
 * database for each test.
 */
public abstract class AppTest {
    protected static TrackApiServer trackApi;
    protected static CampaignServer campaignServer;
    protected SCMusicService musicService;
    private static final PausedExecutorService background = new PausedExecutorService();

    @Before
    public void startServers() throws IOException {
        if (trackApi == null) {
            trackApi = new TrackApiServer(0);
            campaignServer = new CampaignServer(0, Clock.systemUTC());
        }
        System.setProperty("track.api.url", trackApi.url());
        System.setProperty("campaign.server.url", campaignServer.url());
        ShadowPausedAsyncTask.overrideExecutor(background);
        // The device's media stack: every stream the track API stand-in links to plays 3 minutes.
        for (int id = 1001; id <= 1069; id++) {
            for (String kind : new String[]{"stream", "preview"}) {
                ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(trackApi.url() + kind + "/" + id + ".mp3"),
                        new ShadowMediaPlayer.MediaInfo(180000, 0));
            }
        }
        Application app = RuntimeEnvironment.getApplication();
        musicService = Robolectric.setupService(SCMusicService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, SCMusicService.class), musicService.onBind(null));
    }

    @After
    public void closeDatabase() throws ReflectiveOperationException {
        // The app-wide broadcast manager would keep this test's receivers for the next one.
        Field instance = LocalBroadcastManager.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        // ButterKnife lets one click through per frame; a frame that never came must not hold it.
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.set(null, true);
        OpenHelperManager.getHelper(RuntimeEnvironment.getApplication(), DatabaseHelper.class).close();
        OpenHelperManager.setHelper(null);
        DaoManager.clearCache();
    }

    /** The activity, started as Android starts it, once its screen has been drawn. */
    protected static <T extends Activity> T launch(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        await(() -> true);
        return activity;
    }

    /** Tracks as the track API gives them, with only their id and title. */
    protected static List<TrackResponse> tracks(long... ids) {
        List<TrackResponse> tracks = new ArrayList<>();
        for (long id : ids) {
            TrackResponse track = new TrackResponse();
            track.setId(id);
            track.setTitle("Track " + id);
            tracks.add(track);
        }
        return tracks;
    }

    /** Taps the view and lets the frame after it pass. */
    protected static void click(View view) {
        view.performClick();
        await(() -> true);
    }

    /** The drawable resource that the image view shows; not one for a loaded picture. */
    protected static int shown(View image) {
        return shadowOf(((ImageView) image).getDrawable()).getCreatedFromResId();
    }

    /**
     * What the icon shows once the row at from, its picture loaded, is reused for the row at to,
     * as the list reuses rows in scrolling; the row is then put back.
     */
    protected static int iconWhenReused(RecyclerView list, int from, int to, int placeholder) {
        await(() -> shown(row(list, from, R.id.ivIcon)) != placeholder);
        RecyclerView.ViewHolder reused = list.findViewHolderForAdapterPosition(from);
        list.getAdapter().bindViewHolder(reused, to);
        int icon = shown(reused.itemView.findViewById(R.id.ivIcon));
        list.getAdapter().bindViewHolder(reused, from);
        return icon;
    }

    /** Taps the toolbar's back arrow. */
    protected static void back(Toolbar toolbar) {
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) click(toolbar.getChildAt(i));
        }
    }

    /** The view with that id in the row at that position of the list. */
    protected static View row(RecyclerView list, int position, int id) {
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    /** Runs the main looper until the condition holds, giving background work up to 10 seconds. */
    protected static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            background.runAll();
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                // One more frame, so the views are laid out for what the condition saw.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
                return;
            }
            if (System.currentTimeMillis() > end) fail("condition not met in time");
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
