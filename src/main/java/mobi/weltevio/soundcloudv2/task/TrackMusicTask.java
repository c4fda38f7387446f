/*
 * Fetches one track's TrackMusic by id from the v1 web service and reports it to a callback given
 * at construction. It needs no Context and reads no local data. doInBackground only enqueues the
 * Retrofit call and returns. On success the response body goes to onTrackLoaded; an unsuccessful
 * status or a network failure goes to onLoadFailed.
 */
package mobi.weltevio.soundcloudv2.task;

import android.os.AsyncTask;

import mobi.weltevio.soundcloudv2.SoundCloudV2;
import mobi.weltevio.soundcloudv2.api.response.TrackMusic;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TrackMusicTask extends AsyncTask<Void, Void, Void> {

    private long trackId;
    private TrackMusicCallback callback;

    public TrackMusicTask(long trackId, TrackMusicCallback callback) {
        this.trackId = trackId;
        this.callback = callback;
    }

    protected Void loadTrack(Void... params) {
        // Besides the track id, the request carries a tag picked at random from
        // SoundCloudV2.tagList.
        SoundCloudV2.getInstance().getV1Service().getTrackMusic(trackId, SoundCloudV2.tagList[SoundCloudV2.randomTagIndex()]).enqueue(new Callback<TrackMusic>() {
            @Override
            public void onResponse(Call<TrackMusic> call, Response<TrackMusic> response) {
                if (response.isSuccessful()) {
                    if (callback != null) callback.onTrackLoaded(response.body());
                }else {
                    if (callback != null) callback.onLoadFailed();
                }
            }

            @Override
            public void onFailure(Call<TrackMusic> call, Throwable t) {
                t.printStackTrace();
                if (callback != null) callback.onLoadFailed();
            }
        });
        return null;
    }

    @Override
    protected Void doInBackground(Void... params) {
        return loadTrack(params);
    }

    public interface TrackMusicCallback {
        void onTrackLoaded(TrackMusic music);
        void onLoadFailed();
    }
}
