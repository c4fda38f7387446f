/*
 * Retrofit calls for paged track lists: top charts across all genres, a text search, and top
 * charts for one genre. Each path fixes limit=20, and the caller supplies offset and client_id.
 */
package mobi.weltevio.soundcloudv2.api;

import mobi.weltevio.soundcloudv2.api.response.GenresResponse;
import mobi.weltevio.soundcloudv2.api.response.SearchResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface SoundCloudV2Service {
    /**
     * The genre value is already percent-encoded, with %3A standing for a colon.
     */
    @GET("/charts?kind=top&genre=soundcloud%3Agenres%3Aall-music&limit=20")
    Call<GenresResponse> getPopular(@Query("offset") int offset,@Query("client_id")String clientId);
    @GET("/search/tracks?facet=genre&limit=20")
    Call<SearchResponse> search(@Query("q") String query, @Query("offset") int offset,@Query("client_id")String clientId);
    @GET("/charts?kind=top&limit=20")
    Call<GenresResponse> getTracksByGenres(@Query("genre") String genre, @Query("offset") int offset,@Query("client_id")String clientId);
}
