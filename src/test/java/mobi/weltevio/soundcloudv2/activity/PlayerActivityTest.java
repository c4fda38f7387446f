/*
 * Drives the player screen under Robolectric and checks both its views and the state of the music
 * service that the AppTest base exposes as musicService. Three tests start through play, which
 * builds the screen's intent from the tracks returned by tracks(ids) and waits until the service
 * reports playback. The other tests reach the screen in different ways: from a tapped row on the
 * main list, through notification broadcasts, or with binding to the service made to fail. Both
 * sleep timer steps share their dialog handling through setTimerToOneMinute.
 */
package mobi.weltevio.soundcloudv2.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import mobi.weltevio.soundcloudv2.AppTest;
import mobi.weltevio.soundcloudv2.api.response.TrackResponse;
import mobi.weltevio.soundcloudv2.broadcast.BrNotificationAction;
import mobi.weltevio.soundcloudv2.db.dao.FavoriteDbHelper;
import mobi.weltevio.soundcloudv2.db.model.FuncMusic;
import mobi.weltevio.soundcloudv2.service.SCMusicService;
import mobi.weltevio.soundcloudv2.view.TimerDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import soundcloud.com.soundhound.com.us.R;

@RunWith(RobolectricTestRunner.class)
public class PlayerActivityTest extends AppTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Launches the player on the given track ids, starting at index, then waits until the service
     * is playing so callers can press controls at once.
     */
    private PlayerActivity play(int index, long... ids) {
        PlayerActivity player = launch(PlayerActivity.class,
                PlayerActivity.createIntent(context, new ArrayList<>(tracks(ids)), index));
        await(() -> musicService.isPlaying());
        return player;
    }

    @Test
    public void aTappedRowPlaysItsListAndIsRecordedAsRecent() {
        MainActivity main = launch(MainActivity.class, new Intent(context, MainActivity.class));
        RecyclerView popular = MainActivityTest.list(main, 0);
        await(() -> popular.getAdapter().getItemCount() == 20);
        // Row 2 of the 20 popular rows is tapped, and the started intent is read back and launched
        // by hand, because Robolectric records a started activity rather than creating it.
        popular.findViewHolderForAdapterPosition(2).itemView.performClick();
        await(() -> true);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), intent.getComponent().getClassName());
        PlayerActivity player = launch(PlayerActivity.class, intent);
        await(() -> musicService.isPlaying());

        TrackResponse track = musicService.getCurrentTrack();
        // The tapped row becomes the current index, and the whole list of 20 becomes the queue.
        assertEquals(2, musicService.getCurrentIndex());
        assertEquals(20, musicService.getTrackCount());
        assertEquals(track.getTitle(), ((TextView) player.findViewById(R.id.fvTitle)).getText().toString());
        assertNotNull(shadowOf(musicService).getLastForegroundNotification());
        // Playback stores the track as a TYPE_OFFLINE record keyed by its id as a string.
        assertNotNull(FavoriteDbHelper.findByTypeAndSvId(context, "" + track.getId(), FuncMusic.TYPE_OFFLINE));
    }

    @Test
    public void controlsPlayPauseSkipWithWrapShuffleRepeatAndSeek() {
        // Starts at index 2, the last of three tracks, so next wraps to index 0 and prev wraps
        // back to index 2.
        PlayerActivity player = play(2, 1001, 1002, 1003);
        // Play toggles: the first click pauses and the second resumes.
        click(player.findViewById(R.id.ivPlay));
        assertFalse(musicService.isPlaying());
        click(player.findViewById(R.id.ivPlay));
        assertTrue(musicService.isPlaying());

        click(player.findViewById(R.id.ivNext));
        assertEquals(0, musicService.getCurrentIndex());
        await(() -> musicService.isPlaying());
        click(player.findViewById(R.id.ivPrev));
        assertEquals(2, musicService.getCurrentIndex());
        await(() -> musicService.isPlaying());

        // Repeat cycles off, one, all; with one, completion plays the same track again.
        click(player.findViewById(R.id.ivRepeat));
        assertEquals(1, musicService.getRepeatMode());
        // Completion is invoked directly with a null player; with repeat mode 1 the index stays at
        // 2.
        musicService.onCompletion(null);
        assertEquals(2, musicService.getCurrentIndex());
        // Two more clicks pass through the third mode and wrap back to 0, which is off.
        click(player.findViewById(R.id.ivRepeat));
        click(player.findViewById(R.id.ivRepeat));
        assertEquals(0, musicService.getRepeatMode());
        await(() -> musicService.isPlaying());
        // Off, the last track's completion ends the list.
        musicService.onCompletion(null);
        assertFalse(musicService.isActive());

        click(player.findViewById(R.id.ivShuffle));
        assertTrue(musicService.isShuffle());

        // The list has ended, so play starts again from index 0.
        click(player.findViewById(R.id.ivPlay));
        await(() -> musicService.isPlaying());
        assertEquals(0, musicService.getCurrentIndex());
        SeekBar seek = (SeekBar) player.findViewById(R.id.seekMusic);
        // The test expects progress 50 to land near 90000 ms, within 1000 ms. That is half of a
        // 180000 ms track, and the same scale gives progress 10 after 18 s in the next test.
        // onStopTrackingTouch is called by hand, as a finger release would call it.
        seek.setProgress(50);
        shadowOf(seek).getOnSeekBarChangeListener().onStopTrackingTouch(seek);
        await(() -> true);
        assertEquals(90000, musicService.getPosition(), 1000);
    }

    @Test
    public void listTapPlaysThatTrackAndTheScreenTogglesItsPanels() {
        PlayerActivity player = play(0, 1001, 1002, 1003);
        RecyclerView list = (RecyclerView) player.findViewById(R.id.rvTracks);
        // The index is asserted before waiting, so the service must switch tracks as soon as the
        // row is tapped.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(1, musicService.getCurrentIndex());
        await(() -> musicService.isPlaying());

        // ivHideList toggles the track list between GONE and VISIBLE; ivBackground hides the seek
        // controls on its first click and brings the side bar back on its second.
        click(player.findViewById(R.id.ivHideList));
        assertEquals(View.GONE, list.getVisibility());
        click(player.findViewById(R.id.ivHideList));
        assertEquals(View.VISIBLE, list.getVisibility());
        click(player.findViewById(R.id.ivBackground));
        assertEquals(View.GONE, player.findViewById(R.id.rlSeekbarControl).getVisibility());
        click(player.findViewById(R.id.ivBackground));
        assertEquals(View.VISIBLE, player.findViewById(R.id.rlLeftBar).getVisibility());

        // The progress line follows the track second by second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(18));
        // 18 s of idle main-looper time shows as 00:18 and progress 10, one tenth of the 180 s
        // track implied by the seek test.
        assertEquals("00:18", ((TextView) player.findViewById(R.id.tvCurrentTime)).getText().toString());
        assertEquals(10, ((SeekBar) player.findViewById(R.id.seekMusic)).getProgress());
    }

    @Test
    public void notificationButtonsReachTheServiceAndTheScreen() throws IOException, InterruptedException {
        // Built through a controller rather than launch, so that pause and resume can be driven
        // without a stop.
        ActivityController<PlayerActivity> controller = Robolectric.buildActivity(PlayerActivity.class,
                PlayerActivity.createIntent(context, new ArrayList<>(tracks(1001, 1002)), 0)).setup();
        await(() -> musicService.isPlaying());
        // Paused and resumed without being stopped, as under a dialog, the screen still follows.
        controller.pause().resume();
        // The actions go to the BrNotificationAction receiver by explicit component; next moves to
        // index 1, and the on-screen title follows to Track 1002.
        context.sendBroadcast(new Intent(context, BrNotificationAction.class).setAction("notification.player.next"));
        await(() -> musicService.getCurrentIndex() == 1 && musicService.isPlaying());
        assertEquals("Track 1002", ((TextView) controller.get().findViewById(R.id.fvTitle)).getText().toString());
        // The play action toggles, so sending it while playing pauses.
        context.sendBroadcast(new Intent(context, BrNotificationAction.class).setAction("notification.player.play"));
        await(() -> !musicService.isPlaying());
        context.sendBroadcast(new Intent(context, BrNotificationAction.class).setAction("notification.player.close"));
        await(() -> shadowOf(musicService).isForegroundStopped());

        // Closed while a new track's artwork is still on its way, the notification stays closed.
        HttpServer slow = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        slow.createContext("/", exchange -> {
            try {
                // The 300 ms delay keeps the artwork request in flight when close is sent.
                Thread.sleep(300);
            } catch (InterruptedException e) {
                // The handler may only throw IOException, so the interrupt is wrapped in one.
                throw new IOException(e);
            }
            // The path is resolved against the test's working directory.
            byte[] png = Files.readAllBytes(Paths.get("stubs/artwork.png"));
            exchange.sendResponseHeaders(200, png.length);
            exchange.getResponseBody().write(png);
            exchange.close();
        });
        slow.start();
        try {
            List<TrackResponse> pictured = tracks(1003);
            pictured.get(0).setArtwork_url("http://127.0.0.1:" + slow.getAddress().getPort() + "/1003-large.png");
            musicService.setTracks(pictured);
            musicService.playTrack(0);
            await(() -> musicService.isPlaying());
            // Sent synchronously, right after playback starts, so the close lands before the
            // delayed artwork arrives.
            LocalBroadcastManager.getInstance(context).sendBroadcastSync(new Intent("notification.player.close"));
            // Sleeping 1000 ms, well past the 300 ms delay, lets the late artwork response arrive
            // before the notification is checked.
            Thread.sleep(1000);
            await(() -> true);
        } finally {
            // Stopped in finally so the port is released even when a step above throws.
            slow.stop(0);
        }
        NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Once the late artwork has arrived, no notification may remain under id 8890.
        assertNull(shadowOf(notifications).getNotification(8890));
    }

    @Test
    public void theScreenWaitsForTheMusicServiceBeforeReadingIt() {
        // Binding to SCMusicService is made to fail, so the screen never receives the service. The
        // toolbar menu and the title taken from the intent must still appear, and a pause
        // broadcast must be handled without the service.
        shadowOf(RuntimeEnvironment.getApplication()).declareComponentUnbindable(new ComponentName(context, SCMusicService.class));
        PlayerActivity player = launch(PlayerActivity.class,
                PlayerActivity.createIntent(context, new ArrayList<>(tracks(1001, 1002)), 0));
        assertNotNull(((Toolbar) player.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_favorite));
        LocalBroadcastManager.getInstance(context).sendBroadcastSync(new Intent("local.broadcast.pause.music"));
        assertEquals("Track 1001", ((TextView) player.findViewById(R.id.fvTitle)).getText().toString());
    }

    @Test
    public void sleepTimerPausesPlaybackWhenItsAlarmFiresAndCanBeCancelled() throws Exception {
        PlayerActivity player = play(0, 1001, 1002);
        setTimerToOneMinute(player);
        AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // timeset holds the wall-clock time in ms when the timer ends, expected one minute from
        // now within 2000 ms.
        long timeset = context.getSharedPreferences("pref", Context.MODE_PRIVATE).getLong("timeset", 0);
        assertEquals(System.currentTimeMillis() + 60000, timeset, 2000);
        // The scheduled alarm's PendingIntent is sent by hand, standing for the alarm firing;
        // playback must then stop and timeset return to 0.
        shadowOf(alarms).getNextScheduledAlarm().operation.send();
        await(() -> !musicService.isPlaying());
        assertEquals(0, context.getSharedPreferences("pref", Context.MODE_PRIVATE).getLong("timeset", 0));

        // While a timer runs, its dialog counts down, and stops counting once sent away with back.
        setTimerToOneMinute(player);
        // Reopens the dialog while the second timer is running.
        click(player.findViewById(R.id.ivTimer));
        ShadowDialog.getLatestDialog().onBackPressed();
        // timeLeft is static, hence getLong(null), and is read by reflection. An unchanged value
        // after 3 s of idle looper time shows that the dialog dismissed with back left no
        // countdown running.
        Field left = TimerDialog.class.getDeclaredField("timeLeft");
        left.setAccessible(true);
        long shown = left.getLong(null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(shown, left.getLong(null));
        // The dialog's button stops the timer.
        click(player.findViewById(R.id.ivTimer));
        // With a timer running, btnStart stops it instead: no alarm remains scheduled and timeset
        // is back to 0.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btnStart));
        assertNull(shadowOf(alarms).getNextScheduledAlarm());
        assertEquals(0, context.getSharedPreferences("pref", Context.MODE_PRIVATE).getLong("timeset", 0));
    }

    /**
     * Opens the timer dialog, turns the minute wheel to 1 and presses start; used for both timer
     * steps of the sleep test.
     */
    private static void setTimerToOneMinute(PlayerActivity player) {
        click(player.findViewById(R.id.ivTimer));
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView minutes = (RecyclerView) dialog.findViewById(R.id.rvMinute);
        ((android.support.v7.widget.LinearLayoutManager) minutes.getLayoutManager()).scrollToPositionWithOffset(1, 0);
        await(() -> true);
        // The number the wheel shows as chosen, at its middle, is the one set.
        assertEquals("01", ((TextView) minutes.findChildViewUnder(minutes.getWidth() / 2f, minutes.getHeight() / 2f)).getText().toString());
        click(dialog.findViewById(R.id.btnStart));
    }
}
