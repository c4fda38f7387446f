/*
 * Holds a track's two stream URLs read from a JSON reply. The converter fills the fields by name,
 * so the snake_case names must match the reply's keys.
 */
package mobi.weltevio.soundcloudv2.api.response;

/**
 * The stream links of one track.
 */
public class TrackMusic {
    private String http_mp3_128_url;
    private String preview_mp3_128_url;

    public String getHttp_mp3_128_url() {
        return http_mp3_128_url;
    }

    public String getPreview_mp3_128_url() {
        return preview_mp3_128_url;
    }
}
