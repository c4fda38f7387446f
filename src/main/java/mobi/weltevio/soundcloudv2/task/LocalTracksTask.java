/*
 * Searches the local track database by title on a background thread, turns each match into a
 * TrackResponse, and reports the matches with the liked track ids. It reports through the same
 * ResultCallback that the network SearchTask uses, and the query string comes back in onSuccess
 * with the results. offset is passed to searchByTitle unchanged.
 */
package mobi.weltevio.soundcloudv2.task;

import android.content.Context;
import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.List;

import mobi.weltevio.soundcloudv2.api.response.TrackResponse;
import mobi.weltevio.soundcloudv2.callback.ResultCallback;
import mobi.weltevio.soundcloudv2.db.TrackConverter;
import mobi.weltevio.soundcloudv2.db.dao.FavoriteDbHelper;
import mobi.weltevio.soundcloudv2.db.model.FuncMusic;

public class LocalTracksTask extends AsyncTask<Void, Void, List<TrackResponse>> {

    private Context context;
    private int offset;
    private String query;
    private List<TrackResponse> tracks;
    private List<Long> ids;
    private ResultCallback listener;

    public LocalTracksTask(Context context, int offset, String query, ResultCallback listener) {
        this.context = context;
        this.listener = listener;
        this.query = query;
        this.offset = offset;
    }

    /**
     * Fills the tracks and ids fields that deliverResult reads later on the main thread; a query
     * with no matches gives an empty list.
     */
    protected List<TrackResponse> loadLocalTracks(Void... params) {
        List<FuncMusic> list = FavoriteDbHelper.searchByTitle(context, query, offset);
        tracks = new ArrayList<>();
        ids = FavoriteDbHelper.getLikedTrackIds(context);
        for (FuncMusic music : list) {
            tracks.add(TrackConverter.toTrackResponse(music));
        }
        return tracks;
    }

    protected void deliverResult(List<TrackResponse> trackResponses) {
        // Only success is reported: nothing in this task calls onError, so the receiver never
        // hears of a failed local search.
        if (listener != null) listener.onSuccess(query, tracks, ids);
    }

    @Override
    protected List<TrackResponse> doInBackground(Void... params) {
        return loadLocalTracks(params);
    }

    @Override
    protected void onPostExecute(List<TrackResponse> trackResponses) {
        deliverResult(trackResponses);
    }
}
