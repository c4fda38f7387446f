package mobi.weltevio.soundcloudv2.api.response;

import java.util.List;

/**
 * One page of search results.
 */
public class SearchResponse {
    private List<TrackResponse> collection;

    public List<TrackResponse> getTrackResponses() {
        return collection;
    }
}
