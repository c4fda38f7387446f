/*
 * Rebuilds an API track object from a stored FuncMusic row.
 */
package mobi.weltevio.soundcloudv2.db;

import mobi.weltevio.soundcloudv2.api.response.TrackResponse;
import mobi.weltevio.soundcloudv2.db.model.FuncMusic;

public class TrackConverter {
    /**
     * Copies the track fields back and puts the stored sv_id into the response id. The row's own
     * id, type and date have no counterpart and are dropped.
     */
    public static TrackResponse toTrackResponse(FuncMusic funcMusic) {
        TrackResponse track = new TrackResponse();
        track.setArtwork_url(funcMusic.getArtworkUrl());
        track.setCreated_at(funcMusic.getCreatedAt());
        track.setDescription(funcMusic.getDescription());
        track.setDownload_count(funcMusic.getDownloadCount());
        track.setDuration(funcMusic.getDuration());
        track.setFull_duration(funcMusic.getFullDuration());
        track.setGenre(funcMusic.getGenre());
        track.setId(funcMusic.getSvId());
        track.setLikes_count(funcMusic.getLikesCount());
        track.setPlayback_count(funcMusic.getPlaybackCount());
        track.setTitle(funcMusic.getTitle());
        return track;
    }
}
