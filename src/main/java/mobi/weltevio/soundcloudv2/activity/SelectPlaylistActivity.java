/*
 * Lets the user pick one stored playlist to add a single track to, leaving out the playlist the
 * track was opened from. createIntent packs the track and the source playlist id as extras, and
 * onCreate reads them back. onCreate then builds an adapter over two parallel lists, playlists and
 * durations, and starts a PlaylistIdsTask whose callback fills them. Adding a playlist through the
 * dialog, or returning with request code 7790, clears both lists and reloads them through the same
 * task. The done action inserts the track into the selected playlist unless a track with the same
 * id is already there, then closes the screen.
 */
package mobi.weltevio.soundcloudv2.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.ads.AdManager;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import mobi.weltevio.soundcloudv2.adapter.SelectionPlaylistAdapter;
import mobi.weltevio.soundcloudv2.api.response.TrackResponse;
import mobi.weltevio.soundcloudv2.db.dao.OfflineDao;
import mobi.weltevio.soundcloudv2.db.dao.PlaylistDao;
import mobi.weltevio.soundcloudv2.db.model.OfflineMusic;
import mobi.weltevio.soundcloudv2.db.model.Playlist;
import mobi.weltevio.soundcloudv2.format.DateFormatter;
import mobi.weltevio.soundcloudv2.task.PlaylistIdsTask;
import mobi.weltevio.soundcloudv2.view.AddPlaylistDialog;

import soundcloud.com.soundhound.com.us.R;

public class SelectPlaylistActivity extends AppCompatActivity implements PlaylistIdsTask.PlaylistsCallback,
        SelectionPlaylistAdapter.OnPlaylistSelectedListener, AddPlaylistDialog.PlaylistTitleListener {

    /**
     * onCreate reads both extras straight from getExtras() with no check, so the screen should be
     * launched with the intent built here.
     */
    public static Intent createIntent(Context context, TrackResponse track, long playlistId) {
        Intent i = new Intent(context, SelectPlaylistActivity.class);
        i.putExtra("track", track);
        i.putExtra("playlist_id", playlistId);
        return i;
    }

    @BindView(R.id.rvPlaylist)
    RecyclerView rvPlaylist;
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    /**
     * Parallel to durations: index i of durations belongs to index i of playlists. The adapter
     * holds these same list objects, so clearing or filling them here changes what it shows once
     * it is notified.
     */
    private List<Playlist> playlists;
    private List<Long> durations;
    private TrackResponse track;
    private SelectionPlaylistAdapter adapter;
    /**
     * Id of the playlist the track came from; onPlaylistsLoaded drops the row with this id, so the
     * track cannot be added back to its own playlist.
     */
    private long playlistId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_playlist);
        ButterKnife.bind(this);

        AdManager.loadBanner(this ,R.id.adView, R.id.startAppBanner);
        track = (TrackResponse) getIntent().getExtras().getParcelable("track");
        playlistId = getIntent().getExtras().getLong("playlist_id");

        playlists = new ArrayList<>();
        durations = new ArrayList<>();

        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rvPlaylist.setLayoutManager(layoutManager);
        // A zero change duration makes row changes redraw at once, with no cross-fade.
        rvPlaylist.getItemAnimator().setChangeDuration(0L);

        adapter = new SelectionPlaylistAdapter(this, playlists, durations);
        adapter.setListener(this);
        rvPlaylist.setAdapter(adapter);

        // Both lists start empty, and rows appear only when the task calls onPlaylistsLoaded.
        PlaylistIdsTask task = new PlaylistIdsTask(this);
        task.setListener(this);
        task.execute();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.add_playlist_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_done:
                int selectedPosition = adapter.getSelectedPosition();
                // -1 means no row is chosen: the toast is shown and nothing is inserted.
                if (selectedPosition == -1) {
                    Toast.makeText(this, R.string.did_not_choose_playlist, Toast.LENGTH_SHORT).show();
                    break;
                }
                Playlist playlist = adapter.getPlaylist(selectedPosition);
                boolean add = true;
                // A duplicate is any stored track whose getSvId equals the track's id. A match
                // only sets add to false, so nothing is inserted and the screen stays open.
                for (OfflineMusic o: playlist.getTracks()) {
                    if (o.getSvId() == track.getId()) {
                        Toast.makeText(this, "This playlist already had this track.", Toast.LENGTH_SHORT).show();
                        add = false;
                    }
                }
                if (add) {
                    OfflineMusic offline = new OfflineMusic(track);
                    offline.setPlaylist(playlist);

                    OfflineDao.insertOfflineMusic(this, offline);
                    // The screen closes only once the insert call has returned.
                    finish();
                }
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public void onAddNewPlaylistClick() {
        AddPlaylistDialog dialog = AddPlaylistDialog.newInstance(this, this);
        dialog.show(getSupportFragmentManager(), "ADDPLAYLIST");
    }

    /**
     * Left empty because the choice is read from adapter.getSelectedPosition() when done is
     * pressed.
     */
    @Override
    public void onPlaylistSelected(int position, Playlist playlist) {

    }

    @Override
    public void onTitleSelected(String title) {
        // The new playlist's date string is formatted from the current time.
        Date timestamp = new Date();
        PlaylistDao.insertPlaylist(this, new Playlist(title, DateFormatter.formatDate(timestamp)));
        // Both lists are cleared before the reload, because onPlaylistsLoaded appends and would
        // otherwise show the old rows twice.
        playlists.clear();
        durations.clear();
        PlaylistIdsTask task = new PlaylistIdsTask(this);
        task.setListener(this);
        task.execute();
    }

    @Override
    public void onPlaylistsLoaded(List<Playlist> result, List<Long> durationList) {
        // The playlist the track is opened from is not offered as a target.
        Iterator<Playlist> iterator = result.iterator();
        // Both iterators step once per loop, so removing through both keeps the lists aligned.
        // Example: result [A id 3, B id 5], durations [10, 20], playlistId 5: A is kept, then B
        // and 20 are removed, leaving [A] and [10]. durationList must be at least as long as
        // result, or next() throws.
        Iterator<Long> durationIterator = durationList.iterator();
        while (iterator.hasNext()) {
            durationIterator.next();
            if (iterator.next().getId() == playlistId) {
                iterator.remove();
                durationIterator.remove();
            }
        }
        // Appends to the lists the adapter shares, so every reload must clear them first.
        playlists.addAll(result);
        durations.addAll(durationList);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // For request code 7790 the list is reloaded the same way as after adding a playlist,
            // whatever the result code.
            case 7790:
                playlists.clear();
                durations.clear();
                PlaylistIdsTask task = new PlaylistIdsTask(this);
                task.setListener(this);
                task.execute();
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
