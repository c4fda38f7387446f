package mobi.weltevio.soundcloudv2.api.response;

import java.util.List;

/**
 * One page of a chart.
 */
public class GenresResponse {
    private List<GenresCollection> collection;

    public List<GenresCollection> getCollection() {
        return collection;
    }
}
