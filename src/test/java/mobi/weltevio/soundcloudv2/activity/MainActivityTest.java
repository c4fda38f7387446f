package mobi.weltevio.soundcloudv2.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Date;
import java.util.function.BooleanSupplier;

import mobi.weltevio.soundcloudv2.AppTest;
import mobi.weltevio.soundcloudv2.api.response.TrackResponse;
import mobi.weltevio.soundcloudv2.db.dao.FavoriteDbHelper;
import mobi.weltevio.soundcloudv2.db.model.FuncMusic;
import mobi.weltevio.soundcloudv2.format.DateFormatter;
import mobi.weltevio.soundcloudv2.fragment.FragmentFavorite;
import mobi.weltevio.soundcloudv2.fragment.FragmentGenres;
import mobi.weltevio.soundcloudv2.fragment.FragmentPlaylist;
import mobi.weltevio.soundcloudv2.fragment.FragmentPopular;
import mobi.weltevio.soundcloudv2.fragment.FragmentRecent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import soundcloud.com.soundhound.com.us.R;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends AppTest {

    private MainActivity start() {
        return launch(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
    }

    /**
     * Lists the fragment classes in pager order, so index 0 is the popular tab and index 4 the
     * recent tab.
     */
    private static final Class<?>[] TABS = {FragmentPopular.class, FragmentGenres.class, FragmentPlaylist.class,
            FragmentFavorite.class, FragmentRecent.class};

    /**
     * Matches fragments by class rather than by the fragment manager's list order, which need not
     * follow the pager.
     */
    static Fragment tab(MainActivity activity, int tab) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (TABS[tab].isInstance(fragment)) return fragment;
        }
        throw new AssertionError("no tab " + tab);
    }

    static RecyclerView list(MainActivity activity, int tab) {
        ((ViewPager) activity.findViewById(R.id.viewPager)).setCurrentItem(tab);
        await(() -> true);
        // Genres and playlists have their own list ids and every other tab uses rvTracks, so tab 3
        // gives the favorites' rvTracks.
        return (RecyclerView) tab(activity, tab).getView().findViewById(tab == 1 ? R.id.rvGenres : tab == 2 ? R.id.rvPlaylist : R.id.rvTracks);
    }

    private static String title(MainActivity activity) {
        return ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle().toString();
    }

    static void confirm() {
        // Presses the positive button of the most recently shown dialog, then lets the frame after
        // the tap pass.
        ShadowDialog.getLatestDialog().findViewById(com.rey.material.app.Dialog.ACTION_POSITIVE).performClick();
        await(() -> true);
    }

    @Test
    public void popularTabPagesThroughTheChartAndRefreshes() throws InterruptedException {
        MainActivity activity = start();
        RecyclerView list = list(activity, 0);
        // A chart page holds 20 tracks, and scrolling to the end loads the next 20, for 40 in all.
        await(() -> list.getAdapter().getItemCount() == 20);
        // Keeps the first title to check that the refresh brings back the same first track.
        String first = ((TextView) row(list, 0, R.id.fvTitle)).getText().toString();
        // A row reused for the first track, which has no artwork, shows the placeholder rather
        // than the artwork of the track it showed before.
        assertEquals(R.drawable.place_holder, iconWhenReused(list, 1, 0, R.drawable.place_holder));
        // Scrolling far past the end brings the last row into view, which requests the next page.
        list.scrollBy(0, 100000);
        await(() -> list.getAdapter().getItemCount() == 40);
        // A refresh shows the first page alone, in chart order, and the list pages on from there.
        ((FragmentPopular) tab(activity, 0)).onRefresh();
        // The refresh empties the list at once, before the first page comes back.
        assertEquals(0, list.getAdapter().getItemCount());
        // Settling lets any page request already under way before the refresh arrive as well.
        // Exactly 20 rows then shows that no such page was appended.
        settle(() -> list.getAdapter().getItemCount() >= 20);
        assertEquals(20, list.getAdapter().getItemCount());
        assertEquals(first, ((TextView) row(list, 0, R.id.fvTitle)).getText().toString());
        list.scrollBy(0, 100000);
        await(() -> list.getAdapter().getItemCount() == 40);
    }

    @Test
    public void theMainScreenKeepsWorkingAfterAPauseAndARotation() {
        // setup creates, starts and resumes the activity in one call.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup();
        await(() -> true);
        // Paused and resumed without being stopped, as under a dialog, list taps still open the player.
        controller.pause().resume();
        RecyclerView popular = list(controller.get(), 0);
        await(() -> popular.getAdapter().getItemCount() == 20);
        click(popular.findViewHolderForAdapterPosition(0).itemView);
        // The tap on the first popular row must start PlayerActivity.
        assertEquals(PlayerActivity.class.getName(), shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());

        // Rotated, the screen is built once more, its tabs load and it has one mini player.
        controller.recreate();
        await(() -> true);
        MainActivity rotated = controller.get();
        assertEquals(1, ((ViewGroup) rotated.findViewById(R.id.miniplayer)).getChildCount());
        RecyclerView again = list(rotated, 0);
        await(() -> again.getAdapter().getItemCount() == 20);
    }

    /** Waits for the condition, then lets any other answer under way arrive. */
    static void settle(BooleanSupplier condition) throws InterruptedException {
        await(condition);
        Thread.sleep(300);
        await(() -> true);
    }

    @Test
    public void popularTabOfflineShowsTheEmptyStateAndAsksForNetwork() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the app sees itself as offline before it starts.
        shadowOf(manager).setActiveNetworkInfo(null);
        MainActivity activity = start();
        assertEquals(View.VISIBLE, tab(activity, 0).getView().findViewById(R.id.lnNoRecord).getVisibility());
        assertEquals(activity.getString(R.string.require_network), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void favoritesAreAddedListedAndDeletedInSelectionMode() {
        MainActivity activity = start();
        RecyclerView popular = list(activity, 0);
        await(() -> popular.getAdapter().getItemCount() == 20);
        // Likes three popular rows, which the favorites tab then lists.
        row(popular, 0, R.id.ivFavorite).performClick();
        row(popular, 1, R.id.ivFavorite).performClick();
        row(popular, 2, R.id.ivFavorite).performClick();

        RecyclerView favorites = list(activity, 3);
        await(() -> favorites.getAdapter().getItemCount() == 3);
        assertEquals("Favorites", title(activity));
        // In the favorites tab the heart asks for confirmation, and confirming removes the row,
        // leaving 2.
        row(favorites, 0, R.id.ivFavorite).performClick();
        confirm();
        assertEquals(2, favorites.getAdapter().getItemCount());
        // A row that moved up opens its own track.
        String kept = ((TextView) row(favorites, 0, R.id.fvTitle)).getText().toString();
        click(favorites.findViewHolderForAdapterPosition(0).itemView);
        Intent player = shadowOf(activity).getNextStartedActivity();
        // The player receives the whole list under "data" and the position under "index". The
        // track at that index must be the row tapped, not the one that held that place before the
        // removal.
        assertEquals(kept, ((TrackResponse) player.getParcelableArrayListExtra("data").get(player.getIntExtra("index", -1))).getTitle());

        // A selection left with the back arrow is not carried into the next one.
        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
        // A long click starts a selection on row 0 and the back arrow ends it, so selecting row 1
        // afterwards must count 1, not 2.
        favorites.findViewHolderForAdapterPosition(0).itemView.performLongClick();
        await(() -> true);
        back(toolbar);
        favorites.findViewHolderForAdapterPosition(1).itemView.performLongClick();
        await(() -> true);
        assertEquals("1 Selected", title(activity));
        // The search action is absent from the toolbar while a selection is open.
        assertTrue(toolbar.getMenu().findItem(R.id.action_search) == null);
        // The favorites tab uses the same delete action, and the dialog title gives the number of
        // selected rows.
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_delete_recent));
        assertEquals("Do you want to remove 1 item ?", ((TextView) ShadowDialog.getLatestDialog().findViewById(com.rey.material.app.Dialog.TITLE)).getText().toString());
        confirm();
        assertEquals(1, favorites.getAdapter().getItemCount());
        assertEquals(kept, ((TextView) row(favorites, 0, R.id.fvTitle)).getText().toString());
        // One liked id is left in the database, matching the one remaining row.
        assertEquals(1, FavoriteDbHelper.getLikedTrackIds(activity).size());
        assertEquals("Favorite", title(activity));
        // The search action returns only after a frame, once the menu has been rebuilt.
        await(() -> true);
        assertTrue(toolbar.getMenu().findItem(R.id.action_search) != null);
    }

    @Test
    public void recentsAreListedAndDeletedInSelectionMode() {
        MainActivity activity = start();
        // Two plays give two recent rows; the third track is played later.
        musicService.setTracks(tracks(1001, 1002, 1003));
        musicService.playTrack(0);
        musicService.playTrack(1);

        RecyclerView recents = list(activity, 4);
        await(() -> recents.getAdapter().getItemCount() == 2);
        // A new play moves the rows down, as on a return from the player; a tap opens the row tapped.
        musicService.playTrack(2);
        ((FragmentRecent) tab(activity, 4)).loadTracks(false);
        await(() -> recents.getAdapter().getItemCount() == 3);
        String tapped = ((TextView) row(recents, 2, R.id.fvTitle)).getText().toString();
        click(recents.findViewHolderForAdapterPosition(2).itemView);
        Intent player = shadowOf(activity).getNextStartedActivity();
        int index = player.getIntExtra("index", -1);
        // The started intent's index must point at the tapped row's track.
        assertEquals(tapped, ((TrackResponse) player.getParcelableArrayListExtra("data").get(index)).getTitle());
        // Once, although this first launch posted its connect to the campaign server.
        assertNull(shadowOf(activity).getNextStartedActivity());

        // A selection stays with its track when a later play moves the rows, as on a return here.
        String selected = ((TextView) row(recents, 0, R.id.fvTitle)).getText().toString();
        recents.findViewHolderForAdapterPosition(0).itemView.performLongClick();
        await(() -> true);
        // A row for track 1004, dated one minute ahead, sorts before the others. After the reload
        // it sits at the top and pushes the selected row down.
        FavoriteDbHelper.insertFuncMusic(activity, new FuncMusic(tracks(1004).get(0), FuncMusic.TYPE_OFFLINE,
                DateFormatter.formatDate(new Date(System.currentTimeMillis() + 60000))));
        ((FragmentRecent) tab(activity, 4)).loadTracks(false);
        await(() -> ((TextView) row(recents, 0, R.id.fvTitle)).getText().toString().equals("Track 1004"));
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_delete_recent));
        confirm();
        // The selected track is deleted wherever it moved: four rows less one leaves three, track
        // 1004 stays first and the selected title is gone from rows 1 and 2.
        assertEquals(3, recents.getAdapter().getItemCount());
        assertEquals("Track 1004", ((TextView) row(recents, 0, R.id.fvTitle)).getText().toString());
        for (int i = 1; i < 3; i++) {
            assertFalse(selected.equals(((TextView) row(recents, i, R.id.fvTitle)).getText().toString()));
        }

        // Liked here and unliked elsewhere, in the player, a track shows as not liked after a pull
        // to refresh.
        click(row(recents, 1, R.id.ivFavorite));
        FavoriteDbHelper.removeLikedTrack(activity, "" + FavoriteDbHelper.getLikedTrackIds(activity).get(0));
        ((FragmentRecent) tab(activity, 4)).onRefresh();
        // Waits until three rows are laid out, after which every heart must show the unliked
        // drawable.
        await(() -> recents.getChildCount() == 3);
        for (int i = 0; i < 3; i++) {
            assertEquals(R.drawable.ic_unfavorite, shown(row(recents, i, R.id.ivFavorite)));
        }

        recents.findViewHolderForAdapterPosition(0).itemView.performLongClick();
        await(() -> true);
        // Select all marks all three rows and makes the deselect-all action visible.
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_select_all));
        assertEquals("3 Selected", title(activity));
        assertTrue(((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_deselect_all).isVisible());
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_delete_recent));
        confirm();
        assertEquals(0, recents.getAdapter().getItemCount());
        // Deleting every recent row also leaves getDownloadedTracks with nothing to return.
        assertTrue(FavoriteDbHelper.getDownloadedTracks(activity).isEmpty());
    }

    @Test
    public void aGenreOpensItsChartWhichPagesAndRefreshes() throws InterruptedException {
        MainActivity activity = start();
        RecyclerView genres = list(activity, 1);
        // Brings row 23 into view and waits until its background image is set before tapping it.
        genres.scrollToPosition(23);
        await(() -> ((ImageView) row(genres, 23, R.id.ivBackground)).getDrawable() != null);
        genres.findViewHolderForAdapterPosition(23).itemView.performClick();
        // Launches the detail screen from the intent the main screen started; its title must be
        // "Rock".
        GenresDetail detail = launch(GenresDetail.class, shadowOf(activity).getNextStartedActivity());
        assertEquals("Rock", detail.getSupportActionBar().getTitle());
        RecyclerView list = (RecyclerView) detail.findViewById(R.id.rvTracks);
        await(() -> list.getAdapter().getItemCount() == 20);
        list.scrollBy(0, 100000);
        // The second page of this chart adds two tracks: 20 + 2 = 22.
        await(() -> list.getAdapter().getItemCount() == 22);
        list.scrollToPosition(0);
        await(() -> true);
        // Likes the first row here, then removes the like straight from the database.
        click(row(list, 0, R.id.ivFavorite));
        FavoriteDbHelper.removeLikedTrack(detail, "" + FavoriteDbHelper.getLikedTrackIds(detail).get(0));
        detail.onRefresh();
        // As in the popular tab, the refresh empties the list at once, and settling checks that no
        // older page is added to the fresh 20.
        assertEquals(0, list.getAdapter().getItemCount());
        settle(() -> list.getAdapter().getItemCount() >= 20);
        assertEquals(20, list.getAdapter().getItemCount());
        // The first row, unliked elsewhere after it was liked here, shows as not liked.
        assertEquals(R.drawable.ic_unfavorite, shown(row(list, 0, R.id.ivFavorite)));

        // Rotated, the screen has one mini player.
        ActivityController<GenresDetail> rotated = Robolectric.buildActivity(GenresDetail.class, detail.getIntent()).setup().recreate();
        await(() -> true);
        assertEquals(1, ((ViewGroup) rotated.get().findViewById(R.id.miniplayer)).getChildCount());

        // With the server gone, a refresh ends showing the empty state.
        trackApi.stop();
        trackApi = null;
        detail.onRefresh();
        await(() -> !((SwipeRefreshLayout) detail.findViewById(R.id.refreshLayout)).isRefreshing());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.lnNoRecord).getVisibility());
    }

    @Test
    public void menuOpensRatingSharingFeedbackMoreAppsAndTheTabsSearch() {
        MainActivity activity = start();
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_rating));
        // Rating opens the app's store page for its own package.
        assertEquals("https://play.google.com/store/apps/details?id=soundcloud.com.soundhound.com.us",
                shadowOf(activity).getNextStartedActivity().getDataString());
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_share));
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(activity.getString(R.string.sharing_text), share.getStringExtra(Intent.EXTRA_TEXT));
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_feedback));
        // Feedback is sent wrapped in a chooser, and the intent inside the chooser carries the
        // address.
        Intent email = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(activity.getString(R.string.emailto), email.getData().getSchemeSpecificPart());
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_moreapp));
        assertEquals("https://play.google.com/store/apps/details?id=" + activity.getString(R.string.playstore_id),
                shadowOf(activity).getNextStartedActivity().getDataString());
        // Search opens with a type that follows the current tab: 3 from the favorites tab and 2
        // from the recent tab.
        list(activity, 3);
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_search));
        assertEquals(3, shadowOf(activity).getNextStartedActivity().getIntExtra("type", 0));
        list(activity, 4);
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_search));
        assertEquals(2, shadowOf(activity).getNextStartedActivity().getIntExtra("type", 0));
    }

    @Test
    public void miniPlayerShowsThePlayingTrackAndDrivesTheService() {
        // The service is already playing when the screen starts, so the mini player shows at once.
        musicService.setTracks(tracks(1001, 1002, 1003));
        musicService.playTrack(1);
        await(() -> musicService.isPlaying());
        MainActivity activity = start();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.miniplayer).getVisibility());
        // The label is the index plus one over the track count, so index 1 of 3 gives "2/3".
        assertEquals("2/3", ((TextView) activity.findViewById(R.id.fvPlaylistInfo)).getText().toString());
        click(activity.findViewById(R.id.ivNext));
        await(() -> musicService.isPlaying());
        assertEquals(2, musicService.getCurrentIndex());
        assertEquals("3/3", ((TextView) activity.findViewById(R.id.fvPlaylistInfo)).getText().toString());
        // The play button toggles: one tap pauses and the next resumes.
        click(activity.findViewById(R.id.ivPlay));
        assertFalse(musicService.isPlaying());
        click(activity.findViewById(R.id.ivPlay));
        assertTrue(musicService.isPlaying());
        // No check follows the tap on the title, so the test only requires it not to throw.
        activity.findViewById(R.id.miniplayer).findViewById(R.id.fvTitle).performClick();
    }
}
