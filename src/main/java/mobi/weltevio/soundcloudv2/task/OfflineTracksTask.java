/*
 * Loads the liked tracks stored locally, turns each one into a TrackResponse, and reports them
 * with the liked track ids to a listener. The track list travels as the AsyncTask result from
 * doInBackground to onPostExecute, while the ids travel through a field. deliverResult then calls
 * the listener with both.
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

public class OfflineTracksTask extends AsyncTask<Void, Void, List<TrackResponse>> {

    private Context context;
    private List<Long> ids;
    private TracksAndIdsCallback listener;

    public OfflineTracksTask(Context context) {
        this.context = context;
    }

    protected List<TrackResponse> loadTracks(Void... params) {
        List<FuncMusic> funcMusics = FavoriteDbHelper.getLikedTracks(context);
        List<TrackResponse> tracks = new ArrayList<>();
        for (FuncMusic funcMusic : funcMusics) {
            tracks.add(TrackConverter.toTrackResponse(funcMusic));
        }
        // The ids come from their own query on the liked tracks, not from the converted
        // TrackResponse objects.
        ids = FavoriteDbHelper.getLikedTrackIds(context);
        return tracks;
    }

    protected void deliverResult(List<TrackResponse> tracks) {
        // Without a listener set before completion, the loaded tracks are lost.
        if (listener != null) listener.onTracksLoaded(tracks, ids);
    }

    public void setListener(TracksAndIdsCallback listener) {
        this.listener = listener;
    }

    @Override
    protected List<TrackResponse> doInBackground(Void... params) {
        return loadTracks(params);
    }

    @Override
    protected void onPostExecute(List<TrackResponse> tracks) {
        deliverResult(tracks);
    }

    public interface TracksAndIdsCallback {
        void onTracksLoaded(List<TrackResponse> tracks, List<Long> ids);
    }
}
