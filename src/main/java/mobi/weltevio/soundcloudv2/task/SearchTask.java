/*
 * Runs a track search against the v2 web service and delivers the results, the liked track ids and
 * the original query through ResultCallback, the same interface the local title search uses. Liked
 * ids are loaded in doInBackground before the call is enqueued. The task then returns, and the
 * Retrofit Callback later reports onSuccess or onError.
 */
package mobi.weltevio.soundcloudv2.task;

import android.content.Context;
import android.os.AsyncTask;

import java.util.List;

import mobi.weltevio.soundcloudv2.SoundCloudV2;
import mobi.weltevio.soundcloudv2.api.response.SearchResponse;
import mobi.weltevio.soundcloudv2.api.response.TrackResponse;
import mobi.weltevio.soundcloudv2.callback.ResultCallback;
import mobi.weltevio.soundcloudv2.db.dao.FavoriteDbHelper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SearchTask extends AsyncTask<Void, Void, Void> {

    private Context context;
    private String query;
    private int page;
    private List<TrackResponse> tracks;
    private ResultCallback listener;
    private List<Long> ids;

    public SearchTask(Context context, String query, int page, ResultCallback listener) {
        this.context = context;
        this.query = query;
        this.page = page;
        this.listener = listener;
    }

    /**
     * page becomes an item offset of page times 20: page 0 starts at offset 0, and page 2 starts
     * at offset 40.
     */
    protected Void runSearch(Void... params) {
        ids = FavoriteDbHelper.getLikedTrackIds(context);
        // 20 results per page
        SoundCloudV2.getInstance().getV2Service().search(query, page * 20, SoundCloudV2.tagList[SoundCloudV2.randomTagIndex()]).enqueue(new Callback<SearchResponse>() {
            @Override
            public void onResponse(Call<SearchResponse> call, Response<SearchResponse> response) {
                // An unsuccessful status ends the search early with onError, which receives the
                // query that failed.
                if (!response.isSuccessful()) {
                    if (listener != null) listener.onError(query);
                    return;
                }
                // The track list is taken straight from the response body and stored in the tracks
                // field before it is delivered.
                tracks = response.body().getTrackResponses();
                if (listener != null) listener.onSuccess(query, tracks, ids);
            }

            @Override
            public void onFailure(Call<SearchResponse> call, Throwable t) {
                t.printStackTrace();
                if (listener != null) listener.onError(query);
            }
        });
        return null;
    }

    @Override
    protected Void doInBackground(Void... params) {
        return runSearch(params);
    }
}
