package mobi.weltevio.soundcloudv2.api.response;

/**
 * One chart entry, holding its track.
 */
public class GenresCollection {
    private TrackResponse track;

    public TrackResponse getTrack() {
        return track;
    }
}
