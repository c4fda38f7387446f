/*
 * Loads every stored playlist on a background thread and, for each one, a long value from
 * PlaylistDao.getPlaylistDuration, then hands both lists to the listener on the main thread. The
 * two lists are built in the same loop, so ids.get(i) belongs to playlists.get(i). Any change that
 * reorders or filters one list must do the same to the other.
 */
package mobi.weltevio.soundcloudv2.task;

import android.content.Context;
import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.List;

import mobi.weltevio.soundcloudv2.db.dao.PlaylistDao;
import mobi.weltevio.soundcloudv2.db.model.Playlist;

public class PlaylistIdsTask extends AsyncTask<Void, Void, Void> {

    private Context context;
    private List<Long> ids;
    private List<Playlist> playlists;
    private PlaylistsCallback listener;

    public PlaylistIdsTask(Context context) {
        this.context = context;
    }

    protected Void loadPlaylists(Void... params) {
        playlists = PlaylistDao.getAllPlaylists(context);
        ids = new ArrayList<>();
        for (Playlist playlist : playlists) {
            // One DAO call per playlist, so the work grows with the number of playlists; with no
            // playlists both lists are empty.
            long svId = PlaylistDao.getPlaylistDuration(context, playlist);
            ids.add(svId);
        }
        return null;
    }

    protected void deliverResult(Void aVoid) {
        if (listener != null) listener.onPlaylistsLoaded(playlists, ids);
    }

    public void setListener(PlaylistsCallback listener) {
        this.listener = listener;
    }

    @Override
    protected Void doInBackground(Void... params) {
        return loadPlaylists(params);
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        deliverResult(aVoid);
    }

    public interface PlaylistsCallback {
        void onPlaylistsLoaded(List<Playlist> playlists, List<Long> ids);
    }
}
