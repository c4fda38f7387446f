/*
 * Maps one row of the offlines table: a track copied from the API that belongs to one playlist
 * through the playlist_id foreign key. A row is built from a TrackResponse, given its playlist
 * with setPlaylist, then inserted through OfflineDao. Playlist's eager collection later reads
 * these rows back by playlist_id.
 */
package mobi.weltevio.soundcloudv2.db.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import mobi.weltevio.soundcloudv2.api.response.TrackResponse;

@DatabaseTable(tableName = OfflineMusic.TABLE_NAME)
public class OfflineMusic {
    public static final String TABLE_NAME = "offlines";
    public static final String COL_ARTWORK_URL = "artwork_url";
    public static final String COL_CREATED_AT = "created_at";
    public static final String COL_DESCRIPTION = "description";
    public static final String COL_DOWNLOAD_COUNT = "download_count";
    public static final String COL_DURATION = "duration";
    public static final String COL_FULL_DURATION = "full_duration";
    public static final String COL_GENRE = "genre";
    public static final String COL_SV_ID = "sv_id";
    public static final String COL_LIKES_COUNT = "likes_count";
    public static final String COL_PLAYBACK_COUNT = "playback_count";
    public static final String COL_TITLE = "title";
    /**
     * Foreign key column that Playlist's tracks collection uses to find its rows.
     */
    public static final String COL_PLAYLIST_ID = "playlist_id";

    /**
     * No columnName is given, so OrmLite names the column after the field, id.
     */
    @DatabaseField(generatedId = true)
    private long id;
    /**
     * Only the playlist's id is stored. Because canBeNull is false, setPlaylist must be called
     * before insert, and foreignAutoRefresh fills in the playlist's other fields whenever this row
     * is read.
     */
    @DatabaseField(columnName = COL_PLAYLIST_ID, foreign = true,
            foreignAutoRefresh = true, canBeNull = false)
    private Playlist playlist;
    @DatabaseField(columnName = COL_ARTWORK_URL)
    private String artwork_url;
    @DatabaseField(columnName = COL_CREATED_AT)
    private String created_at;
    @DatabaseField(columnName = COL_DESCRIPTION)
    private String description;
    @DatabaseField(columnName = COL_DOWNLOAD_COUNT)
    private long download_count;
    /**
     * PlaylistDao.getPlaylistDuration adds this value into a playlist's total.
     */
    @DatabaseField(columnName = COL_DURATION)
    private long duration;
    @DatabaseField(columnName = COL_FULL_DURATION)
    private long full_duration;
    @DatabaseField(columnName = COL_GENRE)
    private String genre;
    /**
     * Indexed remote track id. Unlike the local id, it may repeat when the same track is saved to
     * several playlists.
     */
    @DatabaseField(columnName = COL_SV_ID, index = true)
    private long sv_id;
    @DatabaseField(columnName = COL_LIKES_COUNT)
    private long likes_count;
    @DatabaseField(columnName = COL_PLAYBACK_COUNT)
    private long playback_count;
    @DatabaseField(columnName = COL_TITLE)
    private String title;
    public OfflineMusic() {

    }

    /**
     * Copies the track fields; the playlist is not set here, and id stays 0 until the insert
     * assigns one.
     */
    public OfflineMusic(TrackResponse trackResponse) {
        super();
        this.artwork_url = trackResponse.getArtwork_url();
        this.created_at = trackResponse.getCreated_at();
        this.description = trackResponse.getDescription();
        this.download_count = trackResponse.getDownload_count();
        this.duration = trackResponse.getDuration();
        this.full_duration = trackResponse.getFull_duration();
        this.genre = trackResponse.getGenre();
        this.sv_id = trackResponse.getId();
        this.likes_count = trackResponse.getLikes_count();
        this.playback_count = trackResponse.getPlayback_count();
        this.title = trackResponse.getTitle();
    }

    public long getId() {
        return id;
    }

    public void setPlaylist(Playlist playlist) {
        this.playlist = playlist;
    }

    public String getArtworkUrl() {
        return artwork_url;
    }

    public String getCreatedAt() {
        return created_at;
    }

    public String getDescription() {
        return description;
    }

    public long getDownloadCount() {
        return download_count;
    }

    public long getDuration() {
        return duration;
    }

    public long getFullDuration() {
        return full_duration;
    }

    public String getGenre() {
        return genre;
    }

    public long getSvId() {
        return sv_id;
    }

    public long getLikesCount() {
        return likes_count;
    }

    public long getPlaybackCount() {
        return playback_count;
    }

    public String getTitle() {
        return title;
    }
}
