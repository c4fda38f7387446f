/*
 * Asks the v2 web service for tracks of one genre and reports them, with the locally liked track
 * ids, to a callback given at construction. doInBackground only enqueues the Retrofit call and
 * returns at once, so the result arrives later through the Retrofit Callback rather than
 * onPostExecute. A successful response is flattened from its collection entries into a plain list
 * of tracks. An unsuccessful status and a network failure both end in onLoadFailed.
 */
package mobi.weltevio.soundcloudv2.task;

import android.content.Context;
import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.List;

import mobi.weltevio.soundcloudv2.SoundCloudV2;
import mobi.weltevio.soundcloudv2.api.response.GenresCollection;
import mobi.weltevio.soundcloudv2.api.response.GenresResponse;
import mobi.weltevio.soundcloudv2.api.response.TrackResponse;
import mobi.weltevio.soundcloudv2.db.dao.FavoriteDbHelper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GenresTracksTask extends AsyncTask<Void, Void, Void> {

    private Context context;
    private String genre;
    private int limit;
    private GenreTracksCallback callback;

    public GenresTracksTask(Context context, String genre, int limit, GenreTracksCallback listener) {
        this.context = context;
        this.genre = genre;
        this.limit = limit;
        this.callback = listener;
    }

    protected Void loadGenreTracks(Void... params) {
        // genre and limit go straight into the service call, together with a tag picked at random
        // from SoundCloudV2.tagList through randomTagIndex, so repeated calls can carry different
        // tags.
        SoundCloudV2.getInstance().getV2Service().getTracksByGenres(genre, limit, SoundCloudV2.tagList[SoundCloudV2.randomTagIndex()]).enqueue(new Callback<GenresResponse>() {
            @Override
            public void onResponse(Call<GenresResponse> call, Response<GenresResponse> response) {
                if (response.isSuccessful()) {
                    List<TrackResponse> list = new ArrayList<>();
                    for (GenresCollection collection : response.body().getCollection()) {
                        list.add(collection.getTrack());
                    }
                    // Liked ids are read inside the response callback, after the network round
                    // trip, so they match the database at the time the results arrive.
                    List<Long> ids = FavoriteDbHelper.getLikedTrackIds(context);
                    if (callback != null) callback.onTracksLoaded(list, ids);
                } else {
                    // A status outside the 2xx range yields no tracks, and the callback only
                    // learns that loading failed.
                    if (callback != null) callback.onLoadFailed();
                }

            }

            @Override
            public void onFailure(Call<GenresResponse> call, Throwable t) {
                t.printStackTrace();
                if (callback != null) callback.onLoadFailed();
            }
        });
        return null;
    }

    @Override
    protected Void doInBackground(Void... params) {
        return loadGenreTracks(params);
    }

    public interface GenreTracksCallback {
        void onTracksLoaded(List<TrackResponse> tracks, List<Long> ids);

        void onLoadFailed();
    }
}
