/*
 * Asks the v2 web service for a page of popular tracks and reports them, with the liked track ids,
 * to a listener given at construction. doInBackground reads the liked ids, enqueues the Retrofit
 * call and returns at once, and the outcome arrives later in the Retrofit Callback. On success the
 * track of every collection entry is appended to the tracks field. An unsuccessful status or a
 * network failure ends in onLoadFailed.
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

public class PopularTracksTask extends AsyncTask<Void, Void, Void> {

    private Context context;
    private int offset;
    private List<TrackResponse> tracks;
    private List<Long> ids;
    private PopularCallback listener;

    public PopularTracksTask(Context context, int offset, PopularCallback listener) {
        this.context = context;
        this.offset = offset;
        this.listener = listener;
        // The list already exists at construction, so the response callback can append to it
        // directly. An AsyncTask executes at most once, so the list is filled at most once.
        this.tracks = new ArrayList<>();
    }

    protected Void loadPopular(Void... params) {
        // Ids are read before the request is enqueued, so they are ready by the time the response
        // callback passes them on.
        ids = FavoriteDbHelper.getLikedTrackIds(context);
        // The request carries offset and a tag picked at random from SoundCloudV2.tagList.
        SoundCloudV2.getInstance().getV2Service().getPopular(offset, SoundCloudV2.tagList[SoundCloudV2.randomTagIndex()]).enqueue(new Callback<GenresResponse>() {
            @Override
            public void onResponse(Call<GenresResponse> call, Response<GenresResponse> response) {
                if (response.isSuccessful()) {
                    List<GenresCollection> collections = response.body().getCollection();
                    for (GenresCollection collection : collections) {
                        tracks.add(collection.getTrack());
                    }
                    if (listener != null) listener.onTracksLoaded(tracks, ids);
                } else {
                    if (listener != null) listener.onLoadFailed();
                }

            }

            @Override
            public void onFailure(Call<GenresResponse> call, Throwable t) {
                // A failure gives the listener no error detail, and no stack trace is printed
                // here.
                if (listener != null) listener.onLoadFailed();
            }
        });
        return null;
    }

    @Override
    protected Void doInBackground(Void... params) {
        return loadPopular(params);
    }

    public interface PopularCallback {
        void onTracksLoaded(List<TrackResponse> tracks, List<Long> ids);

        void onLoadFailed();
    }
}
