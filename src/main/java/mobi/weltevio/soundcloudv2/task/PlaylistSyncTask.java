/*
 * Adds a set of tracks to one stored playlist on a background thread and skips any whose id
 * already matches a track in that playlist. Each new track is wrapped in an OfflineMusic linked to
 * the playlist and inserted through OfflineDao. There is no onPostExecute or listener, so the
 * caller gets no signal when the inserts finish.
 */
package mobi.weltevio.soundcloudv2.task;

import android.content.Context;
import android.os.AsyncTask;

import java.util.Set;

import mobi.weltevio.soundcloudv2.api.response.TrackResponse;
import mobi.weltevio.soundcloudv2.db.dao.OfflineDao;
import mobi.weltevio.soundcloudv2.db.dao.PlaylistDao;
import mobi.weltevio.soundcloudv2.db.model.OfflineMusic;
import mobi.weltevio.soundcloudv2.db.model.Playlist;

public class PlaylistSyncTask extends AsyncTask<Void, Void, Void> {

    private Context context;
    private long playlistId;
    private Set<TrackResponse> tracks;

    public PlaylistSyncTask(Context context, long playlistId, Set<TrackResponse> tracks) {
        this.context = context;
        this.playlistId = playlistId;
        this.tracks = tracks;
    }

    /**
     * Compares each stored track's svId with the response id in a linear scan, so checking 10
     * tracks against a playlist of 50 takes up to 500 comparisons.
     */
    private boolean containsTrack(Playlist playlist, TrackResponse response) {
        for (OfflineMusic track : playlist.getTracks()) {
            if (track.getSvId() == response.getId()) return true;
        }
        return false;
    }

    // Stores every track that the playlist does not hold yet
    protected Void addTracksToPlaylist(Void... params) {
        // The playlist is loaded once, and every membership check runs against the track list as
        // it was loaded here.
        Playlist playlist = PlaylistDao.getPlaylistById(context, playlistId);

        for (TrackResponse response : tracks) {
            if (!containsTrack(playlist, response)) {
                OfflineMusic music = new OfflineMusic(response);
                music.setPlaylist(playlist);
                OfflineDao.insertOfflineMusic(context, music);
            }

        }
        return null;
    }

    @Override
    protected Void doInBackground(Void... params) {
        return addTracksToPlaylist(params);
    }
}
