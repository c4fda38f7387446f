/*
 * Covers playlists across the main list, the playlist detail screen, the add-track search and the
 * playlist picker, checking both what the lists show and what PlaylistDao stores. playlist seeds
 * the database directly, and createInDialog fills the create dialog and reports its outcome. In
 * the main playlist list and in the picker, position 0 opens the create dialog, so stored
 * playlists start at position 1. The last test checks the mini player on the detail screen against
 * the music service.
 */
package mobi.weltevio.soundcloudv2.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.util.Date;
import java.util.List;

import mobi.weltevio.soundcloudv2.AppTest;
import mobi.weltevio.soundcloudv2.api.response.TrackResponse;
import mobi.weltevio.soundcloudv2.db.dao.FavoriteDbHelper;
import mobi.weltevio.soundcloudv2.db.dao.OfflineDao;
import mobi.weltevio.soundcloudv2.db.dao.PlaylistDao;
import mobi.weltevio.soundcloudv2.db.model.OfflineMusic;
import mobi.weltevio.soundcloudv2.db.model.Playlist;
import mobi.weltevio.soundcloudv2.format.DateFormatter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import soundcloud.com.soundhound.com.us.R;

@RunWith(RobolectricTestRunner.class)
public class PlaylistTest extends AppTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Types the title into the latest dialog and presses create. It returns null when the dialog
     * has closed, meaning the playlist was made, and otherwise returns the title field's error
     * text, such as Empty for an empty title or Existed for a taken one.
     */
    private static String createInDialog(String title) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.etTitle)).setText(title);
        click(dialog.findViewById(R.id.btnCreate));
        if (!dialog.isShowing()) return null;
        return ((TextInputLayout) dialog.findViewById(R.id.inputTitle)).getError().toString();
    }

    private Playlist playlist(String title, long... trackIds) {
        Playlist playlist = new Playlist(title, DateFormatter.formatDate(new Date()));
        PlaylistDao.insertPlaylist(context, playlist);
        for (TrackResponse track : tracks(trackIds)) {
            track.setDuration(60000 * (track.getId() % 1000));
            track.setArtwork_url(trackApi.url() + "artworks/" + track.getId() + "-large.png");
            OfflineMusic music = new OfflineMusic(track);
            music.setPlaylist(playlist);
            OfflineDao.insertOfflineMusic(context, music);
        }
        // Read back by id so that the returned playlist carries the tracks just stored.
        return PlaylistDao.getPlaylistById(context, playlist.getId());
    }

    @Test
    public void aPlaylistIsCreatedFilledBySearchAndListedWithItsSongs() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, new Intent(context, MainActivity.class)).setup();
        MainActivity main = controller.get();
        RecyclerView playlists = MainActivityTest.list(main, 2);
        // Position 0 of the playlists tab opens the create dialog.
        click(playlists.findViewHolderForAdapterPosition(0).itemView);
        assertEquals("Empty", createInDialog(""));
        assertEquals(null, createInDialog("Road trip"));

        // After creation, the add-track search is started for a result, and the main screen is
        // paused while it runs.
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        controller.pause();
        SearchAddTrackActivity search = launch(SearchAddTrackActivity.class, request.intent);
        RecyclerView results = (RecyclerView) search.findViewById(R.id.rvTracks);
        ((SearchView) search.findViewById(R.id.searchView)).setQuery("sky", true);
        await(() -> results.getAdapter().getItemCount() == 6);
        // A row reused for the second track, which has no artwork, shows the placeholder.
        assertEquals(R.drawable.place_holder, iconWhenReused(results, 0, 1, R.drawable.place_holder));
        // Rows are tapped as 0, 1, 1, 2: row 1 is chosen and then unchosen, so done saves two
        // tracks, those from rows 0 and 2.
        click(results.findViewHolderForAdapterPosition(0).itemView);
        click(results.findViewHolderForAdapterPosition(1).itemView);
        click(results.findViewHolderForAdapterPosition(1).itemView);
        click(results.findViewHolderForAdapterPosition(2).itemView);
        click(search.findViewById(R.id.ivDone));
        assertTrue(search.isFinishing());
        await(() -> PlaylistDao.getAllPlaylists(context).get(0).getTracks().size() == 2);

        // Back on the list, both the result and the resume reload it; the playlist shows once.
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, null);
        controller.resume();
        await(() -> playlists.getAdapter().getItemCount() == 2);
        View row = playlists.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Road trip", ((TextView) row.findViewById(R.id.fvPlaylistName)).getText().toString());
        assertTrue(((TextView) row.findViewById(R.id.fvPlaylistInfo)).getText().toString().startsWith("2 Songs, "));

        // Creating the same title again is refused with Existed.
        click(playlists.findViewHolderForAdapterPosition(0).itemView);
        assertEquals("Existed", createInDialog("Road trip"));
    }

    @Test
    public void tracksAreRemovedFromAPlaylistAndPlaylistsAreDeleted() {
        // Evening holds tracks of 1 and 2 min, Morning one of 5 min, and Night none; with the
        // create row the list has 4 rows.
        playlist("Evening", 1001, 1002);
        playlist("Morning", 1005);
        playlist("Night");
        MainActivity main = launch(MainActivity.class, new Intent(context, MainActivity.class));
        RecyclerView playlists = MainActivityTest.list(main, 2);
        await(() -> playlists.getAdapter().getItemCount() == 4);
        // A row reused for a playlist without artwork shows the placeholder, not the artwork it had.
        assertEquals(R.drawable.playlist_thumb, iconWhenReused(playlists, 1, 3, R.drawable.playlist_thumb));
        // Row 1 is Evening, so its detail screen lists two tracks.
        click(playlists.findViewHolderForAdapterPosition(1).itemView);

        PlaylistDetailActivity detail = launch(PlaylistDetailActivity.class, shadowOf(main).getNextStartedActivity());
        RecyclerView tracks = (RecyclerView) detail.findViewById(R.id.rvTracks);
        await(() -> tracks.getAdapter().getItemCount() == 2);
        click(detail.findViewById(R.id.btnAddTrack));
        assertEquals(SearchAddTrackActivity.class.getName(), shadowOf(detail).getNextStartedActivityForResult().intent.getComponent().getClassName());
        // Liked here and unliked elsewhere, in the player, the track shows as not liked after a refresh.
        click(row(tracks, 0, R.id.ivFavorite));
        FavoriteDbHelper.removeLikedTrack(detail, "" + FavoriteDbHelper.getLikedTrackIds(detail).get(0));
        detail.onRefresh();
        await(() -> tracks.getAdapter().getItemCount() == 2);
        assertEquals(R.drawable.ic_unfavorite, shown(row(tracks, 0, R.id.ivFavorite)));
        // The long click selects row 0; the delete item then removes it, after confirmation, from
        // both the list and the stored playlist.
        tracks.findViewHolderForAdapterPosition(0).itemView.performLongClick();
        await(() -> true);
        detail.onOptionsItemSelected(new RoboMenuItem(R.id.action_delete_recent));
        MainActivityTest.confirm();
        assertEquals(1, tracks.getAdapter().getItemCount());
        assertEquals(1, PlaylistDao.getAllPlaylists(context).get(0).getTracks().size());

        // A selection left with the back arrow is not carried into the next one.
        playlists.findViewHolderForAdapterPosition(2).itemView.performLongClick();
        await(() -> true);
        // The back arrow must clear the selection of row 2, Morning, so that only row 1, Evening,
        // is deleted next. Morning then becomes the first stored playlist, and row 1 shows its 5
        // minutes.
        back((Toolbar) main.findViewById(R.id.toolbar));
        playlists.findViewHolderForAdapterPosition(1).itemView.performLongClick();
        await(() -> true);
        main.onOptionsItemSelected(new RoboMenuItem(R.id.action_delete_recent));
        MainActivityTest.confirm();
        List<Playlist> left = PlaylistDao.getAllPlaylists(context);
        assertEquals(2, left.size());
        assertEquals("Morning", left.get(0).getTitle());
        assertEquals(3, playlists.getAdapter().getItemCount());
        assertEquals("1 Songs, 5 min", ((TextView) row(playlists, 1, R.id.fvPlaylistInfo)).getText().toString());
    }

    @Test
    public void oneTrackIsAddedToAChosenPlaylistOnce() {
        Playlist source = playlist("Source", 1001);
        playlist("Target");
        MainActivity main = launch(MainActivity.class, new Intent(context, MainActivity.class));
        RecyclerView popular = MainActivityTest.list(main, 0);
        await(() -> popular.getAdapter().getItemCount() == 20);
        // The playlist icon on the first popular row starts the picker, carrying that track in the
        // track extra.
        click(row(popular, 0, R.id.ivPlaylist));
        Intent intent = shadowOf(main).getNextStartedActivity();
        TrackResponse track = intent.getParcelableExtra("track");
        long trackId = track.getId();

        SelectPlaylistActivity select = launch(SelectPlaylistActivity.class, intent);
        RecyclerView choices = (RecyclerView) select.findViewById(R.id.rvPlaylist);
        // Three rows: create, Source and Target.
        await(() -> choices.getAdapter().getItemCount() == 3);
        // Done with nothing chosen shows a toast and keeps the picker open.
        select.onOptionsItemSelected(new RoboMenuItem(R.id.action_done));
        assertEquals(context.getString(R.string.did_not_choose_playlist), ShadowToast.getTextOfLatestToast());
        assertFalse(select.isFinishing());

        click(choices.findViewHolderForAdapterPosition(0).itemView);
        assertEquals(null, createInDialog("Fresh"));
        await(() -> choices.getAdapter().getItemCount() == 4);
        // After Fresh is added, the rows are create, Source, Target and Fresh, so row 2 is Target.
        click(choices.findViewHolderForAdapterPosition(2).itemView);
        select.onOptionsItemSelected(new RoboMenuItem(R.id.action_done));
        assertTrue(select.isFinishing());
        // The test takes Target's id as Source's id plus one, since Target was inserted right
        // after Source.
        Playlist target = PlaylistDao.getPlaylistById(context, source.getId() + 1);
        assertEquals(trackId, target.getTracks().iterator().next().getSvId());

        // The same intent picks Target a second time; the toast refuses the duplicate and the
        // track count stays at 1.
        SelectPlaylistActivity again = launch(SelectPlaylistActivity.class, intent);
        RecyclerView choicesAgain = (RecyclerView) again.findViewById(R.id.rvPlaylist);
        await(() -> choicesAgain.getAdapter().getItemCount() == 4);
        click(choicesAgain.findViewHolderForAdapterPosition(2).itemView);
        again.onOptionsItemSelected(new RoboMenuItem(R.id.action_done));
        assertEquals("This playlist already had this track.", ShadowToast.getTextOfLatestToast());
        assertEquals(1, PlaylistDao.getPlaylistById(context, target.getId()).getTracks().size());

        // Opened from a playlist, the list does not offer that playlist.
        SelectPlaylistActivity fromSource = launch(SelectPlaylistActivity.class,
                SelectPlaylistActivity.createIntent(context, tracks(1005).get(0), source.getId()));
        RecyclerView others = (RecyclerView) fromSource.findViewById(R.id.rvPlaylist);
        await(() -> others.getAdapter().getItemCount() == 3);
        assertEquals("Target", ((TextView) row(others, 1, R.id.fvPlaylistName)).getText().toString());
        assertEquals(String.format("1 Songs, %d min", track.getDuration() / 60000), ((TextView) row(others, 1, R.id.fvPlaylistInfo)).getText().toString());
    }

    @Test
    public void playlistScreenHasTheMiniPlayer() {
        Playlist evening = playlist("Evening", 1001, 1002);
        // The service is already playing when the screen opens, so the mini player shows at once;
        // 1/2 is current index 0 plus one, over two tracks.
        musicService.setTracks(tracks(1001, 1002));
        musicService.playTrack(0);
        await(() -> musicService.isPlaying());
        PlaylistDetailActivity detail = launch(PlaylistDetailActivity.class,
                PlaylistDetailActivity.createIntent(context, evening.getId(), "Evening"));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.miniplayer).getVisibility());
        assertEquals("1/2", ((TextView) detail.findViewById(R.id.fvPlaylistInfo)).getText().toString());
        click(detail.findViewById(R.id.ivPlay));
        assertFalse(musicService.isPlaying());
        click(detail.findViewById(R.id.ivPlay));
        assertTrue(musicService.isPlaying());
        click(detail.findViewById(R.id.ivNext));
        assertEquals(1, musicService.getCurrentIndex());
    }
}
