package mobi.weltevio.soundcloudv2.callback;

import java.util.List;

import mobi.weltevio.soundcloudv2.api.response.TrackResponse;

/**
 * The outcome of a remote or local track search, with the query it was made for.
 */
public interface ResultCallback {
    void onError(String query);

    void onSuccess(String query, List<TrackResponse> tracks, List<Long> ids);
}
