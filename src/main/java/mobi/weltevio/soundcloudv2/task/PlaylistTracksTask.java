/*
 * Loads one playlist by id, its tracks and the liked track ids on a background thread, then passes
 * all three to the listener on the main thread. loadPlaylist fills the playlist, tracks and ids
 * fields, and deliverResult reads them once onPostExecute runs. Those fields are the only way the
 * loaded data reaches the main thread.
 */
package mobi.weltevio.soundcloudv2.task;

import android.content.Context;
import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.List;

import mobi.weltevio.soundcloudv2.api.response.TrackResponse;
import mobi.weltevio.soundcloudv2.db.dao.FavoriteDbHelper;
import mobi.weltevio.soundcloudv2.db.dao.PlaylistDao;
import mobi.weltevio.soundcloudv2.db.model.OfflineMusic;
import mobi.weltevio.soundcloudv2.db.model.Playlist;

public class PlaylistTracksTask extends AsyncTask<Void, Void, Void> {

    private Context context;
    private long playlistId;
    private Playlist playlist;
    private List<TrackResponse> tracks;
    private List<Long> ids;
    private PlaylistLoadCallback listener;

    public PlaylistTracksTask(Context context, long playlistId) {
        this.context = context;
        this.playlistId = playlistId;
    }

    protected Void loadPlaylist(Void... params) {
        this.playlist = PlaylistDao.getPlaylistById(context, playlistId);
        this.ids = FavoriteDbHelper.getLikedTrackIds(context);

        this.tracks = new ArrayList<>();
        // Tracks keep the order of playlist.getTracks(). Each OfflineMusic becomes a TrackResponse
        // that also holds the id of its OfflineMusic row through setLocalOfflineId.
        for (OfflineMusic music : playlist.getTracks()) {
            TrackResponse response = new TrackResponse(music);
            response.setLocalOfflineId(music.getId());
            this.tracks.add(response);
        }
        return null;
    }

    protected void deliverResult(Void aVoid) {
        // With no listener set by completion, the loaded playlist is dropped.
        if (listener != null) listener.onPlaylistLoaded(playlist, tracks, ids);
    }

    public void setListener(PlaylistLoadCallback listener) {
        this.listener = listener;
    }

    @Override
    protected Void doInBackground(Void... params) {
        return loadPlaylist(params);
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        deliverResult(aVoid);
    }

    public interface PlaylistLoadCallback {
        void onPlaylistLoaded(Playlist playlist, List<TrackResponse> tracks, List<Long> ids);
    }
}
