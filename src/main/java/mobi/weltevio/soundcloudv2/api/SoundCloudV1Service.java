/*
 * Retrofit call that fetches stream data for one track by its numeric id, sending the client id as
 * a query parameter.
 */
package mobi.weltevio.soundcloudv2.api;

import mobi.weltevio.soundcloudv2.api.response.TrackMusic;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface SoundCloudV1Service {

    @GET("/i1/tracks/{track_id}/streams")
    Call<TrackMusic> getTrackMusic(@Path("track_id") long trackId, @Query("client_id") String clientId);
}
