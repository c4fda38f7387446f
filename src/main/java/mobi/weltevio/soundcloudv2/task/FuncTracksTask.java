/*
 * Loads the downloaded tracks from the local database on a background thread, turns each one into
 * a TrackResponse, and reads the liked track ids next to them. doInBackground passes the work to
 * loadFuncTracks, which fills the tracks and ids fields. onPostExecute then runs deliverResult on
 * the main thread, which hands both fields to the listener given through setListener.
 */
package mobi.weltevio.soundcloudv2.task;

import android.content.Context;
import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.List;

import mobi.weltevio.soundcloudv2.api.response.TrackResponse;
import mobi.weltevio.soundcloudv2.db.TrackConverter;
import mobi.weltevio.soundcloudv2.db.dao.FavoriteDbHelper;
import mobi.weltevio.soundcloudv2.db.model.FuncMusic;

public class FuncTracksTask extends AsyncTask<Void, Void, List<TrackResponse>> {

    private Context context;
    private List<TrackResponse> tracks;
    private List<Long> ids;

    private FuncTracksCallback listener;

    public FuncTracksTask(Context context) {
        this.context = context;
    }

    /**
     * Builds one TrackResponse per stored row, in the order the database returns them; when
     * nothing is downloaded the result is an empty list.
     */
    protected List<TrackResponse> loadFuncTracks(Void... params) {
        List<FuncMusic> musics = FavoriteDbHelper.getDownloadedTracks(context);
        tracks = new ArrayList<>();
        ids = FavoriteDbHelper.getLikedTrackIds(context);
        for (FuncMusic music : musics) {
            tracks.add(TrackConverter.toTrackResponse(music));
        }
        return tracks;
    }

    /**
     * Reads the fields rather than the parameter, which here point at the same list. The listener
     * is only read at this point, so setListener may be called after execute as long as it is
     * called before the task finishes; with no listener the result is dropped.
     */
    protected void deliverResult(List<TrackResponse> tracks) {
        if (listener != null) listener.onTracksLoaded(this.tracks, this.ids);
    }

    public void setListener(FuncTracksCallback listener) {
        this.listener = listener;
    }

    @Override
    protected List<TrackResponse> doInBackground(Void... params) {
        return loadFuncTracks(params);
    }

    @Override
    protected void onPostExecute(List<TrackResponse> tracks) {
        deliverResult(tracks);
    }

    public interface FuncTracksCallback {
        void onTracksLoaded(List<TrackResponse> tracks, List<Long> ids);
    }
}
